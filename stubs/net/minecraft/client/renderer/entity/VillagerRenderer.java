// Stand-in for the host class net.minecraft.client.renderer.entity.VillagerRenderer: not the real game, only what the mod calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.VillagerModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.npc.AbstractVillager;

/** Draws villagers (and wandering traders) with the villager model at 15/16 size. */
public class VillagerRenderer<T extends AbstractVillager> extends LivingEntityRenderer<T, VillagerModel<T>> {
    private final ResourceLocation texture;

    public VillagerRenderer(EntityRendererProvider.Context context, ResourceLocation texture) {
        // No layers are added here; the game's villager renderer adds head, profession and
        // crossed-arms item layers.
        super(context, new VillagerModel<>(VillagerModel.createRoot()), 0.5f);
        this.texture = texture;
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        return texture;
    }

    @Override
    protected void m_7546_(T entity, PoseStack ps, float partialTick) {
        float s = entity.m_6162_() ? 0.46875f : 0.9375f;
        ps.m_85841_(s, s, s);
    }
}
