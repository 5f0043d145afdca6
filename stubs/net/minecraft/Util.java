// Stand-in for the host class net.minecraft.Util: not the real game, only what the mod calls.
package net.minecraft;

/** Misc helpers. */
public class Util {
    /** getMillis(): monotonic milliseconds. */
    public static long m_137550_() {
        return System.nanoTime() / 1_000_000L;
    }

}
