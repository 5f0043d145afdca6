/*
 * Loads the mod as a client, builds a server, joins one player and connects the client view to
 * her, then wraps the three in a World record. main uses it in order: start, spawn one Froggy 12
 * blocks along x, run the requested seconds of ticks, then print every chat line she received.
 * tick and spawnFroggy need the World that start returns, so start must always run first.
 */
package com.zennozo;

import com.zennozo.entity.ZennozoEntity;
import com.zennozo.init.ModEntityTypes;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/**
 * The start example: loads the mod through the host stand-in, starts a world with one survival
 * player and a client view, spawns a Froggy near her and ticks for the seconds given.
 */
public final class StartExample {
    /** What a started world holds. */
    public record World(MinecraftServer server, ServerLevel level, ServerPlayer player) {
        /** Game ticks: the server, then the client, then a frame, as a running client does. */
        public void tick(int ticks) {
            for (int i = 0; i < ticks; i++) {
                // Server first, so the client tick and the frame see that tick's world.
                server.tickServer();
                Minecraft.m_91087_().clientTick();
                Minecraft.m_91087_().renderFrame(0f);
            }
        }

        /** A Froggy on the ground dx, dz blocks from her. */
        public ZennozoEntity spawnFroggy(double dx, double dz) {
            ZennozoEntity froggy = ModEntityTypes.ZENNOZO.get().m_20615_(level);
            // Her own y, so he stands at her feet height with no ground search.
            froggy.m_6034_(player.m_20185_() + dx, player.m_20186_(), player.m_20189_() + dz);
            level.m_7967_(froggy);
            return froggy;
        }
    }

    private StartExample() {}

    /** Loads the mod (once per JVM) and starts a world with one survival player on flat ground. */
    public static World start(Path gameDir) {
        ModLoader.load(ZennozoMod.class, Dist.CLIENT, gameDir);
        MinecraftServer server = new MinecraftServer(gameDir);
        ServerPlayer player = server.m_6846_().join("Alex");
        Minecraft.connect(server, player);
        return new World(server, server.overworld(), player);
    }

    public static void main(String[] args) throws Exception {
        // Seconds, not ticks: the default 10 becomes 200 ticks below.
        int seconds = args.length > 0 ? Integer.parseInt(args[0]) : 10;
        World world = start(Files.createTempDirectory("zennozo"));
        world.spawnFroggy(12, 0);
        // 20 game ticks per second, so 3 seconds runs 60 ticks of server, client and frame.
        world.tick(seconds * 20);
        System.out.println("-- chat --");
        // Only the text of each message is printed, one per line, in the order she received them.
        for (Component line : world.player().messages()) System.out.println(line.getString());
    }
}
