// Stand-in for the host class net.minecraft.client.gui.components.Tooltip: not the real game, only what the mod calls.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/** A widget's hover text. */
public class Tooltip {

    /**
     * Holds only the message; the game also keeps narration.
     */
    private final Component message;

    private Tooltip(Component message) {
        this.message = message;
    }

    /** create. */
    public static Tooltip m_257550_(Component message) {
        return new Tooltip(message);
    }
}
