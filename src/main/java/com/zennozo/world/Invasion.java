package com.zennozo.world;

import com.zennozo.config.FroggyConfig;
import com.zennozo.entity.ZennozoEntity;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

/**
 * Froggy Dude's invasion, enabled by {@link FroggyConfig#invasion() the config}. On a random
 * day from 4 to 10 he fakes a LAN publish, "joins" through a chat message, shows up near a
 * random player and starts hunting. Killing the Ender Dragon makes him leave for good.
 */
public final class Invasion {

    static final String NAME = "ZennoZo";
    private static final int FIRST_DAY = 4;
    private static final int LAST_DAY = 10;
    /**
     * Times are in game ticks at 20 per second: 4800 is four minutes, 100 is five seconds, 400 is
     * twenty seconds.
     */
    private static final long AWAY_AFTER_KILL = 20 * 60 * 4L;
    private static final long LAN_TO_JOIN = 20 * 5L;
    private static final long JOIN_TO_ARRIVE = 20 * 20L;

    private Invasion() {
    }

    /** {@code true} while he is in the world hunting (stage 3). */
    public static boolean hunting(FroggyWorldData data) {
        return data.invasionStage == 3;
    }

    // ===== schedule =====

    static int day(MinecraftServer server) {
        // Day 1 is the first day, so a day time of 30000 gives day 2. Because this reads day time,
        // changing the time of day moves the schedule.
        return (int) (server.overworld().getDayTime() / 24000L) + 1;
    }

    /** Rolls the arrival day and resets the invasion to its first stage. */
    static void roll(MinecraftServer server, FroggyWorldData data) {
        RandomSource r = server.overworld().getRandom();
        int today = day(server);
        // random day 4..10, but always after today
        int d = FIRST_DAY + r.nextInt(LAST_DAY - FIRST_DAY + 1);
        // If the rolled day is not after today, it becomes one of the next three days. For
        // example, today 12 gives day 13 to 15.
        if (d <= today) {
            d = today + 1 + r.nextInt(3);
        }
        data.invasionDay = d;
        data.invasionStage = 0;
        data.invasionAt = 0;
        data.setDirty();
    }

    // ===== the script =====

    /**
     * Once a second: advance the invasion. Stage 0 waits for the arrival day and a random
     * moment on it; from there it goes: fake LAN publish -> join message -> appears near a
     * player -> hunt.
     */
    public static void tick(MinecraftServer server) {
        ServerLevel overworld = server.overworld();
        long now = overworld.getGameTime();
        // Runs only on every 20th tick. All waits below are therefore checked once a second.
        if (now % 20 != 0 || !FroggyConfig.invasion()) {
            return;
        }
        FroggyWorldData data = FroggyWorldData.get(server);
        // A running manhunt pauses the invasion. Stage 4 is final until reset or arriveNow sets
        // the stage again.
        if (data.manhuntActive || data.invasionStage >= 4) {
            return;
        }
        // Day 0 means no day has been rolled yet.
        if (data.invasionDay == 0) {
            roll(server, data);
        }
        List<ServerPlayer> players = runners(server);
        // The stage and its deadline are kept, so everything resumes once someone can be hunted.
        if (players.isEmpty()) {
            return; // no eligible players; try again later
        }

        switch (data.invasionStage) {
            case 0 -> {
                if (day(server) < data.invasionDay) {
                    return;
                }
                // An invasionAt of 0 means no moment has been picked yet. The wait counts from
                // this first check on the arrival day: 1200 to 4799 ticks.
                if (data.invasionAt == 0) {
                    // random delay of 1 to 4 minutes into the day
                    data.invasionAt = now + 20 * 60 + overworld.random.nextInt(20 * 60 * 3);
                    data.setDirty();
                } else if (now >= data.invasionAt) {
                    // This gives ports 49152 to 65151, inside the dynamic port range.
                    int port = 49152 + overworld.random.nextInt(16000);
                    broadcast(server, Component.translatable("commands.publish.started", port));
                    next(data, 1, now + LAN_TO_JOIN);
                }
            }

            case 1 -> {
                if (now < data.invasionAt) {
                    return;
                }
                broadcast(server,
                        Component.translatable("multiplayer.player.joined", NAME).withStyle(ChatFormatting.YELLOW));
                next(data, 2, now + JOIN_TO_ARRIVE);
            }

            case 2 -> {
                if (now < data.invasionAt) {
                    return;
                }
                ServerPlayer p = players.get(overworld.random.nextInt(players.size()));
                ZennozoEntity froggy = FroggyKeeper.find(server);
                if (froggy == null) {
                    froggy = FroggyKeeper.spawnNear(p, 48, 72, FroggyKeeper.Sight.HIDDEN, -1);
                } else {
                    FroggyKeeper.bringNear(froggy, p, 48, 72, FroggyKeeper.Sight.HIDDEN);
                }
                // Looked up again because spawning or moving can fail. The stage stays at 2 so the
                // next check retries with a new random player.
                froggy = FroggyKeeper.find(server);
                if (froggy == null) {
                    return; // retry on the next check
                }
                froggy.setTarget(p);
                froggy.brainLog("in your world: chegou no mundo, atrás de " + p.getScoreboardName());
                next(data, 3, 0); // from here on it belongs to {@link #onDeath} and {@link Manhunt} alone
            }

            default -> Manhunt.keepOnTrail(server, data, now);
        }
    }

    /**
     * While he is hunting: the Ender Dragon's death makes him leave for good; a player killed
     * by him sends him away for a while.
     */
    public static void onDeath(MinecraftServer server, LivingDeathEvent event) {
        FroggyWorldData data = FroggyWorldData.get(server);
        // Deaths count only during stage 3 and only while no manhunt is running.
        if (!hunting(data) || data.manhuntActive) {
            return;
        }
        if (event.getEntity() instanceof EnderDragon) {
            say(server, "NAO! MERDA! Ah... Vá se ferrar");
            broadcast(server, Component.translatable("multiplayer.player.left", NAME).withStyle(ChatFormatting.YELLOW));
            ZennozoEntity froggy = FroggyKeeper.find(server);
            if (froggy != null) {
                froggy.discard();
            }
            // gone for good: no respawn
            data.froggyAlive = false;
            data.respawnAt = -1;
            // Stage 4 makes tick return early from now on.
            next(data, 4, 0);
        } else if (event.getEntity() instanceof ServerPlayer
                && event.getSource().getEntity() instanceof ZennozoEntity froggy) {
            froggy.leaveAfterWin(100);
            data.respawnAt = server.overworld().getGameTime() + AWAY_AFTER_KILL;
            data.setDirty();
        }
    }

    // ===== utils =====

    /** Broadcasts a chat line as if he had typed it. */
    public static void say(MinecraftServer server, String text) {
        // The chat.type.text key renders as a normal player chat line from NAME.
        broadcast(server, Component.translatable("chat.type.text", NAME, text));
    }

    /** Describes the invasion state. */
    public static Component status(MinecraftServer server) {
        FroggyWorldData data = FroggyWorldData.get(server);
        String stage = switch (data.invasionStage) {
            case 0 -> "esperando";
            case 1, 2 -> "chegando";
            case 3 -> "caçando";
            default -> "foi embora (dragão)";
        };
        return Component.literal("In your world: " + (FroggyConfig.invasion() ? "ligado" : "desligado")
                + ", hoje é o dia " + day(server)
                + ", ele chega no dia " + (data.invasionDay == 0 ? "?" : data.invasionDay)
                + " (" + stage + ").");
    }

    /** Makes the invasion start a second from now. */
    public static void arriveNow(MinecraftServer server) {
        FroggyWorldData data = FroggyWorldData.get(server);
        data.invasionDay = day(server);
        // A nonzero invasionAt skips the random delay in stage 0. Setting stage 0 also brings him
        // back after he has left. The config switch still gates tick.
        next(data, 0, server.overworld().getGameTime() + 20);
    }

    /** Rolls a new arrival day and starts the invasion over. */
    public static void reset(MinecraftServer server) {
        FroggyWorldData data = FroggyWorldData.get(server);
        roll(server, data);
    }

    private static void next(FroggyWorldData data, int stage, long at) {
        data.invasionStage = stage;
        data.invasionAt = at;
        data.setDirty();
    }

    private static List<ServerPlayer> runners(MinecraftServer server) {
        return server.getPlayerList().getPlayers().stream()
                .filter(p -> p.isAlive() && !p.isSpectator() && !p.isCreative())
                .toList();
    }

    private static void broadcast(MinecraftServer server, Component msg) {
        // false sends it to chat rather than the action bar.
        server.getPlayerList().broadcastSystemMessage(msg, false);
    }
}
