/*
 * Plays a feeding in a creative world: a Froggy made to crave villagers goes for a placed
 * villager, and a render listener reads the villager's drawn up axis to follow its fall. The test
 * then waits for the feast state and checks that the feast sound is playing and looping, sits at
 * his x, and stops once he is removed.
 */
package com.zennozo.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zennozo.StartExample;
import com.zennozo.entity.FroggyState;
import com.zennozo.entity.ZennozoEntity;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.GameType;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J29: a villager fed on tips over sideways; the feast after it loops its sound while he eats. */
class FeedVictimTest {
    @TempDir
    static Path game;

    /**
     * Written by the render listener when the villager is drawn; up resets it to null first, so a
     * frame that skips the villager returns null.
     */
    private static Vector3f up;

    /** The villager's up axis as drawn in a frame (the view looks along +z, so x stays x). */
    private static Vector3f up(Minecraft mc) {
        up = null;
        mc.renderFrame(0.5F);
        return up;
    }

    private static SoundInstance feast(Minecraft mc) {
        return mc.m_91106_().active().stream().filter(s -> s.m_7904_().m_135815_().equals("zennozo.feast"))
                .findFirst().orElse(null);
    }

    @Test
    void fedVillagerTipsOverAndTheFeastIsHeard() {
        StartExample.World w = StartExample.start(game);
        Minecraft mc = Minecraft.m_91087_();
        w.player().m_143403_(GameType.CREATIVE);
        ZennozoEntity froggy = w.spawnFroggy(0, 4);
        Villager v = EntityType.f_20492_.m_20615_(w.level());
        v.m_6034_(0.5, 64, 8.5);
        w.level().m_7967_(v);
        // HIGHEST priority, and false so cancelled events are not received; transforming (0, 1, 0)
        // by the pose matrix gives the villager's up direction as drawn.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, false, RenderLivingEvent.Post.class, e -> {
            if (e.getEntity() == v) up = e.getPoseStack().m_85850_().m_252922_().transformDirection(new Vector3f(0, 1, 0));
        });
        froggy.craveVillagers();   // his favourite food
        // Ticks one at a time, at most 60, and stops as soon as he is FEEDING, so the tick counts
        // below are measured from that moment.
        for (int i = 0; i < 60 && froggy.getFroggyState() != FroggyState.FEEDING; i++) w.tick(1);
        assertEquals(v.m_19879_(), froggy.getFeedVictimId());
        w.tick(2);
        float y = up(mc).y;
        // Two ticks in, a y between 0.5 and 0.95 means a tilt of roughly 18 to 60 degrees:
        // leaning, but not yet down.
        assertTrue(y < 0.95F && y > 0.5F, "easing over: " + y);
        w.tick(3);
        Vector3f down = up(mc);
        // Five ticks in, a y near 0 with |x| above 0.9 means lying flat along the view's x axis.
        assertTrue(Math.abs(down.y) < 0.01F && Math.abs(down.x) > 0.9F, "fallen across his line: " + down);

        for (int i = 0; i < 300 && froggy.getFroggyState() != FroggyState.FEAST; i++) w.tick(1);
        w.tick(20);
        SoundInstance loop = feast(mc);   // then the finisher, and the feast on what is left
        assertTrue(loop != null && loop.m_7775_());
        assertEquals(froggy.m_20185_(), loop.m_7772_(), 1e-6);
        froggy.m_146870_();
        w.tick(1);
        // One tick after his removal is enough for the loop to have left the active set.
        assertFalse(mc.m_91106_().active().contains(loop));
    }
}
