// Stand-in for the host class net.minecraftforge.common.MinecraftForge: not the real game, only what the mod calls.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

/** Holds the FORGE (game) event bus. */
public class MinecraftForge {
    public static final IEventBus EVENT_BUS = new EventBus("FORGE");
}
