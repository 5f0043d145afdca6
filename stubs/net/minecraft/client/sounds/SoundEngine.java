// Stand-in for the host class net.minecraft.client.sounds.SoundEngine: not the real game, only what the mod calls.
package net.minecraft.client.sounds;

/** The engine behind the sound manager (no audio: PlaySoundEvent names it). */
public class SoundEngine {

    private final SoundManager manager;

    public SoundEngine(SoundManager manager) {
        this.manager = manager;
    }
}
