/*
 * Keeps the client-only state for a camera shake and a jumpscare cinematic, all in static fields.
 * shake and jumpscare are fed by packet handlers. onClientTick advances both once per unpaused
 * client tick and spots the hit that knocks the player down, and onAngles turns that state into
 * yaw, pitch and roll offsets every frame using the partial tick. The getters expose the
 * cinematic's progress to the renderers, and reset clears everything when there is no player or
 * the player logs out.
 */
package com.zennozo.network;

import com.zennozo.client.ClientSight;
import com.zennozo.client.cutscene.CinematicCamera;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The client's side of the shake and jumpscare messages: a fading camera shake, and the
 * jumpscare cinematic that JumpscareView draws (the head turn, then the knock-down once the
 * smash lands). Also the one client tick that drives ClientSight.
 */
@Mod.EventBusSubscriber(modid = "zennozo", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientShakeHandler {

    /** Degrees of sway per unit of shake strength. */
    private static final float SHAKE_DEGREES = 2f;
    /** Roll of the view while knocked down, and the ticks it takes to tip over. */
    private static final float DOWN_ROLL = 18f;
    /**
     * A float, so the tip-over ratio in onAngles divides without integer truncation.
     */
    private static final float DOWN_TICKS = 5f;

    /**
     * shakeStrength is the peak. shakeLeft counts down from shakeTotal, and their ratio gives the
     * linear fade.
     */
    private static float shakeStrength;
    private static int shakeLeft;
    private static int shakeTotal;

    /** Ticks the cinematic lasts, and how far it is; not running once age reaches total. */
    private static int cinematicTotal;
    private static int cinematicAge;
    /**
     * -1 means there is no entity to turn to.
     */
    private static int turnId = -1;
    /**
     * The ticks of the cinematic the head turn takes; any age past this counts as after the turn.
     */
    private static int turnTicks;
    /**
     * Only ever incremented, so each jumpscare gets a different value from the one before.
     */
    private static int turnSeq;
    /** Tick of the cinematic the smash knocked the player down at, or -1. */
    private static int downAt = -1;
    /** The local player's hurt time on the last tick, to see a new hit come in. */
    private static int lastHurt;

    private ClientShakeHandler() {}

    // -- fed by StatePacket --

    /** The stronger shake right now wins; a weaker one arriving mid-shake changes nothing. */
    static void shake(float strength, int ticks) {
        if (ticks <= 0) return;
        // The current faded strength: a strength of 2 with 10 of 20 ticks left is 1, so a new 1.5
        // replaces it and a new 0.8 does not.
        float now = shakeLeft > 0 ? shakeStrength * shakeLeft / shakeTotal : 0f;
        if (strength < now) return;
        shakeStrength = strength;
        shakeLeft = ticks;
        shakeTotal = ticks;
    }

    /** Starts the cinematic anew; a new sequence number makes JumpscareView take new start angles. */
    static void jumpscare(int cinematicTicks, int entityId, int turn) {
        // A negative length clamps to 0, which makes isCinematic false at once.
        cinematicTotal = Math.max(0, cinematicTicks);
        cinematicAge = 0;
        turnId = entityId;
        turnTicks = turn;
        turnSeq++;
        downAt = -1;
    }

    // -- read by JumpscareView and CinematicCamera --

    public static boolean isCinematic() {
        // A total of 0, as after reset, never counts as running.
        return cinematicAge < cinematicTotal;
    }

    /** True once the smash has hit the player after the head turn, until the cinematic ends. */
    public static boolean isKnockedDown() {
        return isCinematic() && downAt >= 0;
    }

    /** The entity the head turns to. */
    public static int getTurnId() {
        return turnId;
    }

    /** Changes with every jumpscare. */
    public static int turnSeq() {
        return turnSeq;
    }

    /** 0 at the start of the turn, 1 once it is done (at once for a turn of no ticks). */
    public static float turnProgress(float partial) {
        if (turnTicks <= 0) return 1f;
        // For example, age 4 with partial 0.5 and turnTicks 9 gives 0.5.
        return Mth.m_14036_((cinematicAge + partial) / turnTicks, 0f, 1f);
    }

    /** Whole ticks since the cinematic started. */
    public static int cinematicAge() {
        return cinematicAge;
    }

    /** Whole ticks until it ends. */
    public static int cinematicLeft() {
        return Math.max(0, cinematicTotal - cinematicAge);
    }

    /**
     * Smooth value noise: random values in -1..1 at whole times, eased between, so a camera
     * driven by it sways rather than jitters. The same channel and time always give the same value.
     */
    public static float noise(int channel, float time) {
        // Math.floor rather than a cast keeps negative times on the lower whole time.
        int i = (int) Math.floor(time);
        float t = time - i;
        // The smoothstep curve has zero slope at whole times, so segments join without corners.
        float s = t * t * (3f - 2f * t);
        return Mth.m_14179_(s, lattice(channel, i), lattice(channel, i + 1));
    }

    /** A fixed pseudo-random value in -1..1 for each channel and whole time. */
    private static float lattice(int channel, int i) {
        // Mixes channel and time into one int with multiplies and xor-shifts; int overflow simply
        // wraps.
        int h = channel * 0x9E3779B1 + i * 0x85EBCA6B;
        h ^= h >>> 15;
        h *= 0x2C1B3C6D;
        h ^= h >>> 12;
        h *= 0x297A2D39;
        h ^= h >>> 15;
        // The low 24 bits, 0 to 16777215, divided by 8388607 and less 1, land between -1 and just
        // over 1.
        return (h & 0xFFFFFF) / (float) 0x7FFFFF - 1f;
    }

    // -- ticking --

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase counts, so each state advances once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // Paused, the world stands still: nothing counts down, and ClientSight's five-tick
        // gate would let it report every frame.
        if (mc.m_91104_()) return;
        LocalPlayer p = mc.f_91074_;
        if (p == null) {
            // With no player, as on the title screen, the state is cleared and ClientSight is not
            // ticked.
            reset();
            return;
        }
        if (shakeLeft > 0) shakeLeft--;
        // A rising hurt time is a new hit; one still fading from before the cinematic is not.
        boolean hit = p.f_20916_ > lastHurt;
        lastHurt = p.f_20916_;
        if (isCinematic()) {
            // Dying ends the cinematic: the death screen takes over.
            if (p.m_21224_()) {
                // Setting the total to the current age makes isCinematic false from now on.
                cinematicTotal = cinematicAge;
            } else {
                cinematicAge++;
                // A hit taken after the head turn is the smash landing.
                if (downAt < 0 && cinematicAge > turnTicks && hit) downAt = cinematicAge;
            }
        }
        // Runs after the cinematic update; it is skipped while paused or with no player, like
        // everything above.
        ClientSight.clientTick();
    }

    /** Adds the shake, and the roll of lying on the ground while knocked down. */
    @SubscribeEvent
    public static void onAngles(ViewportEvent.ComputeCameraAngles event) {
        float partial = (float) event.getPartialTick();
        if (isKnockedDown()) {
            // Tips over after the hit and rights itself as the cinematic's last ticks run out.
            float down = Math.min((cinematicAge - downAt + partial) / DOWN_TICKS,
                    (cinematicLeft() - partial) / DOWN_TICKS);
            event.setRoll(event.getRoll() + DOWN_ROLL * Mth.m_14036_(down, 0f, 1f));
        }
        // The finisher camera has its own shake on the same beats.
        if (shakeLeft <= 0 || CinematicCamera.active()) return;
        // The shake's own age drives the noise: the game time as a float loses its fractions in
        // an old world.
        float time = shakeTotal - shakeLeft + partial;
        // Fades linearly to nothing over the shake's ticks.
        float s = shakeStrength * SHAKE_DEGREES * Math.max(0f, shakeLeft - partial) / shakeTotal;
        // Channels 0, 1 and 2 sway yaw, pitch and roll independently, and the roll gets half the
        // amplitude.
        event.setYaw(event.getYaw() + noise(0, time * 2.3f) * s);
        event.setPitch(event.getPitch() + noise(1, time * 2.3f) * s);
        event.setRoll(event.getRoll() + noise(2, time * 2.3f) * s * 0.5f);
    }

    /** Nothing carries over to the next world. */
    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        reset();
    }

    /**
     * shakeStrength, shakeTotal, turnTicks and turnSeq are left as they are. With shakeLeft and
     * cinematicTotal at 0 the old values go unused, and turnSeq keeps rising so a later jumpscare
     * still reads as new.
     */
    private static void reset() {
        shakeLeft = 0;
        cinematicTotal = 0;
        cinematicAge = 0;
        turnId = -1;
        downAt = -1;
        lastHurt = 0;
    }
}
