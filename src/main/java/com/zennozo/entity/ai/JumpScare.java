package com.zennozo.entity.ai;

import com.zennozo.brain.PreyStudy;
import com.zennozo.entity.FroggyState;
import com.zennozo.entity.ZennozoEntity;
import com.zennozo.entity.voice.VoiceSituation;
import com.zennozo.init.ModSounds;
import com.zennozo.network.ModNetwork;
import com.zennozo.player.PlayerSight;
import com.zennozo.world.FroggyWorldData;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * The jump scare, a scripted sequence timed per prey.
 *
 * <ol>
 *   <li><b>gone</b>: Froggy turns invisible and silent and drifts to the
 *       player's blind spot while the player is kept in darkness.</li>
 *   <li><b>voice</b>: close behind him, he says "I see you", then holds a
 *       beat before striking.</li>
 *   <li><b>turn</b>: he appears and taunts while the client turns the
 *       player's camera toward him.</li>
 *   <li><b>leap</b>: he leaps at the player and the combat goal lands the
 *       smash.</li>
 * </ol>
 *
 * The sequence is cancelled if the player hits back, dies, changes or a
 * frenzy starts.
 */
final class JumpScare {

    /** Ticks between scares, per prey. */
    private static final long EVERY = 72_000L;
    /** First scare delay: a fixed minimum plus a random part, in ticks. */
    private static final long FIRST_MIN = 24_000L;
    private static final int FIRST_RANDOM = 48_000;
    /** Chance that a due scare actually starts. */
    private static final float CHANCE = 0.40f;
    /** Bounds of the vanished stage, in ticks. */
    private static final int GONE_MIN = 30, GONE_MAX = 110;
    /** Ticks from the spoken line to the strike. */
    private static final int LINE_END = 140;
    /** Lengths of the turn and leap stages, in ticks. */
    private static final int TURN_TICKS = 6, LEAP_TICKS = 6;
    static final int SMASH_TICKS = 100;
    /** Length of the darkness effect while he closes in. */
    private static final int DARK_TICKS = 140;

    private enum Stage { NONE, GONE, VOICE, TURN, LEAP }

    private final ZennozoEntity froggy;
    private final FroggyCombatGoal combat;
    private final RealTactics tactics;

    private Stage stage = Stage.NONE;
    private int stageAt;
    /** Who is being scared — must match the active target, or the scare is lost. */
    @Nullable private UUID who;
    private boolean spoke;
    /** Tick the scare began. */
    private int startedAt;

    JumpScare(ZennozoEntity froggy, FroggyCombatGoal combat, RealTactics tactics) {
        this.froggy = froggy;
        this.combat = combat;
        this.tactics = tactics;
    }

    boolean active() { return stage != Stage.NONE; }

    /**
     * Runs the scare if one is playing (or starts one, if the timing is right).
     * Returns true while the scare holds the tick — the caller's normal pursuit
     * has to wait on it.
     */
    boolean tick(LivingEntity target, double dist) {
        if (stage == Stage.NONE) return maybeStart(target, dist);
        if (!(target instanceof ServerPlayer p) || !p.m_20148_().equals(who)
                || !p.m_6084_() || froggy.isFrenzyActive()) {
            stop();
            return false;
        }
        // Any hit during the scare is the player winning it — abort.
        if (froggy.m_21213_() > startedAt
                && froggy.f_19797_ - froggy.m_21213_() < 5) {
            froggy.brainLog("jumpscare cortado: apanhou");
            stop();
            return false;
        }
        int t = froggy.f_19797_ - stageAt;
        switch (stage) {
            case GONE -> {
                // Invisible and silent, he drifts to the player's blind spot in the dark.
                darken(p);
                froggy.m_6842_(true);
                froggy.m_20225_(true);
                // The 6-tick mute is refreshed through t = 23, so it lapses near t = 29, before
                // GONE_MIN (30) can end this stage and before VOICE waits on it.
                if (t < 24) froggy.mute(6); // his chase dialogue goes quiet as he disappears
                // Re-paths only on every fifth tick rather than each tick.
                if (froggy.f_19797_ % 5 == 0)
                    tactics.moveTo(tactics.blindSpot(p, 2.5), FroggyCombatGoal.huntSpeed() * 1.1);
                // Leaves early only once past GONE_MIN and within 6 blocks; GONE_MAX is the hard
                // cap.
                if ((t >= GONE_MIN && dist < 6.0) || t >= GONE_MAX) {
                    // Still too far when time runs out: place him behind the player directly.
                    if (dist >= 6.0) behind(p);
                    next(Stage.VOICE);
                    spoke = false;
                }
            }
            case VOICE -> {
                darken(p);
                froggy.m_6842_(true);
                // He becomes audible for the line, once he is no longer muted.
                if (!spoke && !froggy.isMuted()) {
                    froggy.m_20225_(false);
                    if (!froggy.speak(VoiceSituation.SEE_YOU, true))
                        froggy.m_5496_(ModSounds.AMBIENT.get(), 1.4f, 0.75f);
                    spoke = true;
                    froggy.brainLog("jumpscare em " + p.m_6302_() + ": \"I see you\" nas costas");
                    // Restarting the stage clock here makes LINE_END count from the spoken line,
                    // not from entering VOICE.
                    stageAt = froggy.f_19797_;
                    t = 0;
                }
                // Stay at his back while the line plays.
                if (froggy.f_19797_ % 5 == 0)
                    tactics.moveTo(tactics.blindSpot(p, 2.2), FroggyCombatGoal.huntSpeed());
                froggy.m_21563_().m_24960_(p, 30.0f, 30.0f);
                // Strike once the line and the beat after it have passed.
                if (spoke && t >= LINE_END) strike(p);
            }
            case TURN -> {
                // Stand and face the player while the client turns the camera to him.
                froggy.m_21573_().m_26573_();
                froggy.faceTarget(p);
                froggy.m_21563_().m_24960_(p, 90.0f, 90.0f);
                if (t >= TURN_TICKS) {
                    // Turn done: leap.
                    froggy.setFroggyState(FroggyState.JUMP_PIN);
                    froggy.m_5496_(ModSounds.LEAP.get(), 2.0f, 0.9f);
                    froggy.m_5496_(ModSounds.SMASH.get(), 2.0f, 0.7f);
                    next(Stage.LEAP);
                }
            }
            case LEAP -> {
                // One horizontal impulse toward the player; physics does the rest.
                froggy.faceTarget(p);
                // The impulse is applied once, on the tick after entering LEAP; later ticks only
                // keep him facing the player.
                if (t == 1) {
                    Vec3 to = p.m_20182_().m_82546_(froggy.m_20182_()).m_82542_(1, 0, 1);
                    // Too small a horizontal gap gives no direction, so only the 0.25 upward push
                    // is applied; otherwise the push is 0.35 toward the player.
                    to = to.m_82556_() < 1.0E-4 ? Vec3.f_82478_ : to.m_82541_().m_82490_(0.35);
                    froggy.m_20334_(to.f_82479_, 0.25, to.f_82481_);
                    froggy.f_19812_ = true;
                }
                if (t >= LEAP_TICKS) {
                    // Stage is reset before the smash, so the combat goal sees no scare in
                    // progress.
                    stop();
                    combat.jumpscareSmash(p);
                }
            }
        }
        return true;
    }

    private boolean maybeStart(LivingEntity target, double dist) {
        if (!(target instanceof ServerPlayer p) || p.m_7500_() || p.m_5833_()) return false;
        if (!(froggy.m_9236_() instanceof ServerLevel level)) return false;
        if (froggy.getFroggyState() != FroggyState.CHASE) return false;
        if (froggy.isFrenzyActive() || froggy.isHolding() || froggy.isMocking(p) || combat.scaring()) return false;

        PreyStudy st = FroggyWorldData.get(level).brain.memory(p.m_20148_(), p.m_6302_()).study;
        long now = level.m_46467_();
        // Zero marks an unscheduled prey. The first scare is due 24,000 to 71,999 ticks later,
        // since the random part stays below 48,000.
        if (st.jumpscareAt == 0L) { // first meeting with this prey: schedule the first scare
            st.jumpscareAt = now + FIRST_MIN + froggy.m_217043_().m_188503_(FIRST_RANDOM);
            FroggyWorldData.get(level).m_77762_();
        }
        // A forced scare (command) skips the clock, distance, sight and chance checks.
        boolean forced = froggy.takeForcedJumpscare();
        if (!forced) {
            if (now < st.jumpscareAt) return false;
            // Starts only from beyond 6 blocks, the distance the GONE stage closes to.
            if (dist < 6.0 || dist > 48.0) return false;
            if (!p.m_20096_()) return false;
            // Only when the player's unseen count for him is at GONE_MIN.
            if (PlayerSight.unseenFor(p, froggy) != GONE_MIN) {
                return false;
            }
            // The roll.
            if (froggy.m_217043_().m_188501_() > CHANCE) return false;
        }
        // Every start, forced or not, puts the next one a full 72,000 ticks ahead, and the world
        // data is marked dirty so the time is saved.
        st.jumpscareAt = now + EVERY;
        FroggyWorldData.get(level).m_77762_();

        // Tick cancels the scare if the target stops being this player.
        who = p.m_20148_();
        startedAt = froggy.f_19797_;
        next(Stage.GONE);
        froggy.m_6842_(true);
        froggy.m_21573_().m_26573_();
        froggy.brainLog("jumpscare em " + p.m_6302_() + ": sumiu"
                + (forced ? " (comando)" : ""));
        return true;
    }

    /** Keeps the player under Darkness, refreshing it before it runs low. */
    private static void darken(ServerPlayer p) {
        MobEffectInstance now = p.m_21124_(MobEffects.f_216964_);
        // Reapplied once under 100 of its 140 ticks remain, so the effect never runs out while a
        // stage calls this each tick.
        if (now == null || now.m_19557_() < 100) {
            p.m_7292_(new MobEffectInstance(
                    MobEffects.f_216964_, DARK_TICKS, 0, false, false, false));
        }
    }

    private void next(Stage s) { stage = s; stageAt = froggy.f_19797_; }

    private boolean facing(ServerPlayer p) {
        Vec3 look = p.m_20252_(1.0f).m_82542_(1, 0, 1);
        Vec3 to = froggy.m_20182_().m_82546_(p.m_20182_()).m_82542_(1, 0, 1);
        if (look.m_82556_() < 1.0E-4 || to.m_82556_() < 1.0E-4) return false;
        // A dot product above 0.57 means he is within about 55 degrees of the player's horizontal
        // view.
        return look.m_82541_().m_82526_(to.m_82541_()) > 0.57;
    }

    /** Steps him behind the player — direct placement, not the navigator's.
     *  Free-space checked so he lands on solid ground and not inside blocks. */
    private void behind(ServerPlayer p) {
        Vec3 at = tactics.blindSpot(p, 2.5);
        BlockPos feet = BlockPos.m_274561_(at.f_82479_, p.m_20186_(), at.f_82481_);
        // Needs two free blocks for his height and a solid block below; otherwise he stays where
        // he is.
        if (RealTactics.free(froggy.m_9236_(), feet) && RealTactics.free(froggy.m_9236_(), feet.m_7494_())
                && !RealTactics.free(froggy.m_9236_(), feet.m_7495_())) {
            froggy.m_6021_(at.f_82479_, p.m_20186_(), at.f_82481_);
        }
    }

    /** If the player isn't facing him, places him just behind the player (the
     *  farther free spot first); then makes him visible and audible, taunts, and
     *  has the client turn the player's camera to him before the leap. */
    private void strike(ServerPlayer p) {
        if (!facing(p)) {
            Vec3 look = p.m_20252_(1.0f).m_82542_(1, 0, 1);
            look = look.m_82556_() < 1.0E-4 ? new Vec3(0, 0, 1) : look.m_82541_();
            // Tries the farther spot first; if neither is free he strikes from where he stands.
            // Unlike behind(), no floor is checked.
            for (double r : new double[]{1.8, 1.3}) {
                Vec3 at = p.m_20182_().m_82546_(look.m_82490_(r));
                BlockPos feet = BlockPos.m_274561_(at.f_82479_, p.m_20186_(), at.f_82481_);
                if (RealTactics.free(froggy.m_9236_(), feet) && RealTactics.free(froggy.m_9236_(), feet.m_7494_())) {
                    froggy.m_6021_(at.f_82479_, p.m_20186_(), at.f_82481_);
                    break;
                }
            }
        }
        froggy.stopSpeaking();
        froggy.m_6842_(false);
        froggy.m_20225_(false);
        froggy.faceTarget(p);
        froggy.m_21573_().m_26573_();
        froggy.setFroggyState(FroggyState.TAUNT);
        // The client turns the player's camera to him over TURN_TICKS.
        ModNetwork.sendJumpscare(p, 112, froggy.m_19879_(), TURN_TICKS);
        froggy.brainLog("jumpscare: vira a câmera de " + p.m_6302_() + " pra ele");
        next(Stage.TURN);
    }

    void stop() {
        // Visibility and sound are restored only if a scare was running, so calling this when idle
        // changes nothing else.
        if (stage != Stage.NONE) {
            froggy.m_6842_(false);
            froggy.m_20225_(false);
        }
        stage = Stage.NONE;
        who = null;
    }
}
