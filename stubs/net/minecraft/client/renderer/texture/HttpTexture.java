// Stand-in for the host class net.minecraft.client.renderer.texture.HttpTexture: not the real game, only what the mod calls.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import net.minecraft.resources.ResourceLocation;

/** A downloaded skin texture; nothing is downloaded here, the skin is read from its cache file. */
public class HttpTexture extends AbstractTexture {
    /** file: the cached download */
    private final File f_117994_;
    private final boolean processLegacySkin;

    public HttpTexture(File file, String url, ResourceLocation fallback, boolean processLegacySkin, Runnable onDownloaded) {
        // The url, fallback and onDownloaded arguments are ignored here. Minecraft shows the
        // fallback texture while it downloads the skin from url into the file, and runs
        // onDownloaded once the skin is ready.
        this.f_117994_ = file;
        this.processLegacySkin = processLegacySkin;
    }

    /** load: reads the image and, for skins, brings a 64x32 legacy skin to 64x64 as the game does. */
    private NativeImage m_118018_(InputStream in) {
        NativeImage img;
        try {
            img = NativeImage.m_85058_(in);
        } catch (IOException e) {
            return null;
        }
        return processLegacySkin ? processLegacySkin(img) : img;
    }

    private static NativeImage processLegacySkin(NativeImage img) {
        int w = img.m_84982_(), h = img.m_85084_();
        if (w != 64 || (h != 32 && h != 64)) {
            img.close();
            return null;
        }
        boolean legacy = h == 32;
        if (legacy) {
            NativeImage big = new NativeImage(64, 64, true);
            for (int y = 0; y < 32; y++) for (int x = 0; x < 64; x++) big.m_84988_(x, y, img.m_84985_(x, y));
            img.close();
            img = big;
            // The left leg and arm are the right ones mirrored, face by face.
            int[][] rects = {{4, 16, 16, 32, 4, 4}, {8, 16, 16, 32, 4, 4}, {0, 20, 24, 32, 4, 12},
                    {4, 20, 16, 32, 4, 12}, {8, 20, 8, 32, 4, 12}, {12, 20, 16, 32, 4, 12},
                    {44, 16, -8, 32, 4, 4}, {48, 16, -8, 32, 4, 4}, {40, 20, 0, 32, 4, 12},
                    {44, 20, -8, 32, 4, 12}, {48, 20, -16, 32, 4, 12}, {52, 20, -8, 32, 4, 12}};
            for (int[] r : rects) {
                for (int j = 0; j < r[5]; j++) {
                    for (int i = 0; i < r[4]; i++) {
                        img.m_84988_(r[0] + r[2] + r[4] - 1 - i, r[1] + r[3] + j, img.m_84985_(r[0] + i, r[1] + j));
                    }
                }
            }
        }
        setNoAlpha(img, 0, 0, 32, 16);
        if (legacy) notchTransparencyHack(img, 32, 0, 64, 32);
        setNoAlpha(img, 0, 16, 64, 32);
        setNoAlpha(img, 16, 48, 48, 64);
        return img;
    }

    /** A legacy hat area that is fully opaque is cleared, since old skins left it solid. */
    private static void notchTransparencyHack(NativeImage img, int x0, int y0, int x1, int y1) {
        for (int x = x0; x < x1; x++) {
            for (int y = y0; y < y1; y++) {
                if ((img.m_84985_(x, y) >> 24 & 0xFF) < 128) return;
            }
        }
        for (int x = x0; x < x1; x++) {
            for (int y = y0; y < y1; y++) img.m_84988_(x, y, img.m_84985_(x, y) & 0xFFFFFF);
        }
    }

    private static void setNoAlpha(NativeImage img, int x0, int y0, int x1, int y1) {
        for (int x = x0; x < x1; x++) {
            for (int y = y0; y < y1; y++) img.m_84988_(x, y, img.m_84985_(x, y) | 0xFF000000);
        }
    }
}
