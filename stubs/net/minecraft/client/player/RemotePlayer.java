// Stand-in for the host class net.minecraft.client.player.RemotePlayer: not the real game, only what the mod calls.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

/** Another player, as the client sees it. */
public class RemotePlayer extends AbstractClientPlayer {

    public RemotePlayer(ClientLevel level, Player shown) {
        super(level, shown);
    }
}
