// Stand-in for the host class net.minecraft.world.damagesource.DamageType: not the real game, only what the mod calls.
package net.minecraft.world.damagesource;

/** A kind of damage: its death message id and the hunger it costs. */
public record DamageType(String msgId, float exhaustion) {
}
