// Stand-in for the host class net.minecraft.network.chat.MutableComponent: not the real game, only what the mod calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;

/** The one Component implementation: literal text or a translation key with arguments. */
public class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    private MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, null);
    }

    static MutableComponent translatable(String key, Object[] args) {
        return new MutableComponent(null, key, args == null ? new Object[0] : args);
    }

    @Override
    public String contentsString() {
        return text != null ? text : format(Language.getInstance().getOrDefault(key));
    }

    /** Fills %s / %n$s / %% in a translated pattern; a broken pattern shows as the key. */
    private String format(String pattern) {
        StringBuilder out = new StringBuilder();
        Matcher m = FORMAT.matcher(pattern);
        int next = 0;
        int end = 0;
        while (m.find(end)) {
            out.append(pattern, end, m.start());
            end = m.end();
            String type = m.group(2);
            if ("%".equals(type)) {
                out.append('%');
                continue;
            }
            // A type other than s, or an index out of range, gives the key here; the game shows
            // the translated pattern unchanged instead.
            if (!"s".equals(type)) return key;
            int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            if (index < 0 || index >= args.length) return key;
            Object a = args[index];
            out.append(a instanceof Component c ? c.getString() : String.valueOf(a));
            if (end >= pattern.length()) break;
        }
        out.append(pattern, Math.min(end, pattern.length()), pattern.length());
        return out.toString();
    }

    @Override
    public Style m_7383_() { return style; }

    @Override
    public List<Component> m_7360_() { return siblings; }

    @Override
    public MutableComponent m_6879_() {
        return new MutableComponent(text, key, args);
    }

    /** setStyle(style). */
    public MutableComponent m_6270_(Style s) {
        this.style = s;
        return this;
    }

    /** append(component). */
    public MutableComponent m_7220_(Component c) {
        siblings.add(c);
        return this;
    }

    /** withStyle(style): the given style over this one's. */
    public MutableComponent m_130948_(Style s) {
        return m_6270_(s.m_131146_(style));
    }

    /** withStyle(format). */
    public MutableComponent m_130940_(ChatFormatting f) {
        return m_6270_(style.m_131157_(f));
    }

    public MutableComponent withStyle(ChatFormatting f) { return m_130940_(f); }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent c && Objects.equals(c.text, text) && Objects.equals(c.key, key)
                && Arrays.equals(c.args, args) && c.style.equals(style) && c.siblings.equals(siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, key, Arrays.hashCode(args), style, siblings);
    }

    @Override
    public String toString() {
        return (text != null ? "literal{" + text + "}" : "translation{key='" + key + "', args=" + Arrays.toString(args) + "}")
                + (style.equals(Style.f_131099_) ? "" : ", style=" + style) + (siblings.isEmpty() ? "" : ", siblings=" + siblings);
    }
}
