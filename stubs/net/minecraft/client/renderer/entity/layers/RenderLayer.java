// Stand-in for the host class net.minecraft.client.renderer.entity.layers.RenderLayer: not the real game, only what the mod calls.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.Entity;

/** An extra pass a living renderer runs after its model, with the model's pose. */
public abstract class RenderLayer<T extends Entity, M extends EntityModel<T>> {
    /** renderer */
    private final RenderLayerParent<T, M> f_117344_;

    public RenderLayer(RenderLayerParent<T, M> parent) {
        this.f_117344_ = parent;
    }

    /** getParentModel */
    public M m_117386_() {
        return f_117344_.m_7200_();
    }

    /** render */
    public abstract void m_6494_(PoseStack ps, MultiBufferSource buffers, int light, T entity, float limbSwing,
                                 float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw,
                                 float headPitch);
}
