// Stand-in for the host class net.minecraft.world.entity.ai.attributes.AttributeInstance: not the real game, only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** One attribute of one entity: a base value and modifiers. */
public class AttributeInstance {
    private final Attribute attribute;
    private double baseValue;
    /**
     * No method adds to this map, unlike Minecraft's addTransientModifier and
     * addPermanentModifier, so getValue yields the clamped base value.
     */
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(Attribute attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    /** getAttribute. */
    public Attribute m_22099_() {
        return attribute;
    }

    /** getBaseValue. */
    public double m_22115_() {
        return baseValue;
    }

    /** setBaseValue. */
    public void m_22100_(double value) {
        this.baseValue = value;
    }

    /** getValue: base plus additions, times (1 + base multipliers), times each total multiplier, clamped. */
    public double m_22135_() {
        double base = baseValue;
        for (AttributeModifier m : modifiers.values()) {
            if (m.m_22217_() == AttributeModifier.Operation.ADDITION) {
                base += m.m_22218_();
            }
        }
        double value = base;
        for (AttributeModifier m : modifiers.values()) {
            if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) {
                value += base * m.m_22218_();
            }
        }
        for (AttributeModifier m : modifiers.values()) {
            if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) {
                value *= 1.0 + m.m_22218_();
            }
        }
        return attribute.m_6740_(value);
    }
}
