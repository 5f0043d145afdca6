package com.zennozo.event;

import com.zennozo.entity.BloodFx;
import com.zennozo.entity.BloodType;
import com.zennozo.entity.ZennozoEntity;
import com.zennozo.init.ModDamageTypes;
import com.zennozo.player.GorePrefs;
import com.zennozo.player.PlayerSight;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.Tags;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Blood effects for wounds and deaths. Bodies killed or devoured by a froggy
 * are broken apart instead of bleeding.
 */
@Mod.EventBusSubscriber(modid = "zennozo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class GoreEvents {

    /**
     * LOWEST runs last, so the amount reflects earlier changes. Blows cancelled earlier, such as a
     * finisher's killing blow, never reach this handler.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onDamage(LivingDamageEvent event) {
        LivingEntity victim = event.getEntity();
        // Blood is only started on the server side.
        if (victim.m_9236_().m_5776_()) return;

        float amount = event.getAmount();
        // Hits under half a point never bleed.
        if (amount < 0.5f) return;

        DamageSource src = event.getSource();
        if (!cuts(src, amount)) return;

        // Damage from a froggy is left to onDeath, which breaks the body apart instead.
        if (byFroggy(src)) return;

        BloodType type = BloodType.of(victim);
        if (!type.bleeds()) return;

        Vec3[] hit = hitPoint(victim, src);
        // hit[0] is the struck point and hit[1] is the unit direction into the body.
        BloodFx.hit(victim, src.m_7639_(), hit[0], hit[1], amount, type.color);
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim.m_9236_().m_5776_()) return;

        DamageSource src = event.getSource();

        // Killed or devoured by a froggy: break the body apart, away from the killer.
        if (byFroggy(src) || src.m_276093_(ModDamageTypes.DEVOURED)) {
            // Froggies and bosses are never broken apart, and they do not bleed on this path
            // either.
            if (!(victim instanceof ZennozoEntity)
                    && !victim.m_6095_().m_204039_(Tags.EntityTypes.BOSSES)) {
                // The causing entity is preferred, with the direct entity as a fallback. With
                // neither, the direction is zero.
                Entity killer = src.m_7639_() != null ? src.m_7639_() : src.m_7640_();
                // The y component is zeroed, so the body always breaks away sideways.
                Vec3 away = killer == null ? Vec3.f_82478_
                        : victim.m_20182_().m_82546_(killer.m_20182_()).m_82542_(1.0, 0.0, 1.0);
                // A killer standing straight above or below gives a near-zero vector that cannot
                // be normalized, so zero is used instead.
                away = away.m_82556_() < 1.0E-4 ? Vec3.f_82478_ : away.m_82541_();
                BloodFx.breakBody(victim, away, 1.0f);
            }
            return;
        }

        // A fixed 4 means a death passes both amount thresholds in cuts; only the kind of damage
        // decides.
        if (!cuts(src, 4f)) return;

        BloodType type = BloodType.of(victim);
        if (!type.bleeds()) return;

        Vec3[] hit = hitPoint(victim, src);
        Vec3 face  = hit[1];

        // Bigger bodies burst with more blood, and harder.
        float size = Math.min(1f,
                victim.m_20205_() * victim.m_20206_() / 1.8f);
        // For example, width 0.6 and height 1.8 give size 0.6, which makes 42 drops at force 0.34.
        // The cap at 1 limits this to 58 drops at force 0.4.
        int count = (int) (18 + 40 * size);
        float force = 0.25f + 0.15f * size;

        Vec3 where = victim.m_20182_().m_82520_(
                0, victim.m_20206_() * 0.5, 0);

        // The 0.8 lift is added to the unit direction without renormalizing, so the burst always
        // arcs upward.
        BloodFx.burst(victim.m_9236_(), where, face.m_82520_(0, 0.8, 0),
                count, force, type.color, victim);
    }

    /** Forget per-player gore state when a player leaves. */
    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        GorePrefs.forget(event.getEntity());
        PlayerSight.forget(event.getEntity());
    }

    /**
     * Whether damage of this kind and amount breaks the skin.
     */
    static boolean cuts(DamageSource source, float amount) {
        // Damage that never breaks skin.
        if (source.m_269533_(DamageTypeTags.f_268745_)
                || source.m_269533_(DamageTypeTags.f_268581_)
                || source.m_269533_(DamageTypeTags.f_268419_)
                || source.m_269533_(DamageTypeTags.f_268725_)) {
            return false;
        }

        // Finally, source-specific cases to carve around
        if (source.m_276093_(DamageTypes.f_268515_)
                || source.m_276093_(DamageTypes.f_268530_)
                || source.m_276093_(DamageTypes.f_268493_)
                || source.m_276093_(DamageTypes.f_268441_)
                || source.m_276093_(DamageTypes.f_268724_)
                || source.m_276093_(DamageTypes.f_268612_)
                || source.m_276093_(DamageTypes.f_268613_)
                || source.m_276093_(DamageTypes.f_268482_)
                || source.m_276093_(DamageTypes.f_286979_)
                || source.m_276093_(DamageTypes.f_268752_)
                || source.m_276093_(DamageTypes.f_286973_)) {
            // These kinds return before any amount check, so they never bleed at any strength.
            return false;
        }
        if (source.m_269533_(DamageTypeTags.f_268549_)) {
            // Only stronger hits of this kind draw blood.
            return amount >= 4f;
        }
        if (source.m_276093_(DamageTypes.f_268433_)) {
            return amount >= 2f;
        }
        return true;
    }

    private static boolean byFroggy(DamageSource source) {
        return source.m_7639_() instanceof ZennozoEntity
                || source.m_7640_() instanceof ZennozoEntity;
    }

    /**
     * Where it hit, and which way: the struck point and the normalized
     * direction from the damage origin towards the body.
     */
    static Vec3[] hitPoint(LivingEntity victim, DamageSource src) {
        // The aim point sits at 60% of the body's height.
        Vec3 centre = victim.m_20182_()
                .m_82520_(0, victim.m_20206_() * 0.6, 0);

        Entity direct = src.m_7640_();
        Entity by     = src.m_7639_();

        Vec3 origin = null;

        // If the direct entity is the victim itself, its position is ignored, because it would put
        // the origin inside the body.
        if (direct != null && direct != victim) {
            // Only a living entity striking by itself uses l.m_146892_(). Anything else, including
            // a direct entity that differs from the causing one, uses its own position.
            if (direct != by || !(direct instanceof LivingEntity l)) {
                origin = direct.m_20182_();
            } else {
                origin = l.m_146892_();
            }
        } else if (src.m_7270_() != null) {
            origin = src.m_7270_();
        }

        if (origin == null) {
            // No known origin: bleed upwards from just above the feet.
            return new Vec3[]{victim.m_20182_()
                    .m_82520_(0, 0.2, 0), new Vec3(0, 1, 0)};
        }

        Vec3 heading = centre.m_82546_(origin);
        // An origin at the centre gives a zero heading, which cannot be normalized, so it falls
        // back to straight up.
        if (heading.m_82556_() < 1.0E-4) heading = new Vec3(0, 1, 0);

        // Where the line from the origin to the centre enters the hurtbox,
        // so the blood springs from what was struck rather than from inside
        // the body; falls back to the centre.
        Vec3 struck = victim.m_20191_().m_82400_(0.05)
                .m_82371_(origin, centre)
                .orElse(centre);

        // Only the heading is normalized; struck is a world position.
        return new Vec3[]{struck, heading.m_82541_()};
    }
}
