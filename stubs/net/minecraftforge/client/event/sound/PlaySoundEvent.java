// Stand-in for the host class net.minecraftforge.client.event.sound.PlaySoundEvent: not the real game, only what the mod calls.
package net.minecraftforge.client.event.sound;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundEngine;
import net.minecraftforge.eventbus.api.Event;

/** Before a sound plays: setSound replaces it, null cancels it. */
public class PlaySoundEvent extends Event {

    /**
     * The engine, original sound and name have no getters here, unlike Forge's event, which
     * returns each.
     */
    private final SoundEngine engine;
    private final SoundInstance originalSound;
    private final String name;
    private SoundInstance sound;

    public PlaySoundEvent(SoundEngine engine, SoundInstance sound) {
        this.engine = engine;
        this.originalSound = sound;
        this.name = sound.m_7904_().m_135815_();
        this.sound = sound;
    }

    public SoundInstance getSound() {
        return sound;
    }

    public void setSound(SoundInstance newSound) {
        this.sound = newSound;
    }
}
