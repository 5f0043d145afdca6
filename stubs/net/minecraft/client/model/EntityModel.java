// Stand-in for the host class net.minecraft.client.model.EntityModel: not the real game, only what the mod calls.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/** A model posed per frame from its entity and drawn into a vertex consumer. */
public abstract class EntityModel<T extends Entity> {
    protected final Function<ResourceLocation, RenderType> renderType;
    /** attackTime */
    public float f_102608_;
    /** riding */
    public boolean f_102609_;
    /** young */
    public boolean f_102610_ = true;

    protected EntityModel() {
        this(RenderType::m_110458_);
    }

    protected EntityModel(Function<ResourceLocation, RenderType> renderType) {
        this.renderType = renderType;
    }

    /** renderType for a texture */
    public final RenderType m_103119_(ResourceLocation texture) {
        return renderType.apply(texture);
    }

    /** setupAnim */
    public abstract void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                                 float netHeadYaw, float headPitch);

    /** prepareMobModel */
    public void m_6839_(T entity, float limbSwing, float limbSwingAmount, float partialTick) {
    }

    /** renderToBuffer */
    public abstract void m_7695_(PoseStack ps, VertexConsumer out, int light, int overlay,
                                 float r, float g, float b, float a);

    /** Stand-in helper (the game bakes layer definitions): a part posed at (x, y, z) with cubes and children. */
    protected static ModelPart part(float x, float y, float z, Map<String, ModelPart> children, ModelPart.Cube... cubes) {
        ModelPart p = new ModelPart(Arrays.asList(cubes), children);
        p.m_104227_(x, y, z);
        return p;
    }

    /** Stand-in helper: a box on a 64x64 texture. */
    protected static ModelPart.Cube box(int u, int v, float x, float y, float z, float w, float h, float d,
                                        float grow, boolean mirror) {
        return new ModelPart.Cube(u, v, x, y, z, w, h, d, grow, mirror, 64f, 64f);
    }
}
