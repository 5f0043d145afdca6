/*
 * Sets up one versioned channel, registers its five messages, and offers two helpers that each
 * send a StatePacket to one player. register must run before anything is sent, because a message
 * is only known to the channel once its index is bound. Each registration also names the one
 * direction the message travels in: two go client to server and three go server to client. The
 * helpers only fill in the packet's fields in the layout StatePacket expects and pick the single
 * player as target; the client decides what to do with it.
 */
package com.zennozo.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/** The mod's one channel and the messages on it. */
public final class ModNetwork {

    /** Bumped whenever a message changes on the wire, so mismatched mod versions refuse each other. */
    private static final String PROTOCOL = "1";

    /**
     * A client also accepts a server without the channel, so it can join servers that lack the
     * mod; GoreScreens tests isRemotePresent before it sends anything. The server insists on the
     * channel: its Froggy can't be shown by a client without the mod.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("zennozo", "main"), () -> PROTOCOL,
            NetworkRegistry.acceptMissingOr(PROTOCOL), PROTOCOL::equals);

    /**
     * No instances; everything here is static.
     */
    private ModNetwork() {}

    /**
     * Called once from the mod's constructor. The indexes are the wire ids, so a message is only
     * ever appended, never moved.
     */
    public static void register() {
        // Post-increment hands out 0 to SightPacket, 1 to GoreLevelPacket, 2 to CutscenePacket, 3
        // to BloodFxPacket and 4 to StatePacket. Inserting a line above another would renumber
        // every message after it, so two peers with different orders would misread each other.
        int id = 0;
        CHANNEL.registerMessage(id++, SightPacket.class, SightPacket::encode, SightPacket::decode,
                SightPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(id++, GoreLevelPacket.class, GoreLevelPacket::encode, GoreLevelPacket::decode,
                GoreLevelPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(id++, CutscenePacket.class, CutscenePacket::encode, CutscenePacket::decode,
                CutscenePacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(id++, BloodFxPacket.class, BloodFxPacket::encode, BloodFxPacket::decode,
                BloodFxPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(id++, StatePacket.class, StatePacket::encode, StatePacket::decode,
                StatePacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    /** Shakes this player's camera for {@code ticks}, fading out; a weaker shake doesn't cut a stronger one short. */
    public static void sendShake(ServerPlayer player, float strength, int ticks) {
        // Ticks travel in a and strength in the float field, matching the SHAKE layout in
        // StatePacket; the -1 entityId and the 0 in b are not read for SHAKE.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new StatePacket(StatePacket.SHAKE, -1, ticks, 0, strength));
    }

    /**
     * Starts the jumpscare cinematic on this player's client: bars and flash for
     * {@code cinematicTicks}, the head turned to the entity over {@code turnTicks}.
     */
    public static void sendJumpscare(ServerPlayer player, int cinematicTicks, int entityId, int turnTicks) {
        // Cinematic length goes in a and turn length in b, the order handle passes them to
        // ClientShakeHandler.jumpscare; strength is unused here and sent as 0.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new StatePacket(StatePacket.JUMPSCARE, entityId, cinematicTicks, turnTicks, 0f));
    }
}
