// Stand-in for the host class net.minecraft.server.MinecraftServer: not the real game, only what the mod calls.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/**
 * The server: one overworld (flat ground with its top at y 63, air above) whose saved data lives in
 * gameDir/world/data, and the player list. Each tick posts the server tick events around the
 * level's tick and writes saved data that was marked dirty.
 */
public class MinecraftServer {
    @Nullable
    private static volatile MinecraftServer current;

    private final Path gameDir;
    private final ServerLevel overworld;
    private final PlayerList playerList;
    private int tickCount;

    /** Plumbing: a server for a game folder. */
    public MinecraftServer(Path gameDir) {
        this.gameDir = gameDir;
        this.overworld = new ServerLevel(this, Level.f_46428_, gameDir.resolve("world").resolve("data").toFile());
        this.overworld.setFloor(63);
        this.playerList = new PlayerList(this);
        current = this;
    }

    /** Plumbing: the server made last (null once it stopped). */
    @Nullable
    public static MinecraftServer current() {
        return current;
    }

    /** Plumbing: the game folder. */
    public Path gameDir() {
        return gameDir;
    }

    /** overworld. */
    public ServerLevel m_129783_() {
        return overworld;
    }

    public ServerLevel overworld() {
        return m_129783_();
    }

    /** getAllLevels. */
    public Iterable<ServerLevel> m_129785_() {
        // Only the overworld exists here, unlike Minecraft, whose server also runs the Nether and
        // the End.
        return List.of(overworld);
    }

    /** getPlayerList. */
    public PlayerList m_6846_() {
        return playerList;
    }

    public PlayerList getPlayerList() {
        return m_6846_();
    }

    /** Plumbing: one server tick: ServerTickEvent START, each level's tick, END, then dirty saved data written. */
    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        tickCount++;
        for (ServerLevel level : m_129785_()) {
            level.tick();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
        // Saved data is written after every tick here, unlike Minecraft, which writes it on its
        // autosave interval and when the server stops.
        saveAll();
    }

    /** Plumbing: writes every level's dirty saved data to its file. */
    public void saveAll() {
        for (ServerLevel level : m_129785_()) {
            level.m_8895_().m_78151_();
        }
    }
}
