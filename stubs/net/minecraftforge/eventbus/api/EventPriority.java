// Stand-in for the host class net.minecraftforge.eventbus.api.EventPriority: not the real game, only what the mod calls.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST;
}
