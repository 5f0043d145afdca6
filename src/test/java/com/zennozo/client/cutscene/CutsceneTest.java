/*
 * Drives the finisher from the victim's side, using the local player struck by a Froggy next to
 * her. At set ticks it checks the client camera, overlays, input, pose, stump drawing and sound.
 * The first test follows the scene through death and disconnect. The second kills the Froggy
 * before any limb is torn and checks that she goes free unharmed, and that clicks swallowed during
 * the scene land once it is over.
 */
package com.zennozo.client.cutscene;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zennozo.StartExample;
import com.zennozo.entity.CutsceneCamera;
import com.zennozo.entity.ZennozoEntity;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J28: the finisher seen by its victim: camera, bars, input lock, pose with stumps, audio, end. */
class CutsceneTest {
    @TempDir
    static Path game;

    /**
     * Stumps are drawn with this render type, so counting its vertices shows how many stumps a
     * frame drew.
     */
    private static final RenderType STUMP = RenderType.m_110446_(new ResourceLocation("zennozo:textures/misc/stain_dot.png"));

    /** Stump vertices drawn in one frame. */
    private static int stumps(Minecraft mc) {
        MultiBufferSource.BufferSource b = mc.m_91269_().m_110104_();
        int before = b.vertices(STUMP);
        mc.renderFrame(0.5F);
        // A difference of running totals, so nothing drawn in earlier frames is counted.
        return b.vertices(STUMP) - before;
    }

    private static boolean fill(GuiGraphics g, int y1, int y2) {
        // A bar is an opaque black fill spanning exactly y1 to y2; any other fill in the frame is
        // ignored.
        return g.ops.stream().anyMatch(o -> o.kind().equals("fill") && o.y1() == y1 && o.y2() == y2 && o.color() == 0xFF000000);
    }

    /** The lethal blow of a Froggy next to her, seen in third person: the finisher starts. */
    private static ZennozoEntity blow(StartExample.World w) {
        ZennozoEntity froggy = w.spawnFroggy(2, 0);
        w.tick(1);
        // Third person is set before the blow so the checks can see the finisher force first
        // person and later give third person back.
        Minecraft.m_91087_().f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
        // 1000 damage is far above her 20 health, so the blow is lethal and starts the finisher.
        w.player().m_6469_(froggy.m_269291_().m_269333_(froggy), 1000F);
        return froggy;
    }

    @Test
    void victimSeesTheFinisherThroughToTheEnd() {
        StartExample.World w = StartExample.start(game);
        Minecraft mc = Minecraft.m_91087_();
        blow(w);
        mc.f_91066_.f_92085_.m_7249_(true);   // she holds "forward"
        w.tick(12);
        assertInstanceOf(CutsceneCamera.class, mc.m_91288_());
        assertEquals(CameraType.FIRST_PERSON, mc.f_91066_.m_92176_());
        assertEquals(0F, mc.f_91074_.f_108618_.f_108567_);   // the input is locked
        GuiGraphics g = mc.renderFrame(0.5F);
        assertEquals(List.of(new ResourceLocation("zennozo:cutscene")), mc.drawnOverlays);   // only the bars
        // Bars 26 pixels tall at the top and bottom of a 240-pixel screen: 0 to 26 and 214 to 240.
        assertTrue(fill(g, 0, 26) && fill(g, 214, 240), g.ops.toString());
        assertEquals(0, stumps(mc));

        // One tick inside blow, 12 above and 87 here bring the scene to tick 100.
        w.tick(100 - 13);   // both arms torn off: she lies there with two stumps
        assertEquals(3, VictimRender.missing(mc.f_91074_, 0));
        assertEquals(VictimRender.LYING, VictimRender.state(mc.f_91074_));
        assertEquals(2 * 24, stumps(mc));
        // the finisher sound, and from it on the rips near her are muted
        List<String> heard = mc.m_91106_().played().stream().map(s -> s.m_7904_().m_135815_()).toList();
        // Takes the list from the first finisher sound onward and expects only that one sound, so
        // any rip heard after it fails the test.
        assertEquals(List.of("zennozo.finisher"), heard.subList(heard.indexOf("zennozo.finisher"), heard.size()));

        w.tick(140);   // eaten: the screen goes black and stays so while she is dead
        // After 240 ticks in all she is dead and a single fill covers the full 0 to 240 height.
        assertTrue(w.player().m_21224_() && fill(mc.renderFrame(0.5F), 0, 240));
        assertInstanceOf(CutsceneCamera.class, mc.m_91288_());
        mc.disconnect();   // leaving ends it: her camera type is given back
        assertEquals(CameraType.THIRD_PERSON_BACK, mc.f_91066_.m_92176_());
        assertFalse(CinematicCamera.active());
    }

    @Test
    void froggyKilledBeforeARipLetsHerGoWhole() {
        StartExample.World w = StartExample.start(game);
        Minecraft mc = Minecraft.m_91087_();
        ZennozoEntity froggy = blow(w);
        w.tick(20);
        froggy.m_6469_(w.level().m_269111_().m_287172_(), Float.MAX_VALUE);
        w.tick(10);
        assertEquals(VictimRender.NORMAL, VictimRender.state(mc.f_91074_));   // she stands up
        assertTrue(CinematicCamera.active());   // the camera circles a little longer
        Villager v = EntityType.f_20492_.m_20615_(w.level());
        v.m_6034_(1, 64, 1);
        w.level().m_7967_(v);
        mc.f_91076_ = v;                         // she aims at a villager and clicks: the scene swallows it
        mc.f_91066_.f_92096_.m_7249_(true);
        w.tick(20);
        // Full health 20 ticks later shows the click made during the scene did no damage.
        assertEquals(v.m_21233_(), v.m_21223_());
        assertSame(mc.f_91074_, mc.m_91288_());
        assertEquals(CameraType.THIRD_PERSON_BACK, mc.f_91066_.m_92176_());
        mc.renderFrame(0.5F);
        // More than the bars is drawn again, and she still has all 20 health.
        assertTrue(mc.drawnOverlays.size() > 1 && w.player().m_21223_() == 20F);
        mc.f_91066_.f_92096_.m_7249_(true);    // after it, a click hits
        w.tick(1);
        // A single tick is enough for the first click after the scene to deal damage.
        assertTrue(v.m_21223_() < v.m_21233_());
    }
}
