// Stand-in for the host class net.minecraft.world.entity.player.Player: not the real game, only what the mod calls.
package net.minecraft.world.entity.player;

import java.util.EnumSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;

/** A person: name, abilities, food, hands, skin parts; attacks through AttackEntityEvent. */
public abstract class Player extends LivingEntity {
    private final String name;
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private final Set<PlayerModelPart> shownParts = EnumSet.allOf(PlayerModelPart.class);
    private HumanoidArm mainArm = HumanoidArm.RIGHT;

    protected Player(Level level, UUID uuid, String name) {
        super(EntityType.f_20532_, level);
        this.name = name;
        m_20084_(uuid);
    }

    /** createAttributes. */
    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1)
            .m_22266_(Attributes.f_22283_).m_22266_(Attributes.f_22286_);
    }

    /** Eyes at 1.62 standing, 1.27 crouching, 0.4 swimming or flying. */
    @Override
    protected float m_6380_(Pose pose, EntityDimensions dimensions) {
        return switch (pose) {
            case SWIMMING, FALL_FLYING, SPIN_ATTACK -> 0.4f;
            case CROUCHING -> 1.27f;
            default -> 1.62f;
        };
    }

    /** getScoreboardName: the player's name. */
    public String m_6302_() {
        return name;
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    /** isCreative. */
    public boolean m_7500_() {
        // Always false unless a subclass overrides it; the game's Player leaves isCreative
        // abstract.
        return false;
    }

    /** Readable name of m_7500_. */
    public boolean isCreative() {
        return m_7500_();
    }

    /** canBeSeenAsEnemy: not while the abilities make it invulnerable (creative). */
    @Override
    public boolean m_142066_() {
        return !abilities.f_35934_ && super.m_142066_();
    }

    /** isInvulnerableTo: creative abilities shield from all but kill and the void. */
    @Override
    public boolean m_6673_(net.minecraft.world.damagesource.DamageSource source) {
        // The game tests creative invulnerability in hurt, and here it applies the drowning, fall,
        // fire and freeze damage game rules; this stub folds in the first and skips the rules.
        return super.m_6673_(source) || abilities.f_35934_
            && !source.m_276093_(net.minecraft.world.damagesource.DamageTypes.f_286979_)
            && !source.m_276093_(net.minecraft.world.damagesource.DamageTypes.f_268724_);
    }

    /** getAbilities. */
    public Abilities m_150110_() {
        return abilities;
    }

    /** isModelPartShown. */
    public boolean m_36170_(PlayerModelPart part) {
        return shownParts.contains(part);
    }

    @Override
    public HumanoidArm m_5737_() {
        return mainArm;
    }

    /**
     * attack: AttackEntityEvent first (cancelled: nothing); then the target is hurt by the
     * attack damage attribute as a player attack.
     */
    public void m_5706_(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) {
            return;
        }
        // There is no attack-strength scaling, enchantment bonus, critical, sweep or knockback
        // here, all of which the game's attack applies.
        float damage = (float) m_21133_(Attributes.f_22281_);
        if (damage > 0 && target.m_6469_(m_269291_().m_269075_(this), damage)) {
            if (target instanceof LivingEntity living) {
                m_21335_(living);
            }
        }
    }

    /** tick: PlayerTickEvent START, the living tick, PlayerTickEvent END. */
    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /** tickDeath: a dead player stays until respawned. */
    @Override
    protected void m_6153_() {
        f_20919_++;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only the food level and saturation are written; the game also saves exhaustion, the food
        // tick timer, inventory, abilities and more.
        tag.m_128405_("foodLevel", foodData.m_38702_());
        tag.m_128350_("foodSaturationLevel", foodData.m_38722_());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("foodLevel")) {
            foodData.m_38705_(tag.m_128451_("foodLevel"));
            foodData.m_38717_(tag.m_128457_("foodSaturationLevel"));
        }
    }
}
