/*
 * Runs a staged scare against one player from a distance. tick() drives it each tick with the
 * current target and its distance; true means the scare is still running, and false means it has
 * ended and stop() has run. Stage 0 creeps toward a blind spot near the player, stage 1 stays
 * unseen close by and plays noises, and stage 2 runs to a hiding place and waits. Being seen jumps
 * straight to stage 2 through vanish(). The fields hold the chosen player and the stage timing, so
 * tick() does nothing until start() has set them.
 */
package com.zennozo.entity.ai;

import com.zennozo.entity.ZennozoEntity;
import com.zennozo.entity.voice.VoiceSituation;
import com.zennozo.init.ModSounds;
import com.zennozo.player.PlayerSight;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.phys.Vec3;

final class FarScare {
    static final double FAR = 32.0;

    private static final int APPROACH_MAX = 900;
    private static final int HIDE_MIN = 160;
    private static final int HIDE_RANDOM = 160;

    private final ZennozoEntity froggy;
    private final RealTactics tactics;

    @Nullable private UUID who;
    private int startedAt;
    private int stage;
    private int stageAt;
    private int noises;
    private int nextNoise;
    private int hideFor;
    @Nullable private Vec3 hide;

    FarScare(ZennozoEntity froggy, RealTactics tactics) {
        this.froggy = froggy;
        this.tactics = tactics;
    }

    boolean active() {
        return who != null;
    }

    void start(ServerPlayer player) {
        who = player.m_20148_();
        startedAt = froggy.f_19797_;
        stage = 0;
        stageAt = froggy.f_19797_;
        noises = 0;
        hide = null;
        froggy.stopStalking();
    }

    void stop() {
        who = null;
        hide = null;
    }

    boolean tick(LivingEntity target, double dist) {
        if (who == null) return false;
        // A different target, a target that is not a ServerPlayer, or an active frenzy ends the
        // scare at once.
        if (!(target instanceof ServerPlayer player) || !player.m_20148_().equals(who) || froggy.isFrenzyActive()) {
            stop();
            return false;
        }
        // Only a tick later than startedAt counts, so an m_21188_ match from before the scare
        // began does not end it.
        if (froggy.m_21188_() == player && froggy.m_21213_() > startedAt) {
            froggy.brainLog(player.m_6302_() + " me bateu: acabou o susto");
            stop();
            return false;
        }
        froggy.mute(10);
        boolean seen = PlayerSight.sees(player, froggy);

        switch (stage) {
            case 0: {
                // The 20-tick grace after the stage starts keeps a glimpse at the very start from
                // ending the approach.
                if (seen && dist < 40 && froggy.f_19797_ - stageAt > 20) {
                    vanish(player);
                    break;
                }
                // Paths are renewed only every 10 ticks. Speed is 0.9 of hunt speed beyond 24
                // blocks and 0.5 when closer.
                if (froggy.f_19797_ % 10 == 0) {
                    tactics.moveTo(tactics.blindSpot(player, 11), FroggyCombatGoal.huntSpeed() * (dist > 24 ? 0.9 : 0.5));
                }
                froggy.m_21563_().m_24960_(player, 30, 30);
                // Once over 40 ticks into this stage and within 14 blocks, it moves to stage 1.
                // Setting nextNoise to now makes the first noise play at once.
                if (dist < 14 && froggy.f_19797_ - stageAt > 40) {
                    next();
                    nextNoise = froggy.f_19797_;
                    froggy.brainLog("atrás de " + player.m_6302_() + " sem ser visto: barulho");
                } else if (froggy.f_19797_ - stageAt > APPROACH_MAX) {
                    stop();
                    return false;
                }
                break;
            }
            case 1: {
                if (seen) {
                    vanish(player);
                    break;
                }
                if (froggy.f_19797_ % 12 == 0) {
                    tactics.moveTo(tactics.blindSpot(player, 10), FroggyCombatGoal.huntSpeed() * 0.4);
                }
                froggy.m_21563_().m_24960_(player, 30, 30);
                if (froggy.f_19797_ >= nextNoise) {
                    // noises++ passes the old count, so the calls get 0, 1, 2 and 3, which play
                    // footsteps, the ambient sound, footsteps again, then the FOUND voice.
                    makeNoise(froggy, noises++);
                    // The next noise is scheduled 35 ticks plus a random extra bounded by 30 after
                    // now.
                    nextNoise = froggy.f_19797_ + 35 + froggy.m_217043_().m_188503_(30);
                }
                // After the fourth noise it vanishes even if it was never seen.
                if (noises >= 4) vanish(player);
                break;
            }
            default: {
                // In stage 2 the move toward the hide spot is re-issued every 20 ticks.
                if (hide != null && froggy.f_19797_ % 20 == 0) {
                    tactics.moveTo(hide, FroggyCombatGoal.huntSpeed() * 1.05);
                }
                if (hide == null || froggy.m_21573_().m_26571_()) {
                    froggy.m_21563_().m_24960_(player, 30, 30);
                }
                // hideFor is 160 plus a random extra bounded by 160, counted from the tick on
                // which vanish() ran.
                if (froggy.f_19797_ - stageAt > hideFor) {
                    froggy.brainLog("chega de susto em " + player.m_6302_() + ": hora de comer");
                    stop();
                    return false;
                }
                break;
            }
        }
        return true;
    }

    private void next() {
        stage++;
        stageAt = froggy.f_19797_;
    }

    private void vanish(ServerPlayer player) {
        // Jumps to stage 2 from either earlier stage; next() is used only for the step from 0 to
        // 1.
        stage = 2;
        stageAt = froggy.f_19797_;
        hideFor = HIDE_MIN + froggy.m_217043_().m_188503_(HIDE_RANDOM);
        // It hides at a random spot up to 24 blocks from where it stands, on the side away from
        // the player. If none is found, it goes 20 blocks straight away on the horizontal plane.
        hide = DefaultRandomPos.m_148407_(froggy, 24, 7, player.m_20182_());
        if (hide == null) {
            Vec3 away = froggy.m_20182_().m_82546_(player.m_20182_()).m_82542_(1, 0, 1);
            // A near-zero horizontal offset, as when standing right over the player, falls back to
            // +X, so normalizing never divides by zero.
            away = away.m_82556_() < 1.0e-4 ? new Vec3(1, 0, 0) : away.m_82541_();
            hide = froggy.m_20182_().m_82549_(away.m_82490_(20));
        }
        tactics.moveTo(hide, FroggyCombatGoal.huntSpeed() * 1.05);
        froggy.brainLog("susto de longe em " + player.m_6302_() + ": sumiu (" + noises + " barulhos)");
    }

    private static void makeNoise(ZennozoEntity froggy, int noise) {
        Level level = froggy.m_9236_();
        if (noise >= 3) {
            froggy.speak(VoiceSituation.FOUND, true);
        } else if (noise == 1) {
            froggy.m_5496_(ModSounds.AMBIENT.get(), 1.2F, 0.75F + froggy.m_217043_().m_188501_() * 0.2F);
        } else {
            // Noises 0 and 2 play the step sound of the block underfoot three times, at 0.9 of its
            // volume and at 0.9, 1.0 and 1.1 times its pitch.
            BlockPos under = froggy.m_20183_().m_7495_();
            SoundType sound = level.m_8055_(under).getSoundType(level, under, froggy);
            for (int i = 0; i < 3; i++) {
                level.m_6263_(null, froggy.m_20185_(), froggy.m_20186_(), froggy.m_20189_(),
                        sound.m_56776_(), SoundSource.HOSTILE, sound.m_56773_() * 0.9F, sound.m_56774_() * (0.9F + 0.1F * i));
            }
        }
    }
}
