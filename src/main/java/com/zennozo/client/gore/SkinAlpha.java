package com.zennozo.client.gore;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.HttpTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

/**
 * Skin alpha support. Per 64x64 skin, reads out which texels have visible alpha,
 * caching the result per skin location.
 */
final class SkinAlpha {
    /** Skin texture edge length in texels. */
    private static final int N = 64;
    /** Minimum alpha a texel needs to count as visible. */
    private static final int VISIBLE = 26;
    /**
     * Five seconds between read attempts for a skin location whose mask could not be built.
     */
    private static final long RETRY_MS = 5000;

    /** Cache sentinel meaning "looked, nothing usable". */
    private static final boolean[] UNKNOWN = new boolean[0];
    private static final Map<ResourceLocation, boolean[]> CACHE = new HashMap<>();
    /** Next retry time for failed skins so a broken one doesn't re-read every frame. */
    private static final Map<ResourceLocation, Long> RETRY = new HashMap<>();

    /** HttpTexture's cached skin file field, or null if the lookup failed. */
    @Nullable
    private static final Field HTTP_FILE = field();
    /** HttpTexture's image loader for an input stream, or null if the lookup failed. */
    @Nullable
    private static final Method HTTP_LOAD = method();

    private SkinAlpha() {
    }

    /**
     * Runs once from a static initialiser: an exception escaping here would fail class
     * initialisation, so any lookup failure becomes null and the reflective paths are skipped
     * instead.
     */
    @Nullable
    private static Field field() {
        try {
            return ObfuscationReflectionHelper.findField(HttpTexture.class, "f_117994_");
        } catch (RuntimeException | LinkageError e) {
            return null;
        }
    }

    @Nullable
    private static Method method() {
        try {
            return ObfuscationReflectionHelper.findMethod(HttpTexture.class, "m_118018_", InputStream.class);
        } catch (RuntimeException | LinkageError e) {
            return null;
        }
    }

    /**
     * The alpha mask of this player's skin resource, or null when it can't be read
     * right now; failed reads are retried after a delay.
     */
    @Nullable
    static boolean[] of(AbstractClientPlayer player) {
        ResourceLocation loc = player.m_108560_();
        boolean[] got = CACHE.get(loc);
        if (got != null) {
            return got == UNKNOWN ? null : got;
        }
        long now = Util.m_137550_();
        Long retry = RETRY.get(loc);
        if (retry != null && now < retry) {
            return null;
        }
        // A location that keeps failing is read at most once per RETRY_MS rather than on every
        // call.
        boolean[] read = read(loc);
        if (read != null) {
            CACHE.put(loc, read);
            // A success clears any pending retry so the two maps never both hold the same
            // location.
            RETRY.remove(loc);
            return read;
        }
        RETRY.put(loc, now + RETRY_MS);
        return null;
    }

    static void clear() {
        CACHE.clear();
        RETRY.clear();
    }

    @Nullable
    private static boolean[] read(ResourceLocation loc) {
        Minecraft mc = Minecraft.m_91087_();
        AbstractTexture tex = mc.m_91097_().m_174786_(loc, null);
        try {
            if (tex instanceof DynamicTexture dt) {
                // The texture keeps this image, so it is read in place and not closed here.
                NativeImage img = dt.m_117991_();
                return img == null ? null : alpha(img, false);
            }
            if (tex instanceof HttpTexture http) {
                File file = HTTP_FILE == null ? null : (File) HTTP_FILE.get(http);
                if (file == null || !file.isFile()) {
                    return null; // not downloaded yet; retried later
                }
                // Prefer the texture's own loader so the mask matches the processed
                // image; fall back to a plain read with the legacy hat check.
                try (InputStream in = new FileInputStream(file)) {
                    // When the loader is found its result is final, even if null; the plain read
                    // below runs only without it.
                    if (HTTP_LOAD != null) {
                        try (NativeImage img =
                                (NativeImage) HTTP_LOAD.invoke(http, in)) {
                            return img == null ? null : alpha(img, false);
                        }
                    }
                    try (NativeImage img = NativeImage.m_85058_(in)) {
                        return alpha(img, true);
                    }
                }
            }
            // Any other texture: read the image straight from the resource packs.
            Optional<Resource> res =
                    mc.m_91098_().m_213713_(loc);
            if (res.isEmpty()) {
                return null;
            }
            try (InputStream in = res.get().m_215507_();
                    NativeImage img = NativeImage.m_85058_(in)) {
                return alpha(img, true);
            }
        } catch (Exception | LinkageError e) {
            return null;
        }
    }

    /** Per skin texel: whether its alpha is visible. null if the image size is unusable. */
    @Nullable
    private static boolean[] alpha(NativeImage img, boolean legacyHack) {
        int w = img.m_84982_();
        int h = img.m_85084_();
        // Only whole multiples of 64 wide and at least 32 tall: 128x128 gives s = 2, while 96x96
        // is rejected.
        if (w < 64 || h < 32 || w % 64 != 0) {
            return null;
        }
        int s = w / 64; // scale factor of high-resolution skins
        // Legacy skins (half as tall as wide) only have the upper 32 rows.
        boolean legacy = h * 2 == w;
        boolean[] out = new boolean[N * N];
        for (int y = 0; y < N && (!legacy || y < 32); y++) {
            for (int x = 0; x < N; x++) {
                // The top byte of the pixel value is taken as its alpha, and each mask texel
                // samples the top-left pixel of its s x s block.
                out[y * N + x] = ((img.m_84985_(x * s, y * s) >>> 24) & 0xFF) >= VISIBLE;
            }
        }
        // A legacy skin whose hat area has no transparent texel carries no real hat:
        // clear that area.
        if (legacy && legacyHack) {
            boolean hole = false;
            // Scans the hat region, rows 0 to 15 and columns 32 to 63; alpha below 128 counts as a
            // transparent texel.
            for (int y = 0; y < 16 && !hole; y++) {
                for (int x = 32; x < 64; x++) {
                    // Shift binds tighter than the mask, so this is the same alpha test as above.
                    if ((img.m_84985_(x * s, y * s) >>> 24 & 0xFF) < 128) {
                        hole = true;
                        break;
                    }
                }
            }
            if (!hole) {
                for (int y = 0; y < 16; y++) {
                    for (int x = 32; x < 64; x++) {
                        out[y * N + x] = false;
                    }
                }
            }
        }
        return out;
    }
}
