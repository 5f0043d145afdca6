// Stand-in for the host class net.minecraft.world.level.block.state.properties.Property: not the real game, only what the mod calls.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;

/** A named block state property with a fixed list of values (the first is the default). */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> clazz;
    private final List<T> values;

    /**
     * Compared by identity here; the game's Property is equal to another with the same name and
     * value class.
     */
    protected Property(String name, Class<T> clazz, List<T> values) {
        this.name = name;
        this.clazz = clazz;
        this.values = List.copyOf(values);
    }

    /** getName. */
    public String m_61708_() {
        return name;
    }

    /** getPossibleValues. */
    public Collection<T> m_6908_() {
        return values;
    }

    @Override
    public String toString() {
        return name;
    }
}
