/*
 * Registers every sound event of the mod: fixed ids for the Froggy's effects, and one voice line
 * per VoiceSituation that is generated from the enum. Field initializers run in order and the
 * static block runs after them, so every entry is queued on SOUNDS once the class has loaded. The
 * same string serves as both the registry name and the sound's location in the zennozo namespace.
 */
package com.zennozo.init;

import com.zennozo.entity.voice.VoiceSituation;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** The mod's sounds. Ids are zennozo.&lt;name&gt;: FinisherAudio matches two of them by path. */
public final class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "zennozo");

    public static final RegistryObject<SoundEvent> AMBIENT = register("zennozo.ambient");
    public static final RegistryObject<SoundEvent> LEAP = register("zennozo.leap");
    public static final RegistryObject<SoundEvent> SMASH = register("zennozo.smash");
    public static final RegistryObject<SoundEvent> FINISHER = register("zennozo.finisher");
    public static final RegistryObject<SoundEvent> FINISHER_R = register("zennozo.finisher_r");
    public static final RegistryObject<SoundEvent> SCREAM = register("zennozo.scream");
    public static final RegistryObject<SoundEvent> FEAST = register("zennozo.feast");
    public static final RegistryObject<SoundEvent> PIN = register("zennozo.pin");
    public static final RegistryObject<SoundEvent> CRACK = register("zennozo.crack");
    public static final RegistryObject<SoundEvent> EAT = register("zennozo.eat");
    public static final RegistryObject<SoundEvent> RIP = register("zennozo.rip");
    public static final RegistryObject<SoundEvent> GALLOP = register("zennozo.gallop");
    public static final RegistryObject<SoundEvent> FEAST_BITE = register("zennozo.feast_bite");
    public static final RegistryObject<SoundEvent> FEAST_SQUISH = register("zennozo.feast_squish");

    /** One line per situation, played by ZennozoEntity.speak. */
    public static final Map<VoiceSituation, RegistryObject<SoundEvent>> VOICE = new EnumMap<>(VoiceSituation.class);

    static {
        // Adding a constant registers a new voice event with no other change here. For example,
        // VoiceSituation.PIN gives zennozo.voice.pin, which is distinct from the PIN field's
        // zennozo.pin.
        for (VoiceSituation v : VoiceSituation.values()) VOICE.put(v, register(v.soundName()));
    }

    private ModSounds() {}

    /**
     * The event's location comes out as zennozo:<name>; passing a name that is already registered
     * would clash in SOUNDS.
     */
    private static RegistryObject<SoundEvent> register(String name) {
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation("zennozo", name)));
    }
}
