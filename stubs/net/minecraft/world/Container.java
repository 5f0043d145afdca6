// Stand-in for the host class net.minecraft.world.Container: not the real game, only what the mod calls.
package net.minecraft.world;

/** Something that holds item slots (chests, furnaces). */
public interface Container {
}
