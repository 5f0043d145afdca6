/*
 * Checks what passes between client and server. That covers the client's sight reports and the
 * paranoia built from them, the chosen gore level and the lost-arm state shown to other clients.
 * It also covers the jump-scare camera turn with its bars, the knock-down roll, and camera shakes.
 * Each test either acts through the client's Minecraft and LocalPlayer and reads the server's
 * PlayerSight, Paranoia, GorePrefs or ArmLoss, or sends from the server through ModNetwork and
 * reads the client's camera and drawn frame.
 */
package com.zennozo.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;


import com.zennozo.StartExample;
import com.zennozo.client.screen.GoreScreens;
import com.zennozo.config.FroggyClientConfig;
import com.zennozo.config.GoreLevel;
import com.zennozo.entity.ZennozoEntity;
import com.zennozo.player.ArmLoss;
import com.zennozo.player.GorePrefs;
import com.zennozo.player.Paranoia;
import com.zennozo.player.PlayerSight;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J17, J20, the lost arm and the client half of J11: what goes between server and client. */
class NetworkTest {
    @TempDir
    static Path game;

    @Test
    void sightReportReachesServerParanoiaTicksAndLogoutForgets() {
        StartExample.World w = StartExample.start(game);
        ServerPlayer p = w.player();
        ZennozoEntity froggy = w.spawnFroggy(0, 8);   // in front of her: yaw 0 looks south
        froggy.m_21557_(true);                        // and stands still
        // Ten ticks let reports arrive: she must count as reporting and as seeing him, unseen for
        // under 5 ticks.
        w.tick(10);
        assertTrue(PlayerSight.reporting(p));
        assertTrue(PlayerSight.sees(p, froggy));
        assertTrue(PlayerSight.unseenFor(p, froggy) < 5);

        LocalPlayer me = Minecraft.m_91087_().f_91074_;
        for (int i = 1; i <= 20; i++) {   // she spins round looking for him
            // Each tick turns her 25 degrees further, 500 degrees in all, so he leaves her view
            // during the spin.
            me.m_5616_(i * 25f);
            me.m_146922_(i * 25f);
            w.tick(1);
        }
        assertTrue(PlayerSight.reporting(p));
        assertFalse(PlayerSight.sees(p, froggy));
        assertTrue(Paranoia.score(p) > 0f);

        // Leaving clears both the report state and the paranoia score, which must be exactly 0
        // again.
        w.server().m_6846_().leave(p);
        assertFalse(PlayerSight.reporting(p));
        assertEquals(0f, Paranoia.score(p));
    }

    @Test
    void goreLevelReachesServerOnLoginAndOnChoice() {
        StartExample.World w = StartExample.start(game);
        ServerPlayer p = w.player();
        FroggyClientConfig.choose(GoreLevel.LIGHT);   // saved while she is away
        Minecraft.connect(w.server(), p);              // logs in again
        assertEquals(GoreLevel.LIGHT, GorePrefs.of(p));
        // Choosing on the gore screen sends the new level at once, without a new login.
        GoreScreens.apply(GoreLevel.EXTREME);
        assertEquals(GoreLevel.EXTREME, GorePrefs.of(p));
        w.server().m_6846_().leave(p);
        // Once she has left, the server answers HEAVY for her.
        assertEquals(GoreLevel.HEAVY, GorePrefs.of(p));
    }

    @Test
    void lostArmIsShownOnEveryClient() {
        StartExample.World w = StartExample.start(game);
        ServerPlayer p = w.player();
        ServerPlayer bob = w.server().m_6846_().join("Bob", 400, 64, 0);   // beyond her view
        ArmLoss.removeArmQuiet(bob);
        assertTrue(ArmLoss.isArmless(bob));
        // Her client does not know yet while Bob is 400 blocks off.
        assertFalse(ClientArmState.isArmless(bob.m_19879_()));
        bob.m_6034_(3, 64, 0);
        w.tick(1);
        assertTrue(ClientArmState.isArmless(bob.m_19879_()), "told when he comes near");
        // For her own arm the client knows at once, without waiting for a tick.
        ArmLoss.removeArmQuiet(p);
        assertTrue(ClientArmState.isArmless(p.m_19879_()));
    }

    @Test
    void blindHerClientHidesHimUntilItFallsSilentThenTheServerGuesses() {
        StartExample.World w = StartExample.start(game);
        ServerPlayer p = w.player();
        ZennozoEntity froggy = w.spawnFroggy(0, 10);
        froggy.m_21557_(true);
        // She is blinded for 400 ticks before the first look at him 10 blocks away.
        p.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 400));
        w.tick(6);
        assertFalse(PlayerSight.sees(p, froggy), "blind beyond 6 blocks");
        // After the client disconnects, 21 ticks pass with no reports. The server then stops
        // counting her as reporting and guesses her sight itself, and a guess has no unseen time,
        // hence -1.
        Minecraft.m_91087_().disconnect();
        w.tick(21);
        assertFalse(PlayerSight.reporting(p));
        assertTrue(PlayerSight.sees(p, froggy), "the server's guess ignores blindness");
        assertEquals(-1, PlayerSight.unseenFor(p, froggy));
    }

    @Test
    void jumpscareTurnsHerToTheFroggyBehindBarsAndTheSmashKnocksHerDown() {
        StartExample.World w = StartExample.start(game);
        ServerPlayer p = w.player();
        Minecraft mc = Minecraft.m_91087_();
        Camera cam = mc.f_91063_.m_109153_();
        ZennozoEntity froggy = w.spawnFroggy(-6, -6);   // behind her on the left
        froggy.m_21557_(true);
        w.tick(2);
        // The packet is sent straight to her, so the camera behaviour is tested without a real
        // scare.
        ModNetwork.sendJumpscare(p, 30, froggy.m_19879_(), 6);
        w.tick(1);
        p.m_6469_(w.level().m_269111_().m_269264_(), 1f);   // during the turn: not the smash
        w.tick(6);
        LocalPlayer me = mc.f_91074_;
        Vec3 to = froggy.getFacePosition(0f).m_82546_(me.m_20299_(0f)).m_82541_();
        assertTrue(me.m_20252_(0f).m_82526_(to) > 0.99, "looks him in the face");
        // Each bar's height is 12% of the window, rounded: at 1000 pixels high that is 120.
        // Exactly two opaque black rectangles of that height must be drawn, one touching the top
        // and one the bottom.
        int h = mc.m_91268_().m_85446_();   // black bars of 12% at top and bottom, no other HUD
        assertEquals(2, mc.lastFrame().ops.stream().filter(o -> o.color() == 0xFF000000
                && o.y2() - o.y1() == Math.round(h * 0.12f) && (o.y1() == 0 || o.y2() == h)).count());
        // The cutscene overlay must be the only overlay drawn, and the camera must not be rolled
        // yet.
        assertEquals(List.of(new ResourceLocation("zennozo", "cutscene")), mc.drawnOverlays);
        assertEquals(0f, cam.roll);

        // Five more ticks end the turn, so the next blow counts as the smash.
        w.tick(5);
        p.m_6469_(w.level().m_269111_().m_269264_(), 1f);
        w.tick(6);
        assertEquals(18f, cam.roll, 0.01f, "knocked down flat");
        // Twelve ticks later the roll is back to 0 and the normal HUD, hotbar included, is drawn
        // again.
        w.tick(12);
        assertEquals(0f, cam.roll);
        assertTrue(mc.drawnOverlays.contains(new ResourceLocation("minecraft", "hotbar")));
    }

    @Test
    void shakeSwaysAndFadesAndAWeakerOneDoesNotCutItShort() {
        StartExample.World w = StartExample.start(game);
        ServerPlayer p = w.player();
        Camera cam = Minecraft.m_91087_().f_91063_.m_109153_();
        // A strong 10-tick shake is followed by a weak 40-tick one; 11 ticks in, the camera yaw
        // must match the player's again, so the weak one does not keep it swaying.
        ModNetwork.sendShake(p, 2f, 10);
        ModNetwork.sendShake(p, 0.5f, 40);
        w.tick(1);
        // One tick in, the camera's two angles together must differ from the player's by more than
        // 0.05.
        assertTrue(Math.abs(cam.m_90589_() - p.m_146909_()) + Math.abs(cam.m_90590_() - p.m_146908_()) > 0.05);
        w.tick(10);
        assertEquals(p.m_146908_(), cam.m_90590_(), 1e-4);
    }
}
