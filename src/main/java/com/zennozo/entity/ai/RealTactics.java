package com.zennozo.entity.ai;

import com.zennozo.config.FroggyConfig;
import com.zennozo.entity.FroggyState;
import com.zennozo.entity.ZennozoEntity;
import com.zennozo.entity.voice.VoiceSituation;
import com.zennozo.player.PlayerSight;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The parts that make it behave like something real, not a mob running a
 * script: whether she can see him, how he comes at her, standing off and
 * looking at her, crossing lava and working out a jump to where he cannot
 * walk.
 */
final class RealTactics {

    private static final int    SEE_YOU_UNSEEN     = 60;   // ~3s out of sight before he bothers
    private static final int    SEE_YOU_POUNCE     = 134;  // ~7s - how long before he goes for her
    private static final int    SEE_YOU_GIVE_UP    = 260;  // ~13s - if she will not play along, move on
    private static final int    SEE_YOU_COOLDOWN   = 3600; // ~3 minutes before he asks again
    private static final double SEE_YOU_NEAR       = 6.0;
    private static final double SEE_YOU_FAR        = 22.0;
    private static final double SNEAK_FROM         = 48.0; // farthest he will sneak up from
    private static final int    STARE_TICKS        = 40;   // ~2s
    private static final long   STARE_EVERY        = 24000L;
    // How long after a jump before the next one. The low figure is for when
    // she is well above him.
    private static final int    ARC_COOLDOWN       = 2400; // 2 minutes
    private static final int    ARC_COOLDOWN_HIGH  = 300;

    private final ZennozoEntity froggy;
    private final FroggyCombatGoal combat;

    @Nullable private UUID  who;            // who we think we are talking about
    private boolean seen;                   // does she see him, as of right now
    private int     unseen;                 // how long he has been sure she does not
    private int     engagedAt;              // when this fight started

    private int     seeYouAt = -1;          // when he stopped and said it, -1 if not yet
    private int     seeYouReadyAt;

    private int     stare;                  // ticks left standing still looking at her
    private long    staredDay = Long.MIN_VALUE;
    private int     stareRolledFor = -1;    // one roll per fight - see stare()
    private int     lavaCheckAt;
    private boolean inLava;                 // lava walking, and in it as of the last look
    private int     arcReadyAt;
    private int     arcCheckAt;

    // What he decided to do about not having been seen.
    @Nullable private Approach approach;
    private int     approachAt;

    // The approach being judged, and since when.
    @Nullable private Approach judging;
    private int     judgingSince;
    private int     decideReadyAt;

    // A spot to jump from, and when to stop heading for it.
    @Nullable private Vec3  vantage;
    private int     vantageUntil;
    private int     vantageTries;

    RealTactics(ZennozoEntity froggy, FroggyCombatGoal combat) {
        this.froggy = froggy;
        this.combat = combat;
    }

    boolean active() {
        return FroggyConfig.ai().real;
    }

    void reset() {
        endSequences();
        // Clearing who makes the next tick treat any player as a new target.
        who = null;
    }

    /**
     * Track whether she can see him, and do the small sensible things about it.
     *
     * Returns true when the move should be left to this and not made by anyone
     * else this tick.
     */
    boolean tick(LivingEntity target, double dist, boolean elevated) {
        if (!(target instanceof ServerPlayer p)
                || p.m_7500_()
                || p.m_5833_()) {
            endSequences();
            return false;
        }
        if (!p.m_20148_().equals(who)) {
            who = p.m_20148_();
            // New target: start over, counting from however long she has
            // already gone without seeing him rather than from nothing.
            unseen = Math.max(0, PlayerSight.unseenFor(p, froggy));
            engagedAt = froggy.f_19797_;
            endSequences();
        }

        boolean was = seen;
        seen = PlayerSight.sees(p, froggy);
        unseen = seen ? 0 : unseen + 1;
        // Logs on every change, and otherwise once a second.
        if (seen != was || froggy.f_19797_ % 20 == 0) {
            debug(String.format("%s me vê=%s (sem ver há %d ticks, %s) dist=%.1f escuro=%s distraída=%s",
                p.m_6302_(), seen, unseen,
                PlayerSight.reporting(p) ? "pela tela dela" : "estimado",
                dist, PlayerSight.dark(froggy), PlayerSight.distracted(p)));
        }

        if (froggy.isFrenzyActive() || froggy.isMocking(target)) {
            endSequences();
            return false;
        }

        judgeEarly(p);

        // Stuck for a while: drop the approach, unless it is the announce one.
        if (combat.stuckTicks() >= 20 && approach != Approach.ANNOUNCE) {
            approach = null;
        }

        if (approach == null && stare(p, dist, elevated)) {
            return true;
        }
        // No new approach is picked while a stare runs or while he is stuck. This is the same
        // 20-tick line that drops one above.
        if (approach == null && stare == 0 && combat.stuckTicks() < 20) {
            approach = decide(p, dist, elevated);
        }
        if (approach != null && runApproach(p, dist)) {
            return true;
        }
        return false;
    }

    private void endSequences() {
        seeYouAt = -1;
        approach = null;
        stare = 0;
    }

    // -------------------------------------------------------------------- //
    // the reasons to do something, and when to stop
    // -------------------------------------------------------------------- //

    /**
     * Whether he should be carrying out this move against her.
     */
    boolean allows(FroggyState s, double approach) {
        if (froggy.isFrenzyActive()) {
            // In a frenzy he only bites.
            return s == FroggyState.BITE;
        }
        if (s == FroggyState.SKY_DROP) {
            // Never the sky drop here.
            return false;
        }
        // Once she is pulling away faster than 0.08, only the bite is allowed.
        if (approach < -0.08) {
            return s == FroggyState.BITE;
        }
        return true;
    }

    // -------------------------------------------------------------------- //
    //  the way in
    // -------------------------------------------------------------------- //

    /** How he comes at her when she has not spotted him. */
    enum Approach {

        // He shows up, stops, and tells her.
        ANNOUNCE,

        // Up behind her, not saying a word.
        SILENT,

        // Straight at her, nothing special.
        RUSH
    }

    /**
     * Decide how to come at her, if how he gets to her is worth deciding.
     *
     * RUSH needs nothing from here; it is judged like the others, but no
     * sequence is run for it.
     */
    @Nullable
    private Approach decide(ServerPlayer p, double dist, boolean elevated) {

        // One opinion every ten seconds, at most.
        if (froggy.f_19797_ < decideReadyAt) return null;

        if (unseen < SEE_YOU_UNSEEN || elevated || froggy.isClimbing()) return null;

        // Right on top of her, too far off, or too far above or below.
        if (dist < 4.5 || dist > SNEAK_FROM
                || Math.abs(p.m_20186_() - froggy.m_20186_()) > 4.0) return null;

        double toward = combat.approachSpeed(p);
        if (toward < -0.15) return null;

        // Weighted roll, each weight scaled by how well that way in has
        // worked against her before.
        boolean dark = PlayerSight.dark(froggy);
        float[] w = new float[Approach.values().length];
        // ANNOUNCE is possible only after its cooldown, at 6 or more blocks, and while she faces
        // away.
        w[Approach.ANNOUNCE.ordinal()] = froggy.f_19797_ >= seeYouReadyAt
                && dist >= SEE_YOU_NEAR && behind(p) ? 1f : 0f;
        w[Approach.SILENT.ordinal()] = 1f;
        // RUSH weighs 0.8 inside 10 blocks and 0.4 beyond that.
        w[Approach.RUSH  .ordinal()] = dist < 10.0 ? 0.8f : 0.4f;
        float total = 0f;
        for (Approach a : Approach.values()) {
            if (w[a.ordinal()] <= 0) continue;
            // Example: a tacticChance of 0.5 scales the weight by 1.0. Weights that start at zero
            // stay zero.
            w[a.ordinal()] *= 0.25f + 1.5f * froggy.tacticChance(p, key(a));
            total += w[a.ordinal()];
        }
        float roll = froggy.m_217043_().m_188501_() * total;
        // RUSH is the fallback if float rounding leaves the roll above zero after every weight.
        Approach pick = Approach.RUSH;
        for (Approach a : Approach.values()) {
            roll -= w[a.ordinal()];
            if (w[a.ordinal()] > 0 && roll <= 0) { pick = a; break; }
        }
        // judging is set even for RUSH, so onAttackResolved and judgeEarly still score it.
        judging = pick;
        judgingSince = froggy.f_19797_;
        approachAt = froggy.f_19797_;
        // decideReadyAt is set for every pick, RUSH included, so a RUSH also waits 200 ticks
        // before the next decision.
        decideReadyAt = froggy.f_19797_ + 200;
        froggy.brainLog(String.format("%s não me viu (%.0f blocos%s): %s",
            p.m_6302_(), dist, dark ? ", no escuro" : "",
            switch (pick) {
                case ANNOUNCE -> "chega e solta o \"I see you\"";
                case SILENT   -> "chega calado pelas costas";
                case RUSH     -> "vai direto";
            }));
        // RUSH is still judged, but has no sequence of its own.
        return pick == Approach.RUSH ? null : pick;
    }

    /** Is she looking the other way, from where he stands. */
    private boolean behind(ServerPlayer p) {
        Vec3 look  = p.m_20252_(1f).m_82542_(1, 0, 1);
        Vec3 to    = froggy.m_20182_().m_82546_(p.m_20182_()).m_82542_(1, 0, 1);
        if (look.m_82556_() < 1e-4 || to.m_82556_() < 1e-4) return false;
        // A dot product below -0.3 puts him more than about 107 degrees from where she looks,
        // comparing horizontal directions only.
        return look.m_82541_().m_82526_(to.m_82541_()) < -0.3;
    }

    /**
     * The counter for how he comes toward a player who has not seen him.
     */
    private static String key(Approach a) {
        return "chegada_" + a.name().toLowerCase(java.util.Locale.ROOT);
    }

    /** Credit the way he actually came in with the hit that followed it. */
    void onAttackResolved(LivingEntity target, boolean hit) {
        if (judging == null) return;
        froggy.recordTactic(target, key(judging), hit);
        froggy.brainLog("tática " + judging.name().toLowerCase(java.util.Locale.ROOT)
            + (hit ? " deu certo" : " falhou") + " contra " + target.m_7755_().getString());
        judging = null;
    }

    /**
     * Count the approach as failed without waiting for the attack: she hit him
     * first, she saw him coming, or it has taken too long.
     */
    private void judgeEarly(ServerPlayer p) {
        if (judging == null) return;
        boolean hurtFirst = froggy.m_21188_() == p
            && froggy.m_21213_() > judgingSince;
        // A RUSH never counts as spotted, because its approach is left null.
        boolean spotted = seen
            && approach != null && approach != Approach.ANNOUNCE;
        // Otherwise the approach fails only after 600 ticks, about 30 s.
        if (!hurtFirst && !spotted && froggy.f_19797_ - judgingSince <= 600) return;

        froggy.recordTactic(p, key(judging), false);
        froggy.brainLog("tática " + judging.name().toLowerCase(java.util.Locale.ROOT)
            + " falhou contra " + p.m_6302_()
            + (hurtFirst ? " (bateu nele antes)"
                         : spotted ? " (ela viu ele chegando)" : " (demorou)"));
        judging = null;
    }

    /** Carry it out. Returns true when this is the thing doing the fight this tick. */
    private boolean runApproach(ServerPlayer p, double dist) {
        if (approach == Approach.ANNOUNCE) return announce(p, dist);
        return silent(p, dist);
    }

    /**
     * The strike that comes after any of it, with the given finishing move.
     * Returns false if the pounce could not be made.
     */
    private boolean pounce(ServerPlayer p, double dist, FroggyState finish) {
        // The finish is forced before the pounce is attempted, so it stays set even when the
        // pounce fails.
        froggy.forceFinish(finish, 120);
        if (!combat.realPounce(p, dist)) return false;
        approach = null;
        return true;
    }

    // -------------------- silent: come up behind her --------------------

    /**
     * Go for her without saying anything: keep to her blind spot, and strike
     * once close enough while she still has not seen him.
     */
    private boolean silent(ServerPlayer p, double dist) {

        if (seen) {
            // Found out on the way in: drop it and go at her.
            froggy.brainLog(p.m_6302_() + " me viu chegando: pra cima");
            approach = null;
            return false;
        }

        if (froggy.f_19797_ - approachAt > 400) {
            // Taking too long: give up and fight normally.
            approach = null;
            return false;
        }

        // Close enough to swing, and she still does not know he is there.
        if (dist <= 7.5) {
            // This is an even coin toss between SMASH and PIN_HOLD.
            boolean smash = froggy.m_217043_().m_188499_();
            if (pounce(p, dist, smash ? FroggyState.SMASH : FroggyState.PIN_HOLD)) return true;
        }

        // Too far to swing from: get to her.
        if (froggy.f_19797_ % 8 == 0) {
            // Past a quarter of SNEAK_FROM (12 blocks), he aims 8 blocks out at 0.55 of hunt
            // speed. Closer in, he aims 4 blocks out at 0.45.
            moveTo(blindSpot(p, dist > SNEAK_FROM / 4 ? 8.0 : 4.0),
                FroggyCombatGoal.huntSpeed() * (dist > SNEAK_FROM / 4 ? 0.55 : 0.45));
        }
        froggy.m_21563_().m_24960_(p, 30f, 30f);
        froggy.mute(10);

        return true;
    }

    // -------------------- announce: the "I see you" --------------------

    /**
     * A spot behind her and out to the side he is already on, r blocks away.
     */
    Vec3 blindSpot(ServerPlayer p, double r) {
        Vec3 look = p.m_20252_(1f).m_82542_(1, 0, 1);
        if (look.m_82556_() < 1e-4) look = new Vec3(0, 0, 1);
        else look = look.m_82541_();

        // Step round to whichever side he is already on, so he is not crossing
        // in front of her to get there.
        Vec3 side = new Vec3(-look.f_82481_, 0, look.f_82479_);
        if (side.m_82526_(froggy.m_20182_().m_82546_(p.m_20182_())) < 0) side = side.m_82490_(-1);

        // The mix of 0.75 behind and 0.66 to the side puts the spot about 41 degrees off straight
        // behind her.
        Vec3 dir = look.m_82490_(-0.75).m_82549_(side.m_82490_(0.66)).m_82541_();
        return p.m_20182_().m_82549_(dir.m_82490_(r));
    }

    /** Walk him somewhere. */
    void moveTo(Vec3 at, double speed) {
        froggy.m_21573_().m_26519_(at.f_82479_, at.f_82480_, at.f_82481_, speed);
    }

    private boolean announce(ServerPlayer p, double dist) {

        // --- get close without being seen, and say it ---

        if (seeYouAt < 0) {

            if (seen) {
                // She found him while he was walking up.
                approach = null;
                return false;
            }
            if (dist > SEE_YOU_FAR || !froggy.m_20096_() || !froggy.m_142582_(p)) {
                // Still trying to get there, but not forever.
                if (froggy.f_19797_ - approachAt > 600) {
                    approach = null;
                    return false;
                }
                if (froggy.f_19797_ % 10 == 0) {
                    moveTo(blindSpot(p, 8.0), FroggyCombatGoal.huntSpeed() * 0.55);
                }
                froggy.m_21563_().m_24960_(p, 30f, 30f);
                return true;
            }

            if (!froggy.speak(VoiceSituation.SEE_YOU, true)) {
                // His mouth is busy with something else.
                approach = Approach.SILENT;
                return true;
            }
            seeYouAt = froggy.f_19797_;
            // The next announce waits SEE_YOU_COOLDOWN plus a random extra.
            seeYouReadyAt = froggy.f_19797_ + SEE_YOU_COOLDOWN
                    + froggy.m_217043_().m_188503_(1200);
            froggy.brainLog("perto de " + p.m_6302_() + " sem ser visto: \"I see you\"");
        }

        int t = froggy.f_19797_ - seeYouAt;

        // --- then let her have a go at him if she is going to ---

        if (t > SEE_YOU_GIVE_UP) {
            // Not taking the bait.
            seeYouAt = -1;
            approach = null;
            return false;
        }

        // Her turning and seeing him, a little after he said it, sends him in
        // at once; otherwise he hangs about behind her until it is time.
        boolean spotted = seen && t > 10;
        if (t < SEE_YOU_POUNCE && !spotted) {
            if (froggy.f_19797_ % 8 == 0) {
                moveTo(blindSpot(p, 5.0), FroggyCombatGoal.huntSpeed() * 0.5);
            }
            froggy.m_21563_().m_24960_(p, 30f, 30f);
            return true;
        }

        if (spotted && t < SEE_YOU_POUNCE) {
            froggy.brainLog(p.m_6302_() + " virou e me viu: pra cima");
        }

        if (pounce(p, dist, FroggyState.SMASH)) {
            seeYouAt = -1;
            return true;
        }
        // The pounce did not go: keep the finish forced, and give up near
        // the end.
        froggy.forceFinish(FroggyState.SMASH, 120);
        // With SEE_YOU_GIVE_UP at 260, he stops retrying from t = 254.
        if (t >= SEE_YOU_GIVE_UP - 6) { seeYouAt = -1; approach = null; }
        return false;
    }

    // -------------------------------------------------------------------- //
    //  standing still and looking at her
    // -------------------------------------------------------------------- //

    /**
     * Stand still at range looking at her before going in. At most once per
     * fight and once per day.
     */
    private boolean stare(ServerPlayer p, double dist, boolean elevated) {

        // Mid way through it.
        double approach = combat.approachSpeed(p);
        if (stare > 0) {
            stare--;
            // The stare ends when it runs out, when she closes in or backs off past the
            // thresholds, when she is under 6 blocks away, or when she hit him within the last 20
            // ticks.
            if (stare == 0 || approach < -0.12 || approach > 0.08
                    || dist < 6.0
                    // She just hit him.
                    || (froggy.m_21188_() == p
                        && froggy.f_19797_ - froggy.m_21213_() < 20)) {
                stare = 0;
                return false;
            }
            froggy.m_21573_().m_26573_();
            froggy.m_21563_().m_24960_(p, 30f, 30f);
            froggy.faceTarget(p);
            return true;
        }

        // Each STARE_EVERY span of world time counts as one day for the once-a-day rule.
        long day = froggy.m_9236_().m_46468_() / STARE_EVERY;
        // A stare can only start within 40 ticks of the fight starting.
        if (froggy.f_19797_ - engagedAt > 40 || day == staredDay || stareRolledFor == engagedAt) return false;
        if (!seen || elevated || dist < 10.0 || dist > 32.0
                || !froggy.m_20096_()) return false;

        if (approach < -0.12) return false;

        // Once per fight, not once per tick she happens to be in range.
        stareRolledFor = engagedAt;
        // The stare goes ahead 45% of the time.
        if (froggy.m_217043_().m_188501_() > 0.45f) return false;

        // At most once a day.
        staredDay = day;
        stare = STARE_TICKS;
        froggy.speak(VoiceSituation.STANDOFF, true);
        froggy.brainLog("encarando " + p.m_6302_() + " de longe antes de ir");
        return true;
    }

    // -------------------------------------------------------------------- //
    //  the cliff, and the wall between
    // -------------------------------------------------------------------- //

    /**
     * He cannot reach her by walking. Tries lava first, then a worked-out jump
     * or a spot to jump from. Returns true when this is handling the move.
     */
    boolean stuck(LivingEntity target, double dist, int stuckTicks) {
        if (!(target instanceof ServerPlayer p) || froggy.isFrenzyActive()) return false;

        if (froggy.isLavaWalking()) {
            // Out of the lava after being in it: across, done with it.
            if (inLava && !froggy.m_20077_()) froggy.setLavaWalking(false);
            inLava = froggy.m_20077_();
            // While lava walking this always returns false, so the ordinary movement carries on.
            return false;
        }

        // Every half second, also look when the path he is on does not reach her.
        boolean partial = froggy.f_19797_ % 10 == 0 && !reachable();
        if ((stuckTicks >= 10 || partial) && froggy.f_19797_ >= lavaCheckAt
                && dist <= 40.0 && tryLava(p)) {
            return true;
        }

        // If he can climb to her, the climb is preferred and any vantage plan is dropped.
        if (high(p) && froggy.canClimbTo(p)) {
            vantage = null;
            return false;
        }
        // He waits 12 stuck ticks when she is high and 40 otherwise.
        if (stuckTicks >= (high(p) ? 12 : 40) && froggy.f_19797_ >= arcReadyAt) {
            if (froggy.f_19797_ >= arcCheckAt && tryArc(p)) {
                vantage = null;
                return true;
            }
            if (high(p)) {
                return seekVantage(p);
            }
        }
        vantage = null;
        return false;
    }

    /** Tall enough that "clear the obstacle" is not a sensible word for it. */
    private boolean high(LivingEntity target) {
        // High means 2.5 blocks or more above his feet.
        return target.m_20186_() - froggy.m_20186_() >= 2.5;
    }

    /** Whether to go for the jump first: she is well above him and it is ready. */
    boolean jumpFirst(LivingEntity target) {
        return target instanceof ServerPlayer
            && high(target)
            && froggy.f_19797_ >= arcReadyAt
            && !froggy.isFrenzyActive();
    }

    /** Whether he is still heading for a spot to jump from. */
    boolean planningReach() {
        return vantage != null && froggy.f_19797_ <= vantageUntil;
    }

    private boolean seekVantage(ServerPlayer p) {

        if (vantage == null || froggy.f_19797_ > vantageUntil) {
            // The fourth search in a row gives null, which ends the run of tries. Each vantage is
            // followed for 240 ticks.
            vantage = ++vantageTries > 3 ? null : findVantage(p);
            vantageUntil = froggy.f_19797_ + 240;
            if (vantage == null) {
                // Nowhere to jump from, or out of tries: leave the jump alone
                // for a while and try something else.
                arcReadyAt = froggy.f_19797_ + 200;
                vantageTries = 0;
                froggy.brainLog("sem de onde pular até " + p.m_6302_() + ": outro jeito");
                return false;
            }
            froggy.brainLog("procurando de onde pular até " + p.m_6302_() + " lá em cima");
        }
        if (froggy.f_19797_ % 10 == 0) {
            froggy.m_21573_().m_26519_(vantage.f_82479_, vantage.f_82480_, vantage.f_82481_,
                FroggyCombatGoal.huntSpeed() * 0.8);
        }
        froggy.m_21563_().m_24960_(p, 30f, 30f);
        return true;
    }

    /** Somewhere worth standing, that there is a take off for. */
    @Nullable
    private Vec3 findVantage(ServerPlayer p) {
        net.minecraft.world.level.Level level = froggy.m_9236_();
        Vec3 land = landingBeside(p);
        if (land == null) return null;

        // Rings round her; on each spoke the first standable block from above
        // his head downward, kept if a jump from it works out.
        List<Vec3> spots = new ArrayList<>();
        // The search covers 3 rings of 12 spokes each, 36 columns in all. Each column is scanned
        // 11 blocks, from 4 above his feet down to 6 below.
        for (double r : new double[] { 5.5, 7.0, 8.5 }) {
            for (int i = 0; i < 12; i++) {
                double a = Math.PI * 2 * i / 12;
                double x = p.m_20185_() + Math.cos(a) * r;
                double z = p.m_20189_() + Math.sin(a) * r;
                int y = (int) Math.floor(froggy.m_20186_()) + 4;
                while (y >= (int) Math.floor(froggy.m_20186_()) - 6) {
                    BlockPos feet = BlockPos.m_274561_(x, y, z);
                    if (free(level, feet) && free(level, feet.m_7494_())
                            && !free(level, feet.m_7495_())
                            && level.m_6425_(feet.m_7495_()).m_76178_()) {
                        if (solveArc(froggy, Vec3.m_82539_(feet), land) != null) {
                            spots.add(Vec3.m_82539_(feet));
                        }
                        // Only the first standable block in a column is considered, whether or not
                        // a jump from it works.
                        break;
                    }
                    y--;
                }
            }
        }
        spots.sort(java.util.Comparator.comparingDouble(s -> s.m_82557_(froggy.m_20182_())));

        // Nearest first, and only the first six are worth a path.
        int tried = 0;
        for (Vec3 s : spots) {
            if (tried++ >= 6) break;
            net.minecraft.world.level.pathfinder.Path path
                = froggy.m_21573_().m_7864_(BlockPos.m_274446_(s), 0);
            if (path != null && path.m_77403_()) return s;
        }
        return null;
    }

    /** A path to it, with no consequences. */
    boolean pathTo(ServerPlayer p) {
        net.minecraft.world.level.pathfinder.Path path
            = froggy.m_21573_().m_6570_(p, 0);
        return path != null && path.m_77403_();
    }

    /** How good the path he is actually on is. */
    private boolean reachable() {
        net.minecraft.world.level.pathfinder.Path path = froggy.m_21573_().m_26570_();
        return path != null && path.m_77403_();
    }

    /**
     * If a path to her exists through lava, walk the lava.
     */
    private boolean tryLava(ServerPlayer p) {
        // The next lava check is set before any test, so a failed check also waits 40 ticks.
        lavaCheckAt = froggy.f_19797_ + 40;
        if (!lavaBetween(p)) return false;

        // Lava walking is switched on before the path is built, so the path can go through lava.
        // It is switched off again if the path does not.
        froggy.setLavaWalking(true);
        net.minecraft.world.level.pathfinder.Path path
            = froggy.m_21573_().m_6570_(p, 0);
        if (path == null || !path.m_77403_() || !throughLava(path)) {
            froggy.setLavaWalking(false);
            return false;
        }
        froggy.m_21573_().m_26536_(path, FroggyCombatGoal.huntSpeed());
        froggy.brainLog("sem outro caminho até " + p.m_6302_() + ": pela lava");
        froggy.ribbit(2.0f);
        return true;
    }

    /** Any lava in the box round the two of them, if that box is not too big. */
    private boolean lavaBetween(ServerPlayer p) {
        net.minecraft.world.level.Level level = froggy.m_9236_();
        AABB box = froggy.m_20191_().m_82367_(p.m_20191_()).m_82377_(3, 2, 3);
        // The search is skipped when those two extents multiply to more than 48*48 = 2304.
        if (box.m_82362_() * box.m_82385_() > 48 * 48) return false;

        for (BlockPos pos : BlockPos.m_121940_(
                BlockPos.m_274561_(box.f_82288_, box.f_82289_, box.f_82290_),
                BlockPos.m_274561_(box.f_82291_, box.f_82292_, box.f_82293_))) {
            if (level.m_6425_(pos).m_205070_(FluidTags.f_13132_)) return true;
        }
        return false;
    }

    /** Does the path actually go through lava: a node on top of it (the lava itself is BLOCKED). */
    private boolean throughLava(net.minecraft.world.level.pathfinder.Path path) {
        for (int i = 0; i < path.m_77398_(); i++) {
            net.minecraft.world.level.pathfinder.Node n = path.m_77375_(i);
            if (n.f_77282_ == net.minecraft.world.level.pathfinder.BlockPathTypes.LAVA
                    || froggy.m_9236_().m_6425_(n.m_77288_().m_7495_()).m_205070_(FluidTags.f_13132_)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fire the jump if there is no path to her, it is worth taking, and an arc
     * can be worked out.
     */
    private boolean tryArc(ServerPlayer p) {
        // Normally checked again after 40 ticks. A failed precondition below shortens that to 5.
        arcCheckAt = froggy.f_19797_ + 40;
        if (!(p.m_20096_() && !p.m_20077_() && !p.m_20069_() && froggy.m_20096_()
                && !froggy.isClimbing() && froggy.getAttackCooldown() <= 0)) {
            debug(String.format("arco não: ela no chão=%s, ele no chão=%s, subindo=%s, recarga=%d",
                p.m_20096_(), froggy.m_20096_(),
                froggy.isClimbing(), froggy.getAttackCooldown()));
            arcCheckAt = froggy.f_19797_ + 5;
            return false;
        }
        // No jump is made while any path to her exists.
        if (pathTo(p)) { debug("arco não: tem caminho"); return false; }

        Vec3 land = landingBeside(p);
        if (land == null) {
            debug("arco não: sem lugar pra cair do lado dela");
            return false;
        }
        double h = Math.sqrt(sq(land.f_82479_ - froggy.m_20185_()) + sq(land.f_82481_ - froggy.m_20189_()));
        // Low and near: not worth a jump.
        if (land.f_82480_ - froggy.m_20186_() < 2.5 && h < 5.0) return false;

        Vec3 v = solveArc(froggy, froggy.m_20182_(), land);
        if (v == null) {
            debug(String.format("arco não: nenhuma conta passa (%.1f blocos, %.1f de altura)",
                h, land.f_82480_ - froggy.m_20186_()));
            return false;
        }

        // The cooldown is 300 ticks when she is high and 2400 otherwise.
        arcReadyAt = froggy.f_19797_ + (high(p) ? ARC_COOLDOWN_HIGH : ARC_COOLDOWN);
        vantageTries = 0;
        froggy.brainLog(String.format("sem jeito de chegar em %s: pulo altíssimo calculado (%.1f blocos, %.1f de altura)",
            p.m_6302_(),
            Math.sqrt(sq(land.f_82479_ - froggy.m_20185_()) + sq(land.f_82481_ - froggy.m_20189_())),
            land.f_82480_ - froggy.m_20186_()));
        combat.beginArc(p, land);
        return true;
    }

    /** The nearest spot beside her, on his side, that he can land on. */
    @Nullable
    Vec3 landingBeside(LivingEntity target) {
        Vec3 dir = froggy.m_20182_().m_82546_(target.m_20182_()).m_82542_(1, 0, 1);
        if (dir.m_82556_() < 1e-4) dir = new Vec3(1, 0, 0);
        else dir = dir.m_82541_();
        // The inner ring is tried first at 1.5, then closer at 1.0, then wider at 2.2.
        for (double r : new double[] { 1.5, 1.0, 2.2 }) {
            for (int i = 0; i < 8; i++) {
                // i = 0..7 gives 0, -45, 45, -90, 90, -135, 135 and -180 degrees. The side
                // alternates, starting from the line toward him.
                double a = Math.toRadians(i % 2 == 0 ? i * 22.5 : -(i + 1) * 22.5);
                Vec3 d = new Vec3(
                    dir.f_82479_ * Math.cos(a) - dir.f_82481_ * Math.sin(a), 0,
                    dir.f_82479_ * Math.sin(a) + dir.f_82481_ * Math.cos(a));
                Vec3 at = target.m_20182_().m_82549_(d.m_82490_(r));
                // The spot is returned at her height, not at the height that was sampled.
                if (canLand(target, at)) return new Vec3(at.f_82479_, target.m_20186_(), at.f_82481_);
            }
        }
        // If no spot beside her works, he lands on her own spot. Otherwise the result is null.
        return canLand(target, target.m_20182_())
            ? target.m_20182_() : null;
    }

    /** Solid ground under the spot, no fluid, and room for him. */
    private boolean canLand(LivingEntity target, Vec3 at) {
        net.minecraft.world.level.Level level = froggy.m_9236_();
        BlockPos feet = BlockPos.m_274561_(at.f_82479_, target.m_20186_() + 0.01, at.f_82481_);
        if (level.m_8055_(feet.m_7495_()).m_60812_(level, feet.m_7495_()).m_83281_()) return false;
        // Landing needs no fluid at the feet or head position, and the block underneath must not
        // be the excluded one.
        if (!level.m_6425_(feet).m_76178_() || !level.m_6425_(feet.m_7494_()).m_76178_()
                || level.m_8055_(feet.m_7495_()).m_60713_(Blocks.f_50450_)) return false;
        // His own box is moved to the spot, at her height, and must be free of collisions.
        AABB box = froggy.m_20191_().m_82383_(at.m_82546_(froggy.m_20182_())
            .m_82520_(0, target.m_20186_() - at.f_82480_, 0));
        return level.m_45756_(froggy, box);
    }

    // -------------------------------------------------------------------- //
    //  the arithmetic
    // -------------------------------------------------------------------- //

    /**
     * The initial velocity that lands him on the spot with a clear flight, or
     * null if none does. Tries rising launch speeds and takes the first that
     * works.
     */
    @Nullable
    static Vec3 solveArc(ZennozoEntity froggy, Vec3 from, Vec3 land) {
        double dx = land.f_82479_ - from.f_82479_;
        double dz = land.f_82481_ - from.f_82481_;
        double dy = land.f_82480_ - from.f_82480_;
        double h = Math.sqrt(dx * dx + dz * dz);
        // Outside these limits no launch speed is tried at all, so the caller gets null.
        if (h < 1.0 || h > 26.0 || dy > 22.0 || dy < -8.0) return null;

        // Launch speeds are tried from slowest to fastest in 0.05 steps, about 45 tries. The first
        // clear flight is therefore the flattest one that can be found.
        for (double vy0 = 0.6; vy0 <= 2.8; vy0 += 0.05) {
            int n = flightTicks(vy0, dy);
            if (n < 0) continue;
            // The horizontal speed is whatever covers h in n ticks. A flight that needs more than
            // 1.8 per tick is dropped rather than clamped.
            double vh = h / FroggyCombatGoal.horizontalFactor(n);
            if (vh > 1.8) continue;
            Vec3 v = new Vec3(dx / h * vh, vy0, dz / h * vh);
            if (clearArc(froggy, from, v, n)) return v;
        }
        return null;
    }

    /**
     * Ticks until he comes back down to dy, or -1 if he never gets at least a
     * block above it.
     */
    static int flightTicks(double vy0, double dy) {
        // Simulates the vertical motion one tick at a time: move, then subtract 0.08 and keep 98%.
        // Example: vy0 = 0.6 gives heights 0.6, 1.11, 1.53, 1.86, 2.11, 2.28, 2.36 and peaks near
        // 2.37 at tick 8. So it works for dy = 0, but returns -1 for dy = 2, because 2.37 is under
        // 3.
        double y = 0, vy = vy0, apex = 0;
        int n = 0;
        for (int t = 1; t <= 160; t++) {
            y += vy;
            vy = (vy - 0.08) * 0.98;
            apex = Math.max(apex, y);
            // The descent check runs after vy is updated, so n is the first tick that ends falling
            // at or below dy.
            if (vy < 0 && y <= dy) { n = t; break; }
            // No landing within 160 ticks counts the same as never rising a block above dy.
            if (t == 160) return -1;
        }
        return apex >= dy + 1 ? n : -1;
    }

    /** Walk the arc tick by tick, in quarter steps, checking for collisions. */
    static boolean clearArc(ZennozoEntity froggy, Vec3 from, Vec3 v0, int n) {
        net.minecraft.world.level.Level level = froggy.m_9236_();
        // Shrunk a little so merely touching a block is not a hit.
        AABB base = froggy.m_20191_()
            .m_82383_(from.m_82546_(froggy.m_20182_())).m_82406_(0.05);
        double x = 0, y = 0, z = 0, vx = v0.f_82479_, vy = v0.f_82480_, vz = v0.f_82481_;
        // The loop stops one tick short of n, so the box is never tested on the final tick into
        // the landing.
        for (int k = 0; k < n - 1; k++) {
            for (int s = 1; s <= 4; s++) {
                AABB b = base.m_82386_(x + vx * s / 4, y + vy * s / 4, z + vz * s / 4);
                // The very first quarter step from the take-off box is not tested.
                if (k == 0 && s == 1) continue;
                if (!level.m_45756_(froggy, b)) return false;
            }
            x += vx; y += vy; z += vz;
            // The first tick keeps only 0.546 of the horizontal speed and later ticks keep 0.91.
            // The vertical step matches flightTicks, so n lines up with it.
            double f = k == 0 ? 0.546 : 0.91;
            vx *= f; vz *= f; vy = (vy - 0.08) * 0.98;
        }
        return true;
    }

    /**
     * Steer him toward a spot beside her on the way down; the rise is left
     * alone.
     */
    void steerArc(LivingEntity target, @Nullable Vec3 land) {
        Vec3 v = froggy.m_20184_();
        froggy.m_21564_(0);
        froggy.m_21570_(0);

        // Both values are zeroed every tick, even while he is still rising.
        if (v.f_82480_ > 0 || land == null) return;

        // Aim beside her, or at the planned landing if there is no room beside her.
        Vec3 aim = landingBeside(target);
        if (aim == null) aim = land;

        double dy = aim.f_82480_ - froggy.m_20186_();
        double y = 0, vy = v.f_82480_;
        int m;
        // Counts the ticks left until he falls to the aim height, capped at 80.
        for (m = 0; m < 80 && y > dy; m++) { y += vy; vy = (vy - 0.08) * 0.98; }
        // m is 0 when he is already at or below the aim height, so there is nothing left to steer.
        if (m == 0) return;

        double rx = aim.f_82479_ - froggy.m_20185_();
        double rz = aim.f_82481_ - froggy.m_20189_();
        // This is the distance covered in m ticks by a horizontal speed of 1 that keeps 91% each
        // tick. Example: m = 10 gives (1 - 0.389) / 0.09 ≈ 6.8 blocks.
        double factor = (1 - Math.pow(0.91, m)) / 0.09;
        double nx = rx / factor, nz = rz / factor;
        // He moves only 30% of the way to the needed speed each tick, so the steering bends the
        // fall instead of snapping it. Vertical speed is never touched.
        froggy.m_20334_(v.f_82479_ + (nx - v.f_82479_) * 0.3, v.f_82480_, v.f_82481_ + (nz - v.f_82481_) * 0.3);
        froggy.faceTarget(target);
    }

    // -------------------------------------------------------------------- //

    private static void debug(String msg) {
        if (Boolean.getBoolean("zennozo.debug")) {
            System.out.println("[FROGGYDEBUG] real: " + msg);
        }
    }

    private static double sq(double v) { return v * v; }

    static boolean free(net.minecraft.world.level.Level l, BlockPos p) {
        // A block counts as free only with no collision shape and no fluid.
        return l.m_8055_(p).m_60812_(l, p).m_83281_()
            && l.m_6425_(p).m_76178_();
    }
}
