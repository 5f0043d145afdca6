// Stand-in for the host class net.minecraft.network.chat.Component: not the real game, only what the mod calls.
package net.minecraft.network.chat;

import java.util.List;

/** A piece of chat text: its own contents (literal or translatable), a style, and siblings. */
public interface Component {
    /** literal(text). */
    static MutableComponent m_237113_(String text) {
        return MutableComponent.literal(text);
    }

    /** translatable(key). */
    static MutableComponent m_237115_(String key) {
        return MutableComponent.translatable(key, new Object[0]);
    }

    /** translatable(key, args...). */
    static MutableComponent m_237110_(String key, Object... args) {
        return MutableComponent.translatable(key, args);
    }

    static MutableComponent literal(String text) { return m_237113_(text); }

    static MutableComponent translatable(String key, Object... args) { return m_237110_(key, args); }

    /** getStyle(). */
    Style m_7383_();

    /** getSiblings(). */
    List<Component> m_7360_();

    /** Plumbing: this component's own text, translated, without siblings. */
    String contentsString();

    /** plainCopy(): same contents, no style or siblings. */
    MutableComponent m_6879_();

    /** copy(): same contents, style and siblings, now mutable. */
    default MutableComponent m_6881_() {
        MutableComponent c = m_6879_().m_6270_(m_7383_());
        for (Component s : m_7360_()) c.m_7220_(s);
        return c;
    }

    /** getString(): the whole text, translated, siblings included. */
    default String getString() {
        StringBuilder sb = new StringBuilder(contentsString());
        for (Component s : m_7360_()) sb.append(s.getString());
        return sb.toString();
    }

}
