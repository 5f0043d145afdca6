/*
 * Holds pinned players in place on the server. pin stores the player's position and a tick budget
 * under his UUID. At the end of each of that player's ticks the budget is counted down, the player
 * is pulled back if he has drifted, and his movement is reset. The hold ends on release, when the
 * budget runs out, on death or on logout, and each of these removes the map entry.
 */
package com.zennozo.entity;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Players held down by a pounce (JUMP_PIN, PIN_HOLD). A player's movement is the client's, so
 * the hold is a teleport back to the pin spot, as the finisher holds its victim.
 */
@Mod.EventBusSubscriber(modid = "zennozo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PinTracker {

    /** The spot a player is held at and the ticks the hold has left. */
    private static final class Pin {
        final Vec3 at;
        int left;

        Pin(Vec3 at, int left) {
            this.at = at;
            this.left = left;
        }
    }

    /** Keyed by UUID; a hold never outlives its ticks or the player's session. */
    private static final Map<UUID, Pin> PINS = new ConcurrentHashMap<>();

    private PinTracker() {}

    /** Holds the player where he stands for at most {@code ticks}, so a lost release frees him anyway. */
    public static void pin(ServerPlayer player, int ticks) {
        // A second pin on the same player replaces the first one, resetting both the spot and the
        // budget.
        PINS.put(player.m_20148_(), new Pin(player.m_20182_(), ticks));
    }

    /** Frees a held player; nothing happens when he is not held. */
    public static void release(ServerPlayer player) {
        PINS.remove(player.m_20148_());
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase on the server acts, so each held player is handled once per tick.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        Pin pin = PINS.get(player.m_20148_());
        if (pin == null) return;
        // The budget is spent before it is checked, so pin(p, 3) holds him on two ticks and frees
        // him on the third; a player who is no longer alive is let go at once.
        if (--pin.left <= 0 || !player.m_6084_()) {
            release(player);
            return;
        }
        // Only a visible drift is undone, so the hold does not send a teleport every tick.
        if (player.m_20182_().m_82557_(pin.at) > 0.04) {
            player.f_8906_.m_9774_(pin.at.f_82479_, pin.at.f_82480_, pin.at.f_82481_,
                    player.m_146908_(), player.m_146909_());
        }
        player.m_20256_(Vec3.f_82478_);
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Without this the entry would keep its budget and hold the player again if the same UUID
        // ticked before it ran out.
        if (event.getEntity() instanceof ServerPlayer player) release(player);
    }
}
