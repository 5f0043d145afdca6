// Stand-in for the host class net.minecraft.world.level.block.state.properties.DirectionProperty: not the real game, only what the mod calls.
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;

import net.minecraft.core.Direction;

/** A property over some directions. */
public class DirectionProperty extends EnumProperty<Direction> {
    protected DirectionProperty(String name, Direction... values) {
        super(name, Direction.class, Arrays.asList(values));
    }

    /** create(name, values). */
    public static DirectionProperty m_61549_(String name, Direction... values) {
        return new DirectionProperty(name, values);
    }
}
