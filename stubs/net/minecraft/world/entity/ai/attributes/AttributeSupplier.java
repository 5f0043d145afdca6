// Stand-in for the host class net.minecraft.world.entity.ai.attributes.AttributeSupplier: not the real game, only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

/** The attributes a kind of entity has, with their base values. */
public class AttributeSupplier {
    private final Map<Attribute, Double> values;

    AttributeSupplier(Map<Attribute, Double> values) {
        this.values = Map.copyOf(values);
    }

    /** builder. */
    public static Builder m_22244_() {
        return new Builder();
    }

    /** Plumbing: the attributes and their base values. */
    public Map<Attribute, Double> values() {
        return values;
    }

    /** Collects attributes. */
    public static class Builder {
        private final Map<Attribute, Double> values = new LinkedHashMap<>();

        /** add with the attribute's default. */
        public Builder m_22266_(Attribute attribute) {
            values.put(attribute, attribute.m_22082_());
            return this;
        }

        /** add with a base value. */
        public Builder m_22268_(Attribute attribute, double value) {
            values.put(attribute, value);
            return this;
        }

        /** build. */
        public AttributeSupplier m_22265_() {
            return new AttributeSupplier(values);
        }
    }
}
