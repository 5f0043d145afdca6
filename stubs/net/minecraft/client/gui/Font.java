// Stand-in for the host class net.minecraft.client.gui.Font: not the real game, only what the mod calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/** A fixed-width font: every character is 6 px wide, lines are 9 px high. */
public class Font {

    /** Width of one character in px. */
    public static final int CHAR_WIDTH = 6;
    public final int f_92710_ = 9;

    /** width of a string. */
    public int m_92895_(String text) {
        return text == null ? 0 : text.length() * CHAR_WIDTH;
    }

    /** split: the text word-wrapped into lines no wider than maxWidth (a word too long is cut). */
    public List<FormattedCharSequence> m_92923_(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        int perLine = Math.max(1, maxWidth / CHAR_WIDTH);
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                while (word.length() > perLine) {
                    if (line.length() > 0) {
                        lines.add(of(line.toString()));
                        line.setLength(0);
                    }
                    lines.add(of(word.substring(0, perLine)));
                    word = word.substring(perLine);
                }
                if (line.length() > 0 && line.length() + 1 + word.length() > perLine) {
                    lines.add(of(line.toString()));
                    line.setLength(0);
                }
                if (line.length() > 0) line.append(' ');
                line.append(word);
            }
            lines.add(of(line.toString()));
        }
        return lines;
    }

    private static FormattedCharSequence of(String line) {
        // Every line gets the empty style, so colours and formatting in the component are dropped,
        // unlike the game's split.
        return FormattedCharSequence.forward(line, Style.f_131099_);
    }
}
