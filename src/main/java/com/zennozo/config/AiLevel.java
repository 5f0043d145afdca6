package com.zennozo.config;

/** The 6 difficulty levels. All the brain code reads THIS table so there is
 *  exactly one place tuned. REAL has the same values as MAX, plus the real flag. */
public enum AiLevel {
    // id        sense react  lead  flank  intercept build breakIn sabotage brain explore tricks speed damage real
    MIN  ("min",   0.55, 1.7F,  0.0,  false, false, false, false, false,  false, 2.0F,  false, 0.85, 0.75F, false),
    MEDIO("medio", 0.8,  1.3F,  0.5,  false, true,  true,  true,  false,  true,  1.5F,  false, 0.93, 0.88F, false),
    ALTO ("alto",  1.0,  1.0F,  1.0,  true,  true,  true,  true,  true,   true,  1.0F,  false, 1.0,  1.0F,  false),
    EXTRA("extra", 1.25, 0.8F,  1.15, true,  true,  true,  true,  true,   true,  0.7F,  true,  1.05, 1.1F,  false),
    MAX  ("max",   1.5,  0.62F, 1.3,  true,  true,  true,  true,  true,   true,  0.45F, true,  1.1,  1.2F,  false),
    /**
     * REAL must keep every MAX value and differ only in the last flag, so a change to MAX has to
     * be copied here.
     */
    REAL ("real",  1.5,  0.62F, 1.3,  true,  true,  true,  true,  true,   true,  0.45F, true,  1.1,  1.2F,  true);

    public final String id;
    /** Sense multiplier. */
    public final double sense;
    /** Reaction multiplier (lower = faster), applied by {@link #ticks(int)}. */
    public final float react;
    /** Target-lead factor. */
    public final double lead;
    /** Ability set. */
    public final boolean flank, intercept, build, breakIn, sabotage, brain, tricks, real;
    /** Exploration multiplier. */
    public final float explore;
    /** Move-speed multiplier. */
    public final double speed;
    /** Damage multiplier. */
    public final float  damage;

    /**
     * Arguments are positional and follow the column header, which differs from the field order
     * because brain, explore and tricks come after sabotage. A swapped boolean still compiles, so
     * check each row against the header.
     */
    AiLevel(String id, double sense, float react, double lead,
            boolean flank, boolean intercept, boolean build, boolean breakIn, boolean sabotage,
            boolean brain, float explore, boolean tricks, double speed, float damage, boolean realMode) {
        this.id = id; this.sense = sense; this.react = react; this.lead = lead;
        this.flank = flank; this.intercept = intercept; this.build = build; this.breakIn = breakIn;
        this.sabotage = sabotage; this.brain = brain; this.explore = explore; this.tricks = tricks;
        this.speed = speed; this.damage = damage; this.real = realMode;
    }

    /** Config-menu title key. */
    public String key() { return "zennozo.ai." + id; }

    /** Ticks scaled by the reaction multiplier (min 1). */
    public int ticks(int base) { return Math.max(1, Math.round(base * react)); }

    /**
     * Matches the lowercase id or the constant name, ignoring case, so "Max" and "MAX" both give
     * MAX. Unknown or null input returns null.
     */
    public static AiLevel byId(String id) {
        for (AiLevel l : values()) if (l.id.equalsIgnoreCase(id) || l.name().equalsIgnoreCase(id)) return l;
        return null;
    }
}
