// Stand-in for the host class net.minecraft.world.entity.Mob: not the real game, only what the mod calls.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.BlockPathTypes;

/** A living entity that thinks: goals, a target, move/look/jump controls and a navigation. */
public abstract class Mob extends LivingEntity {
    /** goalSelector. */
    public final GoalSelector f_21345_;
    /** targetSelector. */
    public final GoalSelector f_21346_;
    /** lookControl. */
    protected LookControl f_21365_;
    /** moveControl. */
    protected MoveControl f_21342_;
    /** jumpControl. */
    protected JumpControl f_21343_;
    /** navigation. */
    protected PathNavigation f_21344_;
    /** ambientSoundTime. */
    public int f_21363_;
    @Nullable
    private LivingEntity target;
    private boolean noAi;
    private boolean persistenceRequired;
    private final Map<BlockPathTypes, Float> pathfindingMalus = new EnumMap<>(BlockPathTypes.class);

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21345_ = new GoalSelector();
        this.f_21346_ = new GoalSelector();
        this.f_21365_ = new LookControl(this);
        this.f_21342_ = new MoveControl(this);
        this.f_21343_ = new JumpControl(this);
        this.f_21344_ = m_6037_(level);
        if (level != null && !level.m_5776_()) {
            m_8099_();
        }
    }

    /** createMobAttributes. */
    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0).m_22266_(Attributes.f_22282_);
    }

    /** registerGoals: mobs add their goals here. */
    protected void m_8099_() {
    }

    /** createNavigation. */
    protected PathNavigation m_6037_(Level level) {
        return new GroundPathNavigation(this, level);
    }

    /** getNavigation. */
    public PathNavigation m_21573_() {
        return f_21344_;
    }

    /** getLookControl. */
    public LookControl m_21563_() {
        return f_21365_;
    }

    /** getMoveControl. */
    public MoveControl m_21566_() {
        return f_21342_;
    }

    /** getJumpControl. */
    public JumpControl m_21569_() {
        return f_21343_;
    }

    /** getTarget. */
    @Nullable
    public LivingEntity m_5448_() {
        return target;
    }

    /** setTarget. */
    public void m_6710_(@Nullable LivingEntity target) {
        // The game posts Forge's LivingChangeTargetEvent first, which can cancel or swap the
        // target. This stub stores the argument as given.
        this.target = target;
    }

    /** Readable name of m_6710_. */
    public void setTarget(@Nullable LivingEntity target) {
        m_6710_(target);
    }

    /** setSpeed: a mob's speed is also its forward input. */
    @Override
    public void m_7910_(float speed) {
        super.m_7910_(speed);
        m_21564_(speed);
    }

    /** isNoAi. */
    public boolean m_21525_() {
        return noAi;
    }

    /** setNoAi. */
    public void m_21557_(boolean noAi) {
        this.noAi = noAi;
    }

    /** getPathfindingMalus: the mob's own cost for a path type, else the type's. */
    public float m_21439_(BlockPathTypes type) {
        Float f = pathfindingMalus.get(type);
        return f != null ? f : type.m_77124_();
    }

    /** customServerAiStep. */
    protected void m_8024_() {
    }

    /** serverAiStep: target and goal selectors, navigation, then the controls. */
    @Override
    protected void m_6140_() {
        if (noAi) {
            return;
        }
        // The game runs sensing first and does the full selector pass only every other tick, by
        // tick count plus id, ticking just the running goals in between. Here both selectors run
        // in full on every call.
        f_21346_.m_25373_();
        f_21345_.m_25373_();
        f_21344_.m_7638_();
        m_8024_();
        f_21342_.m_8126_();
        f_21365_.m_8128_();
        f_21343_.m_8124_();
    }

    /** getAmbientSound. */
    @Nullable
    protected SoundEvent m_7515_() {
        return null;
    }

    /** getAmbientSoundInterval. */
    public int m_8100_() {
        return 80;
    }

    /** playAmbientSound. */
    public void m_8032_() {
        SoundEvent s = m_7515_();
        if (s != null) {
            m_5496_(s, 1.0f, 1.0f);
        }
    }

    /** baseTick: now and then an ambient sound. */
    @Override
    public void m_6075_() {
        super.m_6075_();
        if (m_6084_() && !m_9236_().m_5776_() && m_217043_().m_188503_(1000) < f_21363_++) {
            f_21363_ = -m_8100_();
            m_8032_();
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
        if (noAi) {
            tag.m_128379_("NoAI", true);
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        persistenceRequired = tag.m_128471_("PersistenceRequired");
        noAi = tag.m_128471_("NoAI");
    }
}
