/*
 * Runs a client-side cutscene view for one finisher entry at a time, with all state held in static
 * fields that every hook shares. begin saves the current perspective, forces first person, builds
 * a CutsceneCamera entity and makes it the camera entity; end restores the player's view and
 * perspective. Each render tick calls place, which picks a phase by the entry's timeline t, eases
 * through keyframe tracks, keeps the camera out of blocks and writes position and angles. The
 * other hooks swallow movement and clicks, hide the hand and other overlays, and add roll, FOV and
 * the player's body, while renderOverlay draws the letterbox and fades. Both tick hooks call valid
 * first and end the scene when it fails.
 */
package com.zennozo.client.cutscene;

import com.zennozo.client.gore.ScreenBlood;
import com.zennozo.config.FroggyClientConfig;
import com.zennozo.entity.CutsceneCamera;
import com.zennozo.init.ModEntityTypes;
import com.zennozo.network.ClientShakeHandler;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

/**
 * Client-side finisher camera. The view is a throwaway {@link CutsceneCamera} entity, and
 * the player's own inputs are swallowed while it is active. The scene ends as soon as its
 * state stops being valid, and the player is handed back their own camera.
 */
@Mod.EventBusSubscriber(modid = "zennozo", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class CinematicCamera {

    /**
     * The only GUI overlay id that onOverlay lets through while a scene runs.
     */
    private static final ResourceLocation OVERLAY_ID =
            new ResourceLocation("zennozo", "cutscene");

    // Start of the close-up, and start of the final fade to black.
    private static final int CLOSE = 173;
    /**
     * FADE_OUT also lowers the close-up shake in place from 2.6 to 0.8.
     */
    private static final int FADE_OUT = 228;

    /**
     * The scene being shown; null means no scene, and every hook returns early on null.
     */
    private static ClientFinisher.Entry entry;
    /**
     * Set as Minecraft's camera entity for the scene; valid requires its level to be the current
     * client level.
     */
    private static CutsceneCamera cam;
    /**
     * The LocalPlayer seen at begin; any other player instance makes valid fail.
     */
    private static LocalPlayer owner;
    /**
     * Perspective before begin, restored by end and then cleared.
     */
    private static CameraType savedType;
    /**
     * Mirror sign for the first-half track POS_A: positive keeps the keyframe side and negative
     * reflects it through mirror; set by chooseSides.
     */
    private static float sideA = 1f;
    /**
     * Mirror sign for the second-half track POS_B, also set by chooseSides.
     */
    private static float sideB = -1f;
    /**
     * Extra camera roll in degrees; place writes it and onAngles adds it.
     */
    private static float roll;
    /**
     * FOV written by place and applied by onFov.
     */
    private static float fov = 70f;
    private static Vec3 lastPos;
    /**
     * World time when the overlay first saw the local player dying, or -1 while alive.
     */
    private static long deadSince = -1L;

    private CinematicCamera() {}

    public static boolean active() {
        return entry != null;
    }

    /**
     * Does nothing without a level and player. Any running scene is ended first, so savedType is
     * restored and then saved again from the player's real perspective rather than the forced
     * first person.
     */
    public static void begin(ClientFinisher.Entry e) {
        var mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            return;
        }
        if (entry != null) {
            end();
        }
        entry = e;
        owner = mc.f_91074_;
        cam = new CutsceneCamera(ModEntityTypes.CUTSCENE_CAMERA.get(), mc.f_91073_);
        cam.m_20234_(-917001); // client-side only
        savedType = mc.f_91066_.m_92176_();
        mc.f_91066_.m_92157_(CameraType.FIRST_PERSON);
        chooseSides(mc, e);
        // Positions the camera at partial 0 before it becomes the camera entity, so the first
        // frame already shows the opening keyframe.
        place(mc, 0f);
        mc.m_91118_(cam);
        ScreenBlood.clear();
        // Snap the camera's eye height to the cutscene entity so it does not ease in.
        var camera = mc.f_91063_.m_109153_();
        try {
            ObfuscationReflectionHelper.setPrivateValue(Camera.class, camera, cam.m_20192_(), "f_90562_");
            ObfuscationReflectionHelper.setPrivateValue(Camera.class, camera, cam.m_20192_(), "f_90563_");
        } catch (RuntimeException ignored) {
            // Best-effort; the camera still works without it.
        }
    }

    /**
     * Returns at once when no scene runs, so calling it twice is harmless.
     */
    public static void end() {
        var mc = Minecraft.m_91087_();
        if (entry == null) {
            return;
        }
        entry = null;
        // Gives the view back only if the cutscene camera is still the camera entity, so a view
        // set by other code is left alone.
        if (mc.f_91074_ != null && mc.m_91288_() == cam) {
            mc.m_91118_(mc.f_91074_);
        }
        if (savedType != null) {
            mc.f_91066_.m_92157_(savedType);
        }
        savedType = null;
        cam = null;
        owner = null;
        lastPos = null;
        deadSince = -1L;
        ScreenBlood.clear();
    }

    /**
     * Checks how far each side's opening position is free of blocks. If side +1 is shorter than
     * 2.0 and side -1 is at least 0.4 longer, side A mirrors and side B keeps its side. For
     * example, 1.2 against 2.3 gives sideA -1 and sideB 1. If side -1 is the cramped one, both
     * keep their side. Otherwise the halves sit on opposite sides. With skipLeft the first case is
     * never chosen.
     */
    private static void chooseSides(Minecraft mc, ClientFinisher.Entry e) {
        double left = clearance(mc, e, 1f);
        double right = clearance(mc, e, -1f);
        if (!e.skipLeft && left < 2.0 && right > left + 0.4) {
            sideA = -1f;
            sideB = 1f;
        } else if (right < 2.0 && left > right + 0.4) {
            sideA = 1f;
            sideB = 1f;
        } else {
            sideA = 1f;
            sideB = -1f;
        }
    }

    /**
     * Casts a collider ray from a point 1.0 up from the anchor to the first POS_A offset on the
     * given side. It returns the distance to the first block hit, or the full ray length when the
     * ray is clear.
     */
    private static double clearance(Minecraft mc, ClientFinisher.Entry e, float side) {
        Vec3 from = e.at(0, 0, 1.0);
        Vec3 to = e.at(2.3, 1.45 * side, 0.3);
        var hit = mc.f_91073_.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, mc.f_91074_));
        return hit.m_6662_() == HitResult.Type.BLOCK ? hit.m_82450_().m_82554_(from) : from.m_82554_(to);
    }

    // ---- keyframes ------------------------------------------------------------------
    // Offsets from the anchor: "along" the finisher's facing, to the "side", and "up".

    private record Key(float t, double along, double side, double up) {}

    /**
     * Camera offsets for the first half, ticks 0 to 66; keys must be in ascending t for track.
     */
    private static final Key[] POS_A = {
        new Key(0,   2.3, 1.45, 0.30),
        new Key(32,  2.2, 1.38, 0.30),
        new Key(66,  2.1, 1.30, 0.32),
    };
    /**
     * Look-target offsets for the first half; the target drops to about 0.45 up between ticks 20
     * and 32, then rises again.
     */
    private static final Key[] LOOK_A = {
        new Key(0,   -0.15, 0.05, 1.25),
        new Key(14,  -0.05, 0.12, 1.05),
        new Key(20,   0.35, 0.30, 0.45),
        new Key(32,   0.35, 0.30, 0.55),
        new Key(38,  -0.05, 0.15, 1.35),
        new Key(66,  -0.10, 0.10, 1.40),
    };

    /**
     * Second-half camera offsets, ticks 66 to 173, starting at the same offset as POS_A's first
     * key.
     */
    private static final Key[] POS_B = {
        new Key(66,   2.3, 1.45, 0.30),
        new Key(124, 2.15, 1.35, 0.30),
        new Key(158, 2.05, 1.25, 0.32),
        new Key(173,  2.0, 1.20, 0.32),
    };
    /**
     * Second-half look targets; track applies them with side -1.
     */
    private static final Key[] LOOK_B = {
        new Key(66,  -0.10, 0.10, 1.30),
        new Key(74,  -0.05, 0.12, 1.05),
        new Key(80,   0.35, 0.30, 0.45),
        new Key(92,   0.35, 0.30, 0.55),
        new Key(98,  -0.05, 0.15, 1.35),
        new Key(124, -0.10, 0.10, 1.40),
        new Key(158, -0.05, 0.05, 1.20),
        new Key(163,  0.50, 0.02, 0.45),
        new Key(169,  0.50, 0.00, 0.55),
        new Key(173,  0.10, 0.00, 1.40),
    };

    /**
     * Close-up offsets from CLOSE; past 232 track holds the last key.
     */
    private static final Key[] POS_C = {
        new Key(173, 0.92, 0.95, 1.58),
        new Key(232, 0.82, 0.88, 1.62), // slow dolly-in
    };
    private static final Key[] LOOK_C = {
        new Key(173, 0.0, 0.05, 1.80),
        new Key(232, 0.0, 0.05, 1.82),
    };

    /**
     * Clamps t to the first or last key. Otherwise it finds the first pair whose later key is
     * after t, smoothsteps the fraction and lerps each offset. For example, POS_A at t=16 uses
     * keys 0 and 32 with f=0.5, giving along 2.25, side 1.415 times the side argument, and up
     * 0.30.
     */
    private static Vec3 track(ClientFinisher.Entry e, Key[] keys, float t, float side) {
        Key a = keys[0];
        Key b = keys[keys.length - 1];
        if (t <= a.t) {
            b = a;
        } else if (t >= b.t) {
            a = b;
        } else {
            for (int i = 0; i < keys.length - 1; i++) {
                if (t < keys[i + 1].t) {
                    a = keys[i];
                    b = keys[i + 1];
                    break;
                }
            }
        }
        float span = b.t - a.t;
        // When t was clamped, a equals b and span is 0, so f falls back to 0 instead of dividing
        // by zero.
        float f = span > 0 ? (t - a.t) / span : 0f;
        f = f * f * (3f - 2f * f); // smoothstep
        return e.at(Mth.m_14139_(f, a.along, b.along), Mth.m_14139_(f, a.side, b.side) * side,
                Mth.m_14139_(f, a.up, b.up));
    }

    /**
     * Chooses a phase in this order: the orbit after the end or from t=234, then the close-up from
     * CLOSE, then the second half from 66 (or at once with skipLeft), then the first half.
     */
    private static void place(Minecraft mc, float partial) {
        var e = entry;
        float t = e.t(partial);
        float time = mc.f_91073_.m_46467_() + partial;

        Vec3 pos;
        Vec3 look;
        float shake;
        if (e.ended() || t >= 234f) {
            // Slow orbit around the anchor once the scene is over.
            float after = Math.max(0, t - 232f);
            // The orbit starts 120 degrees round from the entry yaw and turns 0.35 degrees per
            // tick after 232. At t=252 it is at yaw+127, 4.2 out and 1.9 above the focus.
            double ang = Math.toRadians(e.yaw + 120f + after * 0.35f);
            Vec3 focus = e.anchor.m_82520_(0, 0.45, 0);
            pos = focus.m_82520_(-Math.sin(ang) * 4.2, 1.9, Math.cos(ang) * 4.2);
            look = focus;
            shake = 0.15f;
            roll = 0f;
            fov = 70f;
        } else if (t >= CLOSE) {
            pos = track(e, POS_C, t, 1f);
            look = track(e, LOOK_C, t, 1f);
            shake = t < FADE_OUT ? 2.6f : 0.8f;
            roll = 4f + ClientShakeHandler.noise(2, time * 0.9f) * 3f;
            // Narrows from 62 at CLOSE to 56 at tick 232; at t=202.5 the fraction is 0.5, giving
            // 59.
            fov = Mth.m_14179_((t - CLOSE) / 59f, 62f, 56f);
        } else if (t >= 66f || e.skipLeft) {
            // With skipLeft, times before 66 are held at POS_B's first key.
            float tb = Math.max(t, 66f);
            pos = mirror(e, track(e, POS_B, tb, 1f), sideB);
            look = track(e, LOOK_B, tb, -1f);
            // A jolt of 2.2 at tick 92 fades to 0 by tick 104.
            shake = jolt(t, 92);
            roll = 0f;
            fov = 70f;
        } else {
            pos = mirror(e, track(e, POS_A, t, 1f), sideA);
            look = track(e, LOOK_A, t, 1f);
            shake = jolt(t, 32);
            roll = 0f;
            fov = 70f;
        }

        // Keep the camera out of blocks between it and the look point, 25cm in front of the hit.
        var hit = mc.f_91073_.m_45547_(new ClipContext(look, pos, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, mc.f_91074_));
        // The ray runs from the look point toward the camera, so the block found is the one
        // nearest the look point.
        if (hit.m_6662_() == HitResult.Type.BLOCK) {
            Vec3 back = look.m_82546_(pos).m_82541_().m_82490_(0.25);
            pos = hit.m_82450_().m_82549_(back);
        }

        Vec3 dir = look.m_82546_(pos);
        double flat = Math.sqrt(dir.f_82479_ * dir.f_82479_ + dir.f_82481_ * dir.f_82481_);
        // Converts the view direction to yaw and pitch in degrees, where the constant is 180/π.
        float yaw = (float) (Mth.m_14136_(dir.f_82481_, dir.f_82479_) * 57.2957763671875) - 90f;
        float pitch = (float) -(Mth.m_14136_(dir.f_82480_, flat) * 57.2957763671875);

        // Low-frequency sway always applies; the faster second layer is added only when shake
        // exceeds 1, which happens during jolts and in the close-up before FADE_OUT.
        yaw += ClientShakeHandler.noise(0, time * 0.35f) * (0.5f + shake);
        pitch += ClientShakeHandler.noise(1, time * 0.35f) * (0.4f + shake);
        if (shake > 1f) {
            yaw += ClientShakeHandler.noise(0, time * 2.3f) * shake;
            pitch += ClientShakeHandler.noise(1, time * 2.3f) * shake;
        }

        // Lowers the entity by its eye height so the eye sits exactly at pos.
        cam.m_6034_(pos.f_82479_, pos.f_82480_ - cam.m_20192_(), pos.f_82481_);
        // Sets the old and previous positions to the current one, so frame interpolation does not
        // blend from last tick's spot.
        cam.f_19854_ = cam.f_19790_ = cam.m_20185_();
        cam.f_19855_ = cam.f_19791_ = cam.m_20186_();
        cam.f_19856_ = cam.f_19792_ = cam.m_20189_();
        cam.m_146922_(yaw);
        cam.f_19859_ = yaw;
        cam.m_146926_(Mth.m_14036_(pitch, -89f, 89f));
        cam.f_19860_ = cam.m_146909_();
        lastPos = pos;
    }

    /**
     * Reflects p across the vertical plane through the anchor along dir. It removes twice the left
     * component of p's offset, so for a unit left vector an offset of +1.45 becomes -1.45.
     */
    private static Vec3 mirror(ClientFinisher.Entry e, Vec3 p, float side) {
        if (side > 0) {
            return p;
        }
        // Mirror through the line along dir: reflect the side component.
        Vec3 rel = p.m_82546_(e.anchor);
        double dot = rel.f_82479_ * e.left.f_82479_ + rel.f_82481_ * e.left.f_82481_;
        return p.m_82546_(e.left.m_82490_(2 * dot));
    }

    /**
     * Falls linearly from 2.2 at the given tick to 0 twelve ticks later, and is 0 outside that
     * span. At dt=6 it gives 1.1.
     */
    private static float jolt(float t, int at) {
        float dt = t - at;
        if (dt < 0 || dt > 12) {
            return 0f;
        }
        return 2.2f * (1f - dt / 12f);
    }

    // ---- hooks ----------------------------------------------------------------------

    // Re-place the camera every frame and keep it as the camera entity.
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onRenderTick(TickEvent.RenderTickEvent event) {
        if (event.phase != TickEvent.Phase.START || entry == null) {
            return;
        }
        var mc = Minecraft.m_91087_();
        // The scene is ended before anything is placed, so an invalid state never draws another
        // frame.
        if (!valid(mc)) {
            end();
            return;
        }
        place(mc, event.renderTickTime);
        // Puts the cutscene camera back if anything else changed the camera entity.
        if (mc.m_91288_() != cam) {
            mc.m_91118_(cam);
        }
    }

    /**
     * Requires a level, a player and the camera, the camera in the current level, and the same
     * player as at begin. Once the entry has ended, the scene stays only while the player is dead
     * or for under 30 ticks after endedAt: with endedAt 1000, tick 1030 fails unless the player is
     * dead.
     */
    private static boolean valid(Minecraft mc) {
        if (mc.f_91073_ == null || mc.f_91074_ == null || cam == null || cam.m_9236_() != mc.f_91073_) {
            return false;
        }
        if (mc.f_91074_ != owner) {
            return false;
        }
        if (entry.ended()) {
            return mc.f_91074_.m_21224_() || mc.f_91073_.m_46467_() - entry.endedAt < 30;
        }
        return true;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.START || entry == null) {
            return;
        }
        var mc = Minecraft.m_91087_();
        if (!valid(mc)) {
            end();
            return;
        }
        // Puts any perspective other than first person back to first person each tick.
        if (mc.f_91066_.m_92176_().m_90612_() == false) {
            mc.f_91066_.m_92157_(CameraType.FIRST_PERSON);
        }
        // Swallow queued clicks on action keys and the hotbar slots.
        KeyMapping[] keys = {mc.f_91066_.f_92092_, mc.f_91066_.f_92094_, mc.f_91066_.f_92093_, mc.f_91066_.f_92103_,
                mc.f_91066_.f_92097_, mc.f_91066_.f_92096_, mc.f_91066_.f_92095_, mc.f_91066_.f_92055_};
        for (KeyMapping key : keys) {
            // consumeClick returns true while queued presses remain, so the empty loop drains
            // every press.
            while (key.m_90859_()) {
            }
        }
        // Drains the hotbar slot keys in the same way.
        for (KeyMapping key : mc.f_91066_.f_92056_) {
            while (key.m_90859_()) {
            }
        }
    }

    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent event) {
        // Clears the six boolean flags and both impulse values of the input, so the player does
        // not move.
        if (entry == null) {
            return;
        }
        var in = event.getInput();
        in.f_108568_ = false;
        in.f_108569_ = false;
        in.f_108570_ = false;
        in.f_108571_ = false;
        in.f_108572_ = false;
        in.f_108573_ = false;
        in.f_108567_ = 0f;
        in.f_108566_ = 0f;
    }

    @SubscribeEvent
    public static void onInteract(InputEvent.InteractionKeyMappingTriggered event) {
        if (entry == null) {
            return;
        }
        // Cancels the interaction and stops the hand swing as well.
        event.setSwingHand(false);
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        if (entry != null) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onOverlay(RenderGuiOverlayEvent.Pre event) {
        if (entry == null) {
            return;
        }
        var id = event.getOverlay().id();
        if (!OVERLAY_ID.equals(id)) {
            event.setCanceled(true); // clean frame: only the cutscene overlay is drawn
        }
    }

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onAngles(ViewportEvent.ComputeCameraAngles event) {
        // Roll is only added while the cutscene camera is the view, and it is added on top of any
        // roll set before this low-priority handler.
        if (entry == null || Minecraft.m_91087_().m_91288_() != cam) {
            return;
        }
        event.setRoll(event.getRoll() + roll);
    }

    @SubscribeEvent
    public static void onFov(ViewportEvent.ComputeFov event) {
        // Only FOV computed from the configured value is replaced; other FOV cases pass through
        // unchanged.
        if (entry == null || !event.usedConfiguredFov()
                || Minecraft.m_91087_().m_91288_() != cam) {
            return;
        }
        event.setFOV(fov);
    }

    // ---- local player body ----------------------------------------------------------

    // Render the local player's own body into the shot.
    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES || entry == null) {
            return;
        }
        var mc = Minecraft.m_91087_();
        var player = mc.f_91074_;
        if (player == null || mc.m_91288_() != cam) {
            return;
        }
        float partial = event.getPartialTick();
        var cameraPos = event.getCamera().m_90583_();
        var dispatcher = mc.m_91290_();
        var buffers = mc.m_91269_().m_110104_();
        // Interpolates the player's position and yaw by the partial tick, then draws them relative
        // to the camera position.
        double x = Mth.m_14139_(partial, player.f_19790_, player.m_20185_());
        double y = Mth.m_14139_(partial, player.f_19791_, player.m_20186_());
        double z = Mth.m_14139_(partial, player.f_19792_, player.m_20189_());
        float yaw = Mth.m_14179_(partial, player.f_19859_, player.m_146908_());
        // Packed light comes from the dispatcher for the player at this partial tick.
        dispatcher.m_114384_(player, x - cameraPos.f_82479_, y - cameraPos.f_82480_, z - cameraPos.f_82481_,
                yaw, partial, event.getPoseStack(), buffers, dispatcher.m_114394_(player, partial));
        // Flushes the buffers at once, so the body is drawn in this stage.
        buffers.m_109911_();
    }

    // ---- HUD ------------------------------------------------------------------------

    public static void renderOverlay(GuiGraphics g, float partial, int w, int h) {
        // The fade alpha is the largest of four sources: the opening fade-in, the final fade, the
        // dying fade and the gore blackouts. It is drawn as one black layer.
        var e = entry;
        if (e == null) {
            return;
        }
        var mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) {
            return;
        }
        float t = e.t(partial);

        // Letterbox, easing in over ten ticks.
        float start = e.skipLeft ? 60f : 0f;
        // Eases in from the scene's start tick, which is 60 with skipLeft. At t=65 the value is
        // 0.5, smoothstep keeps it at 0.5, and each bar is 5.5% of the height.
        float bars = Mth.m_14036_((t - start) / 10f, 0f, 1f);
        bars = bars * bars * (3f - 2f * bars);
        int bh = (int) (h * 0.11f * bars);
        if (bh > 0) {
            g.m_280509_(0, 0, w, bh, 0xFF000000);
            g.m_280509_(0, h - bh, w, h, 0xFF000000);
        }

        float fade = 0f;
        // Starts fully black and clears over the first 5 ticks.
        fade = Math.max(fade, 1f - Mth.m_14036_((t - start) / 5f, 0f, 1f));
        if (t >= FADE_OUT) {
            // Reaches full black 6 ticks after FADE_OUT, at tick 234.
            fade = Math.max(fade, Mth.m_14036_((t - FADE_OUT) / 6f, 0f, 1f));
        }

        // Fade to black while the local player is dying.
        if (mc.f_91074_ != null && mc.f_91074_.m_21224_()) {
            // Records the first tick of dying, so the fade takes 12 ticks from that moment.
            if (deadSince < 0) {
                deadSince = mc.f_91073_.m_46467_();
            }
            fade = Math.max(fade, Mth.m_14036_((mc.f_91073_.m_46467_() + partial - deadSince) / 12f, 0f, 1f));
        } else {
            deadSince = -1L;
        }

        // With dismemberment off, black out the dismember moments.
        if (!FroggyClientConfig.gore().dismember()) {
            // With skipLeft, the first window is skipped, matching the scene starting later.
            if (!e.skipLeft) fade = Math.max(fade, window(t, 16f, 46f));
            fade = Math.max(fade, window(t, 76f, 106f));
            fade = Math.max(fade, window(t, 160f, 246f));
        }

        // Skips near-zero alpha. The alpha goes into the top byte over black RGB.
        if (fade > 0.004f) {
            int a = (int) (Mth.m_14036_(fade, 0f, 1f) * 255f);
            g.m_280509_(0, 0, w, h, a << 24);
        }
    }

    /**
     * Ramps from 0 to 1 over the 4 ticks before from, holds at 1, then falls to 0 over the 6 ticks
     * after to. For example, window(14, 16, 46) gives 0.5.
     */
    private static float window(float t, float from, float to) {
        if (t < from - 4 || t > to + 6) {
            return 0f;
        }
        if (t < from) {
            return (t - (from - 4)) / 4f;
        }
        if (t > to) {
            return 1f - (t - to) / 6f;
        }
        return 1f;
    }
}
