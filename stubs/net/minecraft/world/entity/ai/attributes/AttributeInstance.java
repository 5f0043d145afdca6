// Stand-in for the host class net.minecraft.world.entity.ai.attributes.AttributeInstance: not the real game, only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

/** One attribute of one entity: a base value and modifiers. */
public class AttributeInstance {
    private final Attribute attribute;
    private double baseValue;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Map<UUID, Boolean> permanent = new LinkedHashMap<>();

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

    /** getModifier. */
    @Nullable
    public AttributeModifier m_22111_(UUID id) {
        return modifiers.get(id);
    }

    /** hasModifier. */
    public boolean m_22109_(AttributeModifier modifier) {
        return modifiers.containsKey(modifier.m_22209_());
    }

    /** getModifiers. */
    public Set<AttributeModifier> m_22122_() {
        return Set.copyOf(modifiers.values());
    }

    /** addTransientModifier. */
    public void m_22118_(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.m_22209_(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
        permanent.put(modifier.m_22209_(), false);
    }

    /** addPermanentModifier (saved with the entity). */
    public void m_22125_(AttributeModifier modifier) {
        m_22118_(modifier);
        permanent.put(modifier.m_22209_(), true);
    }

    /** removeModifier. */
    public void m_22130_(AttributeModifier modifier) {
        m_22120_(modifier.m_22209_());
    }

    /** removeModifier(UUID). */
    public void m_22120_(UUID id) {
        modifiers.remove(id);
        permanent.remove(id);
    }

    /** Plumbing: the permanent modifiers, for saving. */
    public java.util.List<AttributeModifier> permanentModifiers() {
        return modifiers.values().stream().filter(m -> permanent.getOrDefault(m.m_22209_(), false)).toList();
    }
}
