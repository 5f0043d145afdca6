/*
 * Lists what the Froggy can be doing and groups the states into two sets the goals test: attack
 * moves, and states spent on top of a victim.
 */
package com.zennozo.entity;

/** What the Froggy is doing; synced, so the client animates it and the goals read it. */
public enum FroggyState {
    /**
     * The ordinal is what gets synced and indexed, so inserting or reordering constants shifts
     * every state after the change.
     */
    IDLE, CHASE, PAD_HOP, FEAST, FEEDING, JUMP_PIN, BITE, SKY_DROP, SMASH, PIN_HOLD, BUILD, TAUNT,
    CEILING_HANG, CONTORTING, ROAR, FINISHER, FLUNG, ARM_RIP, ARM_EAT;

    /** The attack moves: other goals keep out of them, and one ending starts the attack cooldown. */
    public boolean isCombatAction() {
        return switch (this) {
            case JUMP_PIN, BITE, SKY_DROP, SMASH, PIN_HOLD -> true;
            default -> false;
        };
    }

    /** On top of a victim: holding, tearing or eating it. */
    public boolean isOnVictim() {
        return switch (this) {
            case FEEDING, PIN_HOLD, FINISHER, ARM_RIP, ARM_EAT -> true;
            default -> false;
        };
    }
}
