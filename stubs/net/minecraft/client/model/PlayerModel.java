// Stand-in for the host class net.minecraft.client.model.PlayerModel: not the real game, only what the mod calls.
package net.minecraft.client.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

/** The player model: the humanoid parts plus the outer layer (sleeves, pants, jacket), ears and cloak. */
public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    /** leftSleeve, rightSleeve, leftPants, rightPants, jacket */
    public final ModelPart f_103374_, f_103375_, f_103376_, f_103377_, f_103378_;
    /** cloak (drawn by the cape layer, not by the model) */
    private final ModelPart f_103373_;
    /** ear (drawn by the ears layer, not by the model) */
    private final ModelPart f_103379_;
    /** slim */
    private final boolean f_103380_;

    public PlayerModel(ModelPart root, boolean slim) {
        // The game passes the translucent entity render type here; this stub keeps the cutout
        // no-cull default from EntityModel.
        super(root);
        f_103380_ = slim;
        f_103379_ = root.m_171324_("ear");
        f_103373_ = root.m_171324_("cloak");
        f_103374_ = root.m_171324_("left_sleeve");
        f_103375_ = root.m_171324_("right_sleeve");
        f_103376_ = root.m_171324_("left_pants");
        f_103377_ = root.m_171324_("right_pants");
        f_103378_ = root.m_171324_("jacket");
    }

    /** Stand-in for baking the player layer: every part as the game's player mesh lays it out (64x64 skin). */
    public static ModelPart createRoot(boolean slim) {
        Map<String, ModelPart> none = Map.of();
        Map<String, ModelPart> m = new LinkedHashMap<>();
        m.put("head", part(0, 0, 0, none, box(0, 0, -4, -8, -4, 8, 8, 8, 0, false)));
        m.put("hat", part(0, 0, 0, none, box(32, 0, -4, -8, -4, 8, 8, 8, 0.5f, false)));
        m.put("body", part(0, 0, 0, none, box(16, 16, -4, 0, -2, 8, 12, 4, 0, false)));
        m.put("ear", part(0, 0, 0, none, box(24, 0, -3, -6, -1, 6, 6, 1, 0, false)));
        m.put("cloak", part(0, 0, 0, none, new ModelPart.Cube(0, 0, -5, 0, -1, 10, 16, 1, 0, false, 64f, 32f)));
        float armY = slim ? 2.5f : 2f, w = slim ? 3 : 4;
        m.put("right_arm", part(-5, armY, 0, none, box(40, 16, slim ? -2 : -3, -2, -2, w, 12, 4, 0, false)));
        m.put("left_arm", part(5, armY, 0, none, box(32, 48, -1, -2, -2, w, 12, 4, 0, false)));
        m.put("right_sleeve", part(-5, armY, 0, none, box(40, 32, slim ? -2 : -3, -2, -2, w, 12, 4, 0.25f, false)));
        m.put("left_sleeve", part(5, armY, 0, none, box(48, 48, -1, -2, -2, w, 12, 4, 0.25f, false)));
        m.put("right_leg", part(-1.9f, 12, 0, none, box(0, 16, -2, 0, -2, 4, 12, 4, 0, false)));
        m.put("left_leg", part(1.9f, 12, 0, none, box(16, 48, -2, 0, -2, 4, 12, 4, 0, false)));
        m.put("right_pants", part(-1.9f, 12, 0, none, box(0, 32, -2, 0, -2, 4, 12, 4, 0.25f, false)));
        m.put("left_pants", part(1.9f, 12, 0, none, box(0, 48, -2, 0, -2, 4, 12, 4, 0.25f, false)));
        m.put("jacket", part(0, 0, 0, none, box(16, 32, -4, 0, -2, 8, 12, 4, 0.25f, false)));
        return new ModelPart(List.of(), m);
    }

    @Override
    protected Iterable<ModelPart> m_5608_() {
        List<ModelPart> parts = new ArrayList<>();
        super.m_5608_().forEach(parts::add);
        parts.addAll(List.of(f_103376_, f_103377_, f_103374_, f_103375_, f_103378_));
        return parts;
    }

    @Override
    public void m_8009_(boolean visible) {
        super.m_8009_(visible);
        f_103374_.f_104207_ = f_103375_.f_104207_ = f_103376_.f_104207_ = f_103377_.f_104207_ = visible;
        f_103378_.f_104207_ = f_103373_.f_104207_ = f_103379_.f_104207_ = visible;
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        f_103376_.m_104315_(f_102814_);
        f_103377_.m_104315_(f_102813_);
        f_103374_.m_104315_(f_102812_);
        f_103375_.m_104315_(f_102811_);
        f_103378_.m_104315_(f_102810_);
        // The game sets the cloak's depth and height from crouching and from whether the chest
        // slot holds an item; here only the height is set, from the crouching flag.
        f_103373_.f_104201_ = f_102817_ ? 2f : 0f;
    }
}
