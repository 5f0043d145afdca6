package com.zennozo.client.gore;

import com.zennozo.config.FroggyClientConfig;
import com.zennozo.config.GoreLevel;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Blood on your eyes.
 *
 * <p><b>Splatter</b> — drops land on the screen, then drip down and fade.
 * <b>Film</b> — at low health a flat tint covers the whole view, thickening
 * as health drops and fading once you recover. Water washes both off faster.
 *
 * <p>All CLIENT-ONLY and session-scoped — nothing is saved. Drawn from
 * {@link #render}.
 */
@Mod.EventBusSubscriber(modid = "zennozo", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ScreenBlood {

    private ScreenBlood() {}

    /**
     * Six stamp textures, blood_splat_0 to blood_splat_5; splash picks one by index.
     */
    private static final ResourceLocation[] SPLAT = new ResourceLocation[6];
    static {
        for (int i = 0; i < SPLAT.length; i++) {
            SPLAT[i] = new ResourceLocation("zennozo", "textures/gui/blood_splat_" + i + ".png");
        }
    }

    /** Maximum splats alive at once (oldest recycled). */
    private static final int MAX = 14;

    /** One drop that oozes down the glass after it lands. */
    private static final class Drip {
        float x;     // offset within the splat, fraction of its size
        float w;     // width, fraction of the splat size
        float len;   // current length, fraction of the splat size
        float lenO;  // previous, for partial-tick lerp
        float max;   // rest length
        float speed; // growth per tick
    }

    /** One landed smear of blood. */
    private static final class Splat {
        float x, y;     // screen fractions
        float size;     // fraction of screen height
        int tex;        // SPLAT index
        int rot;        // 0..3 quarter turns
        int age;
        int life;
        float r, g, b;  // tint
        float a;        // peak alpha
        final List<Drip> drips = new ArrayList<>();
    }

    private static final List<Splat> SPLATS = new ArrayList<>();

    /** The film's opacity (0..1), now and on the previous tick. */
    private static float film, filmO;
    private static final float LOW_HEALTH = 2.0f; // one heart
    /** Ticks the film holds before it starts to fade. */
    private static int filmHold;
    private static float filmR = 0.55f, filmG = 0.02f, filmB = 0.02f;

    private static GoreLevel gore() { return FroggyClientConfig.gore(); }

    /**
     * A hit on screen: {@code strength} ~ damage dealt (more = bigger and
     * more splats), {@code color} the blood's RRGGBB, {@code side} where it
     * lands (&lt;0 left, &gt;0 right, 0 anywhere).
     */
    public static void splash(float strength, int color, float side) {
        if (com.zennozo.client.cutscene.CinematicCamera.active()) return;
        GoreLevel g = gore();
        if (!g.screen()) return;
        if (g == GoreLevel.MEDIUM && strength < 6f) return; // reduced: big hits only
        RandomSource r = RandomSource.m_216327_();
        // More damage → more splats, capped at four.
        int n = Mth.m_14045_(Math.round((0.5f + strength / 5f)
                * (g == GoreLevel.EXTREME ? 1.25f : 1f)), 1, 4);
        // n = round((0.5 + strength/5) × gore factor), clamped to 1..4: strength 6 gives 1.7 → 2,
        // strength 10 gives 2.5 → 3, and zero strength still paints one.
        for (int i = 0; i < n; i++) {
            // Each new splat evicts the oldest once MAX is reached, so one hit can push out up to
            // four.
            if (SPLATS.size() >= MAX) SPLATS.remove(0);
            Splat s = new Splat();

            // Mostly pushed toward the edges, and toward the struck side.
            float x = r.m_188501_();
            if (r.m_188501_() < 0.85f) { // keeps the center clear most of the time
                // Folds x into the outer quarters: below 0.5 it maps into 0..0.25, otherwise into
                // 0.75..1.
                x = x < 0.5f ? x * 0.5f : 1f - (1f - x) * 0.5f;
            }
            if (side != 0 && r.m_188501_() < 0.6f) {
                // The side push reuses the already folded x as its fraction, landing in 0.6..1 on
                // the right or 0..0.4 on the left.
                x = side > 0 ? 0.6f + x * 0.4f : x * 0.4f;
            }
            s.x = x;
            // Centers stay within 0.05..0.75 of the screen height.
            s.y = 0.05f + r.m_188501_() * 0.7f;

            // Bigger hits paint bigger splats; splats over the middle of the
            // view are shrunk.
            s.size = Mth.m_14036_(0.11f + strength * 0.015f
                    + r.m_188501_() * 0.09f, 0.09f, 0.36f);
            // The clamp runs before the center shrink and the EXTREME boost, so the final size
            // ranges from 0.054 up to 0.396 of screen height.
            if (Math.abs(s.x - 0.5f) < 0.2f && s.y > 0.25f && s.y < 0.75f) {
                s.size *= 0.6f;
            }
            if (g == GoreLevel.EXTREME) s.size *= 1.1f;
            s.tex = r.m_188503_(SPLAT.length);
            s.rot = r.m_188503_(4);

            // How long the splat stays: longer at higher gore levels.
            int life = switch (g) {
                case MEDIUM -> 100;
                case HEAVY -> 180;
                default -> 360;
            };
            // Life is in age units, not ticks: underwater adds 12 per tick, so a 360 life lasts
            // about 30 ticks there.
            s.life = life + r.m_188503_(60);

            // Tint with the blood's hue, brightened and slightly varied.
            float bright = 0.85f + r.m_188501_() * 0.3f;
            // The 1.5 boost times bright (0.85..1.15) is capped at 1; a channel of 0x80 gives
            // about 0.75 × bright.
            s.r = Math.min(1f, ((color >> 16) & 0xFF) / 255f * 1.5f * bright);
            s.g = Math.min(1f, ((color >> 8) & 0xFF) / 255f * 1.5f * bright);
            s.b = Math.min(1f, (color & 0xFF) / 255f * 1.5f * bright);
            s.a = 0.55f + r.m_188501_() * 0.2f;

            // A few drips that run down as the splat ages.
            int drips = r.m_188503_(g == GoreLevel.EXTREME ? 4 : 3);
            for (int k = 0; k < drips; k++) {
                Drip dr = new Drip();
                dr.x = 0.25f + r.m_188501_() * 0.5f;
                dr.w = 0.02f + r.m_188501_() * 0.025f;
                dr.max = 0.2f + r.m_188501_() * (g == GoreLevel.EXTREME ? 0.8f : 0.5f);
                dr.speed = 0.004f + r.m_188501_() * 0.01f;
                s.drips.add(dr);
            }
            SPLATS.add(s);
        }
    }

    /** Thickens the film by {@code add}, tinted with {@code color}; only
     *  while the player is at or below {@link #LOW_HEALTH}. */
    public static void film(float add, int color) {
        if (com.zennozo.client.cutscene.CinematicCamera.active()) return;
        GoreLevel g = gore();
        if (!g.screen()) return;
        net.minecraft.client.player.LocalPlayer me = net.minecraft.client.Minecraft.m_91087_().f_91074_;
        if (me == null || me.m_21223_() > LOW_HEALTH) return;
        // Strength follows the gore level.
        float mul = switch (g) {
            case EXTREME -> 1.4f;
            case MEDIUM -> 0.5f;
            default -> 1f;
        };
        // Capped at 1 on EXTREME and 0.85 otherwise; an add of 0.2 on MEDIUM raises the film by
        // 0.1.
        film = Math.min(g == GoreLevel.EXTREME ? 1f : 0.85f, film + add * mul);
        filmHold = 40; // ~2s before the film starts to fade
        // Each call retints the whole film with the latest color, brightened by 1.2 and capped at
        // 1.
        filmR = Math.min(1f, ((color >> 16) & 0xFF) / 255f * 1.2f);
        filmG = Math.min(1f, ((color >> 8) & 0xFF) / 255f * 1.2f);
        filmB = Math.min(1f, (color & 0xFF) / 255f * 1.2f);
    }

    public static void clear() {
        SPLATS.clear();
        film = filmO = 0f;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
        if (mc.m_91104_()) return;
        net.minecraft.client.player.LocalPlayer p = mc.f_91074_;
        if (p == null) { clear(); return; }
        GoreLevel g = gore();
        if (!g.screen()) { clear(); return; }

        boolean underwater = p.m_204029_(net.minecraft.tags.FluidTags.f_13131_);
        // Rain washes splats off twice as fast.
        boolean rain = p.m_9236_().m_46758_(p.m_20183_().m_7494_());

        // filmO is saved before film changes, since render lerps between the two by partial tick.
        filmO = film;
        // At low health the film rises toward a floor that grows as health drops.
        float hp = p.m_21223_();
        // Floor: health 2 gives 0.3, health 1 gives 0.6, health 0 gives 0.9. At 0.015 a tick,
        // reaching 0.6 from zero takes 40 ticks.
        float low = p.m_6084_() && hp <= LOW_HEALTH
                ? 0.3f + 0.6f * (1f - hp / LOW_HEALTH) : 0f;
        if (film < low) {
            film = Math.min(low, film + 0.015f);
            // While rising, the hold is kept at 10 ticks or more, so fading doesn't start the
            // moment the floor is reached.
            filmHold = Math.max(filmHold, 10);
        } else if (filmHold > 0) {
            // Hold before fading.
            filmHold--;
        } else {
            // Fade: fast once health is back up, slowly while still low.
            float keep = g == GoreLevel.EXTREME ? 0.997f : 0.985f;
            // At 0.95 a tick the film halves in about 14 ticks; at 0.985 in about 46, and at 0.997
            // in about 230.
            film *= hp > LOW_HEALTH ? 0.95f : keep;
        }
        if (underwater) film *= 0.9f;
        // Snapping to zero lets render's early return fire instead of drawing a near-invisible
        // film indefinitely.
        if (film < 0.003f) film = 0f;

        // Age everything; splats fade out over their last ~50 ticks in render.
        SPLATS.removeIf(s -> {
            s.age += underwater ? 12 : rain ? 2 : 1;
            // Drips creep down the screen.
            for (Drip dr : s.drips) {
                // lenO is saved before growth so render can lerp each drip between ticks.
                dr.lenO = dr.len;
                if (dr.len < dr.max) dr.len = Math.min(dr.max, dr.len + dr.speed);
            }
            return s.age >= s.life;
        });

        // This runs after the fade branch, so re-arming the hold every tick keeps the film from
        // ever reaching the fade step.
        if (p.m_21224_()) {
            // Keep the film from fading while dead.
            filmHold = 2;
        }
    }

    /** Splats are screen-space; they must not outlive the world they came from. */
    @SubscribeEvent
    public static void onLogout(net.minecraftforge.client.event.ClientPlayerNetworkEvent.LoggingOut event) {
        clear();
    }

    public static void render(net.minecraft.client.gui.GuiGraphics gfx, float partial, int w, int h) {
        // Both film values are checked so a fade's last frame still interpolates down to zero.
        if (SPLATS.isEmpty() && film <= 0f && filmO <= 0f) return;

        float f = Mth.m_14179_(partial, filmO, film);

        com.mojang.blaze3d.systems.RenderSystem.enableBlend();
        com.mojang.blaze3d.systems.RenderSystem.defaultBlendFunc();

        // Flat film over the whole view.
        if (f > 0.003f) {
            // Film alpha tops out at 0.92, i.e. 234 of 255, and its color is darkened to 85%.
            int a = (int) (Mth.m_14036_(f, 0f, 1f) * 0.92f * 255);
            int col = (a << 24)
                    | ((int) (filmR * 255 * 0.85f) << 16)
                    | ((int) (filmG * 255 * 0.85f) << 8)
                    | (int) (filmB * 255 * 0.85f);
            gfx.m_280509_(0, 0, w, h, col);
        }

        for (Splat s : SPLATS) {
            int left = s.life - s.age;
            // Alpha ramps from peak to zero over the last 50 age units; a splat with 25 left draws
            // at half its peak.
            float alpha = s.a * Mth.m_14036_(left / 50f, 0f, 1f);
            if (alpha <= 0.01f) continue;

            int size = (int) (s.size * h);
            int x = (int) (s.x * w) - size / 2;
            int y = (int) (s.y * h) - size / 2;

            gfx.m_280168_().m_85836_();
            // Rotate the stamp by its quarter turns around its center.
            gfx.m_280168_().m_252880_(x + size / 2f, y + size / 2f, 0f);
            gfx.m_280168_().m_252781_(com.mojang.math.Axis.f_252403_.m_252977_(s.rot * 90f));
            gfx.m_280168_().m_252880_(-size / 2f, -size / 2f, 0f);

            com.mojang.blaze3d.systems.RenderSystem.setShaderColor(s.r, s.g, s.b, alpha);
            gfx.m_280411_(SPLAT[s.tex], 0, 0, size, size, 0f, 0f, 256, 256, 256, 256);
            // The pose is popped before the drips, so they draw unrotated, hanging straight down
            // from the splat's middle.
            gfx.m_280168_().m_85849_();

            // Drips: thin columns in a darker shade of the splat's color.
            int px = Math.max(1, size / 64);
            // px is size/64 but at least 1: a 128-pixel splat gets 2-pixel steps, and drip widths
            // round down to a multiple of that, never below it. Drips use 230/255 of the alpha and
            // 160/255 of each tint channel.
            int dark = ((int) (alpha * 230) << 24)
                    | ((int) (s.r * 160) << 16) | ((int) (s.g * 160) << 8) | (int) (s.b * 160);
            for (Drip dr : s.drips) {
                float len = Mth.m_14179_(partial, dr.lenO, dr.len);
                if (len <= 0.01f) continue;
                int dx = x + (int) (dr.x * size);
                int dw = Math.max(px, (int) (dr.w * size) / px * px);
                int top = y + size / 2;
                int bot = top + (int) (len * size);
                gfx.m_280509_(dx, top, dx + dw, bot, dark);
                // dripping head
                gfx.m_280509_(dx - px, bot, dx + dw + px, bot + px * 2, dark);
            }
        }
        // The shader color is reset so later GUI drawing isn't left tinted with the last splat's
        // color.
        com.mojang.blaze3d.systems.RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        com.mojang.blaze3d.systems.RenderSystem.disableBlend();
    }
}
