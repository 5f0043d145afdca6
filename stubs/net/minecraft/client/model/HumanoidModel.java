// Stand-in for the host class net.minecraft.client.model.HumanoidModel: not the real game, only what the mod calls.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

/** Head, hat, body, two arms and two legs, swung by walking as the game does. */
public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    /** head, hat, body, rightArm, leftArm, rightLeg, leftLeg */
    public final ModelPart f_102808_, f_102809_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_;
    /** crouching */
    public boolean f_102817_;

    public HumanoidModel(ModelPart root) {
        f_102808_ = root.m_171324_("head");
        f_102809_ = root.m_171324_("hat");
        f_102810_ = root.m_171324_("body");
        f_102811_ = root.m_171324_("right_arm");
        f_102812_ = root.m_171324_("left_arm");
        f_102813_ = root.m_171324_("right_leg");
        f_102814_ = root.m_171324_("left_leg");
    }

    /** headParts */
    protected Iterable<ModelPart> m_5607_() {
        return List.of(f_102808_);
    }

    /** bodyParts */
    protected Iterable<ModelPart> m_5608_() {
        return List.of(f_102810_, f_102811_, f_102812_, f_102813_, f_102814_, f_102809_);
    }

    /** setAllVisible */
    public void m_8009_(boolean visible) {
        for (ModelPart p : m_5607_()) p.f_104207_ = visible;
        for (ModelPart p : m_5608_()) p.f_104207_ = visible;
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Unlike the game, this ignores riding, the attack swing, held-item arm poses, swimming
        // and elytra flight; it sets only walking, crouching and idle sway.
        float deg = (float) Math.PI / 180f;
        f_102808_.f_104204_ = netHeadYaw * deg;
        f_102808_.f_104203_ = headPitch * deg;
        f_102810_.f_104204_ = 0f;
        f_102811_.f_104200_ = -5f;
        f_102812_.f_104200_ = 5f;
        f_102811_.f_104202_ = 0f;
        f_102812_.f_104202_ = 0f;
        f_102811_.f_104203_ = Mth.m_14089_(limbSwing * 0.6662f + (float) Math.PI) * limbSwingAmount;
        f_102812_.f_104203_ = Mth.m_14089_(limbSwing * 0.6662f) * limbSwingAmount;
        f_102811_.f_104204_ = f_102812_.f_104204_ = 0f;
        f_102811_.f_104205_ = f_102812_.f_104205_ = 0f;
        f_102813_.f_104203_ = Mth.m_14089_(limbSwing * 0.6662f) * 1.4f * limbSwingAmount;
        f_102814_.f_104203_ = Mth.m_14089_(limbSwing * 0.6662f + (float) Math.PI) * 1.4f * limbSwingAmount;
        f_102813_.f_104204_ = f_102814_.f_104204_ = 0f;
        f_102813_.f_104205_ = f_102814_.f_104205_ = 0f;
        if (f_102817_) {
            f_102810_.f_104203_ = 0.5f;
            f_102811_.f_104203_ += 0.4f;
            f_102812_.f_104203_ += 0.4f;
            f_102813_.f_104202_ = f_102814_.f_104202_ = 4f;
            f_102813_.f_104201_ = f_102814_.f_104201_ = 12.2f;
            f_102808_.f_104201_ = 4.2f;
            f_102810_.f_104201_ = 3.2f;
            f_102811_.f_104201_ = f_102812_.f_104201_ = 5.2f;
        } else {
            f_102810_.f_104203_ = 0f;
            f_102813_.f_104202_ = f_102814_.f_104202_ = 0f;
            f_102813_.f_104201_ = f_102814_.f_104201_ = 12f;
            f_102808_.f_104201_ = 0f;
            f_102810_.f_104201_ = 0f;
            f_102811_.f_104201_ = f_102812_.f_104201_ = 2f;
        }
        // Idle arm sway.
        f_102811_.f_104205_ += Mth.m_14089_(ageInTicks * 0.09f) * 0.05f + 0.05f;
        f_102812_.f_104205_ -= Mth.m_14089_(ageInTicks * 0.09f) * 0.05f + 0.05f;
        f_102811_.f_104203_ += Mth.m_14031_(ageInTicks * 0.067f) * 0.05f;
        f_102812_.f_104203_ -= Mth.m_14031_(ageInTicks * 0.067f) * 0.05f;
        f_102809_.m_104315_(f_102808_);
    }

    @Override
    public void m_7695_(PoseStack ps, VertexConsumer out, int light, int overlay, float r, float g, float b, float a) {
        for (ModelPart p : m_5607_()) p.m_104306_(ps, out, light, overlay, r, g, b, a);
        for (ModelPart p : m_5608_()) p.m_104306_(ps, out, light, overlay, r, g, b, a);
    }
}
