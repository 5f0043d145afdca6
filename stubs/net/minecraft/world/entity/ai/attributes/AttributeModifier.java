// Stand-in for the host class net.minecraft.world.entity.ai.attributes.AttributeModifier: not the real game, only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

/** A change to an attribute's value: added, or multiplying base or total. */
public class AttributeModifier {
    /** How the amount applies. */
    public enum Operation {
        ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL
    }

    private final UUID id;
    private final String name;
    private final double amount;
    private final Operation operation;

    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    /** getAmount. */
    public double m_22218_() {
        return amount;
    }

    /** getOperation. */
    public Operation m_22217_() {
        return operation;
    }
}
