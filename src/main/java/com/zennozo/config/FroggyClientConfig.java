/*
 * Builds a Forge config spec in a static initializer with two sections: the gore level with the
 * first-run warning flag, and the body-piece lifetime, shard count and world cap. Each getter
 * reads the live value once the spec has loaded and the declared default before then, except
 * warningSeen, which reports false until load. choose writes the gore level and marks the warning
 * as seen in one step, then saves the file.
 */
package com.zennozo.config;

import net.minecraftforge.common.ForgeConfigSpec;

/** Client-side options. The first-run warning flag lives here too. */
public final class FroggyClientConfig {

    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.EnumValue<GoreLevel> GORE;
    public static final ForgeConfigSpec.BooleanValue WARNING_SEEN;
    /* Body pieces: lifetime, world limit and shards per body. */
    public static final ForgeConfigSpec.IntValue PIECES_SECONDS;
    public static final ForgeConfigSpec.IntValue PIECES_MAX;
    public static final ForgeConfigSpec.IntValue PIECES_SHARDS;

    static {
        // Each push opens a section and the matching pop closes it, so every key defined in
        // between is stored under "gore" or "pedacos". Each pop must come before the next push, or
        // the second section would nest inside the first.
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        b.comment("Violência gráfica (sangue, braço e cabeça arrancados, o corpo que fica).").push("gore");
        GORE = b.comment("OFF = desligado, LIGHT = leve, MEDIUM = médio, HEAVY = pesado, EXTREME = extremo.")
                .defineEnum("nivel", GoreLevel.HEAVY);
        WARNING_SEEN = b.comment("false = mostra a tela de aviso de novo na próxima vez que o jogo abrir.")
                .define("aviso_visto", false);
        b.pop();

        b.comment("Quem o ZennoZo mata se desmonta em pedaços com física (gore Desligado = morte normal).")
                .push("pedacos");
        PIECES_SECONDS = b.comment("Quanto tempo os pedaços ficam no chão (segundos).")
                .defineInRange("segundos", 90, 10, 600);
        PIECES_SHARDS = b.comment("Em quantos cacos cada corpo estilhaça (o vídeo do ZennoZo: ~60).")
                .defineInRange("cacos", 60, 6, 150);
        PIECES_MAX = b.comment("Máximo de cacos no mundo ao mesmo tempo (celular fraco: diminua).")
                .defineInRange("maximo", 300, 20, 1000);
        b.pop();

        SPEC = b.build();
    }

    private FroggyClientConfig() {}

    public static GoreLevel gore() {
        return SPEC.isLoaded() ? GORE.get() : GORE.getDefault();
    }

    /* The piece settings fall back to the spec defaults while the config
       hasn't loaded yet. */
    public static int piecesSeconds() {
        return SPEC.isLoaded() ? PIECES_SECONDS.get() : PIECES_SECONDS.getDefault();
    }

    public static int piecesShards() {
        return SPEC.isLoaded() ? PIECES_SHARDS.get() : PIECES_SHARDS.getDefault();
    }

    public static int piecesMax() {
        return SPEC.isLoaded() ? PIECES_MAX.get() : PIECES_MAX.getDefault();
    }

    public static boolean warningSeen() {
        // Unlike the other getters, this returns false rather than the default before load, so an
        // unloaded config treats the warning as not yet seen.
        return SPEC.isLoaded() && WARNING_SEEN.get();
    }

    /**
     * Before load this does nothing: neither value changes and nothing is saved. Afterwards,
     * choosing any level, OFF included, also marks the warning as seen.
     */
    public static void choose(GoreLevel level) {
        if (!SPEC.isLoaded()) return;   // config not loaded yet: ignore
        GORE.set(level);
        WARNING_SEEN.set(true);
        SPEC.save();
    }
}
