package com.zennozo.entity;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * The finisher animation's beat map and placement math, kept free of any level or animation
 * controller.
 */
public final class Finisher {
    /**
     * Only static members; never instantiated.
     */
    private Finisher() {}

    /**
     * Beat ticks of the full clip, in ascending order. held() and the gulp windows rely on each
     * RIP tick falling before the matching GONE or SWALLOW tick.
     */
    public static final int BEND_L = 14, BITE_L = 20, RIP_L = 32, CUT_1 = 66;
    public static final int BEND_R = 74, BITE_R = 80, RIP_R = 92, STILL = 124;
    public static final int BEND_H = 158, BITE_H = 163, RIP_H = 169, SWALLOW = 228, END = 232;

    /** Ticks cut from the start of the clip when the left-arm part is skipped. */
    public static final int SKIP = 60;

    /** Gulp windows in animation ticks, each as {start, end}, and the tick each held part is gone. */
    public static final int[][] GULPS_L = {{37, 46}, {50, 60}};
    public static final int GONE_L = 64;
    public static final int[][] GULPS_R = {{94, 102}, {110, 118}};
    public static final int GONE_R = 120;
    public static final int[][] GULPS_H = {{215, 219}, {222, 228}};

    // Eaten fraction at the start and end of each gulp window; entry i is the start of gulp i.
    private static final float[] ARM_STEPS = {0f, 0.5f, 1f};
    private static final float[] HEAD_STEPS = {0f, 0.45f, 1f};

    /** Clip time at {@code now}, including the partial tick and the skipped opening. */
    public static float timeline(long now, long clipStart, float partialTick, boolean skippingLeft) {
        // Adds SKIP back so callers always compare against full-clip ticks. For example, 10 ticks
        // after clipStart with partialTick 0.5 and skipping gives 70.5.
        return (now - clipStart + partialTick) + (skippingLeft ? Finisher.SKIP : 0);
    }

    public static int length(boolean skippingLeft) {
        // Playable length in ticks: 232 for the full clip, or 172 when skipping.
        return Finisher.END - (skippingLeft ? Finisher.SKIP : 0);
    }

    /** True once the left arm is ripped off, or always when the left part is skipped. */
    public static boolean leftGone(float t, boolean skippingLeft) {
        return skippingLeft || t >= Finisher.RIP_L;
    }

    public static boolean rightGone(float t) {
        return t >= Finisher.RIP_R;
    }

    public static boolean headGone(float t) {
        return t >= Finisher.RIP_H;
    }

    /** 0 nothing is held, 1 the left arm, 2 the right arm, 3 the head. */
    public static int held(float t, boolean skippingLeft) {
        // Head comes first, though the three ranges (169..228, 92..120, 32..64) don't overlap.
        if (t >= Finisher.RIP_H && t < Finisher.SWALLOW) return 3;
        if (t >= Finisher.RIP_R && t < Finisher.GONE_R) return 2;
        // A skipped clip starts at 60, inside 32..64, so without this check ticks 60 to 63 would
        // report a left arm that was never shown.
        if (!skippingLeft && t >= Finisher.RIP_L && t < Finisher.GONE_L) return 1;
        return 0;
    }

    /**
     * Sides 1 to 3 as returned by held(); any other value gives null.
     */
    public static int[][] gulps(int side) {
        return switch (side) {
            case 1 -> Finisher.GULPS_L;
            case 2 -> Finisher.GULPS_R;
            case 3 -> Finisher.GULPS_H;
            default -> null;
        };
    }

    /** Fraction 0..1 of the held part eaten by {@code t}; zero when nothing is held. */
    public static float eaten(float t, int side) {
        int[][] g = gulps(side);
        if (g == null) return 0f;
        // Each steps array needs one more entry than its gulp array.
        float[] steps = side == 3 ? Finisher.HEAD_STEPS : Finisher.ARM_STEPS;
        // Walks backward to find the latest gulp that has started. Between gulps the fraction
        // holds at that gulp's end step. Left side at t=55: gulp {50, 60} gives f=0.5, lerped from
        // 0.5 to 1, which is 0.75.
        for (int i = g.length - 1; i >= 0; i--) {
            if (t >= g[i][0]) {
                float f = (t - g[i][0]) / (g[i][1] - g[i][0]);
                return Mth.m_14179_(Mth.m_14036_(f, 0f, 1f), steps[i], steps[i + 1]);
            }
        }
        return 0f;
    }

    /** Length of the gulp starting at tick {@code t}, or 0 when no gulp starts there. */
    public static int gulpAt(int t, boolean skippingLeft) {
        // Ticks only match exact starts, and no two windows share a start, so the check order
        // doesn't matter. Left gulps are ignored when skipping, like held(). Tick 37 gives 9.
        for (int[] g : Finisher.GULPS_R) {
            if (t == g[0]) return g[1] - g[0];
        }
        if (!skippingLeft) {
            for (int[] g : Finisher.GULPS_L) {
                if (t == g[0]) return g[1] - g[0];
            }
        }
        for (int[] g : Finisher.GULPS_H) {
            if (t == g[0]) return g[1] - g[0];
        }
        return 0;
    }

    /** Horizontal facing direction of a yaw. */
    public static Vec3 dir(float yaw) {
        // Degrees to radians. Yaw 0 gives (0, 0, 1).
        float r = yaw * 0.017453292F;
        return new Vec3(-Mth.m_14031_(r), 0.0, Mth.m_14089_(r));
    }

    /** {@code h} rotated a quarter turn to the left. */
    public static Vec3 left(Vec3 h) {
        // Drops y and keeps the horizontal length of h.
        return new Vec3(-h.f_82481_, 0.0, h.f_82479_);
    }

    /** A point offset from {@code anchor} along the facing {@code h}, to its left, and upward. */
    public static Vec3 at(Vec3 anchor, Vec3 h, double ahead, double leftBy, double up) {
        Vec3 lf = left(h);
        // up is added straight to y and never scaled by h, so h is expected to be horizontal, as
        // dir() returns.
        return new Vec3(anchor.f_82479_ + h.f_82479_ * ahead + lf.f_82479_ * leftBy,
                anchor.f_82480_ + up,
                anchor.f_82481_ + h.f_82481_ * ahead + lf.f_82481_ * leftBy);
    }

    /** The left grip point; the right one is the same with {@code leftBy} negated. */
    public static Vec3 leftShoulder(Vec3 anchor, Vec3 h) {
        return Finisher.at(anchor, h, 0.48, 0.37, 0.14);
    }

    public static Vec3 rightShoulder(Vec3 anchor, Vec3 h) {
        return Finisher.at(anchor, h, 0.48, -0.37, 0.14);
    }

    public static Vec3 neck(Vec3 anchor, Vec3 h) {
        return Finisher.at(anchor, h, 0.62, 0, 0.14);
    }

    /** The Froggy's spot, a little behind the anchor. */
    public static Vec3 froggySpot(Vec3 anchor, Vec3 h) {
        return Finisher.at(anchor, h, -0.20, 0, 0.0);
    }
}
