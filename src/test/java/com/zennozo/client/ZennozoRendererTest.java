/*
 * Counts the vertices drawn per render type across one frame to check what the Froggy and players
 * look like: the base skin, the mouth stain, player skins and stumps. Each cube is 24 vertices, so
 * 7 * 24 means seven cubes. The first test takes a Froggy through a stain, the gore setting, a
 * finisher on a villager with the part he holds, then the FED skin and its wearing off. The second
 * has an armless and a whole player join and compares the cubes drawn with gore on and off.
 */
package com.zennozo.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zennozo.StartExample;
import com.zennozo.client.cutscene.ClientFinisher;
import com.zennozo.config.FroggyClientConfig;
import com.zennozo.config.GoreLevel;
import com.zennozo.entity.PacedAnimationController;
import com.zennozo.entity.ZennozoEntity;
import com.zennozo.player.ArmLoss;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import software.bernie.geckolib.cache.GeckoLibCache;
import software.bernie.geckolib.cache.object.GeoBone;

/** J30: the Froggy drawn with its mouth stain and, mid-finisher, the part it holds; armless players. */
class ZennozoRendererTest {
    @TempDir
    static Path game;

    static {
        // Set in a static initializer so the property is in place before either test starts the
        // game.
        System.setProperty("zennozo.capture", "true");   // the clip's position, for the clock check
    }

    private static final RenderType[] TYPES = {
        RenderType.m_110458_(new ResourceLocation("zennozo:textures/entity/zennozo.png")),
        RenderType.m_110473_(new ResourceLocation("zennozo:textures/entity/zennozo_mouth_stain.png")),
        RenderType.m_110458_(new ResourceLocation("textures/entity/player/wide/steve.png")),
        RenderType.m_110446_(new ResourceLocation("zennozo:textures/misc/stain_dot.png"))};

    /** Vertices one frame draws of: the skin, the mouth stain, player skins, stumps. */
    private static int[] frame(Minecraft mc) {
        MultiBufferSource.BufferSource b = mc.m_91269_().m_110104_();
        int[] n = new int[TYPES.length];
        // Each count starts negative and the running total is added after the frame, so only what
        // this frame drew is left, whatever earlier frames put in the counters.
        for (int i = 0; i < n.length; i++) n[i] = -b.vertices(TYPES[i]);
        mc.renderFrame(0.5F);
        for (int i = 0; i < n.length; i++) n[i] += b.vertices(TYPES[i]);
        return n;
    }

    /** Vertices one frame draws with the FED skin. */
    private static int fed(Minecraft mc) {
        RenderType fed = RenderType.m_110458_(new ResourceLocation("zennozo:textures/entity/zennozo_fed.png"));
        int n = -mc.m_91269_().m_110104_().vertices(fed);
        mc.renderFrame(0.5F);
        return n + mc.m_91269_().m_110104_().vertices(fed);
    }

    @Test
    void froggyIsDrawnWithHisStainAndTheHeldPartShrinking() {
        StartExample.World w = StartExample.start(game);
        Minecraft mc = Minecraft.m_91087_();
        w.player().m_143403_(GameType.CREATIVE);
        ZennozoEntity froggy = w.spawnFroggy(0, 5);
        w.tick(1);
        // 168 skin vertices, while the stain, player skin and stump counts stay at zero.
        assertArrayEquals(new int[]{7 * 24, 0, 0, 0}, frame(mc));   // seven cubes, the held parts hidden
        froggy.stainMouth(0xAA0000, 0.5F);
        // The stain layer covers the same seven cubes, so both counts are 168.
        assertArrayEquals(new int[]{7 * 24, 7 * 24, 0, 0}, frame(mc));
        FroggyClientConfig.GORE.set(GoreLevel.OFF);
        assertArrayEquals(new int[]{7 * 24, 0, 0, 0}, frame(mc));   // no stain without gore
        FroggyClientConfig.GORE.set(GoreLevel.HEAVY);

        Villager v = EntityType.f_20492_.m_20615_(w.level());
        v.m_6034_(1, 64, 6);
        w.level().m_7967_(v);
        froggy.requestFinisher(v);   // a villager's scene opens at 60, the right arm torn off at 92
        GeoBone right = GeckoLibCache.model(new ResourceLocation("zennozo:geo/zennozo.geo.json"))
                .getBone("held_right_arm").orElseThrow();
        w.tick(45);
        // Eight cubes, 192 vertices, in both skin and stain, so the held arm is drawn as one extra
        // cube with its stain.
        assertArrayEquals(new int[]{8 * 24, 8 * 24, 0, 2 * 24}, frame(mc));   // he holds it; she has stumps
        // An x scale between 0.45 and 0.6 shows the held part shrunk to about half of its full
        // size of 1.
        assertTrue(!right.isHidden() && right.getScaleX() > 0.45F && right.getScaleX() < 0.6F, "half eaten");
        // His clip is at the cutscene's time (104.5), not 45 ticks into its own
        assertEquals(ClientFinisher.forFroggy(froggy.m_19879_()).t(0.5F), PacedAnimationController.debugLastSeconds * 20, 1e-3);
        w.tick(30);
        assertArrayEquals(new int[]{7 * 24, 7 * 24, 0, 2 * 24}, frame(mc));   // swallowed
        w.tick(50);
        assertArrayEquals(new int[]{8 * 24, 8 * 24, 0, 3 * 24}, frame(mc));   // now the head
        w.tick(60);
        // All seven cubes use the FED texture, so his whole skin changes, not just an added part.
        assertEquals(7 * 24, fed(mc), "fed, he wears the FED skin");
        // 12600 ticks at 20 per second is 630 seconds, ten and a half minutes from this point.
        w.tick(12600);   // ten minutes after the feast that follows
        assertEquals(0, fed(mc), "hungry again");
    }

    @Test
    void armlessPlayerIsDrawnWithoutTheArmAndWithAStump() {
        StartExample.World w = StartExample.start(game);
        Minecraft mc = Minecraft.m_91087_();
        ArmLoss.removeArmQuiet(w.server().m_6846_().join("Bob", 1, 64, 4));
        w.server().m_6846_().join("Carl", -1, 64, 4);
        w.tick(2);
        // Carl whole (12 cubes), Bob without the arm and its sleeve: the shared model gives them back
        assertArrayEquals(new int[]{0, 0, 12 * 24 + 10 * 24, 24}, frame(mc));
        FroggyClientConfig.GORE.set(GoreLevel.OFF);   // gore off: Bob drawn whole, no stump
        // 24 cubes, 576 vertices: both players draw all twelve of theirs.
        assertArrayEquals(new int[]{0, 0, 24 * 24, 0}, frame(mc));
        FroggyClientConfig.GORE.set(GoreLevel.HEAVY);
    }
}
