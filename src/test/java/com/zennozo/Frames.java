package com.zennozo;

import net.minecraft.client.Minecraft;

/** Ticks a world with a frame drawn after each tick, as a running client does. */
public final class Frames {
    private Frames() {}

    public static void play(StartExample.World w, int ticks) {
        for (int i = 0; i < ticks; i++) {
            w.tick(1);
            Minecraft.m_91087_().renderFrame(0f);
        }
    }
}
