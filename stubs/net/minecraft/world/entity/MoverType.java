// Stand-in for the host class net.minecraft.world.entity.MoverType: not the real game, only what the mod calls.
package net.minecraft.world.entity;

public enum MoverType {
    SELF, PLAYER, PISTON, SHULKER_BOX, SHULKER;
}
