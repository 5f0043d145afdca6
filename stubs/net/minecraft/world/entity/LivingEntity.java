// Stand-in for the host class net.minecraft.world.entity.LivingEntity: not the real game, only what the mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

/** An entity with health, attributes, effects, hands, and walking physics. */
public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private float health;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private ItemStack mainHand = ItemStack.f_41583_;
    private ItemStack offHand = ItemStack.f_41583_;
    /** dead: die() went through. */
    protected boolean f_20890_;
    /** hurtTime / hurtDuration. */
    public int f_20916_, f_20917_;
    /** deathTime. */
    public int f_20919_;
    /** yBodyRot / yBodyRotO. */
    public float f_20883_, f_20884_;
    /** yHeadRot / yHeadRotO. */
    public float f_20885_, f_20886_;
    /** swimAmount / swimAmountO. */
    private float f_20931_, f_20932_;
    /** jumping. */
    protected boolean f_20899_;
    /** xxa / yya / zza: the walking input. */
    public float f_20900_, f_20901_, f_20902_;
    /** swinging / swingTime. */
    public boolean f_20911_;
    public int f_20913_;
    /** swingingArm. */
    public InteractionHand f_20912_;
    /** lastHurt: the amount of the last hurt, for invulnerability frames. */
    protected float f_20898_;
    /** walkAnimation. */
    public final WalkAnimationState f_267362_ = new WalkAnimationState();
    private float speed;
    private int noJumpDelay;
    @Nullable
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    @Nullable
    private LivingEntity lastHurtMob;
    private int lastHurtMobTimestamp;
    private boolean sprinting;
    private boolean sleeping;

    @SuppressWarnings("unchecked")
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(type == null ? m_21183_().m_22265_() : DefaultAttributes.m_22297_(type));
        this.health = m_21233_();
        this.f_20883_ = this.f_20885_ = m_146908_();
    }

    /** createLivingAttributes. */
    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_)
            .m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }

    @Override
    protected void m_8097_() {
    }

    // ---- attributes ----

    /** getAttribute. */
    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.m_22146_(attribute);
    }

    /** getAttributeValue. */
    public double m_21133_(Attribute attribute) {
        return attributes.m_22181_(attribute);
    }

    /** getAttributeBaseValue. */
    public double m_21172_(Attribute attribute) {
        return attributes.m_22185_(attribute);
    }

    // ---- health ----

    /** getHealth. */
    public float m_21223_() {
        return health;
    }

    /** setHealth: clamped to 0..max. */
    public void m_21153_(float health) {
        this.health = Math.max(0f, Math.min(health, m_21233_()));
    }

    /** getMaxHealth. */
    public float m_21233_() {
        return (float) m_21133_(Attributes.f_22276_);
    }

    /** heal. */
    public void m_5634_(float amount) {
        if (health > 0) {
            m_21153_(health + amount);
        }
    }

    /** isDeadOrDying. */
    public boolean m_21224_() {
        return health <= 0f;
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && health > 0f;
    }

    // ---- hurting and dying ----

    /**
     * hurt: LivingAttackEvent (cancelled: no hurt), invulnerability frames, then the damage
     * through LivingDamageEvent; at no health, die.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source) || m_9236_().m_5776_() || m_21224_()) {
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) {
            return false;
        }
        boolean full = true;
        if (f_19802_ > 10) {
            if (amount <= f_20898_) {
                return false;
            }
            m_6475_(source, amount - f_20898_);
            f_20898_ = amount;
            full = false;
        } else {
            f_20898_ = amount;
            f_19802_ = 20;
            m_6475_(source, amount);
            f_20917_ = 10;
            f_20916_ = 10;
        }
        Entity by = source.m_7639_();
        if (by instanceof LivingEntity living) {
            m_6703_(living);
            living.lastHurtMob = this;
            living.lastHurtMobTimestamp = living.f_19797_;
        }
        if (full) {
            m_5834_();
            Entity direct = source.m_7640_();
            if (direct != null && !m_21224_()) {
                double dx = direct.m_20185_() - m_20185_();
                double dz = direct.m_20189_() - m_20189_();
                m_147240_(0.4, dx, dz);
            }
        }
        SoundEvent sound = m_21224_() ? m_5592_() : m_7975_(source);
        if (sound != null) {
            m_5496_(sound, 1.0f, 1.0f);
        }
        if (m_21224_()) {
            m_6667_(source);
        }
        return true;
    }

    /** actuallyHurt: LivingDamageEvent may change or cancel the amount; then health goes down. */
    protected void m_6475_(DamageSource source, float amount) {
        if (m_6673_(source)) {
            return;
        }
        LivingDamageEvent event = new LivingDamageEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return;
        }
        // The game posts LivingHurtEvent and reduces the amount by armor, magic protection and
        // absorption before LivingDamageEvent. Here the event's amount comes off health whole.
        float damage = event.getAmount();
        if (damage > 0) {
            m_21153_(health - damage);
        }
    }

    /** die: LivingDeathEvent (cancelled: stays as it is); then dead, and it leaves after the death ticks. */
    public void m_6667_(DamageSource source) {
        if (m_213877_() || f_20890_) {
            return;
        }
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            return;
        }
        // The game also credits the killer and drops loot and experience at this point. This stub
        // only marks the entity dead and sets the dying pose.
        f_20890_ = true;
        m_20124_(Pose.DYING);
    }

    /** getHurtSound. */
    @Nullable
    protected SoundEvent m_7975_(DamageSource source) {
        return null;
    }

    /** getDeathSound. */
    @Nullable
    protected SoundEvent m_5592_() {
        return null;
    }

    /** tickDeath: after 20 ticks the body is removed. */
    protected void m_6153_() {
        f_20919_++;
        if (f_20919_ >= 20 && !m_9236_().m_5776_() && !m_213877_()) {
            m_142687_(Entity.RemovalReason.KILLED);
        }
    }

    /** getLastHurtByMob. */
    @Nullable
    public LivingEntity m_21188_() {
        return lastHurtByMob;
    }

    /** getLastHurtByMobTimestamp. */
    public int m_21213_() {
        return lastHurtByMobTimestamp;
    }

    /** setLastHurtByMob. */
    public void m_6703_(@Nullable LivingEntity mob) {
        this.lastHurtByMob = mob;
        this.lastHurtByMobTimestamp = f_19797_;
    }

    /** setLastHurtMob. */
    public void m_21335_(Entity target) {
        if (target instanceof LivingEntity l) {
            this.lastHurtMob = l;
            this.lastHurtMobTimestamp = f_19797_;
        }
    }

    /** knockback: pushed away from (x, z), less by knockback resistance. */
    public void m_147240_(double strength, double x, double z) {
        double resist = attributes.m_22171_(Attributes.f_22278_) ? m_21133_(Attributes.f_22278_) : 0.0;
        strength *= 1.0 - resist;
        if (strength <= 0) {
            return;
        }
        f_19812_ = true;
        double len = Math.sqrt(x * x + z * z);
        // The game carries on with a zero push, still halves the motion, and posts
        // LivingKnockBackEvent first. Here a push with no direction leaves the motion untouched.
        if (len < 1.0E-7) {
            return;
        }
        Vec3 v = m_20184_();
        double kx = x / len * strength, kz = z / len * strength;
        m_20334_(v.f_82479_ / 2.0 - kx, m_20096_() ? Math.min(0.4, v.f_82480_ / 2.0 + strength) : v.f_82480_,
            v.f_82481_ / 2.0 - kz);
    }

    /** causeFallDamage: one point per block beyond three (times the multiplier). */
    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        // The game also lowers the distance by Jump Boost and plays a fall sound. Here a 5.5-block
        // fall with multiplier 1 gives ceil(2.5) = 3.
        int damage = (int) Math.ceil((distance - 3.0f) * multiplier);
        if (damage <= 0) {
            return false;
        }
        m_6469_(source, damage);
        return true;
    }

    /** onClimbable: nothing here is a ladder by default. */
    public boolean m_6147_() {
        return false;
    }

    /** canStandOnFluid. */
    public boolean m_203441_(net.minecraft.world.level.material.FluidState fluid) {
        return false;
    }

    @Override
    protected boolean standsOnFluid(net.minecraft.core.BlockPos pos) {
        return m_203441_(m_9236_().m_6425_(pos));
    }

    @Override
    protected void m_6088_() {
        m_6469_(m_269291_().m_269341_(), 4.0f);
    }

    /** canAttack(target): the target can be seen as an enemy. */
    public boolean m_6779_(LivingEntity target) {
        // The game refuses any player target on Peaceful difficulty before this check, but this
        // stub never looks at difficulty.
        return target.m_142066_();
    }

    /** canBeSeenAsEnemy: alive, not invulnerable, not a spectator. */
    public boolean m_142066_() {
        return !m_20147_() && m_6084_() && !m_5833_();
    }

    /** getMobType. */
    public MobType m_6336_() {
        return MobType.f_21640_;
    }

    /** isBaby. */
    public boolean m_6162_() {
        return false;
    }

    /** hasLineOfSight: no solid block between the eyes. */
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) {
            return false;
        }
        Vec3 from = m_146892_();
        Vec3 to = other.m_146892_();
        if (to.m_82554_(from) > 128.0) {
            return false;
        }
        return m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this))
            .m_6662_() == HitResult.Type.MISS;
    }

    // ---- effects ----

    /** addEffect. */
    public boolean m_7292_(MobEffectInstance effect) {
        return m_147207_(effect, null);
    }

    /** addEffect(effect, source): merges with a running one of the same kind. */
    public boolean m_147207_(MobEffectInstance effect, @Nullable Entity source) {
        // The game first asks canBeAffected, posts Forge's effect events and runs the added or
        // updated hooks. Here the effect is only stored or merged.
        MobEffectInstance old = activeEffects.get(effect.m_19544_());
        if (old == null) {
            activeEffects.put(effect.m_19544_(), effect);
            return true;
        }
        return old.m_19558_(effect);
    }

    /** hasEffect. */
    public boolean m_21023_(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    /** getEffect. */
    @Nullable
    public MobEffectInstance m_21124_(MobEffect effect) {
        return activeEffects.get(effect);
    }

    /** removeAllEffects. */
    public boolean m_21219_() {
        boolean any = !activeEffects.isEmpty();
        activeEffects.clear();
        return any;
    }

    /** getActiveEffects. */
    public Collection<MobEffectInstance> m_21220_() {
        return new ArrayList<>(activeEffects.values());
    }

    /** tickEffects: each loses a tick; the ones run out are dropped. */
    protected void m_21217_() {
        Iterator<MobEffectInstance> it = activeEffects.values().iterator();
        while (it.hasNext()) {
            // Effects only count down here. The game also applies each effect's action every tick
            // and runs the removal hooks when one ends.
            if (!it.next().tickDown()) {
                it.remove();
            }
        }
    }

    // ---- hands ----

    /** getMainHandItem. */
    public ItemStack m_21205_() {
        return mainHand;
    }

    /** getOffhandItem. */
    public ItemStack m_21206_() {
        return offHand;
    }

    /** setItemInHand. */
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack;
        else offHand = stack;
    }

    /** getMainArm. */
    public HumanoidArm m_5737_() {
        return HumanoidArm.RIGHT;
    }

    /** swing(hand). */
    public void m_6674_(InteractionHand hand) {
        m_21011_(hand, false);
    }

    /** swing(hand, updateSelf). */
    public void m_21011_(InteractionHand hand, boolean updateSelf) {
        // The game bounds this by half the swing duration, which is 6 unless Haste or Mining
        // Fatigue change it. On a server it also sends the swing to watchers, and to this entity
        // when updateSelf is set. Here the bound is fixed at 3 and updateSelf is ignored.
        if (!f_20911_ || f_20913_ >= 3 || f_20913_ < 0) {
            f_20913_ = -1;
            f_20911_ = true;
            f_20912_ = hand;
        }
    }

    /** isUsingItem: nothing is used over time here. */
    public boolean m_6117_() {
        return false;
    }

    /** stopUsingItem. */
    public void m_5810_() {
    }

    /** isSleeping. */
    public boolean m_5803_() {
        return sleeping;
    }

    @Override
    public boolean m_20142_() {
        return sprinting;
    }

    /** setSprinting. */
    public void m_6858_(boolean sprinting) {
        this.sprinting = sprinting;
    }

    // ---- rotation ----

    @Override
    public float m_6080_() {
        return f_20885_;
    }

    @Override
    public void m_5616_(float rot) {
        this.f_20885_ = rot;
    }

    @Override
    public void m_5618_(float rot) {
        this.f_20883_ = rot;
    }

    /** getViewYRot(partial): the head yaw between ticks. */
    @Override
    public float m_5675_(float partial) {
        return partial == 1.0f ? f_20885_ : f_20886_ + (f_20885_ - f_20886_) * partial;
    }

    // ---- movement ----

    /** getSpeed. */
    public float m_6113_() {
        return speed;
    }

    /** setSpeed. */
    public void m_7910_(float speed) {
        this.speed = speed;
    }

    /** setJumping. */
    public void m_6862_(boolean jumping) {
        this.f_20899_ = jumping;
    }

    /** setZza. */
    public void m_21564_(float zza) {
        this.f_20902_ = zza;
    }

    /** setXxa. */
    public void m_21570_(float xxa) {
        this.f_20900_ = xxa;
    }

    /** getJumpPower. */
    protected float m_6118_() {
        // The game scales 0.42 by the block's jump factor and adds Jump Boost. Here every jump is
        // 0.42.
        return 0.42f;
    }

    /** jumpFromGround. */
    protected void m_6135_() {
        Vec3 v = m_20184_();
        m_20334_(v.f_82479_, m_6118_(), v.f_82481_);
        if (m_20142_()) {
            float rad = m_146908_() * ((float) Math.PI / 180f);
            m_20256_(m_20184_().m_82520_(-Math.sin(rad) * 0.2, 0, Math.cos(rad) * 0.2));
        }
        f_19812_ = true;
    }

    /** isImmobile: dead things do not walk. */
    protected boolean m_6107_() {
        return m_21224_();
    }

    /** serverAiStep: mobs think here. */
    protected void m_6140_() {
    }

    /** aiStep: thinks, jumps, then travels by the walking input. */
    public void m_8107_() {
        if (noJumpDelay > 0) {
            noJumpDelay--;
        }
        Vec3 v = m_20184_();
        m_20334_(Math.abs(v.f_82479_) < 0.003 ? 0 : v.f_82479_, Math.abs(v.f_82480_) < 0.003 ? 0 : v.f_82480_,
            Math.abs(v.f_82481_) < 0.003 ? 0 : v.f_82481_);
        if (m_6107_()) {
            f_20899_ = false;
            f_20900_ = 0;
            f_20902_ = 0;
        } else if (!m_9236_().m_5776_()) {
            m_6140_();
        }
        if (f_20899_ && m_20096_() && noJumpDelay == 0) {
            m_6135_();
            noJumpDelay = 10;
        }
        f_20900_ *= 0.98f;
        f_20902_ *= 0.98f;
        m_7023_(new Vec3(f_20900_, f_20901_, f_20902_));
    }

    /**
     * travel: the input, turned by the yaw and scaled by the speed (on ground) or 0.02 (in air),
     * is added to the motion; the entity moves with collision; then gravity 0.08, air drag 0.98
     * and the friction of where it stood before the move: 0.546 on ground, 0.91 in air.
     */
    public void m_7023_(Vec3 input) {
        boolean ground = m_20096_();
        float accel = ground ? speed : 0.02f;
        double len = input.m_82556_();
        if (len >= 1.0E-7) {
            Vec3 in = len > 1.0 ? input.m_82541_() : input;
            in = in.m_82490_(accel);
            float rad = m_146908_() * ((float) Math.PI / 180f);
            double sin = Math.sin(rad), cos = Math.cos(rad);
            m_20256_(m_20184_().m_82520_(in.f_82479_ * cos - in.f_82481_ * sin, in.f_82480_,
                in.f_82481_ * cos + in.f_82479_ * sin));
        }
        if (m_6147_()) {
            Vec3 c = m_20184_();
            m_20334_(Math.max(-0.15, Math.min(0.15, c.f_82479_)), Math.max(c.f_82480_, -0.15),
                Math.max(-0.15, Math.min(0.15, c.f_82481_)));
            f_19789_ = 0;
        }
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 v = m_20184_();
        if ((f_19862_ || f_20899_) && m_6147_()) {
            v = new Vec3(v.f_82479_, 0.2, v.f_82481_);
        }
        double vy = v.f_82480_;
        if (!m_20068_()) {
            vy -= 0.08;
        }
        // The game takes ground friction from the block below times 0.91, so most blocks give 0.6
        // × 0.91 = 0.546 and ice gives more. It also scales ground acceleration by 0.216 divided
        // by that friction cubed. Here both are fixed for every block.
        float friction = ground ? 0.546f : 0.91f;
        m_20334_(v.f_82479_ * friction, vy * 0.98, v.f_82481_ * friction);
    }

    // ---- ticking ----

    /** tick: base tick, then aiStep, then the body turns with the movement and the walk animation updates. */
    @Override
    public void m_8119_() {
        double x0 = m_20185_(), z0 = m_20189_();
        super.m_8119_();
        m_8107_();
        double dx = m_20185_() - x0, dz = m_20189_() - z0;
        double moved = Math.sqrt(dx * dx + dz * dz);
        if (moved > 0.05) {
            f_20883_ = m_146908_();
        }
        if (f_20911_) {
            f_20913_++;
            if (f_20913_ >= 6) {
                f_20913_ = 0;
                f_20911_ = false;
            }
        }
        f_20932_ = f_20931_;
        f_20931_ = m_20069_() ? Math.min(1f, f_20931_ + 0.09f) : Math.max(0f, f_20931_ - 0.09f);
        f_267362_.m_267566_((float) Math.min(moved * 4.0, 1.0), 0.4f);
    }

    /** baseTick: old rotations, hurt time, death ticks, effects. */
    @Override
    public void m_6075_() {
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        f_19859_ = m_146908_();
        f_19860_ = m_146909_();
        super.m_6075_();
        if (f_20916_ > 0) {
            f_20916_--;
        }
        if (m_21224_()) {
            m_6153_();
        }
        m_21217_();
    }

    // ---- save / load ----

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", health);
        tag.m_128405_("HurtTime", f_20916_);
        tag.m_128405_("DeathTime", f_20919_);
        // The game writes Attributes as a list of compounds with name, base and modifiers. Here
        // one compound maps each attribute name to its base, and modifiers are not saved.
        CompoundTag attrs = new CompoundTag();
        for (AttributeInstance a : attributes.all()) {
            attrs.m_128347_(a.m_22099_().m_22087_(), a.m_22115_());
        }
        tag.m_128365_("Attributes", attrs);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        CompoundTag attrs = tag.m_128469_("Attributes");
        for (AttributeInstance a : attributes.all()) {
            if (attrs.m_128441_(a.m_22099_().m_22087_())) {
                a.m_22100_(attrs.m_128459_(a.m_22099_().m_22087_()));
            }
        }
        if (tag.m_128441_("Health")) {
            m_21153_(tag.m_128457_("Health"));
        }
        f_20916_ = tag.m_128451_("HurtTime");
        f_20919_ = tag.m_128451_("DeathTime");
    }
}
