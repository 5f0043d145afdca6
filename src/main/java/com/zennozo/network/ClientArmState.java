/*
 * Holds the client's set of entity ids for armless players: set adds or removes an id, isArmless
 * answers lookups, and logging out empties the set.
 */
package com.zennozo.network;

import java.util.HashSet;
import java.util.Set;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** The client's copy of which players have lost the left arm, by entity id, as ArmLoss syncs it. */
@Mod.EventBusSubscriber(modid = "zennozo", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientArmState {

    /**
     * An id leaves the set only through set(id, false) or a logout, so an entity that drops out of
     * view keeps its entry.
     */
    private static final Set<Integer> ARMLESS = new HashSet<>();

    private ClientArmState() {}

    public static boolean isArmless(int entityId) {
        return ARMLESS.contains(entityId);
    }

    /**
     * Package-private, so only this package's network code can change it; removing an id that is
     * not in the set does nothing.
     */
    static void set(int entityId, boolean armless) {
        if (armless) ARMLESS.add(entityId);
        else ARMLESS.remove(entityId);
    }

    /** Ids mean nothing on the next server. */
    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        ARMLESS.clear();
    }
}
