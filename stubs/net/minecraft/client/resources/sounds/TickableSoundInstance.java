// Stand-in for the host class net.minecraft.client.resources.sounds.TickableSoundInstance: not the real game, only what the mod calls.
package net.minecraft.client.resources.sounds;

/** A sound ticked while it plays, until it says it has stopped. */
public interface TickableSoundInstance extends SoundInstance {

    boolean m_7801_();

    void m_7788_();
}
