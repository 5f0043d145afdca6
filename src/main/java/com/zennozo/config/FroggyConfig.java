/*
 * Builds a Forge config spec with two sections, one holding the AI level as a string id and one
 * holding the invasion switch, and wraps both in static getters and setters. Until the spec is
 * loaded, the getters return the defaults and the setters do nothing. Once it is loaded, each
 * setter writes its value and saves the file at once.
 */
package com.zennozo.config;

import net.minecraftforge.common.ForgeConfigSpec;

/** Options the server side reads: the AI level and the invasion switch. */
public final class FroggyConfig {

    public static final ForgeConfigSpec SPEC;
    /** Stored as the level's id, so the file stays readable; {@link AiLevel#byId} parses it. */
    public static final ForgeConfigSpec.ConfigValue<String> AI;
    public static final ForgeConfigSpec.BooleanValue INVASION;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        b.comment("Inteligência do ZennoZo.").push("ia");
        // The default is ALTO's id, and ai() parses this default whenever the stored value cannot
        // be used.
        AI = b.comment("min, medio, alto, extra, max ou real.").define("nivel", AiLevel.ALTO.id);
        b.pop();
        b.comment("A invasão: num dia entre 4 e 10 ele entra no mundo e caça.").push("invasao");
        INVASION = b.comment("true = a invasão acontece.").define("ligada", false);
        b.pop();
        SPEC = b.build();
    }

    private FroggyConfig() {}

    /** The stored level; an unknown id, or a spec not loaded yet, gives the default. */
    public static AiLevel ai() {
        // There are two lookups: a stored id that byId does not know yields null here, and the
        // second line then parses the default instead.
        AiLevel level = AiLevel.byId(SPEC.isLoaded() ? AI.get() : AI.getDefault());
        return level != null ? level : AiLevel.byId(AI.getDefault());
    }

    public static boolean invasion() {
        return SPEC.isLoaded() ? INVASION.get() : INVASION.getDefault();
    }

    /** Sets and saves; dropped before the config loads, like FroggyClientConfig.choose. */
    public static void setAi(AiLevel level) {
        if (!SPEC.isLoaded()) return;
        AI.set(level.id);
        SPEC.save();
    }

    public static void setInvasion(boolean on) {
        if (!SPEC.isLoaded()) return;
        INVASION.set(on);
        SPEC.save();
    }
}
