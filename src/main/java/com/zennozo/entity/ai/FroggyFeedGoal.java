package com.zennozo.entity.ai;

import com.zennozo.config.FroggyConfig;
import com.zennozo.entity.BloodFx;
import com.zennozo.entity.BloodType;
import com.zennozo.entity.FeedLock;
import com.zennozo.entity.FroggyState;
import com.zennozo.entity.ZennozoEntity;
import com.zennozo.world.FroggyWorldData;
import com.zennozo.world.ManhuntMode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Eating. Target priority when the goal starts:
 * <ol>
 *   <li>a meal handed over by the siege;</li>
 *   <li>a rival worth fighting, chased as prey;</li>
 *   <li>a visible blaze nearby;</li>
 *   <li>during a speedrun manhunt, a villager near the runners;</li>
 *   <li>a grown villager, his favourite food, when he wants one;</li>
 *   <li>any other food mob when he needs to heal or is starving.</li>
 * </ol>
 * Mid-range targets on level ground are pounced on; close ones are tackled and then eaten.
 */
public class FroggyFeedGoal extends Goal {

    private static final double SEARCH_RADIUS = 16.0;
    private static final double FEED_DISTANCE = 1.8;
    /** Feeding ticks before a grown villager is finished off. */
    private static final int VILLAGER_PUSHUPS = 60;
    /** Airborne ticks the pounce is aimed for. */
    private static final int POUNCE_AIR = 11;
    /** The crouch before the spring, in ticks. */
    private static final int POUNCE_LAUNCH = 4;
    private static final int KILL_TICKS = 50;        // 2.5s
    private final ZennozoEntity froggy;
    /** Ticks still allowed to chase this target. */
    private int chaseTimeout;
    private boolean pouncing;
    /** The target is a rival being fought rather than plain prey. */
    private boolean fight;

    public FroggyFeedGoal(ZennozoEntity froggy) {
        this.froggy = froggy;
        // Holding MOVE and LOOK keeps other goals from steering him or turning his head during the
        // hunt.
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /** Runs every tick. */
    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public boolean m_8036_() {
        // Not while fighting or in a frenzy.
        if (froggy.getFroggyState().isCombatAction() || froggy.isFrenzyActive()) return false;
        // Nor while contorting or roaring.
        if (froggy.getFroggyState() == FroggyState.CONTORTING || froggy.getFroggyState() == FroggyState.ROAR)
            return false;
        // A meal handed over by the siege comes first, even ahead of fleeing.
        LivingEntity siege = froggy.pollSiegeMeal();
        // A siege meal skips the flee, stakeout and cooldown checks below.
        if (siege != null) {
            froggy.setFeedTarget(siege);
            return true;
        }
        if (FroggyRetreatGoal.mustFlee(froggy)) return false;
        // A rival worth fighting within range is chased as prey.
        LivingEntity rival = froggy.m_5448_();
        if (froggy.isFightPrey(rival) && froggy.m_20270_(rival) < 32.0F) {
            froggy.setFeedTarget(rival);
            fight = true;
            return true;
        }
        // Staking out: stay put.
        if (froggy.isStakingOut()) return false;
        // The search cooldown gates everything below.
        if (froggy.getFeedSearchCooldown() > 0) return false;
        LivingEntity blaze = findBlaze();
        if (blaze != null) {
            froggy.setFeedTarget(blaze);
            return true;
        }
        // Speedrun manhunt: eat the villagers near the runners.
        LivingEntity villager = findSabotageVillager();
        if (villager != null) {
            froggy.setFeedTarget(villager);
            froggy.brainLog("comendo o aldeão perto da vítima (sem troca pra quem quer zerar)");
            return true;
        }
        // Villagers are his favourite food.
        if (froggy.wantsVillager() && !(froggy.m_5448_() instanceof Player) && !froggy.isHolding()) {
            LivingEntity v = findFavoriteVillager();
            if (v != null) {
                froggy.setFeedTarget(v);
                froggy.brainLog("aldeão à vista: comida favorita");
                return true;
            }
        }
        boolean starving = froggy.isHungry() && !(froggy.m_5448_() instanceof Player) && !froggy.isHolding();
        // Anything else is only hunted when he needs to heal or is starving.
        if (!froggy.wantsToHeal() && !starving) return false;
        LivingEntity victim = findVictim();
        if (victim == null) {
            // Finding nothing backs off for 60 ticks. A finished or abandoned hunt sets 30 or 100
            // in m_8041_.
            froggy.setFeedSearchCooldown(60);
            return false;
        }
        froggy.setFeedTarget(victim);
        return true;
    }

    /**
     * Keeps going while the target lives and he is either feeding, or still has chase time left
     * and does not have to flee.
     */
    @Override
    public boolean m_8045_() {
        LivingEntity victim = froggy.getFeedTarget();
        // Once FEEDING, the meal runs to the end whatever the chase time or the need to flee.
        return victim != null && victim.m_6084_()
                && (froggy.getFroggyState() == FroggyState.FEEDING
                || (chaseTimeout > 0 && !FroggyRetreatGoal.mustFlee(froggy)));
    }

    @Override
    public void m_8056_() {
        // fight is set in m_8036_ and cleared in m_8041_, so it describes only the current target.
        this.chaseTimeout = fight ? 240 : 100;
        LivingEntity victim = froggy.getFeedTarget();
        if (victim != null) {
            // Farther targets get more chase time.
            chaseTimeout = Math.max(chaseTimeout, 60 + (int)(froggy.m_20270_(victim) * 3.0F));
        }
        this.pouncing = false;
        froggy.setFroggyState(FroggyState.CHASE);
    }

    @Override
    public void m_8041_() {
        LivingEntity victim = froggy.getFeedTarget();
        if (victim != null) FeedLock.release(victim);
        froggy.setFeedTarget(null);
        // Shorter cooldown when he needs to heal.
        froggy.setFeedSearchCooldown(froggy.wantsToHeal() ? 30 : 100);
        FroggyState st = froggy.getFroggyState();
        // JUMP_PIN is reset only when this goal started the pounce, so one begun elsewhere is left
        // alone.
        if (st == FroggyState.FEEDING || (pouncing && st == FroggyState.JUMP_PIN)) {
            froggy.setFroggyState(FroggyState.CHASE);
        }
        this.pouncing = false;
        fight = false;
    }

    @Override
    public void m_8037_() {
        // Being thrown suspends everything.
        if (froggy.getFroggyState() == FroggyState.FLUNG) return;
        LivingEntity victim = froggy.getFeedTarget();
        if (victim == null) return;
        if (froggy.getFroggyState() == FroggyState.FEEDING) {
            eat(victim);
            return;
        }
        if (pouncing) {
            // Something else moved him out of JUMP_PIN, so the pounce is dropped and this tick
            // falls through to a plain chase.
            if (froggy.getFroggyState() != FroggyState.JUMP_PIN) { pouncing = false; } else { pounce(victim); return; }
        }
        // The lock is held only while pouncing or feeding. Any tick spent chasing frees the victim
        // again, including after an interrupted pounce.
        FeedLock.release(victim);
        chaseTimeout--;
        froggy.m_21563_().m_24960_(victim, 30.0f, 30.0f);
        // Fights run at hunt speed, doubled when enraged.
        double speed = fight
                ? FroggyCombatGoal.huntSpeed() * (froggy.isEnraged() ? 2.0 : 1.0)
                : 1.3;
        froggy.m_21573_().m_5624_(victim, speed);
        double dist = froggy.m_20270_(victim);
        // Pounce on villagers and fight targets at mid range, both on the ground, in sight and on about the same level.
        if ((favorite(victim) || fight) && dist >= 2.6 && dist <= 6.5
                && froggy.m_20096_() && victim.m_20096_() && froggy.m_142582_(victim)
                && Math.abs(victim.m_20186_() - froggy.m_20186_()) < 1.2) {
            pouncing = true;
            // The pounce returns before the countdown below, so chase time stops draining
            // mid-leap. Forty ticks still covers the longest pounce of 19.
            chaseTimeout = Math.max(chaseTimeout, 40);
            froggy.m_21573_().m_26573_();
            froggy.faceTarget(victim);
            froggy.setFroggyState(FroggyState.JUMP_PIN);
            return;
        }
        // Blazes hover, so they get a longer reach.
        if (dist <= (victim instanceof Blaze ? 2.8 : 2.2)) {
            tackle(victim);
        }
    }

    private void tackle(LivingEntity victim) {
        froggy.faceTarget(victim);
        // The tackle deals 4 damage and locks the victim before feeding starts.
        victim.m_6469_(froggy.m_269291_().m_269333_(froggy), 4.0f);
        FeedLock.lock(victim);
        froggy.setFroggyState(FroggyState.FEEDING);
        froggy.m_21573_().m_26573_(); // stop before starting to eat
    }

    /** Crouch, leap toward the victim, then tackle on landing or once the air time has run out. */
    private void pounce(LivingEntity victim) {
        int t = froggy.getStateTicks();
        // Four ticks is POUNCE_LAUNCH; the launch itself happens on tick 4.
        if (t < POUNCE_LAUNCH) { // the crouch
            froggy.faceTarget(victim);
            return;
        }
        if (t == POUNCE_LAUNCH) {
            FeedLock.lock(victim);
            double dx = victim.m_20185_() - froggy.m_20185_();
            double dz = victim.m_20189_() - froggy.m_20189_();
            // The 0.001 floor keeps the division below finite when the victim is straight above or
            // below him.
            double d = Math.max(0.001, Math.sqrt(dx * dx + dz * dz));
            // Horizontal speed that lands him FEED_DISTANCE short of the victim after POUNCE_AIR ticks.
            double vh = Math.max(0.0, d - FEED_DISTANCE) / FroggyCombatGoal.horizontalFactor(POUNCE_AIR);
            froggy.faceDirection(dx, dz);
            froggy.m_20334_(dx / d * vh, POUNCE_VY, dz / d * vh);
            // Sixty ticks of fall protection outlast the longest possible pounce of 19 ticks.
            froggy.setNoFallTicks(60);
            froggy.f_19812_ = true; // apply the launch impulse
            froggy.onLeapLaunch();
            return;
        }
        // && binds tighter than ||, so this is (on the ground and t >= 9) or t >= 19: landing
        // counts only from five ticks after launch, and the tackle is forced eight ticks past the
        // aimed air time even if he never lands.
        if (froggy.m_20096_() && t >= POUNCE_LAUNCH + 5 || t >= POUNCE_AIR + 8) {
            pouncing = false;
            froggy.spawnBlood(victim, 4);
            tackle(victim);
        }
    }

    private static boolean favorite(LivingEntity e) {
        // Only grown villagers count. Babies are never pounced on or ranked first.
        return e instanceof AbstractVillager v && !v.m_6162_();
    }

    private void eat(LivingEntity victim) {
        int t = froggy.getStateTicks();
        FeedLock.lock(victim);

        froggy.m_21573_().m_26573_();
        // no horizontal movement while eating
        froggy.m_20334_(0.0, froggy.m_20184_().f_82480_, 0.0);
        // hold the bite distance on the horizontal plane
        Vec3 dir = froggy.m_20182_().m_82546_(victim.m_20182_()).m_82542_(1.0, 0.0, 1.0);
        double d = dir.m_82553_();
        // The 0.08 dead band stops him being snapped back every tick. At d = 2.0 he is moved to
        // 1.8 along the same line, on his own side of the victim.
        if (d > 0.001 && Math.abs(d - FEED_DISTANCE) > 0.08) {
            Vec3 spot = victim.m_20182_().m_82549_(dir.m_82490_(FEED_DISTANCE / d));
            froggy.m_6034_(spot.f_82479_, froggy.m_20186_(), spot.f_82481_);
        }
        if (t % 10 == 0) froggy.faceTarget(victim);

        // A grown villager is not eaten here but handed to the finisher.
        if (favorite(victim) && t >= VILLAGER_PUSHUPS) {
            // Clearing the target fails the continue check, so stop() runs next and resets the
            // goal.
            froggy.setFeedTarget(null);
            froggy.requestFinisher(victim);
            return;
        }

        if (froggy.pushupStep()) {
            froggy.onPushupBite();
            if (victim instanceof Warden w) {
                // clear the invulnerability window so every bite lands
                w.f_19802_ = 0;
                w.m_6469_(froggy.m_269291_().m_269333_(froggy),
                        w.m_21233_() * WARDEN_BITE);
            }
            // Each bite heals him by 1% of his own max health.
            froggy.m_5634_(froggy.m_21233_() * 0.01F);
            // Blood for bleeding victims, a residue spray for the rest.
            BloodType type = BloodType.of(victim);
            Vec3 at = victim.m_20182_()
                    .m_82520_(0.0, Math.min(0.5, victim.m_20205_() * 0.5), 0.0);
            if (type.bleeds()) {
                froggy.spawnBlood(victim, 2);
            } else {
                BloodFx.spray(froggy.m_9236_(), at, new Vec3(0.0, 1.0, 0.0),
                        5, 0.22f, BloodType.residue(victim));
            }
            // stain his mouth on some of the bites
            if (froggy.getPushupBites() % 2 == 1) froggy.stainMouth(victim, 0.08f);
            // This fires on bites 2, 5, 8 and so on, while the mouth stain above fires on every
            // odd bite.
            if (froggy.getPushupBites() % 3 == 2) froggy.spawnMouthBlood(2, BloodType.residue(victim),
                    type.bleeds());
        }

        // A warden with health to spare is thrown instead of being finished.
        if (t >= KILL_TICKS && victim instanceof Warden w
                && w.m_6084_() && w.m_21223_() > w.m_21233_() * WARDEN_EAT_AT) {
            FeedLock.release(w);
            froggy.setFeedTarget(null);
            froggy.wardenThrow(w);
            return;
        }

        if (t >= KILL_TICKS && !favorite(victim)) {
            FeedLock.release(victim);
            froggy.eatVictim(victim);
            froggy.setFeedTarget(null);
        }
    }

    private LivingEntity findBlaze() {
        AABB area = froggy.m_20191_().m_82377_(SEARCH_RADIUS, 6.0, SEARCH_RADIUS);
        // The search reaches 6 blocks up and down, and only blazes he can see count.
        return froggy.m_9236_().m_6443_(Blaze.class, area,
                        e -> e.m_6084_() && froggy.m_142582_(e)).stream()
                .min(Comparator.comparingDouble(froggy::m_20270_))
                .orElse(null);
    }

    /**
     * The nearest villager within 48 blocks of a runner, during an active, released speedrun manhunt;
     * {@code null} otherwise, while he is holding something, or when a runner is within 12 blocks of him.
     */
    private LivingEntity findSabotageVillager() {
        if (!(froggy.m_9236_() instanceof ServerLevel level)) return null;
        FroggyWorldData data = FroggyWorldData.get(level);
        if (!data.manhuntActive || !data.released || data.manhuntMode != ManhuntMode.SPEEDRUN) return null;
        if (froggy.isHolding()) return null;
        // Runners: players not in spectator or creative.
        List<ServerPlayer> runners = level.m_6907_().stream()
                .filter(p -> !p.m_5833_() && !p.m_7500_()).toList();
        for (Player p : runners) {
            // Any runner within 12 blocks of him cancels the villager hunt outright.
            if (p.m_20270_(froggy) < 12.0) return null;
        }
        // The box reaches 24 blocks from him, but a villager also has to be within 48 of some
        // runner.
        AABB area = froggy.m_20191_().m_82400_(24.0);
        return level.m_6443_(AbstractVillager.class, area,
                        v -> v.m_6084_() && runners.stream().anyMatch(r -> r.m_20270_(v) < 48.0))
                .stream().min(Comparator.comparingDouble(froggy::m_20270_)).orElse(null);
    }

    private LivingEntity findVictim() {
        // Wider search when he needs to heal.
        double r = SEARCH_RADIUS * FroggyConfig.ai().sense
                * (froggy.wantsToHeal() ? 1.5 : 1.0);
        AABB area = froggy.m_20191_().m_82400_(r);
        List<LivingEntity> nearby = froggy.m_9236_().m_6443_(LivingEntity.class, area,
                FroggyFeedGoal::food);
        // The far search runs only when nothing is in range nearby.
        if (nearby.isEmpty()) return farFood(FroggyFeedGoal::food);
        // Villagers first, then the most wounded, then the nearest.
        return nearby.stream()
                .min(Comparator.comparingInt((LivingEntity e) -> favorite(e) ? 0 : 1)
                        .thenComparingDouble(e -> e.m_21223_() / e.m_21233_())
                        .thenComparingDouble(froggy::m_20270_))
                .orElse(null);
    }

    /** Living mobs that are not monsters, not another Zennozo and not baby villagers. */
    private static boolean food(LivingEntity e) {
        return e.m_6084_()
                && e instanceof Mob
                && !(e instanceof Monster)
                && !(e instanceof ZennozoEntity)
               // Baby villagers are never food.
                && !(e instanceof AbstractVillager v && v.m_6162_());
    }

    /**
     * The first visible match beyond the widest search radius, out to his sight range; villagers first,
     * then the nearest. {@code null} when his sight does not reach past that radius.
     */
    @Nullable
    private LivingEntity farFood(Predicate<LivingEntity> what) {
        double far = froggy.sightRange();
        // Inside the widest findVictim radius the near search already covers everything; with
        // sense at 1.0 that radius is 24.
        if (far <= SEARCH_RADIUS * FroggyConfig.ai().sense * 1.5) return null;
        AABB area = froggy.m_20191_().m_82377_(far, 24.0, far);
        List<LivingEntity> seen = new ArrayList<>(
                froggy.m_9236_().m_6443_(LivingEntity.class, area,
                        e -> what.test(e) && froggy.m_20280_(e) <= far * far));
        seen.sort(Comparator.comparingInt((LivingEntity e) -> favorite(e) ? 0 : 1)
                .thenComparingDouble(froggy::m_20280_));
        // At most 16 line-of-sight checks.
        int checks = 0;
        for (LivingEntity e : seen) {
            // The list is sorted first, so this returns the first visible one among the 16
            // best-ranked.
            if (++checks > 16) break;
            if (froggy.m_142582_(e)) {
                froggy.brainLog(String.format(Locale.ROOT,
                        "com fome: %s lá longe (%.0f blocos)",
                        e.m_7755_().getString(), froggy.m_20270_(e)));
                return e;
            }
        }
        return null;
    }

    private LivingEntity findFavoriteVillager() {
        AABB area = froggy.m_20191_().m_82377_(SEARCH_RADIUS, 6.0, SEARCH_RADIUS);
        LivingEntity near = froggy.m_9236_().m_6443_(AbstractVillager.class, area,
                        v -> v.m_6084_() && !v.m_6162_() && froggy.m_142582_(v)).stream()
                .min(Comparator.comparingDouble(froggy::m_20270_))
                .orElse(null);
        return near != null ? near
                : farFood(e -> e instanceof AbstractVillager v && !v.m_6162_() && e.m_6084_());
    }

    private static final float WARDEN_BITE = 0.035F;
    private static final float WARDEN_EAT_AT = 0.35F;
    private static final double POUNCE_VY = 0.4;
}
