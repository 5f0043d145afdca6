// Stand-in for the host class net.minecraft.client.gui.GuiGraphics: not the real game, only what the mod calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Vector3f;

/** Draws nothing: records the text, fills and blits it is given (positions through the pose), so they can be printed. */
public class GuiGraphics {

    /** One recorded drawing: kind is "text", "fill", "gradient" or "blit"; text is the string or texture. */
    public record Op(String kind, String text, int x1, int y1, int x2, int y2, int color) {
        @Override
        public String toString() {
            String col = String.format("#%08X", color);
            return switch (kind) {
                case "text" -> "text \"" + text + "\" at " + x1 + "," + y1 + " " + col;
                case "blit" -> "blit " + text + " " + x1 + "," + y1 + ".." + x2 + "," + y2;
                default -> kind + " " + x1 + "," + y1 + ".." + x2 + "," + y2 + " " + col
                        + (kind.equals("gradient") ? String.format("->#%08X", Integer.parseInt(text)) : "");
            };
        }
    }

    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    /** Everything drawn, in order. */
    public final List<Op> ops = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public PoseStack m_280168_() {
        return pose;
    }

    /** fill. */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        // Corners are recorded as passed; the game's fill swaps them so that either order covers
        // the same area.
        record("fill", "", x1, y1, x2, y2, color);
    }

    /** fillGradient from colorFrom (top) to colorTo (bottom). */
    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        record("gradient", Integer.toString(colorTo), x1, y1, x2, y2, colorFrom);
    }

    /** blit a texture region into x, y, width, height. */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                          int uWidth, int vHeight, int textureWidth, int textureHeight) {
        // The texture offsets u and v, the region size and the texture size are ignored; only the
        // target box is recorded, in opaque white.
        record("blit", String.valueOf(texture), x, y, x + width, y + height, 0xFFFFFFFF);
    }

    /** drawString; returns the x after the text (a colour with no alpha is drawn opaque). */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        // The shadow flag is ignored, and nothing is drawn.
        record("text", text, x, y, x + font.m_92895_(text), y + font.f_92710_, color);
        return x + font.m_92895_(text);
    }

    /** drawCenteredString: centred on x. */
    public void m_280137_(Font font, String text, int x, int y, int color) {
        m_280056_(font, text, x - font.m_92895_(text) / 2, y, color, true);
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        m_280137_(font, text.getString(), x, y, color);
    }

    public void m_280364_(Font font, FormattedCharSequence text, int x, int y, int color) {
        m_280137_(font, text.text(), x, y, color);
    }

    private void record(String kind, String text, int x1, int y1, int x2, int y2, int color) {
        Vector3f a = pose.m_85850_().m_252922_().transformPosition(new Vector3f(x1, y1, 0));
        Vector3f b = pose.m_85850_().m_252922_().transformPosition(new Vector3f(x2, y2, 0));
        ops.add(new Op(kind, text, Math.round(a.x), Math.round(a.y), Math.round(b.x), Math.round(b.y), color));
    }
}
