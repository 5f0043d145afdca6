package com.zennozo;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/**
 * The start example: loads the mod through the host stand-in, starts a world with one survival
 * player and a client view, and ticks it for the seconds given on the command line.
 */
public final class StartExample {
    /** What a started world holds. */
    public record World(MinecraftServer server, ServerLevel level, ServerPlayer player) {
        /** One game tick: the server, then the client. */
        public void tick() {
            server.tickServer();
            Minecraft.m_91087_().clientTick();
        }
    }

    private StartExample() {}

    /** Loads the mod (once per JVM) and starts a world with one survival player on flat ground. */
    public static World start(Path gameDir) {
        ModLoader.load(ZennozoMod.class, Dist.CLIENT, gameDir);
        MinecraftServer server = new MinecraftServer(gameDir);
        ServerLevel level = server.overworld();
        ServerPlayer player = server.m_6846_().join("Alex");
        Minecraft.connect(server, player);
        return new World(server, level, player);
    }

    public static void main(String[] args) throws Exception {
        int seconds = args.length > 0 ? Integer.parseInt(args[0]) : 10;
        World world = start(Files.createTempDirectory("zennozo"));
        for (int i = 0; i < seconds * 20; i++) world.tick();
        System.out.println("Ticked " + seconds * 20 + " ticks; day time " + world.level().getDayTime());
    }
}
