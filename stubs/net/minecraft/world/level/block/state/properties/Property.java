// Stand-in for the host class net.minecraft.world.level.block.state.properties.Property: not the real game, only what the mod calls.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

/** A named block state property with a fixed list of values (the first is the default). */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> clazz;
    private final List<T> values;

    protected Property(String name, Class<T> clazz, List<T> values) {
        this.name = name;
        this.clazz = clazz;
        this.values = List.copyOf(values);
    }

    /** getName. */
    public String m_61708_() {
        return name;
    }

    /** getValueClass. */
    public Class<T> m_61709_() {
        return clazz;
    }

    /** getPossibleValues. */
    public Collection<T> m_6908_() {
        return values;
    }

    /** getName(value). */
    public String m_6940_(T value) {
        return value instanceof Enum<?> e ? e.name().toLowerCase(java.util.Locale.ROOT) : String.valueOf(value);
    }

    /** getValue(name). */
    public Optional<T> m_6215_(String valueName) {
        return values.stream().filter(v -> m_6940_(v).equals(valueName)).findFirst();
    }

    @Override
    public String toString() {
        return name;
    }
}
