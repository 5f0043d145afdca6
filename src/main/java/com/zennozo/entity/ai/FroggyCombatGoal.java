/*
 * Drives one mob's fight with its current target, tick by tick. It decides whether the hunt may
 * start or go on. Each tick, control goes to the first of a fixed chain that claims it: a move
 * under way, a running jump scare, a roar, a mock, the scares, a dance, a bridge, the tactics
 * helper, a new attack, and last the pathing chase. A move is started by begin, advanced by
 * tickMove's per-move methods using ticks counted from moveAt, and closed by end or drop, which
 * release any pinned player. The helpers call back through the package-private methods for stuck
 * time, closing speed, pounces, worked-out arcs and the scare smash.
 */
package com.zennozo.entity.ai;

import com.zennozo.config.AiLevel;
import com.zennozo.config.FroggyConfig;
import com.zennozo.entity.FroggyState;
import com.zennozo.entity.PinTracker;
import com.zennozo.entity.ZennozoEntity;
import com.zennozo.entity.voice.VoiceSituation;
import com.zennozo.init.ModSounds;
import com.zennozo.network.ModNetwork;
import com.zennozo.player.PlayerSight;

import java.util.EnumSet;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

/**
 * The hunt: chases the target at hunt speed and attacks with the moves FroggyState names (BITE,
 * JUMP_PIN, SMASH, PIN_HOLD, SKY_DROP). It alone owns the helpers that make the chase more than a
 * straight run (RealTactics, the far scare, the jump scare and the player-like moves) and hands
 * them the tick when their comments ask for it.
 */
public class FroggyCombatGoal extends Goal {

    /** The bite: the snap lands on BITE_AT, the move ends at BITE_TICKS. */
    private static final int BITE_TICKS = 10, BITE_AT = 3;
    /** The pounce: crouch, flight aimed for POUNCE_AIR ticks, then a short hold on her. */
    private static final int CROUCH = 4, POUNCE_AIR = 11, POUNCE_HOLD = 12;
    /**
     * Pounces are only chosen with her between POUNCE_MIN and POUNCE_MAX blocks away; POUNCE_VY is
     * the fixed upward launch speed, while the sideways speed is worked out from the gap in leap.
     */
    private static final double POUNCE_VY = 0.4, POUNCE_MIN = 3.0, POUNCE_MAX = 7.5;
    /** The smash: a wind-up when chosen from the ground, then held on her. */
    private static final int SMASH_WINDUP = 8, SMASH_HOLD = 24;
    /** The pin: held this long, a bite every PIN_BITE_EVERY ticks. */
    private static final int PIN_TICKS = 60, PIN_BITE_EVERY = 15;
    /**
     * The sky drop: a crouch, a launch this steep, and only from this range (on level ground 1.5
     * up stays in the air 36 ticks, so the 1.8 speed cap reaches about 12 blocks).
     */
    private static final int SKY_CROUCH = 6, SKY_HOLD = 10;
    /**
     * SKY_HOLD also caps the stay after a missed smash. The stated reach follows from
     * horizontalFactor(36), about 6.84, times the 1.8 cap, about 12.3 blocks.
     */
    private static final double SKY_VY = 1.5, SKY_MIN = 8.0, SKY_MAX = 12.0;
    /** Ticks without a path to her before he starts a bridge. */
    private static final int BUILD_AFTER = 20;
    /** A far scare runs at most once in this many ticks, and starts this often when due. */
    private static final int FAR_SCARE_GAP = 6000, FAR_SCARE_RETRY = 1200;
    /**
     * Half the due checks start a far scare; a lost roll still pushes the next check
     * FAR_SCARE_RETRY ticks away.
     */
    private static final float FAR_SCARE_CHANCE = 0.5F;

    private final ZennozoEntity froggy;
    /**
     * Built before the two scares because both are handed it; all four helpers are stopped or
     * reset together when the goal stops.
     */
    private final RealTactics tactics;
    private final FarScare farScare;
    private final JumpScare jumpScare;
    private final PlayerMoves moves;

    /** The attack under way, null while chasing. */
    @Nullable private FroggyState move;
    /**
     * The entity the move was begun on; while a move runs, the goal goes on only for this same
     * target.
     */
    @Nullable private LivingEntity moveTarget;
    /**
     * Tick count at begin; every move measures its phases as ticks since this.
     */
    private int moveAt;
    /** Its blow has been dealt, and when. */
    private boolean struck;
    private int struckAt;
    /** The smash: when the blow lands and how long he stays on her after it. */
    private int impactAt, holdFor;
    /**
     * Offset from moveAt of the pin's next bite, stepped by PIN_BITE_EVERY.
     */
    private int nextBite;
    /** A leap: in the air since launchedAt, for about airFor ticks. */
    private boolean launched;
    private int launchedAt, airFor;
    /** A worked-out jump (or the sky drop) is steered down onto this spot. */
    @Nullable private Vec3 arcLand;

    /**
     * stuck counts ticks without a path that reaches her, repathIn counts down to the next path
     * request, and buildCheckAt, decideAt and farReadyAt are tick stamps before which a bridge
     * check, a ranged-move roll and a far scare are not tried.
     */
    private int stuck;
    private int repathIn;
    private int buildCheckAt;
    private int decideAt;
    private int farReadyAt;

    /** Whose closing speed is measured, where she was last tick, and the smoothed speed. */
    @Nullable private UUID tracked;
    @Nullable private Vec3 herLast;
    /**
     * Each sample is clamped to between -1 and 1, and the value is reset to 0 whenever the tracked
     * target changes.
     */
    private double closing;

    public FroggyCombatGoal(ZennozoEntity froggy) {
        this.froggy = froggy;
        this.tactics = new RealTactics(froggy, this);
        this.farScare = new FarScare(froggy, tactics);
        this.jumpScare = new JumpScare(froggy, this, tactics);
        this.moves = new PlayerMoves(froggy);
        // Claims both the move and the look controls for the whole hunt.
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /** The speed modifier of the hunt, scaled by the AI level; other goals move at parts of it. */
    public static double huntSpeed() {
        // With a configured speed of 1.0 this is 1.25; speed() multiplies it further, by 1.4 in a
        // frenzy or 1.2 when enraged, so 1.75 in a frenzy.
        return 1.25 * FroggyConfig.ai().speed;
    }

    /**
     * Horizontal blocks covered in n airborne ticks per 1.0 of launch speed. The launch tick keeps
     * 0.546 of the speed (ground friction) and every later one 0.91, as RealTactics.clearArc walks
     * the flight.
     */
    public static double horizontalFactor(int n) {
        // Example: n = 3 sums 1 + 0.546 + 0.497 = 2.043; n = 11, the pounce's flight, gives about
        // 4.70.
        double reach = 0.0, v = 1.0;
        for (int k = 0; k < n; k++) {
            reach += v;
            v *= k == 0 ? 0.546 : 0.91;
        }
        return reach;
    }

    /** Runs every tick: the moves and the scares count real ticks. */
    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = froggy.m_5448_();
        // The hunt can begin only for a valid target while he is not holding, not staking out, not
        // in a state another goal owns, and not required to flee.
        if (!valid(target) || froggy.isHolding() || froggy.isStakingOut() || busy(target)) return false;
        return !FroggyRetreatGoal.mustFlee(froggy);
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = froggy.m_5448_();
        // A target failing valid, or a finish under way, ends the goal even in the middle of a
        // move.
        if (!valid(target) || froggy.isFinishing()) return false;
        // A move under way is seen through; fleeing waits for its end (mustFlee does too).
        if (move != null) return target == moveTarget;
        return !busy(target) && !FroggyRetreatGoal.mustFlee(froggy);
    }

    @Override
    public void m_8056_() {
        // Counters and the move are cleared so a stale stuck count or path timer from an earlier
        // fight cannot trigger a bridge or delay the first path; a roar already playing keeps its
        // state.
        stuck = 0;
        repathIn = 0;
        tracked = null;
        herLast = null;
        move = null;
        if (froggy.getFroggyState() != FroggyState.ROAR) froggy.setFroggyState(FroggyState.CHASE);
    }

    @Override
    public void m_8041_() {
        // The scares end with the fight, so he never stays invisible or silent.
        farScare.stop();
        jumpScare.stop();
        // drop releases a pinned player before the helpers and the navigation are cleared.
        drop();
        moves.reset();
        tactics.reset();
        froggy.m_21573_().m_26573_();
        FroggyState s = froggy.getFroggyState();
        // Only the states this goal sets are put back; a roar or another goal's state is kept.
        if (s.isCombatAction() || s == FroggyState.CHASE || s == FroggyState.BUILD || s == FroggyState.TAUNT) {
            froggy.setFroggyState(valid(froggy.m_5448_()) ? FroggyState.CHASE : FroggyState.IDLE);
        }
    }

    @Override
    public void m_8037_() {
        // Cooldowns tick even on ticks with no target.
        moves.tickCooldowns();
        LivingEntity target = froggy.m_5448_();
        if (target == null) return;
        double dist = froggy.m_20270_(target);
        ServerPlayer player = target instanceof ServerPlayer p ? p : null;
        // Closing speed is sampled before any branch returns, so it stays current through moves
        // and scares.
        watch(target);

        // The branches below run in priority order and each one that returns owns the whole tick;
        // only when none claims it does the goal try an attack and then walk.
        if (move != null) {
            tickMove(target, dist);
            return;
        }
        // A running jump scare holds every tick until it ends itself.
        if (jumpScare.active() && jumpScare.tick(target, dist)) return;
        // A roar roots him in place and only turns his head toward her.
        if (froggy.getFroggyState() == FroggyState.ROAR) {
            froggy.m_21573_().m_26573_();
            froggy.m_21563_().m_24960_(target, 30.0F, 30.0F);
            return;
        }
        if (froggy.isMocking(target)) {
            // Its end spares her and drops the target, which ends this goal.
            moves.tickMock(target, dist);
            return;
        }
        if (player != null && scares(player, dist)) return;
        if (moves.dancing()) {
            moves.tickDance(target);
            return;
        }
        // When tickBuild reports the build over, the stuck count restarts, so a new bridge waits
        // another BUILD_AFTER ticks.
        if (moves.building()) {
            if (moves.tickBuild(target)) return;
            stuck = 0;
        }
        // The last argument tells the tactics she stands at least 2.5 blocks above him.
        if (player != null && tactics.active()
                && tactics.tick(player, dist, player.m_20186_() - froggy.m_20186_() >= 2.5)) return;
        if (attack(target, dist)) return;
        chase(target, player, dist);
    }

    // -------------------------------------------------------------------- //
    //  what the helpers ask of the hunt
    // -------------------------------------------------------------------- //

    /** Ticks in a row he has had no path that reaches her. */
    int stuckTicks() {
        return stuck;
    }

    /** Blocks per tick she closes on him, smoothed; negative while she pulls away. */
    double approachSpeed(ServerPlayer p) {
        // Only the target that watch is following has a measured speed; any other player reads as
        // 0.
        return p.m_20148_().equals(tracked) ? closing : 0.0;
    }

    /**
     * RealTactics' strike: a pounce from where he stands, or at reach the forced finish at once.
     * False when he cannot make it now.
     */
    boolean realPounce(ServerPlayer p, double dist) {
        // No pounce while another move runs, during the attack cooldown or while he is airborne;
        // within reach the melee choice (or a waiting finish) is taken instead.
        if (move != null || froggy.getAttackCooldown() > 0 || !froggy.m_20096_()) return false;
        if (dist <= reach(p)) return melee(p);
        // Beyond 7.5 blocks, more than 1.5 blocks of height, out of sight or refused by the
        // tactics, nothing starts.
        if (dist > POUNCE_MAX || Math.abs(p.m_20186_() - froggy.m_20186_()) > 1.5
                || !froggy.m_142582_(p) || !may(FroggyState.JUMP_PIN, p)) return false;
        begin(FroggyState.JUMP_PIN, p);
        return true;
    }

    /** The jump RealTactics worked out: launched with solveArc, steered down onto the spot. */
    void beginArc(ServerPlayer p, Vec3 land) {
        // A null solution means no launch fits, and no move is begun.
        Vec3 v = RealTactics.solveArc(froggy, froggy.m_20182_(), land);
        if (v == null) return;
        // begin clears arcLand, so the spot is set after begin and before launch.
        begin(FroggyState.JUMP_PIN, p);
        arcLand = land;
        // The flight estimate comes from the vertical launch speed and the height to the spot,
        // clamped to at least 1 tick.
        launch(v, Math.max(1, RealTactics.flightTicks(v.f_82480_, land.f_82480_ - froggy.m_20186_())));
    }

    /** The far scare is running. */
    boolean scaring() {
        return farScare.active();
    }

    /** The jump scare's leap lands: the smash at once, held JumpScare.SMASH_TICKS. */
    void jumpscareSmash(ServerPlayer p) {
        // begin sets a wind-up and SMASH_HOLD; both are replaced so the blow lands on the next
        // move tick and is held for the jump scare's length.
        begin(FroggyState.SMASH, p);
        impactAt = 0;
        holdFor = JumpScare.SMASH_TICKS;
    }

    // -------------------------------------------------------------------- //
    //  the chase
    // -------------------------------------------------------------------- //

    /**
     * The far scare past FarScare.FAR (at REAL), then the jump scare when it falls due. True while
     * one of them holds the tick.
     */
    private boolean scares(ServerPlayer p, double dist) {
        // A running far scare is ticked first; once it stops claiming the tick, the next one is
        // barred for FAR_SCARE_GAP ticks.
        if (farScare.active()) {
            if (farScare.tick(p, dist)) return true;
            // However it ended, the next one waits.
            farReadyAt = froggy.f_19797_ + FAR_SCARE_GAP;
        } else if (dist > FarScare.FAR && froggy.f_19797_ >= farReadyAt && tactics.active()
                && !froggy.isFrenzyActive() && froggy.m_20096_()) {
            // The retry stamp is set before the roll, so a lost roll waits FAR_SCARE_RETRY ticks
            // before the next try.
            farReadyAt = froggy.f_19797_ + FAR_SCARE_RETRY;
            if (froggy.m_217043_().m_188501_() < FAR_SCARE_CHANCE) {
                froggy.brainLog(String.format("%s longe (%.0f blocos): susto de longe", p.m_6302_(), dist));
                farScare.start(p);
                // A new scare gets its first tick at once; if it does not claim it, control passes
                // on to the jump scare.
                if (farScare.tick(p, dist)) return true;
            }
        }
        // The jump scare is consulted on every tick the far scare does not hold, even while it is
        // not active.
        return jumpScare.tick(p, dist);
    }

    /** Walks to her; without a path, the tactics and then a bridge get their turn. */
    private void chase(LivingEntity target, @Nullable ServerPlayer player, double dist) {
        // The state is only written when it differs.
        if (froggy.getFroggyState() != FroggyState.CHASE) froggy.setFroggyState(FroggyState.CHASE);
        froggy.m_21563_().m_24960_(target, 30.0F, 30.0F);
        // When the tactics take a stuck tick, no path is requested and the stuck count still
        // rises, so a bridge can follow.
        if (player != null && tactics.active() && tactics.stuck(player, dist, stuck)) {
            // Lava, a jump or a spot to jump from has the move; he is still not on a way to her.
            stuck++;
            return;
        }
        PathNavigation nav = froggy.m_21573_();
        // The path is renewed when the countdown runs out or the navigation is done; at 5 blocks
        // the next renewal is 4 ticks away, at 12 it is 10, at 30 it is 20.
        if (--repathIn <= 0 || nav.m_26571_()) {
            // Close in the path is renewed often, far off now and then.
            repathIn = dist < 8.0 ? 4 : dist < 24.0 ? 10 : 20;
            // Exact equality holds only when neither intercept nor flank shifted the point, which
            // includes intercepting a target that stands still.
            Vec3 at = chasePoint(target, player, dist);
            // Straight at her keeps the navigation's own chase of her, with its climb when no path.
            if (at.equals(target.m_20182_())) nav.m_5624_(target, speed());
            else nav.m_26519_(at.f_82479_, at.f_82480_, at.f_82481_, speed());
        }
        Path path = nav.m_26570_();
        // A missing path or one that does not reach her counts as cut; within reach a cut path is
        // not counted as stuck.
        boolean cut = path == null || !path.m_77403_();
        stuck = cut && dist > reach(target) ? stuck + 1 : 0;
        // After BUILD_AFTER stuck ticks a bridge is tried at most every 10 ticks; a refused start
        // leaves him walking this tick.
        if (player != null && stuck >= BUILD_AFTER && froggy.f_19797_ >= buildCheckAt) {
            buildCheckAt = froggy.f_19797_ + 10;
            if (moves.startBuilding(player)) return;
        }
        // Now and then, at mid range and in sight, a little dance (PlayerMoves rolls and cools it).
        if (player != null && stuck == 0 && froggy.f_19797_ % 20 == 0 && FroggyConfig.ai().tricks
                && !froggy.isEnraged() && !froggy.isFrenzyActive()) {
            // Tried at most once a second, only while a path reaches her, he is neither enraged
            // nor in a frenzy, and the tricks option is on.
            moves.maybeDance(player, dist);
        }
    }

    /**
     * Where the chase heads: with intercept, where she will be when he gets there (her motion times
     * lead times his ticks to her); with flank and her eyes on him, off to her side on his, so he
     * comes at her flank.
     */
    private Vec3 chasePoint(LivingEntity target, @Nullable ServerPlayer player, double dist) {
        AiLevel ai = FroggyConfig.ai();
        Vec3 at = target.m_20182_();
        if (ai.intercept) {
            // His ticks to her are distance over his movement speed attribute times the hunt
            // modifier; 12 blocks at 0.3 times 1.25 is 32 ticks, so a target moving 0.2 a tick
            // with a lead of 0.5 is aimed 3.2 blocks ahead.
            double ticks = dist / (froggy.m_21133_(Attributes.f_22279_) * speed());
            at = at.m_82549_(target.m_20184_().m_82542_(1, 0, 1).m_82490_(ai.lead * ticks));
        }
        if (ai.flank && player != null && PlayerSight.sees(player, froggy)) {
            Vec3 look = player.m_20252_(1f).m_82542_(1, 0, 1);
            // A horizontal perpendicular to her look, flipped toward whichever side he is on, so
            // the flank point lies on his side of her.
            Vec3 side = new Vec3(-look.f_82481_, 0, look.f_82479_).m_82541_();
            if (side.m_82526_(froggy.m_20182_().m_82546_(at)) < 0) side = side.m_82490_(-1);
            // The sideways offset is half the distance: at 10 blocks he aims 5 blocks to her side,
            // and the offset shrinks as he closes in.
            at = at.m_82549_(side.m_82490_(dist * 0.5));
        }
        return at;
    }

    private double speed() {
        return huntSpeed() * (froggy.isFrenzyActive() ? 1.4 : froggy.isEnraged() ? 1.2 : 1.0);
    }

    /** Her step toward him this tick, smoothed over a few ticks; measured for the target only. */
    private void watch(LivingEntity target) {
        Vec3 at = target.m_20182_();
        // A first sample or a new target only records her position, so no step is measured across
        // a target switch.
        if (herLast == null || !target.m_20148_().equals(tracked)) {
            tracked = target.m_20148_();
            herLast = at;
            closing = 0.0;
            return;
        }
        // Her horizontal motion since last tick is projected onto the direction from her to him,
        // positive when she came closer; when both stand on the same spot the direction is
        // undefined and the step is 0.
        Vec3 to = froggy.m_20182_().m_82546_(at).m_82542_(1, 0, 1);
        double step = to.m_82556_() < 1.0E-4 ? 0.0
                : at.m_82546_(herLast).m_82542_(1, 0, 1).m_82526_(to.m_82541_());
        // A teleport is not a step.
        step = Math.max(-1.0, Math.min(1.0, step));
        // Smoothing: a steady step of 0.3 starting from 0 gives 0.12, 0.19, 0.24 and so on toward
        // 0.3.
        closing = closing * 0.6 + step * 0.4;
        herLast = at;
    }

    // -------------------------------------------------------------------- //
    //  choosing a move
    // -------------------------------------------------------------------- //

    /** Starts a move when the cooldown allows it and one fits the distance. */
    private boolean attack(LivingEntity target, double dist) {
        // No move starts during the cooldown or while he is airborne.
        if (froggy.getAttackCooldown() > 0 || !froggy.m_20096_()) return false;
        double dy = Math.abs(target.m_20186_() - froggy.m_20186_());
        // Melee needs her within reach and under 2 blocks of height difference, and always starts
        // something.
        if (dist <= reach(target) && dy < 2.0) return melee(target);
        // The ranged moves are weighed twice a second, not every tick.
        if (froggy.f_19797_ < decideAt) return false;
        // The stamp is set before the remaining checks, so a failed check also waits the 10 ticks.
        decideAt = froggy.f_19797_ + 10;
        if (!target.m_20096_() || !froggy.m_142582_(target)) return false;
        // One roll serves both ranged moves; their ranges do not overlap (3 to 7.5 against 8 to
        // 12), so a pounce takes 35% of the rolls in its range and a sky drop 8% in its own.
        float roll = froggy.m_217043_().m_188501_();
        if (dist >= POUNCE_MIN && dist <= POUNCE_MAX && dy < 1.2 && roll < 0.35F
                && may(FroggyState.JUMP_PIN, target)) {
            begin(FroggyState.JUMP_PIN, target);
            return true;
        }
        // The sky drop also needs under 3 blocks of height difference and the level's m_45527_
        // check to pass at the block three above him.
        if (dist >= SKY_MIN && dist <= SKY_MAX && dy < 3.0 && roll < 0.08F
                && may(FroggyState.SKY_DROP, target)
                && froggy.m_9236_().m_45527_(froggy.m_20183_().m_6630_(3))) {
            begin(FroggyState.SKY_DROP, target);
            return true;
        }
        return false;
    }

    /** At reach: a forced finish if one waits, else a roll between the pin, the smash and the bite. */
    private boolean melee(LivingEntity target) {
        // A forced finish waiting from the tactics takes precedence over the roll.
        if (beginForced(target, null)) return true;
        float roll = froggy.m_217043_().m_188501_();
        // Example: roll 0.10 pins a player but smashes any other target, 0.30 smashes, 0.70 bites;
        // a pin or smash the tactics refuse becomes a bite, which is begun without asking them.
        FroggyState pick = roll < 0.15F && target instanceof ServerPlayer ? FroggyState.PIN_HOLD
                : roll < 0.40F ? FroggyState.SMASH : FroggyState.BITE;
        if (!may(pick, target)) pick = FroggyState.BITE;
        begin(pick, target);
        return true;
    }

    /**
     * Begins the finish RealTactics forced, if one waits and is allowed; {@code except} is never
     * taken. A forced finish follows a hit, so it lands at once.
     */
    private boolean beginForced(LivingEntity target, @Nullable FroggyState except) {
        FroggyState forced = froggy.takeForcedFinish();
        // Only a combat action other than the excluded one, and one the tactics allow, is begun.
        if (forced == null || !forced.isCombatAction() || forced == except || !may(forced, target)) return false;
        begin(forced, target);
        // impactAt 0 makes a forced smash strike on its first move tick instead of winding up.
        impactAt = 0;
        return true;
    }

    /** At REAL the tactics judge each move against a player; otherwise every move is allowed. */
    private boolean may(FroggyState s, LivingEntity target) {
        // Non-players, and every target while the tactics are off, always pass; players are judged
        // with their measured closing speed.
        return !(target instanceof ServerPlayer p) || !tactics.active() || tactics.allows(s, approachSpeed(p));
    }

    private void begin(FroggyState s, LivingEntity target) {
        move = s;
        moveTarget = target;
        moveAt = froggy.f_19797_;
        // Every per-move field is reset here, so each move starts with no blow dealt and no
        // launch, and holdFor is back at SMASH_HOLD until a caller replaces it.
        struck = false;
        launched = false;
        arcLand = null;
        impactAt = s == FroggyState.SMASH ? SMASH_WINDUP : 0;
        holdFor = SMASH_HOLD;
        // Navigation is stopped so a leftover path does not walk him during the move.
        froggy.m_21573_().m_26573_();
        froggy.faceTarget(target);
        froggy.setFroggyState(s);
    }

    /** The move is over: she is let go and the chase resumes, which starts the attack cooldown. */
    private void end() {
        drop();
        // A zero countdown makes the next chase tick request a fresh path.
        repathIn = 0;
        froggy.setFroggyState(FroggyState.CHASE);
    }

    /** Lets her go and forgets the move; the state is left as it is. */
    private void drop() {
        // Only players are pinned, so only they are released.
        if (moveTarget instanceof ServerPlayer p) PinTracker.release(p);
        move = null;
        moveTarget = null;
        arcLand = null;
    }

    // -------------------------------------------------------------------- //
    //  the moves
    // -------------------------------------------------------------------- //

    private void tickMove(LivingEntity target, double dist) {
        // Something else took the state (the finisher, a throw): the move is dropped as it is.
        if (froggy.getFroggyState() != move) {
            // drop leaves the state the other action set untouched.
            drop();
            return;
        }
        int t = froggy.f_19797_ - moveAt;
        froggy.m_21563_().m_24960_(target, 30.0F, 30.0F);
        switch (move) {
            case BITE -> bite(target, dist, t);
            case JUMP_PIN -> leap(target, dist, t);
            case SMASH -> smash(target, dist, t);
            case PIN_HOLD -> pin(target, dist, t);
            case SKY_DROP -> skyDrop(target, dist, t);
            // Any other state stored as a move just ends it.
            default -> end();
        }
    }

    private void bite(LivingEntity target, double dist, int t) {
        if (!struck) {
            froggy.faceTarget(target);
            // The mouth is reopened every tick until the snap.
            froggy.openMouth(BITE_TICKS);
            // The snap comes once t reaches BITE_AT, with 0.5 extra reach so a target that stepped
            // back slightly is still caught.
            if (t < BITE_AT) return;
            struck = true;
            boolean hit = dist <= reach(target) + 0.5 && hurt(target, 1.0F);
            if (hit) {
                froggy.onBiteHit();
                froggy.spawnBlood(target, 2);
                froggy.stainMouth(target, 0.05F);
            }
            resolved(target, hit, "mordida");
        }
        // The move lasts BITE_TICKS whether or not the bite hit.
        if (t >= BITE_TICKS) end();
    }

    /** JUMP_PIN: the crouch and the pounce, or a worked-out jump already in the air. */
    private void leap(LivingEntity target, double dist, int t) {
        if (!launched) {
            froggy.faceTarget(target);
            if (t < CROUCH) return;
            double dx = target.m_20185_() - froggy.m_20185_();
            double dz = target.m_20189_() - froggy.m_20189_();
            // Clamped away from zero so a target straight above him does not divide by zero.
            double d = Math.max(0.001, Math.sqrt(dx * dx + dz * dz));
            // Aimed to come down touching her, not on her spot.
            double vh = Math.min(1.8, Math.max(0.0, d - touch(target)) / horizontalFactor(POUNCE_AIR));
            launch(new Vec3(dx / d * vh, POUNCE_VY, dz / d * vh), POUNCE_AIR);
            return;
        }
        // After the landing blow he stays on her for POUNCE_HOLD ticks counted from the strike.
        if (struck) {
            hold(target);
            if (froggy.f_19797_ - struckAt >= POUNCE_HOLD) end();
            return;
        }
        int air = froggy.f_19797_ - launchedAt;
        // Only a worked-out jump is steered; a plain pounce flies on its launch speed.
        if (arcLand != null && !froggy.m_20096_()) tactics.steerArc(target, arcLand);
        if (touching(target)) {
            land(target);
        } else if ((froggy.m_20096_() && air >= 3) || air > airFor + 20) {
            // At the landing, within reach plus 0.5 still counts as landing on her; farther is
            // scored a miss.
            if (dist <= reach(target) + 0.5) {
                land(target);
            } else {
                resolved(target, false, arcLand != null ? "pulo calculado" : "bote");
                end();
            }
        }
    }

    /** The pounce reached her: a waiting finish takes over, else she is pinned and bitten. */
    private void land(LivingEntity target) {
        // A waiting finish other than another pounce replaces this move, and its begin resets the
        // per-move fields.
        if (beginForced(target, FroggyState.JUMP_PIN)) return;
        struck = true;
        struckAt = froggy.f_19797_;
        boolean hit = hurt(target, 1.0F);
        if (hit) {
            froggy.onBiteHit();
            froggy.spawnBlood(target, 3);
            // The pin lasts POUNCE_HOLD ticks, matching the stay in leap.
            if (target instanceof ServerPlayer p) PinTracker.pin(p, POUNCE_HOLD);
        }
        // He holds even after a miss, so a missed pounce also ends POUNCE_HOLD ticks later.
        hold(target);
        resolved(target, hit, arcLand != null ? "pulo calculado" : "bote");
    }

    private void smash(LivingEntity target, double dist, int t) {
        if (!struck) {
            froggy.faceTarget(target);
            // With a wind-up the blow waits until t reaches SMASH_WINDUP; a forced or jump-scare
            // smash has impactAt 0.
            if (t < impactAt) return;
            struck = true;
            struckAt = froggy.f_19797_;
            // The smash reaches 1.0 beyond the usual reach and deals 1.5 times the base damage;
            // its sound plays hit or miss.
            boolean hit = dist <= reach(target) + 1.0 && hurt(target, 1.5F);
            froggy.m_5496_(ModSounds.SMASH.get(), 1.5F, 0.9F);
            if (hit) {
                froggy.spawnBlood(target, 4);
                if (target instanceof ServerPlayer p) {
                    ModNetwork.sendShake(p, 1.0F, 12);
                    // The pin uses holdFor, so a jump-scare smash pins for SMASH_TICKS rather than
                    // SMASH_HOLD.
                    PinTracker.pin(p, holdFor);
                }
            } else {
                // A miss cuts the stay to at most SKY_HOLD ticks.
                holdFor = Math.min(holdFor, SKY_HOLD);
            }
            resolved(target, hit, "esmagada");
        }
        hold(target);
        if (froggy.f_19797_ - struckAt >= holdFor) end();
    }

    private void pin(LivingEntity target, double dist, int t) {
        if (!struck) {
            // The pin takes hold on its first tick with no reach check; bites follow at t = 15,
            // 30, 45 and 60, the last on the tick it ends.
            struck = true;
            struckAt = froggy.f_19797_;
            nextBite = PIN_BITE_EVERY;
            if (target instanceof ServerPlayer p) PinTracker.pin(p, PIN_TICKS);
            froggy.m_5496_(ModSounds.PIN.get(), 1.2F, 1.0F);
            froggy.speak(VoiceSituation.PIN, false);
            froggy.brainLog("prendeu " + target.m_7755_().getString() + " no chão");
        }
        hold(target);
        // Thrown or carried off his reach: the hold is broken.
        if (dist > reach(target) + 2.0) {
            // Breaking free before the first bite scores the approach as a miss.
            if (nextBite == PIN_BITE_EVERY) resolved(target, false, "prensa");
            end();
            return;
        }
        if (t >= nextBite) {
            boolean hit = hurt(target, 0.5F);
            if (hit) {
                froggy.onBiteHit();
                froggy.spawnBlood(target, 2);
                froggy.stainMouth(target, 0.04F);
            }
            // The first bite is what the approach is judged by.
            if (nextBite == PIN_BITE_EVERY) resolved(target, hit, "prensa");
            nextBite += PIN_BITE_EVERY;
        }
        if (t >= PIN_TICKS) end();
    }

    /** Up high and down on her, steered onto her on the way down; never at REAL (allows). */
    private void skyDrop(LivingEntity target, double dist, int t) {
        if (!launched) {
            froggy.faceTarget(target);
            if (t < SKY_CROUCH) return;
            Vec3 land = target.m_20182_();
            double dx = land.f_82479_ - froggy.m_20185_();
            double dz = land.f_82481_ - froggy.m_20189_();
            double h = Math.sqrt(dx * dx + dz * dz);
            int n = RealTactics.flightTicks(SKY_VY, land.f_82480_ - froggy.m_20186_());
            // A negative flight time or a spot under one block away gives an impossible speed,
            // which the 1.8 cap below rejects; on level ground n is 36 and the factor about 6.84,
            // so a target 10 blocks off needs about 1.46 a tick.
            double vh = n < 0 || h < 1.0 ? Double.MAX_VALUE : h / horizontalFactor(n);
            // The 1.0E-3 floor only guards the division; any launch that passes has h of at least
            // 1.
            Vec3 v = new Vec3(dx / Math.max(h, 1.0E-3) * vh, SKY_VY, dz / Math.max(h, 1.0E-3) * vh);
            // She moved out of range or the sky closed over him: no drop this time.
            if (vh > 1.8 || !RealTactics.clearArc(froggy, froggy.m_20182_(), v, n)) {
                end();
                return;
            }
            // The spot is where she stood at launch; steerArc guides him toward it on the way
            // down.
            arcLand = land;
            launch(v, n);
            froggy.brainLog("sobe e cai do céu em " + target.m_7755_().getString());
            return;
        }
        if (struck) {
            hold(target);
            if (froggy.f_19797_ - struckAt >= SKY_HOLD) end();
            return;
        }
        int air = froggy.f_19797_ - launchedAt;
        if (!froggy.m_20096_()) tactics.steerArc(target, arcLand);
        // The drop strikes once, on contact, on landing after 3 air ticks, or 30 ticks past the
        // flight estimate; struck is set first so the strike never repeats.
        if (touching(target) || (froggy.m_20096_() && air >= 3) || air > airFor + 30) {
            struck = true;
            struckAt = froggy.f_19797_;
            // Its blow reaches 1.5 beyond the usual reach and deals 1.4 times the base damage.
            boolean hit = dist <= reach(target) + 1.5 && hurt(target, 1.4F);
            froggy.m_5496_(ModSounds.SMASH.get(), 2.0F, 0.8F);
            if (hit) froggy.spawnBlood(target, 4);
            // The ground shakes for her whether or not he caught her.
            if (target instanceof ServerPlayer p && dist < 8.0) ModNetwork.sendShake(p, hit ? 1.2F : 0.6F, 14);
            resolved(target, hit, "queda do céu");
        }
    }

    // -------------------------------------------------------------------- //

    private void launch(Vec3 v, int air) {
        froggy.m_21573_().m_26573_();
        froggy.faceDirection(v.f_82479_, v.f_82481_);
        froggy.m_20256_(v);
        froggy.f_19812_ = true;
        // Fall damage is suppressed for the expected flight plus 40 ticks.
        froggy.setNoFallTicks(air + 40);
        froggy.onLeapLaunch();
        launched = true;
        launchedAt = froggy.f_19797_;
        // launchedAt and airFor let leap and skyDrop count air time and end an overlong flight.
        airFor = air;
    }

    /** Stays on her: no walking, no sliding, facing her. */
    private void hold(LivingEntity target) {
        froggy.m_21573_().m_26573_();
        // Vertical motion is kept so he can still fall or settle, while horizontal drift is zeroed
        // every tick.
        froggy.m_20334_(0.0, froggy.m_20184_().f_82480_, 0.0);
        froggy.faceTarget(target);
    }

    /** His attack damage, scaled by the AI level and the move, as a mob attack (FinisherEvents holds a lethal one). */
    private boolean hurt(LivingEntity target, float factor) {
        // Example: an attack attribute of 8 with a damage setting of 1.0 gives 8 for a bite, 12
        // for a smash and 4 for a pin bite.
        float damage = (float) froggy.m_21133_(Attributes.f_22281_) * FroggyConfig.ai().damage * factor;
        // Every move treats the boolean returned here as whether the blow hit.
        return target.m_6469_(froggy.m_269291_().m_269333_(froggy), damage);
    }

    /** The approach RealTactics is judging is scored by the blow that followed it. */
    private void resolved(LivingEntity target, boolean hit, String what) {
        tactics.onAttackResolved(target, hit);
        froggy.brainLog(what + (hit ? " acertou " : " errou ") + target.m_7755_().getString());
    }

    /** Center distance at which a blow reaches her. */
    private double reach(LivingEntity target) {
        // Example: widths 1.0 and 0.6 touch at 0.8, so a blow reaches at 2.0.
        return touch(target) + 1.2;
    }

    /** Center distance at which the two bodies touch. */
    private double touch(LivingEntity target) {
        return (froggy.m_20205_() + target.m_20205_()) / 2.0;
    }

    private boolean touching(LivingEntity target) {
        // His box grown by 0.3 on every side must overlap hers, so a near pass in the air still
        // counts as contact.
        return froggy.m_20191_().m_82400_(0.3).m_82381_(target.m_20191_());
    }

    private boolean valid(@Nullable LivingEntity target) {
        // A target in another level is invalid, and players are excluded when m_7500_ or m_5833_
        // is true.
        return target != null && target.m_6084_() && target.m_9236_() == froggy.m_9236_()
                && !(target instanceof Player p && (p.m_7500_() || p.m_5833_()));
    }

    /** States other goals own; the feast gives way only to a prey close by or one that just hit him. */
    private boolean busy(LivingEntity target) {
        return switch (froggy.getFroggyState()) {
            case FEEDING, FINISHER, PAD_HOP, CEILING_HANG, FLUNG, CONTORTING, ARM_RIP, ARM_EAT -> true;
            // A feast yields when she is within 8 blocks, or when she was his last attacker under
            // 100 ticks ago.
            case FEAST -> froggy.m_20270_(target) > 8.0F
                    && !(froggy.m_21188_() == target && froggy.f_19797_ - froggy.m_21213_() < 100);
            default -> false;
        };
    }
}
