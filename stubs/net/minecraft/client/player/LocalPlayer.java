// Stand-in for the host class net.minecraft.client.player.LocalPlayer: not the real game, only what the mod calls.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.common.MinecraftForge;

/** This client's player: follows its server player but turns itself; its Input comes from the movement keys. */
public class LocalPlayer extends AbstractClientPlayer {

    public final Input f_108618_ = new Input();

    public LocalPlayer(ClientLevel level, Player shown) {
        super(level, shown);
    }

    /**
     * Plumbing: follows its server player, but the turn is the client's own, as in the game: the
     * server player takes it from here, and only a teleport's turn comes from the server.
     */
    @Override
    public void follow() {
        float yRot = m_146908_(), xRot = m_146909_(), head = m_6080_();
        super.follow();
        if (!(shown() instanceof ServerPlayer sp) || sp.f_8906_.takeTurn()) return;
        m_146922_(yRot);
        m_146926_(xRot);
        m_5616_(head);
        f_19859_ = yRot;
        f_19860_ = xRot;
        f_20886_ = head;
        sp.m_146922_(yRot);
        sp.m_146926_(xRot);
        sp.m_5616_(head);
    }

    /** Plumbing: reads the movement keys (none with a screen open) and posts MovementInputUpdateEvent. */
    public void updateInput(boolean keys) {
        Options o = Minecraft.m_91087_().f_91066_;
        f_108618_.f_108568_ = keys && o.f_92085_.m_90857_();
        f_108618_.f_108569_ = keys && o.f_92087_.m_90857_();
        f_108618_.f_108570_ = keys && o.f_92086_.m_90857_();
        f_108618_.f_108571_ = keys && o.f_92088_.m_90857_();
        f_108618_.f_108572_ = keys && o.f_92089_.m_90857_();
        f_108618_.f_108573_ = keys && o.f_92090_.m_90857_();
        f_108618_.f_108567_ = f_108618_.f_108568_ == f_108618_.f_108569_ ? 0F : f_108618_.f_108568_ ? 1F : -1F;
        f_108618_.f_108566_ = f_108618_.f_108570_ == f_108618_.f_108571_ ? 0F : f_108618_.f_108570_ ? 1F : -1F;
        if (f_108618_.f_108573_) {
            // In this stub the scaling is always 0.3 and follows the sneak key. The game scales by
            // a slow-movement factor that Swift Sneak raises, and applies it whenever the player
            // is crouching or crawling.
            f_108618_.f_108567_ *= 0.3F;
            f_108618_.f_108566_ *= 0.3F;
        }
        MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(this, f_108618_));
    }
}
