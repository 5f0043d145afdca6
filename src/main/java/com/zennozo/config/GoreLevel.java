package com.zennozo.config;

import java.util.Locale;

/** How much violence the client shows. Each level includes the ones below. */
public enum GoreLevel {
    /**
     * The checks below compare ordinals, so the constants must stay in rising order. Inserting one
     * between them shifts which levels pass MEDIUM.ordinal().
     */
    OFF     (0.00F),
    LIGHT   (0.35F),
    MEDIUM  (0.70F),
    HEAVY   (1.00F),
    /**
     * EXTREME scales counts to 1.8 times HEAVY.
     */
    EXTREME (1.80F);

    /** Particle/count scale factor. */
    public final float amount;

    GoreLevel(float amount) { this.amount = amount; }

    /** Anything on at all. */
    public boolean any()       { return this != OFF; }
    /** Blood pools on the ground. */
    public boolean pools()     { return ordinal() >= MEDIUM.ordinal(); }
    /** Stains on the skin. */
    public boolean skinStains(){ return ordinal() >= MEDIUM.ordinal(); }
    /** Screen stains. */
    public boolean screen()    { return ordinal() >= MEDIUM.ordinal(); }
    /** Continuous blood streams. */
    public boolean streams()   { return this == EXTREME; }
    /** Stains that stick. */
    public boolean stainsStick() { return this == EXTREME; }
    /** Limbs can be cut off. */
    public boolean dismember() { return this != OFF; }

    /** Menu label key. */
    public String key() { return "zennozo.gore." + name().toLowerCase(Locale.ROOT); }

    /**
     * Any index outside 0..4, such as -1 or 5, gives HEAVY, which is also the config default.
     */
    public static GoreLevel byOrdinal(int i) {
        GoreLevel[] v = values();
        /* Out-of-range → the default (HEAVY). */
        return i < 0 || i >= v.length ? HEAVY : v[i];
    }
}
