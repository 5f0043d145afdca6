// Stand-in for the host class net.minecraft.client.renderer.entity.EntityRenderer: not the real game, only what the mod calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;

/** Draws one kind of entity; the base draws only the name tag. */
public abstract class EntityRenderer<T extends Entity> {
    /** entityRenderDispatcher */
    protected final EntityRenderDispatcher f_114476_;
    /** shadowRadius */
    protected float f_114477_;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.f_114476_ = context.m_174022_();
    }

    /** getTextureLocation */
    public abstract ResourceLocation m_5478_(T entity);

    /** getRenderOffset */
    public Vec3 m_7860_(T entity, float partialTick) {
        return Vec3.f_82478_;
    }

    /** render: fires RenderNameTagEvent and draws the tag unless it is denied (or not shown and not allowed). */
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack ps, MultiBufferSource buffers, int light) {
        RenderNameTagEvent event = new RenderNameTagEvent(entity, entity.m_7755_(), this, ps, buffers, light, partialTick);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResult() != Event.Result.DENY
                && (event.getResult() == Event.Result.ALLOW || m_6512_(entity))) {
            m_7649_(entity, event.getContent(), ps, buffers, light);
        }
    }

    /** shouldShowName: the base shows none. */
    protected boolean m_6512_(T entity) {
        // Always false here; the game's base shows the name when the entity asks for it and has a
        // custom name.
        return false;
    }

    /** renderNameTag: nothing is drawn; the dispatcher notes the text. */
    protected void m_7649_(T entity, Component text, PoseStack ps, MultiBufferSource buffers, int light) {
        // The text is recorded with no distance check; the game draws a tag only within 64 blocks.
        if (f_114476_ != null) f_114476_.nameTagsDrawn().add(text);
    }
}
