// Stand-in for the host class net.minecraft.world.entity.npc.Npc: not the real game, only what the mod calls.
package net.minecraft.world.entity.npc;

public interface Npc {
}
