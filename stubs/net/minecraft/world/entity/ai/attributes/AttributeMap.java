// Stand-in for the host class net.minecraft.world.entity.ai.attributes.AttributeMap: not the real game, only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

/** The attribute instances of one entity, made from its supplier. */
public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        supplier.values().forEach((a, v) -> instances.put(a, new AttributeInstance(a, v)));
    }

    /** getInstance: null when the entity does not have the attribute. */
    @Nullable
    public AttributeInstance m_22146_(Attribute attribute) {
        return instances.get(attribute);
    }

    /** hasAttribute. */
    public boolean m_22171_(Attribute attribute) {
        return instances.containsKey(attribute);
    }

    /** getValue. */
    public double m_22181_(Attribute attribute) {
        AttributeInstance i = instances.get(attribute);
        if (i == null) {
            throw new IllegalArgumentException("Can't find attribute " + attribute);
        }
        return i.m_22135_();
    }

    /** getBaseValue. */
    public double m_22185_(Attribute attribute) {
        AttributeInstance i = instances.get(attribute);
        if (i == null) {
            throw new IllegalArgumentException("Can't find attribute " + attribute);
        }
        return i.m_22115_();
    }

    /** Plumbing: every instance. */
    public Collection<AttributeInstance> all() {
        return instances.values();
    }
}
