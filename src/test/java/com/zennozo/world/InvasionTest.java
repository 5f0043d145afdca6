/*
 * Checks the invasion from its scheduled day to its end. It is set for a day from 4 to 10, and the
 * Froggy joins the chat right after a LAN host message and hunts her from 47 to 73 blocks off. A
 * kill sends him away until respawnAt, and the dragon's death makes him leave.
 * sentAwayByAKillAndBack runs twice, before and after the dragon, so the return is shown in both
 * stages. invasionStage in FroggyWorldData reads 0 before arrival, 1 just after it, 3 or more
 * while hunting, and 4 once he has left.
 */
package com.zennozo.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zennozo.StartExample;
import com.zennozo.config.FroggyConfig;
import com.zennozo.entity.ZennozoEntity;
import com.zennozo.entity.ai.FroggyFinisherGoal;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J18: the invasion arrives on its day, hunts, goes away after a kill, and leaves for good with the dragon. */
class InvasionTest {
    @TempDir
    static Path game;

    private static List<String> chat(MinecraftServer s) {
        return s.m_6846_().messages().stream().map(Component::getString).toList();
    }

    /** A kill sends him away; once respawnAt has passed he is back on her trail. */
    private static void sentAwayByAKillAndBack(StartExample.World w, String name) {
        MinecraftServer s = w.server();
        FroggyWorldData d = FroggyWorldData.get(s);
        ZennozoEntity froggy = FroggyKeeper.find(s);
        // She is moved 2000 blocks off first, so the kill happens away from her and his return
        // distance is measured from there.
        w.player().m_6034_(2000, 64, 0);
        ServerPlayer bob = s.m_6846_().join(name, froggy.m_20185_() + 1, 64, froggy.m_20189_());
        bob.m_6469_(FroggyFinisherGoal.devoured(w.level(), froggy), 1000);   // how his kills end
        assertTrue(d.respawnAt > w.level().m_46467_());
        // 101 ticks after the kill he must be gone from the world.
        w.tick(101);
        assertNull(FroggyKeeper.find(s));
        // Game time is set to respawnAt rounded down to a multiple of 20, and then 20 ticks pass
        // it: respawnAt 12,345 sets 12,340, and he must be back by 12,360.
        w.level().setGameTime(d.respawnAt - d.respawnAt % 20);
        w.tick(20);
        froggy = FroggyKeeper.find(s);
        // On return he must be at least 47 blocks from her and targeting her again.
        assertTrue(froggy.m_20270_(w.player()) >= 47 && froggy.m_5448_() == w.player(), "back at " + froggy.m_20270_(w.player()));
    }

    @Test
    void arrivesHuntsIsSentAwayByAKillAndLeavesWithTheDragon() {
        StartExample.World w = StartExample.start(game);
        MinecraftServer s = w.server();
        ServerPlayer alex = w.player();
        FroggyConfig.setInvasion(true);
        w.tick(20);
        FroggyWorldData d = FroggyWorldData.get(s);
        assertTrue(d.invasionDay >= 4 && d.invasionDay <= 10 && d.invasionStage == 0, "day " + d.invasionDay);
        // Day time is set to 24,000 ticks per day before the invasion day, so day 5 gives 96,000;
        // up to 6000 ticks are then allowed for the hunt to begin.
        w.level().setDayTime((d.invasionDay - 1) * 24_000L);
        for (int i = 0; i < 6000 && d.invasionStage < 3; i++) w.tick(1);

        List<String> chat = chat(s);
        // The index of the first LAN host line, or -1 when none is found. That line must not be
        // first, and the join message must follow it directly.
        int lan = chat.indexOf(chat.stream().filter(l -> l.startsWith("Local game hosted on port ")).findFirst().orElse("?"));
        assertTrue(lan > 0 && chat.indexOf("ZennoZo joined the game") == lan + 1, chat.toString());
        ZennozoEntity froggy = FroggyKeeper.find(s);
        double dist = froggy.m_20270_(alex);
        assertTrue(dist >= 47 && dist <= 73, "at " + dist);
        assertSame(alex, froggy.m_5448_());
        assertTrue(Invasion.status(s).getString().contains("caçando"));

        sentAwayByAKillAndBack(w, "Bob");

        EnderDragon dragon = EntityType.f_20565_.m_20615_(w.level());
        w.level().m_7967_(dragon);
        // 1000 damage kills the dragon; 40 ticks later he must be gone, and his last chat line and
        // leave message must be the final two.
        dragon.m_6469_(w.level().m_269111_().m_269341_(), 1000);
        w.tick(40);
        assertEquals(4, d.invasionStage);
        assertNull(FroggyKeeper.find(s));
        chat = chat(s);
        assertEquals(List.of("<ZennoZo> NAO! MERDA! Ah... Vá se ferrar", "ZennoZo left the game"),
                chat.subList(chat.size() - 2, chat.size()));
        assertTrue(Invasion.status(s).getString().contains("foi embora"));

        // arriveNow brings him back without waiting for a day: 40 ticks later the stage is 1 and
        // the last chat line is a new LAN host message.
        Invasion.arriveNow(s);
        w.tick(40);
        assertEquals(1, d.invasionStage);
        assertTrue(chat(s).get(chat(s).size() - 1).startsWith("Local game hosted on port "));
        for (int i = 0; i < 600 && d.invasionStage < 3; i++) w.tick(1);
        alex.m_6034_(4000, 64, 0);   // the dragon's end holds no more: he is kept on her trail
        // His target is cleared by hand to show the invasion sets her as his target again within
        // 20 ticks.
        FroggyKeeper.find(s).m_6710_(null);
        w.tick(20);
        assertSame(alex, FroggyKeeper.find(s).m_5448_());
        sentAwayByAKillAndBack(w, "Carl");
        // reset returns the stage to 0 and schedules a day later than the current one.
        Invasion.reset(s);
        assertTrue(d.invasionStage == 0 && d.invasionDay > Invasion.day(s));
        // say posts a chat line under his name.
        Invasion.say(s, "oi");
        assertEquals("<ZennoZo> oi", chat(s).get(chat(s).size() - 1));
    }
}
