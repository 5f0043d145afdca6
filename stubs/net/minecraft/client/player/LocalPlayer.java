// Stand-in for the host class net.minecraft.client.player.LocalPlayer: not the real game, only what the mod calls.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.common.MinecraftForge;

/** This client's player: follows its server player; its Input is read from the movement keys each tick. */
public class LocalPlayer extends AbstractClientPlayer {

    public final Input f_108618_ = new Input();

    public LocalPlayer(ClientLevel level, Player shown) {
        super(level, shown);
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
            f_108618_.f_108567_ *= 0.3F;
            f_108618_.f_108566_ *= 0.3F;
        }
        MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(this, f_108618_));
    }
}
