// Stand-in for the host class net.minecraft.client.model.VillagerModel: not the real game, only what the mod calls.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

/** The villager model: head (hat, rim, nose), body (jacket), folded arms as one part, two legs. */
public class VillagerModel<T extends Entity> extends EntityModel<T> {
    /** root, head, hat, hatRim, rightLeg, leftLeg, nose */
    private final ModelPart f_171046_, f_104036_, f_104037_, f_104038_, f_104039_, f_104040_, f_104041_;

    public VillagerModel(ModelPart root) {
        f_171046_ = root;
        f_104036_ = root.m_171324_("head");
        f_104037_ = f_104036_.m_171324_("hat");
        f_104038_ = f_104037_.m_171324_("hat_rim");
        f_104041_ = f_104036_.m_171324_("nose");
        f_104039_ = root.m_171324_("right_leg");
        f_104040_ = root.m_171324_("left_leg");
    }

    /** Stand-in for baking the villager layer: the game's villager mesh (64x64 texture). */
    public static ModelPart createRoot() {
        Map<String, ModelPart> none = Map.of();
        ModelPart rim = part(0, 0, 0, none, box(30, 47, -8, -8, -6, 16, 16, 1, 0, false));
        rim.f_104203_ = -(float) Math.PI / 2f;
        Map<String, ModelPart> head = new LinkedHashMap<>();
        head.put("hat", part(0, 0, 0, Map.of("hat_rim", rim), box(32, 0, -4, -10, -4, 8, 10, 8, 0.51f, false)));
        head.put("nose", part(0, -2, 0, none, box(24, 0, -1, -1, -6, 2, 4, 2, 0, false)));
        Map<String, ModelPart> m = new LinkedHashMap<>();
        m.put("head", part(0, 0, 0, head, box(0, 0, -4, -10, -4, 8, 10, 8, 0, false)));
        m.put("body", part(0, 0, 0, Map.of("jacket", part(0, 0, 0, none, box(0, 38, -4, 0, -3, 8, 20, 6, 0.5f, false))),
                box(16, 20, -4, 0, -3, 8, 12, 6, 0, false)));
        ModelPart arms = part(0, 3, -1, none, box(44, 22, -8, -2, -2, 4, 8, 4, 0, false),
                box(44, 22, 4, -2, -2, 4, 8, 4, 0, true), box(40, 38, -4, 2, -2, 8, 4, 4, 0, false));
        arms.f_104203_ = -0.75f;
        m.put("arms", arms);
        m.put("right_leg", part(-2, 12, 0, none, box(0, 22, -2, 0, -2, 4, 12, 4, 0, false)));
        m.put("left_leg", part(2, 12, 0, none, box(0, 22, -2, 0, -2, 4, 12, 4, 0, true)));
        return new ModelPart(List.of(), m);
    }

    /** root */
    public ModelPart m_142109_() {
        return f_171046_;
    }

    /** getHead */
    public ModelPart m_5585_() {
        return f_104036_;
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        f_104036_.f_104204_ = netHeadYaw * (float) Math.PI / 180f;
        f_104036_.f_104203_ = headPitch * (float) Math.PI / 180f;
        // The head's roll is always zeroed here; the game's model instead rocks the head (and
        // tilts it down) for a villager whose unhappy counter is above zero.
        f_104036_.f_104205_ = 0f;
        f_104039_.f_104203_ = Mth.m_14089_(limbSwing * 0.6662f) * 1.4f * limbSwingAmount * 0.5f;
        f_104040_.f_104203_ = Mth.m_14089_(limbSwing * 0.6662f + (float) Math.PI) * 1.4f * limbSwingAmount * 0.5f;
        f_104039_.f_104204_ = 0f;
        f_104040_.f_104204_ = 0f;
    }

    @Override
    public void m_7695_(PoseStack ps, VertexConsumer out, int light, int overlay, float r, float g, float b, float a) {
        f_171046_.m_104306_(ps, out, light, overlay, r, g, b, a);
    }
}
