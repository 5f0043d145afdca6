/*
 * Keeps one flag per player in the persistent data tag and makes sure every client's picture of it
 * matches, by sending an ARM StatePacket. removeArmQuiet sets the flag and tells the player and
 * everyone tracking him. The three event handlers resend the state whenever a client could hold a
 * stale or missing view: to the player himself on login, to a new watcher when tracking starts,
 * and to all of them on respawn.
 */
package com.zennozo.player;

import com.zennozo.network.ModNetwork;
import com.zennozo.network.StatePacket;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * A player's lost left arm. It is kept in the player's persistent data, so it outlasts a relog
 * and a restart; a respawned player starts whole, since Forge carries only the PlayerPersisted
 * part of it over. Every client that sees the player is told, so it draws him without the arm.
 */
@Mod.EventBusSubscriber(modid = "zennozo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ArmLoss {

    private static final String TAG = "zennozo_armless";

    private ArmLoss() {}

    public static boolean isArmless(ServerPlayer player) {
        return player.getPersistentData().m_128471_(TAG);
    }

    /** Takes the arm without a sound or blood of its own: the finisher plays those. */
    public static void removeArmQuiet(ServerPlayer player) {
        // A repeat call returns early, so no second packet goes out.
        if (isArmless(player)) return;
        player.getPersistentData().m_128379_(TAG, true);
        // Sent only after the flag is written, because state reads the flag back to fill in a;
        // sending first would report the arm as still there.
        ModNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player), state(player));
    }

    private static StatePacket state(ServerPlayer player) {
        // entityId names the player whose model changes, not the receiver; a is 1 when armless and
        // 0 otherwise.
        return new StatePacket(StatePacket.ARM, player.m_19879_(), isArmless(player) ? 1 : 0, 0, 0f);
    }

    /** His own client learns it on joining; the others through tracking. */
    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only armless players get a message here; nothing is sent for a whole one.
        if (event.getEntity() instanceof ServerPlayer sp && isArmless(sp)) {
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp), state(sp));
        }
    }

    /** A player coming into view is drawn as he is. */
    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        // target is the player coming into view and watcher the one who now sees him; the packet
        // describes target but goes to watcher alone.
        if (event.getTarget() instanceof ServerPlayer target && isArmless(target)
                && event.getEntity() instanceof ServerPlayer watcher) {
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> watcher), state(target));
        }
    }

    /**
     * The respawned player keeps his entity id but not the loss, so clients that drew him
     * armless are told he is whole again.
     */
    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            // Unlike login and tracking, this sends whatever the flag holds, so clients still
            // drawing him armless get a = 0 once the flag is no longer set.
            ModNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> sp), state(sp));
        }
    }
}
