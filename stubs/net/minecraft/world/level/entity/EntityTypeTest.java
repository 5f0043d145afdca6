// Stand-in for the host class net.minecraft.world.level.entity.EntityTypeTest: not the real game, only what the mod calls.
package net.minecraft.world.level.entity;

public interface EntityTypeTest<B, T extends B> {
}
