// Stand-in for the host class net.minecraft.world.entity.monster.Enemy: not the real game, only what the mod calls.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
