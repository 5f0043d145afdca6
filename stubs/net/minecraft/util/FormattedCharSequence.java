// Stand-in for the host class net.minecraft.util.FormattedCharSequence: not the real game, only what the mod calls.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

/** A run of styled text ready to draw (one wrapped line); a lambda gives its plain text. */
@FunctionalInterface
public interface FormattedCharSequence {
    /** Plumbing: the plain characters. */
    String text();

    /** Plumbing: the style they are drawn in. */
    default Style style() {
        return Style.f_131099_;
    }

    /** Plumbing name of forward(text, style). */
    static FormattedCharSequence forward(String text, Style style) {
        // This gives a plain holder of the text and style; the game's forward instead feeds each
        // character to a sink.
        return new FormattedCharSequence() {
            @Override public String text() { return text; }
            @Override public Style style() { return style; }
            @Override public String toString() { return text; }
        };
    }
}
