// Stand-in for the host class net.minecraft.network.chat.Style: not the real game, only what the mod calls.
package net.minecraft.network.chat;

import java.util.Objects;

import net.minecraft.ChatFormatting;

/** An immutable text style: a colour and bold (null = inherit); other formats are not kept here. */
public final class Style {
    /** EMPTY. */
    public static final Style f_131099_ = new Style(null, null);

    private final TextColor color;
    private final Boolean bold;

    private Style(TextColor color, Boolean bold) {
        this.color = color;
        this.bold = bold;
    }

    /** withColor(colour). */
    public Style m_131148_(TextColor c) { return new Style(c, bold); }

    /** withBold(flag). */
    public Style m_131136_(Boolean b) { return new Style(color, b); }

    /** applyFormat(format): a colour replaces the colour, BOLD sets bold, RESET clears all. */
    public Style m_131157_(ChatFormatting f) {
        return switch (f) {
            case BOLD -> m_131136_(true);
            case RESET -> f_131099_;
            default -> f.m_126665_() != null ? m_131148_(TextColor.m_131270_(f)) : this;
        };
    }

    /** applyTo(parent): this style, with what it leaves unset taken from the parent. */
    public Style m_131146_(Style parent) {
        return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style s && Objects.equals(s.color, color) && Objects.equals(s.bold, bold);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold);
    }

    @Override
    public String toString() {
        return "Style{color=" + color + ", bold=" + bold + "}";
    }
}
