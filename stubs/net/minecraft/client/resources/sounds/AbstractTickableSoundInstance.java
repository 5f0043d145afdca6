// Stand-in for the host class net.minecraft.client.resources.sounds.AbstractTickableSoundInstance: not the real game, only what the mod calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/** A ticked sound that plays until stop() is called. */
public abstract class AbstractTickableSoundInstance extends AbstractSoundInstance implements TickableSoundInstance {

    private boolean f_119606_;

    protected AbstractTickableSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        super(sound, source, random);
    }

    @Override
    public boolean m_7801_() {
        return f_119606_;
    }

    /** stop. */
    protected final void m_119609_() {
        f_119606_ = true;
        f_119578_ = false;
    }
}
