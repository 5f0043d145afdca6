// Stand-in for the host class net.minecraft.client.resources.sounds.SoundInstance: not the real game, only what the mod calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/** A sound to play: its event id, source, volume, pitch, place and looping. */
public interface SoundInstance {

    /** How the volume falls with distance. */
    enum Attenuation { NONE, LINEAR }

    /** createUnseededRandom. */
    static RandomSource m_235150_() {
        return RandomSource.m_216327_();
    }

    ResourceLocation m_7904_();

    /** resolve: the sound event behind the id (null when sounds.json has none). */
    WeighedSoundEvents m_6775_(SoundManager manager);

    SoundSource m_8070_();

    boolean m_7775_();

    boolean m_7796_();

    double m_7772_();

    double m_7780_();

    double m_7778_();
}
