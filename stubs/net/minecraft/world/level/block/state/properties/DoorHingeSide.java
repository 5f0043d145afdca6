// Stand-in for the host class net.minecraft.world.level.block.state.properties.DoorHingeSide: not the real game, only what the mod calls.
package net.minecraft.world.level.block.state.properties;

/** Which side a door hangs on. */
public enum DoorHingeSide {
    LEFT, RIGHT;
}
