package com.zennozo.client.gore;

import com.zennozo.client.screen.GoreWarningScreen;
import com.zennozo.config.FroggyClientConfig;

import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side glue for the gore setting.
 *
 * <ul>
 *   <li><b>Warning screen</b> — until the warning has been seen, the title
 *       screen is replaced by {@link GoreWarningScreen}.</li>
 *   <li><b>Sync on join</b> — when the server has the mod, push the saved
 *       level so the session starts with the player's choice.</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "zennozo", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class GoreClientEvents {

    private GoreClientEvents() {}

    /** Warning screen in place of the title screen until it has been seen. */
    @SubscribeEvent
    public static void onScreenOpening(ScreenEvent.Opening event) {
        // Only the title screen is intercepted, and only while the warning is unseen; the title
        // screen being replaced is handed to the warning screen.
        if (event.getNewScreen() instanceof TitleScreen title
                && !FroggyClientConfig.warningSeen()) {
            event.setNewScreen(new GoreWarningScreen(title, true));
        }
    }

    /** Push the saved level to a server that has the mod. */
    @SubscribeEvent
    public static void onLogin(ClientPlayerNetworkEvent.LoggingIn event) {
        net.minecraft.client.multiplayer.ClientPacketListener conn
                = net.minecraft.client.Minecraft.m_91087_().m_91403_();
        // A null connection skips the push. The packet goes out only when the channel is reported
        // on the other side, so a server without the mod is never sent it.
        if (conn != null && com.zennozo.network.ModNetwork.CHANNEL
                .isRemotePresent(conn.m_104910_())) {
            com.zennozo.network.ModNetwork.CHANNEL.sendToServer(
                    new com.zennozo.network.GoreLevelPacket(FroggyClientConfig.gore()));
        }
    }
}
