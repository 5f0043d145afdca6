// Stand-in for the host class net.minecraft.network.protocol.game.ClientboundStopSoundPacket: not the real game, only what the mod calls.
package net.minecraft.network.protocol.game;

import javax.annotation.Nullable;

import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

/** Tells a client to stop a sound (by name and/or source). */
public class ClientboundStopSoundPacket implements Packet<Object> {
    @Nullable
    private final ResourceLocation name;
    @Nullable
    private final SoundSource source;

    /**
     * The packet only holds its two values and has no write or handle method, unlike Minecraft,
     * where it is written out for the client.
     */
    public ClientboundStopSoundPacket(@Nullable ResourceLocation name, @Nullable SoundSource source) {
        this.name = name;
        this.source = source;
    }

    /** getName. */
    @Nullable
    public ResourceLocation m_133482_() {
        return name;
    }

    /** getSource. */
    @Nullable
    public SoundSource m_133483_() {
        return source;
    }
}
