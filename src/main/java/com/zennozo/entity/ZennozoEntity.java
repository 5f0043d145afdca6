/*
 * Keeps the state the Froggy's goals share and runs the per-tick bookkeeping around them. Each
 * server tick counts timers down, turns the phase-2 roar into a frenzy, notes a lost or
 * unreachable player target, spoils an untouched feast, plays a delayed voice line, and lets gore
 * and mouth stain fade. The goals then read and change this state through the public methods. What
 * the client must draw lives in synced data: the state, crouch, feed victim, mouth stain and
 * colour, feast rate and beat, and skin. Meals, per-player notes and burnt spots stay on the
 * server and are saved to NBT.
 */
package com.zennozo.entity;

import com.zennozo.config.FroggyConfig;
import com.zennozo.entity.ai.FroggyCombatGoal;
import com.zennozo.entity.ai.FroggyDoorGoal;
import com.zennozo.entity.ai.FroggyFeastGoal;
import com.zennozo.entity.ai.FroggyFeedGoal;
import com.zennozo.entity.ai.FroggyFinisherGoal;
import com.zennozo.entity.ai.FroggyMassacreGoal;
import com.zennozo.entity.ai.FroggyPadHopGoal;
import com.zennozo.entity.ai.FroggyRetreatGoal;
import com.zennozo.entity.ai.FroggyStakeoutGoal;
import com.zennozo.entity.voice.VoiceSituation;
import com.zennozo.init.ModSounds;

import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The Froggy: a GeckoLib monster whose goals (entity.ai) do the hunting. This class keeps what
 * the goals share: his state, moods, voice, meals and what he learned about each player.
 */
public class ZennozoEntity extends Monster implements GeoEntity {

    /**
     * Defaults for all synced fields are set in m_8097_. DATA_STATE and DATA_SKIN hold enum
     * ordinals, so they depend on the enums' order.
     */
    private static final EntityDataAccessor<Integer> DATA_STATE =
            SynchedEntityData.m_135353_(ZennozoEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> DATA_CROUCH =
            SynchedEntityData.m_135353_(ZennozoEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> DATA_FEED_VICTIM =
            SynchedEntityData.m_135353_(ZennozoEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> DATA_MOUTH_STAIN =
            SynchedEntityData.m_135353_(ZennozoEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> DATA_MOUTH_COLOR =
            SynchedEntityData.m_135353_(ZennozoEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> DATA_FEAST_RATE =
            SynchedEntityData.m_135353_(ZennozoEntity.class, EntityDataSerializers.f_135029_);
    /** Counts the feast's bites, so the client can tell the tick one lands. */
    private static final EntityDataAccessor<Integer> DATA_FEAST_BEAT =
            SynchedEntityData.m_135353_(ZennozoEntity.class, EntityDataSerializers.f_135028_);
    /** The SkinVariant's ordinal, so the client draws his look. */
    private static final EntityDataAccessor<Integer> DATA_SKIN =
            SynchedEntityData.m_135353_(ZennozoEntity.class, EntityDataSerializers.f_135028_);

    /** Health fractions: the roar into phase 2, the wish to heal, and calm enough to roar again. */
    private static final float PHASE2_AT = 0.5F, HEAL_BELOW = 0.4F, CALM_AT = 0.9F;
    /**
     * The roar lasts ROAR_TICKS in the ROAR state; when it ends, the frenzy is set to FRENZY_TICKS
     * and then counts down in countDown.
     */
    private static final int ROAR_TICKS = 40, FRENZY_TICKS = 200;
    /** Ten minutes without a meal makes him hungry. */
    private static final int HUNGRY_AFTER = 12000;
    /** Ticks a voice line plays; a forced line cuts the one still playing. */
    private static final int LINE_TICKS = 40;
    /** A push-up takes ten ticks at rate 1 and bites once. */
    private static final float PUSHUP_TICKS = 10.0F;
    /** Feast length: a base plus a part per block of body, capped. */
    private static final int FEAST_BASE = 100, FEAST_MAX = 400;
    /** An unstarted feast spoils after this many ticks away from it. */
    private static final int FEAST_WAIT = 600;
    /** How long each mark on a player lasts, in game ticks. */
    private static final long FED_ON = 6000, TRUCE = 6000, HIDE = 1200;
    /** A lost prey is remembered this long, in ticks. */
    private static final int LOST_MEMORY = 6000;
    /** Ticks blocked from his target before a nearby animal is taken as a siege meal, and the gap after one. */
    private static final int SIEGE_AFTER = 100, SIEGE_GAP = 600;
    /** How far a learned chance moves toward each result. */
    private static final double LEARN_RATE = 0.3;
    /**
     * At most 64 burnt spots are kept; remember() evicts the oldest when a 65th arrives.
     */
    private static final int MAX_DANGERS = 64;
    /**
     * The highest climb canClimbTo accepts, in blocks above his feet.
     */
    private static final int MAX_CLIMB = 12;

    /** The states by synced ordinal, copied once: values() copies on every call, read many times a tick. */
    private static final FroggyState[] STATES = FroggyState.values();
    /**
     * Each state loops the animation named after it in lower case; for example PAD_HOP maps to
     * animation.zennozo.pad_hop.
     */
    private static final Map<FroggyState, RawAnimation> ANIMATIONS = new EnumMap<>(FroggyState.class);
    /**
     * Crouching has its own loop, and registerControllers checks it before the state, so it wins
     * in every state.
     */
    private static final RawAnimation CROUCH = RawAnimation.begin().thenLoop("animation.zennozo.crouch");

    static {
        for (FroggyState s : STATES) {
            ANIMATIONS.put(s, RawAnimation.begin().thenLoop("animation.zennozo." + s.name().toLowerCase(Locale.ROOT)));
        }
    }

    /** What he knows about one player; saved. */
    private static final class PreyNote {
        /**
         * Learned success per tactic key. recordTactic's blend keeps each value between 0 and 1.
         */
        final Map<String, Double> tactics = new HashMap<>();
        /**
         * Deadlines in level game time: a mark holds while its value is above now(), and 0 means
         * it was never set.
         */
        long fedUntil, truceUntil, hideUntil;
    }

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * One note per player UUID, created on first write. Reads for an unknown player use defaults
     * and do not create a note.
     */
    private final Map<UUID, PreyNote> notes = new HashMap<>();
    /** Packed block positions where fire or lava hurt him; the path finder avoids them. */
    private final Set<Long> dangers = new LinkedHashSet<>();

    /**
     * Ticks spent in the current state; setFroggyState resets it only on a real change.
     */
    private int stateTicks;
    /**
     * Countdown timers: countDown lowers each by one per server tick, and each rests at zero.
     */
    private int muteTicks, mouthTicks, noFallTicks, feedSearchCooldown, attackCooldown;
    /**
     * hungerTicks counts up instead, stopping at HUNGRY_AFTER; the other three count down.
     */
    private int craveTicks, frenzyTicks, leaveTicks, hungerTicks;
    /**
     * Set by the half-health roar and cleared in moods once health is back to CALM_AT. It is
     * saved, so a reload does not roar again.
     */
    private boolean phase2;

    /**
     * The line now playing; it clears when speakingTicks reaches zero, which frees the slot for
     * unforced lines.
     */
    @Nullable private VoiceSituation speaking;
    private int speakingTicks;
    /**
     * Only one line can wait; a later speakAfter replaces it.
     */
    @Nullable private VoiceSituation pendingLine;
    private int pendingDelay;

    /**
     * Flags the goals set. Lava walking changes how fluids are handled, and stakingOut keeps the
     * player target goal from picking anyone.
     */
    private boolean lavaWalking, stakingOut, massacring;
    /**
     * A move forced onto the next hit. It stays valid while f_19797_ is at most forcedUntil.
     */
    @Nullable private FroggyState forcedFinish;
    private int forcedUntil;

    private FroggyFinisherGoal finisher;
    /**
     * A victim queued by requestFinisher until the finisher goal takes it; the victim actually
     * under the finisher is finisherVictim.
     */
    @Nullable private LivingEntity pendingFinisher;
    @Nullable private LivingEntity finisherVictim;
    private boolean finishing;
    /** The last big meal's colour and size, for the feast the finisher presets. */
    private int mealColor = BloodFx.RED;
    /**
     * Width times height of the last finisher victim; startFeast turns it into the feast's length.
     */
    private float mealSize = 1.0F;

    /**
     * The mob being fed on. Its entity id is mirrored into DATA_FEED_VICTIM so the client can find
     * it.
     */
    @Nullable private LivingEntity feedTarget;
    /**
     * Non-null while a feast is pending or running. feastColor is the residue colour of the body,
     * and feastLeft counts down from feastTotal.
     */
    @Nullable private Vec3 feastSpot;
    private int feastColor, feastLeft, feastTotal, feastWait;
    /**
     * Push-up progress: the phase climbs toward PUSHUP_TICKS. pushupTick remembers the f_19797_
     * last evaluated, so pushupStep advances only once per tick.
     */
    private float pushupPhase;
    private int pushupBites, pushupTick = -1;
    private boolean pushupNow;
    /**
     * The last feast beat seen, compared each tick to raise biteNow.
     */
    private int lastFeastBeat;
    private boolean biteNow;
    /**
     * Blood on his body. It drips while above zero and loses 0.01 every 20 ticks.
     */
    private float gore;

    /**
     * The UUID of the one player being mocked; only one mock runs at a time.
     */
    @Nullable private UUID mockTarget;
    /**
     * Last tick's target, which watchTarget compares with the current one to see a living player
     * dropped.
     */
    @Nullable private LivingEntity lastTarget;
    @Nullable private UUID lostPrey;
    private int lostAt;
    /**
     * besieged counts consecutive ticks blocked from a player target; siegeCooldown is the gap
     * left before another siege meal.
     */
    private int besieged, siegeCooldown;

    public ZennozoEntity(EntityType<? extends ZennozoEntity> type, Level level) {
        super(type, level);
    }

    /** A boss-like hunter: hard to kill, fast, hits hard and notices from far. */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 100.0)
                .m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22281_, 8.0)
                .m_22268_(Attributes.f_22277_, 48.0)
                .m_22268_(Attributes.f_22284_, 6.0)
                .m_22268_(Attributes.f_22278_, 0.6);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Every Froggy starts IDLE and standing, with no feed victim (-1), a clean mouth of
        // BloodFx.RED, a feast rate of 1, no beats and NORMAL skin.
        f_19804_.m_135372_(DATA_STATE, FroggyState.IDLE.ordinal());
        f_19804_.m_135372_(DATA_CROUCH, false);
        f_19804_.m_135372_(DATA_FEED_VICTIM, -1);
        f_19804_.m_135372_(DATA_MOUTH_STAIN, 0.0F);
        f_19804_.m_135372_(DATA_MOUTH_COLOR, BloodFx.RED);
        f_19804_.m_135372_(DATA_FEAST_RATE, 1.0F);
        f_19804_.m_135372_(DATA_FEAST_BEAT, 0);
        f_19804_.m_135372_(DATA_SKIN, SkinVariant.NORMAL.ordinal());
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        // isClimbing asks this navigation whether he is climbing straight at the target; with any
        // other navigation that test is always false.
        return new FroggyNavigation(this, level);
    }

    /** Lower numbers win a flag: the finisher over all, fleeing before fighting, eating before the village. */
    @Override
    protected void m_8099_() {
        // The finisher goal is kept in a field so that m_6469_ can interrupt it when a player hits
        // him.
        f_21345_.m_25352_(0, finisher = new FroggyFinisherGoal(this));
        f_21345_.m_25352_(1, new FroggyDoorGoal(this));
        f_21345_.m_25352_(1, new FroggyPadHopGoal(this));
        f_21345_.m_25352_(2, new FroggyRetreatGoal(this));
        f_21345_.m_25352_(3, new FroggyFeedGoal(this));
        f_21345_.m_25352_(4, new FroggyCombatGoal(this));
        f_21345_.m_25352_(5, new FroggyFeastGoal(this));
        f_21345_.m_25352_(6, new FroggyStakeoutGoal(this));
        f_21345_.m_25352_(7, new FroggyMassacreGoal(this));
        // Whoever hurts him becomes a rival; players are hunted unless something spares them (m_6779_).
        f_21346_.m_25352_(1, new HurtByTargetGoal(this, ZennozoEntity.class));
        // Only server players qualify, and no one at all while he is staking out. Players that
        // m_6779_ rejects are filtered out as well.
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false,
                e -> e instanceof ServerPlayer && !stakingOut));
    }

    /** A player he ate, spared or hides from is no target: the target goals neither pick nor keep her. */
    @Override
    public boolean m_6779_(LivingEntity target) {
        // Other mobs go by the base test alone; a player must also carry none of the three marks,
        // each checked against game time.
        return super.m_6779_(target)
                && !(target instanceof ServerPlayer p && (isFedOn(p) || underTruce(p) || hidingFrom(p)));
    }

    @Override
    public void m_8119_() {
        stateTicks++;
        // Read before the goals run, so the flag holds for the whole tick the beat arrived in.
        int beat = f_19804_.m_135370_(DATA_FEAST_BEAT);
        // The beat arrives through sync, so biteNow is true for exactly one tick per change; the
        // counter going from 4 to 5 gives one true tick.
        biteNow = beat != lastFeastBeat;
        lastFeastBeat = beat;
        super.m_8119_();
        // super runs the goals and movement; everything after this line is server-only and stops
        // once he is dead.
        if (m_9236_().m_5776_() || !m_6084_()) return;
        VillagerFear.tick(this);
        countDown();
        // A leaveTicks of 0 means no departure is scheduled. Reaching zero by the decrement
        // removes him, and nothing else runs this tick.
        if (leaveTicks > 0 && --leaveTicks == 0) {
            brainLog("ganhou: vai embora do mundo");
            m_146870_();
            return;
        }
        moods();
        watchTarget();
        // A feast that is waiting rather than being eaten counts its ticks, and after 600 it is
        // dropped without a meal.
        if (hasFeast() && getFroggyState() != FroggyState.FEAST && ++feastWait > FEAST_WAIT) endFeast(false);
        // A delayed line is his own: it waits out a mute.
        if (pendingLine != null && --pendingDelay <= 0 && !isMuted()) {
            VoiceSituation line = pendingLine;
            pendingLine = null;
            speak(line, true);
        }
        // A soaked body drips now and then; gore and the mouth stain wear off over a few minutes.
        if (f_19797_ % 20 == 0) {
            // The drip chance per check is gore capped at 1, times 0.6; gore 0.5 gives 30%. Gore
            // falls 0.01 per check, so a gore of 1.0 lasts 100 checks.
            if (gore > 0 && m_217043_().m_188501_() < Math.min(1.0F, gore) * 0.6F) spawnMouthBlood(1);
            gore = Math.max(0.0F, gore - 0.01F);
            float stain = getMouthStain();
            // The stain loses 20/6000 per check, so a full stain of 1 fades in 300 checks, which
            // is 6000 ticks.
            if (stain > 0) f_19804_.m_135381_(DATA_MOUTH_STAIN, Math.max(0.0F, stain - 20.0F / 6000.0F));
        }
    }

    private void countDown() {
        if (muteTicks > 0) muteTicks--;
        if (mouthTicks > 0) mouthTicks--;
        // Decrementing to zero frees the voice slot, which lets unforced lines play again.
        if (speakingTicks > 0 && --speakingTicks == 0) speaking = null;
        if (noFallTicks > 0) noFallTicks--;
        if (feedSearchCooldown > 0) feedSearchCooldown--;
        if (attackCooldown > 0) attackCooldown--;
        if (craveTicks > 0) craveTicks--;
        if (frenzyTicks > 0) frenzyTicks--;
        if (siegeCooldown > 0) siegeCooldown--;
        // Hunger climbs to HUNGRY_AFTER and stays there; every meal() sets it back to zero.
        if (hungerTicks < HUNGRY_AFTER) hungerTicks++;
        // Once he is hungry, the FED look is reset every tick, so FED never outlasts 12000 ticks
        // without a meal.
        if (isHungry()) setSkinVariant(SkinVariant.NORMAL);
    }

    /** Half his health brings the roar into phase 2 and a frenzy after it; healing calms him again. */
    private void moods() {
        FroggyState st = getFroggyState();
        if (st == FroggyState.ROAR) {
            // The roar ends after ROAR_TICKS in ROAR; he goes back to CHASE if he has a target,
            // otherwise to IDLE.
            if (stateTicks >= ROAR_TICKS) {
                frenzyTicks = FRENZY_TICKS;
                setFroggyState(m_5448_() != null ? FroggyState.CHASE : FroggyState.IDLE);
                brainLog("frenesi");
            }
        } else if (shouldStartPhase2() && (st == FroggyState.IDLE || st == FroggyState.CHASE) && !finishing) {
            phase2 = true;
            // Stopping the path first keeps him from sliding while he roars.
            m_21573_().m_26573_();
            setFroggyState(FroggyState.ROAR);
            m_5496_(ModSounds.SCREAM.get(), 2.0F, 0.8F);
            brainLog("metade da vida: fase 2");
        }
        // With a max health of 100, phase 2 starts at 50 and clears at 90; a later drop back to 50
        // roars again.
        if (phase2 && m_21223_() >= m_21233_() * CALM_AT) phase2 = false;
    }

    /** Notes a player target given up while alive, and how long the target has been out of reach. */
    private void watchTarget() {
        LivingEntity target = m_5448_();
        // A player counts as lost when last tick's target was that player, still alive, and the
        // target is now someone else or no one.
        if (lastTarget instanceof ServerPlayer p && target != p && p.m_6084_()) {
            lostPrey = p.m_20148_();
            lostAt = f_19797_;
        }
        lastTarget = target;
        Path path = m_21573_().m_26570_();
        // Blocked means a player target more than 3 blocks away with a path that fails m_77403_.
        // Any other tick resets the count, so a siege meal needs 100 blocked ticks in a row.
        boolean blocked = target instanceof ServerPlayer && m_20270_(target) > 3.0F && path != null && !path.m_77403_();
        besieged = blocked ? besieged + 1 : 0;
    }

    // ---------------------------------------------------------------- state

    public FroggyState getFroggyState() {
        // The index comes from sync, so client and server map it through the same enum order.
        return STATES[f_19804_.m_135370_(DATA_STATE)];
    }

    /** Only a real change restarts the state clock and the push-up count. */
    public void setFroggyState(FroggyState state) {
        FroggyState old = getFroggyState();
        // Setting the current state again does nothing, so goals may set it every tick without
        // resetting stateTicks or the push-ups.
        if (old == state) return;
        f_19804_.m_135381_(DATA_STATE, state.ordinal());
        stateTicks = 0;
        pushupPhase = 0.0F;
        pushupBites = 0;
        // Only leaving an attack move for a state that is not one starts the cooldown, 20 ticks
        // scaled by the AI level. Going from JUMP_PIN to PIN_HOLD does not start it.
        if (old.isCombatAction() && !state.isCombatAction()) attackCooldown = FroggyConfig.ai().ticks(20);
    }

    public int getStateTicks() {
        return stateTicks;
    }

    /** The AI's decisions, to the log. */
    public void brainLog(String msg) {
        System.out.println("[FROGGYBRAIN] " + msg);
    }

    // ---------------------------------------------------------------- moods

    public boolean isFrenzyActive() {
        return frenzyTicks > 0;
    }

    public boolean isEnraged() {
        return phase2;
    }

    public boolean shouldStartPhase2() {
        return !phase2 && m_6084_() && m_21223_() <= m_21233_() * PHASE2_AT;
    }

    public boolean wantsToHeal() {
        return m_21223_() < m_21233_() * HEAL_BELOW;
    }

    public boolean isHungry() {
        return hungerTicks >= HUNGRY_AFTER;
    }

    /** Busy with a body: pinning, tearing, eating or finishing it. */
    public boolean isHolding() {
        return finishing || getFroggyState().isOnVictim();
    }

    /** His follow range, scaled by the AI level's senses. */
    public double sightRange() {
        // The base is the follow range from createAttributes, 48 unless something changed it,
        // multiplied by the level's sense factor.
        return m_21133_(Attributes.f_22277_) * FroggyConfig.ai().sense;
    }

    public int getAttackCooldown() {
        return attackCooldown;
    }

    // ---------------------------------------------------------------- voice

    /**
     * Plays the situation's line; false when the mouth is busy, or, unforced, while muted or over a
     * line still playing. A forced line is said through a mute (FarScare's last noise) and cuts it.
     */
    public boolean speak(VoiceSituation line, boolean force) {
        // A busy mouth (open, feeding or feasting) blocks every line, forced ones included; force
        // only gets past a mute and a line already playing.
        if (mouthBusy() || (!force && (isMuted() || speaking != null))) return false;
        // The old line is stopped on the clients first, so two lines never overlap.
        if (speaking != null) stopLine();
        m_5496_(ModSounds.VOICE.get(line).get(), 2.0F, 1.0F);
        speaking = line;
        speakingTicks = LINE_TICKS;
        return true;
    }

    public void speakAfter(VoiceSituation line, int delay) {
        // Replaces any line already waiting. The delay counts down in m_8119_, and a line past its
        // delay keeps waiting while he is muted.
        pendingLine = line;
        pendingDelay = delay;
    }

    /** Cuts the line playing and drops the one waiting. */
    public void stopSpeaking() {
        pendingLine = null;
        if (speaking != null) stopLine();
    }

    private void stopLine() {
        // The stop packet goes only from the server, to players within 64 blocks (squared distance
        // 4096), for the line's sound in the HOSTILE source.
        if (m_9236_() instanceof ServerLevel level && speaking != null) {
            ClientboundStopSoundPacket stop = new ClientboundStopSoundPacket(
                    ModSounds.VOICE.get(speaking).get().m_11660_(), SoundSource.HOSTILE);
            for (ServerPlayer p : level.m_6907_()) {
                if (p.m_20280_(this) < 64.0 * 64.0) p.f_8906_.m_9829_(stop);
            }
        }
        // The slot is cleared even when no packet was sent, so the next line can start.
        speaking = null;
        speakingTicks = 0;
    }

    private boolean mouthBusy() {
        FroggyState st = getFroggyState();
        return mouthTicks > 0 || st == FroggyState.FEEDING || st == FroggyState.FEAST;
    }

    public void mute(int ticks) {
        // A shorter mute never cuts a longer one that is already running.
        muteTicks = Math.max(muteTicks, ticks);
    }

    public boolean isMuted() {
        return muteTicks > 0;
    }

    public void ribbit(float volume) {
        if (!isMuted()) m_5496_(ModSounds.AMBIENT.get(), volume, 0.9F + m_217043_().m_188501_() * 0.2F);
    }

    // ---------------------------------------------------------------- facing and pose

    public void faceTarget(LivingEntity target) {
        faceDirection(target.m_20185_() - m_20185_(), target.m_20189_() - m_20189_());
    }

    /** Turns body and head at once, so a leap goes where he looks. */
    public void faceDirection(double dx, double dz) {
        // Skips a target straight above or below him, where no direction exists; 1.0E-6 is a
        // squared horizontal offset of 0.001 blocks.
        if (dx * dx + dz * dz < 1.0E-6) return;
        // Converts radians to degrees and shifts by 90 to the yaw convention. The same yaw is then
        // written to body and head so all three agree.
        float yaw = (float) (Mth.m_14136_(dz, dx) * 57.2957763671875) - 90.0F;
        m_146922_(yaw);
        f_20883_ = yaw;
        f_20885_ = yaw;
    }

    public void setCrouchingPose(boolean crouching) {
        f_19804_.m_135381_(DATA_CROUCH, crouching);
    }

    private boolean isCrouchingPose() {
        return f_19804_.m_135370_(DATA_CROUCH);
    }

    /** A point just ahead of his eyes: where a scared player's camera is turned to. */
    public Vec3 getFacePosition(float partial) {
        // The point lies half his width ahead of his eye position, along the body's facing.
        return m_20299_(partial).m_82549_(Finisher.dir(f_20883_).m_82490_(m_20205_() * 0.5));
    }

    public void setNoFallTicks(int ticks) {
        noFallTicks = ticks;
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        // While noFallTicks lasts, falls do no damage at all; setNoFallTicks overwrites the count
        // and does not extend it.
        return noFallTicks <= 0 && super.m_142535_(distance, multiplier, source);
    }

    // ---------------------------------------------------------------- movement

    /** Against a wall on the straight way to a target above: climbs like a spider. */
    public boolean isClimbing() {
        // Needs f_19862_ and FroggyNavigation's own straight-climb check, both on the same tick.
        return f_19862_ && m_21573_() instanceof FroggyNavigation nav && nav.climbingStraight();
    }

    @Override
    public boolean m_6147_() {
        return isClimbing() || super.m_6147_();
    }

    /** A solid wall on the straight line to the target rises unbroken to its level, with room on top. */
    public boolean canClimbTo(LivingEntity target) {
        double dy = target.m_20186_() - m_20186_();
        Vec3 to = target.m_20182_().m_82546_(m_20182_()).m_82542_(1.0, 0.0, 1.0);
        double len = to.m_82553_();
        // Gives up unless the target is 1 to 12 blocks higher and between 0.001 and 16 blocks away
        // horizontally.
        if (dy < 1.0 || dy > MAX_CLIMB || len < 1.0E-3 || len > 16.0) return false;
        Level level = m_9236_();
        int top = (int) Math.floor(target.m_20186_());
        // Steps along the line every half block. The first solid block at foot level is the wall,
        // and only that wall is judged.
        for (double d = 0.5; d <= len; d += 0.5) {
            BlockPos foot = BlockPos.m_274561_(m_20185_() + to.f_82479_ / len * d, m_20186_() + 0.1,
                    m_20189_() + to.f_82481_ / len * d);
            if (!solid(level, foot)) continue;
            for (BlockPos p = foot; p.m_123342_() < top; p = p.m_7494_()) {
                // Every block from foot level up to below the target's level must be solid and
                // free of the f_13132_ fluid; with feet at 65 and the target at 70, blocks 65 to
                // 69 are checked.
                if (!solid(level, p) || level.m_6425_(p).m_205070_(FluidTags.f_13132_)) return false;
            }
            BlockPos over = new BlockPos(foot.m_123341_(), top, foot.m_123343_());
            // Two clear blocks on top at the target's level give him room to come over the edge.
            return !solid(level, over) && !solid(level, over.m_7494_());
        }
        // No wall anywhere on the way means there is nothing to climb.
        return false;
    }

    private static boolean solid(Level level, BlockPos pos) {
        // A block counts as solid when its collision shape at that spot is not empty.
        return !level.m_8055_(pos).m_60812_(level, pos).m_83281_();
    }

    public boolean isLavaWalking() {
        return lavaWalking;
    }

    public void setLavaWalking(boolean on) {
        lavaWalking = on;
    }

    @Override
    public boolean m_203441_(FluidState fluid) {
        // Lava walking adds f_13132_ fluids to whatever the base method already accepts.
        return lavaWalking && fluid.m_205070_(FluidTags.f_13132_) || super.m_203441_(fluid);
    }

    @Override
    public boolean m_5825_() {
        return lavaWalking || super.m_5825_();
    }

    public boolean remembersDanger(int x, int y, int z) {
        // Looks up the same packed form of the coordinates that remember() stores.
        return dangers.contains(BlockPos.m_121882_(x, y, z));
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        boolean hurt = super.m_6469_(source, amount);
        // Everything below runs only on the server and only for a hit that landed; a blocked hit
        // returns its false unchanged.
        if (!hurt || m_9236_().m_5776_()) return hurt;
        // Burnt with no one to blame: the spot is remembered, as is the block under it.
        if (source.m_7639_() == null && (m_20077_() || m_6060_())) {
            remember(m_20183_());
            remember(m_20183_().m_7495_());
        }
        // Hit by a player while full: he answers with a mock, not a kill.
        if (source.m_7639_() instanceof ServerPlayer p && getSkinVariant() == SkinVariant.FED
                && FroggyConfig.ai().tricks && mockTarget == null && !underTruce(p)) {
            mockTarget = p.m_20148_();
            brainLog(p.m_6302_() + " bateu em mim de barriga cheia: vou zoar");
        }
        // A player's hit frees a mob he is finishing; a player victim is never let go.
        if (source.m_7639_() instanceof Player && finishing) finisher.interrupt();
        return true;
    }

    /** Dead, his goals tick no more: stopping them lets go of what they hold (a finisher's victim, a pin, a meal). */
    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        // The m_21224_ check leaves the goals running when a death call did not take.
        if (!m_9236_().m_5776_() && m_21224_()) f_21345_.m_25386_().forEach(WrappedGoal::m_8041_);
    }

    /** Gone from the world (sent away, discarded), his goals tick no more either: the same letting go. */
    @Override
    public void m_142687_(RemovalReason reason) {
        // Goals are stopped before super, while he is still in the world.
        if (!m_9236_().m_5776_()) f_21345_.m_25386_().forEach(WrappedGoal::m_8041_);
        super.m_142687_(reason);
    }

    private void remember(BlockPos pos) {
        // The packed long of the position, the same form that remembersDanger looks up.
        long key = pos.m_121878_();
        // Taken out and put back, so a spot burnt again counts as new and is dropped last.
        dangers.remove(key);
        dangers.add(key);
        // Past 64 entries, the first in insertion order is evicted: the spot that has gone unburnt
        // the longest.
        if (dangers.size() > MAX_DANGERS) dangers.remove(dangers.iterator().next());
    }

    // ---------------------------------------------------------------- learning per player

    /** How well this way in has worked on her, 0..1; 0.5 when untried. */
    public double tacticChance(ServerPlayer player, String key) {
        PreyNote n = notes.get(player.m_20148_());
        // No note and no entry for that key both read as the untried 0.5.
        return n == null ? 0.5 : n.tactics.getOrDefault(key, 0.5);
    }

    public void recordTactic(LivingEntity who, String key, boolean hit) {
        PreyNote n = note(who.m_20148_());
        double c = n.tactics.getOrDefault(key, 0.5);
        // Moves 30% of the remaining way toward 1 on a hit or 0 on a miss. From 0.5 a hit gives
        // 0.65 and a second hit 0.755; a miss from 0.5 gives 0.35.
        n.tactics.put(key, c + ((hit ? 1.0 : 0.0) - c) * LEARN_RATE);
    }

    private PreyNote note(UUID id) {
        // Creates the note on first use. Readers use notes.get, so asking about a player never
        // adds one.
        return notes.computeIfAbsent(id, k -> new PreyNote());
    }

    private long now() {
        // The marks use level game time, so their deadlines keep meaning after the notes are saved
        // and loaded.
        return m_9236_().m_46467_();
    }

    // ---------------------------------------------------------------- prey relations

    @Nullable
    public UUID getRecentlyLostPrey() {
        // Unlike the marks, this runs on f_19797_: a loss is reported for 6000 of those ticks,
        // then null.
        return lostPrey != null && f_19797_ - lostAt < LOST_MEMORY ? lostPrey : null;
    }

    /** He ate her not long ago. */
    public boolean isFedOn(ServerPlayer player) {
        PreyNote n = notes.get(player.m_20148_());
        // fedUntil set at game time 1000 becomes 7000, so the mark holds through 6999.
        return n != null && n.fedUntil > now();
    }

    /** He spared her after a mock. */
    public boolean underTruce(Player player) {
        PreyNote n = notes.get(player.m_20148_());
        return n != null && n.truceUntil > now();
    }

    /** He ran from her to heal and keeps away for a while. */
    public boolean hidingFrom(ServerPlayer player) {
        PreyNote n = notes.get(player.m_20148_());
        return n != null && n.hideUntil > now();
    }

    public void retreatedFrom(ServerPlayer player) {
        // Besides the hide mark, she also becomes the lost prey from this tick on.
        note(player.m_20148_()).hideUntil = now() + HIDE;
        lostPrey = player.m_20148_();
        lostAt = f_19797_;
    }

    /** A mob that is fighting him; {@code null} is none. */
    public boolean isFightPrey(@Nullable LivingEntity e) {
        // A mob counts if it is alive, is not another Froggy, and is either m_21188_ or aiming its
        // target at him.
        return e instanceof Mob mob && mob.m_6084_() && !(mob instanceof ZennozoEntity)
                && (mob == m_21188_() || mob.m_5448_() == this);
    }

    /** Stops walking after his prey, so whatever calls this steers him alone. */
    public void stopStalking() {
        m_21573_().m_26573_();
    }

    /** He won: leaves the world after that many ticks. */
    public void leaveAfterWin(int ticks) {
        // Counted down in m_8119_ and saved as LeaveIn. 0 or less means no departure.
        leaveTicks = ticks;
    }

    // ---------------------------------------------------------------- mock

    public boolean isMocking(LivingEntity target) {
        // A null target, or no mock running, gives false.
        return target != null && target.m_20148_().equals(mockTarget);
    }

    /** The mock is over: she is spared for a while. */
    public void finishMock(LivingEntity target) {
        mockTarget = null;
        // The truce runs TRUCE ticks of game time, and through m_6779_ it keeps the target goal
        // off her; she is dropped at once if she is the current target.
        note(target.m_20148_()).truceUntil = now() + TRUCE;
        if (m_5448_() == target) m_6710_(null);
        brainLog("zoou " + target.m_7755_().getString() + ": deixa pra lá por enquanto");
    }

    // ---------------------------------------------------------------- finish moves

    /** The move the next hit turns into, for {@code ticks}. */
    public void forceFinish(FroggyState move, int ticks) {
        forcedFinish = move;
        // Valid through f_19797_ plus ticks, inclusive; a later call replaces the move and the
        // window.
        forcedUntil = f_19797_ + ticks;
    }

    /** The forced move if it has not run out, once; then cleared. */
    @Nullable
    public FroggyState takeForcedFinish() {
        // The force is cleared even when it has expired, so a stale one can never fire later.
        FroggyState move = f_19797_ <= forcedUntil ? forcedFinish : null;
        forcedFinish = null;
        return move;
    }

    /** Lets go of the ceiling and falls on her: the drift is sized to land where she stands. */
    public void ceilingDive(ServerPlayer player) {
        faceTarget(player);
        Vec3 to = player.m_20182_().m_82546_(m_20182_());
        // Horizontal distance only; the fall handles the height.
        double h = Math.sqrt(to.f_82479_ * to.f_82479_ + to.f_82481_ * to.f_82481_);
        // Ticks of free fall down to her feet, as the game's gravity and drag give them.
        int n = 0;
        // Steps his fall tick by tick until he is within half a block of her feet, capped at 40
        // ticks. A drop of 5 blocks ends after 12 ticks.
        for (double y = 0.0, vy = 0.0; y > to.f_82480_ - 0.5 && n < 40; n++) {
            vy = (vy - 0.08) * 0.98;
            y += vy;
        }
        // The push is the offset divided by horizontalFactor of those ticks, at least one. A
        // target less than 0.001 blocks off horizontally gets no drift.
        double k = h < 1.0E-3 ? 0.0 : 1.0 / FroggyCombatGoal.horizontalFactor(Math.max(1, n));
        // No vertical speed is given; he just lets go and falls.
        m_20334_(to.f_82479_ * k, 0.0, to.f_82481_ * k);
        f_19812_ = true;
        // Fall damage is off for 40 ticks, as long as the loop above ever counts.
        setNoFallTicks(40);
        onLeapLaunch();
        setFroggyState(FroggyState.CHASE);
    }

    public void setStakingOut(boolean on) {
        stakingOut = on;
    }

    public boolean isStakingOut() {
        return stakingOut;
    }

    /** JumpScare asks before its clock and checks; nothing in the mod forces a scare, so never. */
    public boolean takeForcedJumpscare() {
        return false;
    }

    // ---------------------------------------------------------------- finisher

    /** Queues a victim for the finisher goal, unless one is already being finished. */
    public void requestFinisher(LivingEntity victim) {
        // A request during a finisher is ignored, not queued; a second request before the goal
        // takes the first replaces it.
        if (!finishing) pendingFinisher = victim;
    }

    @Nullable
    public LivingEntity takePendingFinisher() {
        // Hands the victim over once; a second call returns null.
        LivingEntity victim = pendingFinisher;
        pendingFinisher = null;
        return victim;
    }

    /** The clip's left-arm skip is the client's (ClientFinisher); here only the meal is noted. */
    public void beginFinisher(LivingEntity victim, boolean skipLeft) {
        finishing = true;
        finisherVictim = victim;
        // Colour and size are taken now, so presetFeastSpot can start the feast after the body is
        // gone.
        mealColor = BloodType.residue(victim);
        // Width times height: a 0.6 by 1.8 victim gives 1.08, which startFeast turns into 100 +
        // 108 = 208 ticks.
        mealSize = victim.m_20205_() * victim.m_20206_();
        // Dropping the feed target keeps the feeding and the finisher holds from overlapping.
        setFeedTarget(null);
        m_21573_().m_26573_();
        setFroggyState(FroggyState.FINISHER);
    }

    public void endFinisher(boolean completed) {
        LivingEntity victim = finisherVictim;
        finisherVictim = null;
        finishing = false;
        // The state is reset only if it is still FINISHER, so a state a goal has already set is
        // kept.
        if (getFroggyState() == FroggyState.FINISHER) setFroggyState(FroggyState.IDLE);
        // An interrupted finisher feeds nothing and marks no one.
        if (!completed) return;
        meal();
        // A player he finished is spared for FED_ON ticks, through m_6779_.
        if (victim instanceof ServerPlayer p) note(p.m_20148_()).fedUntil = now() + FED_ON;
    }

    public boolean isFinishing() {
        return finishing;
    }

    // ---------------------------------------------------------------- eating

    public void openMouth(int ticks) {
        // Never shortens a longer opening; while the mouth is open, speak refuses every line.
        mouthTicks = Math.max(mouthTicks, ticks);
    }

    public void spawnMouthBlood(int amount) {
        spawnMouthBlood(amount, BloodFx.RED, true);
    }

    /** Spray from the mouth; only real blood also drips into a pool. */
    public void spawnMouthBlood(int amount, int color, boolean bleeds) {
        Vec3 mouth = mouthPos();
        // Aimed along his facing and tipped down by 0.5, with an amount of three times the
        // argument.
        BloodFx.spray(m_9236_(), mouth, Finisher.dir(f_20883_).m_82520_(0.0, -0.5, 0.0), amount * 3, 0.15F, color);
        if (bleeds) BloodFx.pool(m_9236_(), mouth, 0.25F * amount, color);
    }

    /** Blood from where he bites the victim, thrown away from his mouth. */
    public void spawnBlood(LivingEntity victim, int amount) {
        int color = BloodType.residue(victim);
        Vec3 at = victim.m_20182_().m_82520_(0.0, victim.m_20206_() * 0.6, 0.0);
        Vec3 dir = at.m_82546_(mouthPos());
        // Only victims whose blood type bleeds get the hit effect; every victim gets the spray,
        // aimed away from his mouth and lifted by 0.6.
        if (BloodType.of(victim).bleeds()) BloodFx.hit(victim, this, at, dir, amount, color);
        BloodFx.spray(m_9236_(), at, dir.m_82520_(0.0, 0.6, 0.0), amount * 3, 0.25F, color);
    }

    private Vec3 mouthPos() {
        // 0.6 of his width ahead along the body's facing, and 0.8 of m_20192_ above his position.
        return m_20182_().m_82549_(Finisher.dir(f_20883_).m_82490_(m_20205_() * 0.6))
                .m_82520_(0.0, m_20192_() * 0.8, 0.0);
    }

    public void onHeavyChew(boolean big) {
        openMouth(big ? 4 : 2);
        m_5496_(ModSounds.FEAST_SQUISH.get(), big ? 1.2F : 0.8F, big ? 0.7F : 0.9F);
    }

    public void onGulp() {
        m_5496_(ModSounds.EAT.get(), 1.0F, 0.6F);
    }

    public void onChew() {
        m_5496_(ModSounds.FEAST_SQUISH.get(), 0.6F, 1.0F + m_217043_().m_188501_() * 0.2F);
    }

    public void onBiteHit() {
        m_5496_(ModSounds.FEAST_BITE.get(), 1.2F, 0.8F);
    }

    public void onPushupBite() {
        openMouth(4);
        m_5496_(ModSounds.FEAST_BITE.get(), 0.9F, 0.9F + m_217043_().m_188501_() * 0.2F);
    }

    public void onLeapLaunch() {
        m_5496_(ModSounds.LEAP.get(), 1.5F, 1.0F);
    }

    public void stainMouth(LivingEntity victim, float amount) {
        stainMouth(BloodType.residue(victim), amount);
    }

    /** The stain grows toward full; its colour blends toward the new one by the share added. */
    public void stainMouth(int color, float amount) {
        float old = getMouthStain();
        // share is the new amount's part of the total: an old stain of 0.5 plus 0.25 gives a
        // third. The floor keeps a first stain from dividing by zero.
        float share = amount / Math.max(1.0E-4F, old + amount);
        int was = getMouthColor();
        int mixed = 0;
        // Blends the bytes at shifts 0, 8 and 16 separately and leaves the top byte at zero. A
        // half stain of one colour plus 0.5 of another moves each channel halfway.
        for (int shift = 0; shift <= 16; shift += 8) {
            int a = (was >> shift) & 0xFF, b = (color >> shift) & 0xFF;
            mixed |= Math.round(a + (b - a) * share) << shift;
        }
        f_19804_.m_135381_(DATA_MOUTH_COLOR, mixed);
        // The stain is capped at 1, but the blend above used the uncapped sum.
        f_19804_.m_135381_(DATA_MOUTH_STAIN, Math.min(1.0F, old + amount));
    }

    public float getMouthStain() {
        return f_19804_.m_135370_(DATA_MOUTH_STAIN);
    }

    public int getMouthColor() {
        return f_19804_.m_135370_(DATA_MOUTH_COLOR);
    }

    /** Blood on his body, dripping off over a few minutes. */
    public void addGore(float amount) {
        // Gore is uncapped, while the drip chance stops rising at 1, so more gore only drips for
        // longer.
        gore += amount;
    }

    /** FED after a big meal: a player who hits him then gets mocked, not killed. */
    public void setSkinVariant(SkinVariant skin) {
        f_19804_.m_135381_(DATA_SKIN, skin.ordinal());
    }

    public SkinVariant getSkinVariant() {
        return SkinVariant.values()[f_19804_.m_135370_(DATA_SKIN)];
    }

    /** True once per push-up, on its bite; a feast's push-ups follow the feast rate. */
    public boolean pushupStep() {
        // Several callers in one tick share one result; later calls get the cached answer without
        // advancing the phase.
        if (pushupTick == f_19797_) return pushupNow;
        pushupTick = f_19797_;
        boolean feast = getFroggyState() == FroggyState.FEAST;
        // Each tick adds the feast rate while feasting, 1 otherwise. At rate 1.3 a bite lands on
        // the 8th tick (10.4) and the 0.4 is carried over.
        pushupPhase += feast ? getFeastRate() : 1.0F;
        pushupNow = pushupPhase >= PUSHUP_TICKS;
        if (pushupNow) {
            pushupPhase -= PUSHUP_TICKS;
            pushupBites++;
            // Only feast bites bump the synced beat that the client watches for feastBiteNow.
            if (feast) f_19804_.m_135381_(DATA_FEAST_BEAT, f_19804_.m_135370_(DATA_FEAST_BEAT) + 1);
        }
        return pushupNow;
    }

    /** Bites since the state began. */
    public int getPushupBites() {
        return pushupBites;
    }

    // ---------------------------------------------------------------- feast

    /** The finisher's meal is eaten where it was held, not where the body falls. */
    public void presetFeastSpot(Vec3 spot) {
        // Uses the colour and size noted in beginFinisher, not those of the body's current place.
        startFeast(spot, mealColor, mealSize);
    }

    private void startFeast(Vec3 at, int color, float size) {
        feastSpot = at;
        feastColor = color;
        // Length is 100 plus 100 per unit of size, capped at 400, so any size of 3 or more gets
        // the cap.
        feastTotal = feastLeft = Math.min(FEAST_MAX, FEAST_BASE + Math.round(size * 100.0F));
        feastWait = 0;
        // Starts fast at 1.3; tickFeast then lowers it.
        f_19804_.m_135381_(DATA_FEAST_RATE, 1.3F);
    }

    public boolean hasFeast() {
        return feastSpot != null;
    }

    @Nullable
    public Vec3 getFeastSpot() {
        return feastSpot;
    }

    /** The pace of the feast: fast at first, slower as he fills up. Synced for the sound's pitch. */
    public float getFeastRate() {
        return f_19804_.m_135370_(DATA_FEAST_RATE);
    }

    public int getFeastColor() {
        return feastColor;
    }

    /** One tick of eating; false once the meal is gone, and then the feast is over (FroggyFeastGoal stops on it). */
    public boolean tickFeast() {
        if (feastSpot == null) return false;
        feastLeft--;
        // The rate falls linearly from 1.3 toward 0.8 as the meal runs out: halfway through it is
        // 1.05.
        f_19804_.m_135381_(DATA_FEAST_RATE, 0.8F + 0.5F * Math.max(0, feastLeft) / feastTotal);
        // The spot clears on the last tick, but hunger is reset only through endFeast(true).
        if (feastLeft <= 0) feastSpot = null;
        return feastLeft > 0;
    }

    /** Drops the feast; one eaten to the end is a meal. */
    public void endFeast(boolean finished) {
        feastSpot = null;
        feastWait = 0;
        // Only a finished feast counts as a meal; one spoiled by waiting, ended from m_8119_ with
        // false, does not.
        if (finished) meal();
    }

    /** Client: true on the tick a feast bite lands. */
    public boolean feastBiteNow() {
        return biteNow;
    }

    /** Kills and eats the victim, then feasts on what is left. */
    public void eatVictim(LivingEntity victim) {
        // Server only: the devoured damage source needs a ServerLevel.
        if (!(m_9236_() instanceof ServerLevel level)) return;
        int color = BloodType.residue(victim);
        float size = victim.m_20205_() * victim.m_20206_();
        // Colour, size and spot are read before the damage, while the victim is still there.
        Vec3 at = victim.m_20182_();
        onGulp();
        stainMouth(victim, 0.15F);
        victim.m_6469_(FroggyFinisherGoal.devoured(level, this), Float.MAX_VALUE);
        // A victim that survives even this gets no meal and no feast.
        if (victim.m_6084_()) return;
        meal();
        startFeast(at, color, size);
        brainLog("comeu " + victim.m_7755_().getString());
    }

    /** A villager's finisher feeds the craving too. */
    public void villagerEaten() {
        // Ends the craving and resets hunger in the same step.
        craveTicks = 0;
        meal();
    }

    private void meal() {
        hungerTicks = 0;
    }

    // ---------------------------------------------------------------- feeding

    public void setFeedTarget(@Nullable LivingEntity target) {
        feedTarget = target;
        // -1 is the value the client reads as no victim.
        f_19804_.m_135381_(DATA_FEED_VICTIM, target == null ? -1 : target.m_19879_());
    }

    @Nullable
    public LivingEntity getFeedTarget() {
        return feedTarget;
    }

    /** Synced: the client tips the victim over while he feeds. -1 for none. */
    public int getFeedVictimId() {
        return f_19804_.m_135370_(DATA_FEED_VICTIM);
    }

    public int getFeedSearchCooldown() {
        return feedSearchCooldown;
    }

    public void setFeedSearchCooldown(int ticks) {
        feedSearchCooldown = ticks;
    }

    /**
     * Kept from his prey long enough, he eats an animal that wanders close, in her sight; at most
     * once every SIEGE_GAP ticks.
     */
    @Nullable
    public LivingEntity pollSiegeMeal() {
        // Needs SIEGE_AFTER blocked ticks in a row and the gap to have run out.
        if (besieged < SIEGE_AFTER || siegeCooldown > 0) return null;
        // Picks the nearest living mob within 8 blocks of his box that passes m_142582_. Monsters,
        // other Froggies and villagers for which m_6162_ holds are left out.
        LivingEntity meal = m_9236_().m_6443_(Mob.class, m_20191_().m_82400_(8.0),
                        e -> e.m_6084_() && !(e instanceof Monster) && !(e instanceof ZennozoEntity)
                                && !(e instanceof AbstractVillager v && v.m_6162_()) && m_142582_(e))
                .stream().min(Comparator.comparingDouble(this::m_20280_)).orElse(null);
        if (meal != null) {
            // The gap starts only when a meal is found; with none, the next blocked tick looks
            // again.
            siegeCooldown = SIEGE_GAP;
            brainLog("sem chegar nela: come " + meal.m_7755_().getString() + " enquanto espera");
        }
        return meal;
    }

    /** Flings a warden that still has fight in it away from him. */
    public void wardenThrow(Warden warden) {
        Vec3 away = warden.m_20182_().m_82546_(m_20182_()).m_82542_(1.0, 0.0, 1.0);
        // A warden right on top of him is thrown the way he faces instead.
        away = away.m_82556_() < 1.0E-4 ? Finisher.dir(f_20883_) : away.m_82541_();
        // The throw is 1.6 along the flat direction plus 0.7 upward.
        warden.m_20334_(away.f_82479_ * 1.6, 0.7, away.f_82481_ * 1.6);
        warden.f_19864_ = true;
        m_6674_(InteractionHand.MAIN_HAND);
        m_5496_(ModSounds.SMASH.get(), 1.5F, 0.8F);
        brainLog("o warden ainda aguenta: arremessa");
    }

    // ---------------------------------------------------------------- massacre

    public boolean isMassacring() {
        return massacring;
    }

    public void setMassacring(boolean on) {
        massacring = on;
    }

    /** Villagers are wanted for a while; the massacre renews it every tick. */
    public void craveVillagers() {
        // Sets 200 ticks rather than adding to them; a hungry Froggy wants villagers even without
        // the craving.
        craveTicks = 200;
    }

    public boolean wantsVillager() {
        return craveTicks > 0 || isHungry();
    }

    // ---------------------------------------------------------------- save

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Hunger", hungerTicks);
        tag.m_128379_("Phase2", phase2);
        // The skin is stored by name; the load keeps FED and turns anything else into NORMAL.
        tag.m_128359_("Skin", getSkinVariant().name());
        tag.m_128405_("LeaveIn", leaveTicks);
        // Stored in insertion order, so the load rebuilds the same oldest-first eviction order.
        tag.m_128388_("Dangers", dangers.stream().mapToLong(Long::longValue).toArray());
        CompoundTag prey = new CompoundTag();
        // One compound per player under his UUID string, holding the three deadlines and the
        // tactic map.
        notes.forEach((id, n) -> {
            CompoundTag t = new CompoundTag();
            t.m_128356_("FedUntil", n.fedUntil);
            t.m_128356_("TruceUntil", n.truceUntil);
            t.m_128356_("HideUntil", n.hideUntil);
            CompoundTag tactics = new CompoundTag();
            n.tactics.forEach(tactics::m_128347_);
            t.m_128365_("Tactics", tactics);
            prey.m_128365_(id.toString(), t);
        });
        tag.m_128365_("Prey", prey);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        hungerTicks = tag.m_128451_("Hunger");
        phase2 = tag.m_128471_("Phase2");
        setSkinVariant("FED".equals(tag.m_128461_("Skin")) ? SkinVariant.FED : SkinVariant.NORMAL);
        leaveTicks = tag.m_128451_("LeaveIn");
        // Cleared first, so loading onto a live entity replaces its notes and spots instead of
        // merging with them.
        dangers.clear();
        for (long pos : tag.m_128467_("Dangers")) dangers.add(pos);
        notes.clear();
        CompoundTag prey = tag.m_128469_("Prey");
        for (String key : prey.m_128431_()) {
            CompoundTag t = prey.m_128469_(key);
            // Goes through note(), which creates the entry that the saved values then fill.
            PreyNote n = note(UUID.fromString(key));
            n.fedUntil = t.m_128454_("FedUntil");
            n.truceUntil = t.m_128454_("TruceUntil");
            n.hideUntil = t.m_128454_("HideUntil");
            CompoundTag tactics = t.m_128469_("Tactics");
            for (String k : tactics.m_128431_()) n.tactics.put(k, tactics.m_128459_(k));
        }
    }

    // ---------------------------------------------------------------- animation

    /** One controller: an animation per state (crouching overrides), paced by the feast rate. */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Crouch is checked first, so a crouching Froggy plays CROUCH whatever his state. The
        // speed handler plays FEAST at the feast rate, so the animation and pushupStep's bites
        // keep one pace.
        controllers.add(new PacedAnimationController<>(this, "main", 4, state -> state.setAndContinue(
                        isCrouchingPose() ? CROUCH : ANIMATIONS.get(getFroggyState())))
                .setAnimationSpeedHandler(f -> f.getFroggyState() == FroggyState.FEAST ? f.getFeastRate() : 1.0));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
