/*
 * Holds helpers shared by the gore screens: the six blood splat textures, a translation name,
 * description and colour for each gore level, a heartbeat sound, and apply, which stores a chosen
 * level and forwards it to the server.
 */
package com.zennozo.client.screen;

import com.zennozo.config.FroggyClientConfig;
import com.zennozo.config.GoreLevel;
import com.zennozo.network.GoreLevelPacket;
import com.zennozo.network.ModNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;

/** Helpers compartidos por las pantallas de ajustes de gore. */
public final class GoreScreens {

    static final ResourceLocation[] SPLAT = new ResourceLocation[6];

    static {
        for (int i = 0; i < SPLAT.length; i++) {
            // Paths run from blood_splat_0.png to blood_splat_5.png in the zennozo namespace; the
            // screens pick entries 0, 2, 3, 4 and 5 by index.
            SPLAT[i] = new ResourceLocation("zennozo", "textures/gui/blood_splat_" + i + ".png");
        }
    }

    private GoreScreens() {
    }

    /** Guarda el nivel en el cliente y, si el servidor tiene el mod, se lo envía también. */
    public static void apply(GoreLevel level) {
        FroggyClientConfig.choose(level);
        Minecraft mc = Minecraft.m_91087_();
        ClientPacketListener conn = mc.m_91403_();
        // With no connection, as in the title menu, or with a server lacking the channel, the
        // level is only stored locally.
        if (conn != null && ModNetwork.CHANNEL.isRemotePresent(conn.m_104910_())) {
            ModNetwork.CHANNEL.sendToServer(new GoreLevelPacket(level));
        }
    }

    public static Component name(GoreLevel level) {
        // The description uses the same key with ".desc" appended.
        return Component.m_237115_(level.key());
    }

    public static Component describe(GoreLevel level) {
        return Component.m_237115_(level.key() + ".desc");
    }

    static void heartbeat(float volume) {
        // Plays one sound through the client's sound manager, passing a fixed 0.8 and the caller's
        // volume.
        Minecraft.m_91087_().m_91106_()
                .m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_215762_, 0.8F, volume));
    }

    public static int color(GoreLevel level) {
        // Colours go from grey for OFF through yellow and orange to bright red for EXTREME.
        return switch (level) {
            case OFF -> 0xB0B0B0;
            case LIGHT -> 0xE0C070;
            case MEDIUM -> 0xE89040;
            case HEAVY -> 0xE04030;
            case EXTREME -> 0xFF1010;
        };
    }
}
