// Stand-in for the host class net.minecraftforge.fml.config.ModConfig: not the real game, only what the mod calls.
package net.minecraftforge.fml.config;

import java.nio.file.Path;

import net.minecraftforge.common.ForgeConfigSpec;

/** A config a mod registered: its type, spec, owning mod and file name. */
public class ModConfig {

    /** Which side and time a config belongs to; it names the file. */
    public enum Type {
        COMMON, CLIENT, SERVER;

        /** "common", "client" or "server". */
        public String extension() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String modId;
    private final String fileName;

    /**
     * This takes the mod id as a plain string, while Forge's constructor takes the mod's
     * ModContainer and reads the id from it.
     */
    public ModConfig(Type type, ForgeConfigSpec spec, String modId, String fileName) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
        this.fileName = fileName;
    }

    /** The default file name, modid-type.toml. */
    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this(type, spec, modId, modId + "-" + type.extension() + ".toml");
    }

    public Type getType() {
        return type;
    }

    /** Reads the file under configDir into the spec (defaults when the file is absent). */
    public void load(Path configDir) {
        spec.load(configDir.resolve(fileName));
    }

}
