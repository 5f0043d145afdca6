// Stand-in for the host class net.minecraft.world.entity.HumanoidArm: not the real game, only what the mod calls.
package net.minecraft.world.entity;

public enum HumanoidArm {
    LEFT, RIGHT;
}
