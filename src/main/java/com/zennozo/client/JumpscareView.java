package com.zennozo.client;

import com.zennozo.entity.ZennozoEntity;
import com.zennozo.network.ClientShakeHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * What the player sees during the jumpscare, done on the client per render frame:
 *  - every HUD overlay is cancelled except the cutscene overlay
 *  - the first-person hand is cancelled
 *  - the head eases from where you were looking to the frog's face; the rotation is set
 *    locally on the client
 *  - black bars slide in at the start and out before the cutscene ends
 *  - the whole screen flashes dark red first and decays over {@link #FLASH} ticks
 */
@Mod.EventBusSubscriber(modid = "zennozo", bus = Mod.EventBusSubscriber.Bus.FORGE,
        value = Dist.CLIENT)
public final class JumpscareView {

    private static final ResourceLocation CUTSCENE_OVERLAY =
            new ResourceLocation("zennozo", "cutscene");

    /** ticks the bars take to fully slide in, and to fully slide out */
    private static final float BARS_IN = 4f;
    private static final float BARS_OUT = 6f;
    /** red flash duration, ticks */
    private static final float FLASH = 7f;

    private static float startYaw;
    private static float startPitch;
    /**
     * Starts at -1 so the first turn's sequence number differs from it and the start angles get
     * captured.
     */
    private static int seenSeq = -1;

    private JumpscareView() {}

    // -- the head turn --

    @SubscribeEvent
    public static void onRenderTick(TickEvent.RenderTickEvent ev) {
        // Runs only at the start of the render tick, so the angles are in place before the frame
        // is drawn. No head turn while knocked down.
        if (ev.phase != TickEvent.Phase.START || !ClientShakeHandler.isCinematic()
                || ClientShakeHandler.isKnockedDown()) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer p = mc.f_91074_;
        if (p == null || mc.f_91073_ == null) {
            return;
        }
        Entity e = mc.f_91073_.m_6815_(ClientShakeHandler.getTurnId());
        if (e == null) {
            return;
        }
        // Start angles are captured once per new turn. Re-reading them every frame would make the
        // ease chase its own output.
        if (seenSeq != ClientShakeHandler.turnSeq()) {
            seenSeq = ClientShakeHandler.turnSeq();
            startYaw = p.m_146908_();
            startPitch = p.m_146909_();
        }

        final float pt = ev.renderTickTime;
        Vec3 eye = p.m_20299_(pt);
        Vec3 face = e instanceof ZennozoEntity f ? f.getFacePosition(pt) : e.m_20299_(pt);
        Vec3 d = face.m_82546_(eye);
        double flat = Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_);
        // Radians times 57.295776 gives degrees. Subtracting 90 makes a target straight along +Z
        // come out as yaw 0.
        float wantYaw = (float) (Mth.m_14136_(d.f_82481_, d.f_82479_) * 57.295776f) - 90f;
        // Negated, so a face above the eye gives a negative pitch, which tilts the view up.
        float wantPitch = (float) -(Mth.m_14136_(d.f_82480_, flat) * 57.295776f);

        // smoothstep over the turn progress: starts slow, speeds up, settles
        float pr = ClientShakeHandler.turnProgress(pt);
        // Smoothstep: pr 0.25 gives 0.15625, 0.5 gives 0.5, and 1 gives 1.
        float eased = pr * pr * (3 - 2 * pr);

        // The difference is wrapped so the head takes the short way round: going from 170 to -170
        // turns 20 degrees, not 340.
        float yaw = startYaw + Mth.m_14177_(wantYaw - startYaw) * eased;
        float pitch = Mth.m_14036_(startPitch + (wantPitch - startPitch) * eased, -90f, 90f);

        // set the angles directly, and mirror them to the previous-frame fields so there's no
        // interpolation lag
        p.m_146922_(yaw);
        p.m_146926_(pitch);
        p.f_19859_ = yaw;
        p.f_19860_ = pitch;
        p.m_5616_(yaw);
    }

    // -- hide the HUD and the first-person hand --

    @SubscribeEvent
    public static void onOverlay(RenderGuiOverlayEvent.Pre ev) {
        if (ClientShakeHandler.isCinematic()
                && !CUTSCENE_OVERLAY.equals(ev.getOverlay().id())) {
            ev.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent ev) {
        if (ClientShakeHandler.isCinematic()) ev.setCanceled(true);
    }

    // -- bars + flash --

    public static void render(GuiGraphics g, float pt, int w, int h) {
        if (!ClientShakeHandler.isCinematic()) {
            return;
        }
        // The partial tick is added to age and taken off left, so both move smoothly between
        // ticks.
        float age = ClientShakeHandler.cinematicAge() + pt;
        float left = ClientShakeHandler.cinematicLeft() - pt;

        // bars slide in over BARS_IN ticks and out over the last BARS_OUT ticks
        float bar = Math.min(age / BARS_IN, left / BARS_OUT);
        // The clamp holds the bars full in mid-cutscene. For example, age 2 gives half height on
        // the way in, and left 3 gives half height on the way out.
        float k = Mth.m_14036_(bar, 0f, 1f);
        // At full slide each bar is 12% of the height: h 480 gives 58 px.
        int thick = Math.round(h * 0.12f * k);
        if (thick > 0) {
            g.m_280509_(0, 0, w, thick, 0xFF000000);
            g.m_280509_(0, h - thick, w, h, 0xFF000000);
        }

        if (age < FLASH) {
            float f = Mth.m_14036_(1f - age / FLASH, 0f, 1f);
            // Alpha falls from 150 to 0. For example, age 3.5 gives 75.
            int alpha = Math.round(f * 150f);
            // Alpha sits in the top byte. It never exceeds 150, so it fits.
            g.m_280509_(0, 0, w, h, (alpha << 24) | 0x8A0000); // dark, arterial red
        }
    }
}
