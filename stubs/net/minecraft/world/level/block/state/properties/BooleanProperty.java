// Stand-in for the host class net.minecraft.world.level.block.state.properties.BooleanProperty: not the real game, only what the mod calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

/** A true/false property (default false). */
public class BooleanProperty extends Property<Boolean> {
    protected BooleanProperty(String name) {
        super(name, Boolean.class, List.of(false, true));
    }

    /** create. */
    public static BooleanProperty m_61465_(String name) {
        return new BooleanProperty(name);
    }
}
