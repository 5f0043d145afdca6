// Stand-in for the host class net.minecraft.world.level.block.state.properties.IntegerProperty: not the real game, only what the mod calls.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.List;

/** A whole number property from min to max (default min). */
public class IntegerProperty extends Property<Integer> {
    protected IntegerProperty(String name, List<Integer> values) {
        super(name, Integer.class, values);
    }

    /** create. */
    public static IntegerProperty m_61631_(String name, int min, int max) {
        // No checks here: the game throws when min is negative or max is not above min.
        List<Integer> values = new ArrayList<>();
        for (int i = min; i <= max; i++) {
            values.add(i);
        }
        return new IntegerProperty(name, values);
    }
}
