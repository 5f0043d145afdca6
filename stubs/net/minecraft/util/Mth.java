// Stand-in for the host class net.minecraft.util.Mth: not the real game, only what the mod calls.
package net.minecraft.util;

/** Small math helpers. */
public class Mth {
    /** sin(radians). */
    public static float m_14031_(float a) { return (float) Math.sin(a); }

    /** cos(radians). */
    public static float m_14089_(float a) { return (float) Math.cos(a); }

    /** sqrt(float). */
    public static float m_14116_(float v) { return (float) Math.sqrt(v); }

    /** abs(float). */
    public static float m_14154_(float v) { return Math.abs(v); }

    /** clamp(int, min, max). */
    public static int m_14045_(int v, int min, int max) { return Math.min(Math.max(v, min), max); }

    /** clamp(float, min, max). */
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

    /** lerp(delta, start, end) for floats. */
    public static float m_14179_(float d, float a, float b) { return a + d * (b - a); }

    /** lerp(delta, start, end) for doubles. */
    public static double m_14139_(double d, double a, double b) { return a + d * (b - a); }

    /** atan2(y, x). */
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }

    /** wrapDegrees(float): into [-180, 180). */
    public static float m_14177_(float deg) {
        float f = deg % 360f;
        if (f >= 180f) f -= 360f;
        if (f < -180f) f += 360f;
        return f;
    }

    /** rotLerp(delta, start, end): lerp of angles along the short way. */
    public static float m_14189_(float d, float a, float b) { return a + d * m_14177_(b - a); }

}
