// Stand-in for the host class net.minecraft.server.players.PlayerList: not the real game, only what the mod calls.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** The players on the server, in join order, and the system chat sent to them. */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();
    private final List<Component> messages = new CopyOnWriteArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** getPlayers (join order). */
    public List<ServerPlayer> m_11314_() {
        return Collections.unmodifiableList(new ArrayList<>(players));
    }

    public List<ServerPlayer> getPlayers() {
        return m_11314_();
    }

    /** getPlayer(uuid). */
    @Nullable
    public ServerPlayer m_11259_(UUID uuid) {
        for (ServerPlayer p : players) {
            if (p.m_20148_().equals(uuid)) {
                return p;
            }
        }
        return null;
    }

    /** broadcastSystemMessage: to every player, and kept in the chat record (overlay messages go to the action bar, not chat). */
    public void m_240416_(Component message, boolean overlay) {
        // With overlay set, this stub sends and records nothing; the game sends overlay messages
        // to every player too, shown above the hotbar.
        if (!overlay) {
            messages.add(message);
            for (ServerPlayer p : m_11314_()) p.m_213846_(message);
        }
    }

    public void broadcastSystemMessage(Component message, boolean overlay) {
        m_240416_(message, overlay);
    }

    /** Plumbing: the system chat broadcast so far, oldest first. */
    public List<Component> messages() {
        return Collections.unmodifiableList(messages);
    }

    /** Plumbing: a survival player joins at the spawn (0, 64, 0). */
    public ServerPlayer join(String name) {
        return join(name, 0.0, 64.0, 0.0);
    }

    /**
     * Plumbing: a survival player joins the overworld at the given feet position: listed, the join
     * line broadcast, added to the level, then PlayerLoggedInEvent.
     */
    public ServerPlayer join(String name, double x, double y, double z) {
        ServerLevel level = server.m_129783_();
        ServerPlayer player = new ServerPlayer(server, level, name);
        player.m_6034_(x, y, z);
        player.m_146867_();
        players.add(player);
        m_240416_(Component.m_237110_("multiplayer.player.joined", player.m_5446_()).m_130940_(ChatFormatting.YELLOW),
                false);
        level.m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** Plumbing: a player leaves: PlayerLoggedOutEvent, disconnected, taken out of its level and the list, the left line broadcast. */
    public void leave(ServerPlayer player) {
        if (!players.contains(player)) {
            return;
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.disconnect();
        player.m_142687_(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        players.remove(player);
        m_240416_(Component.m_237110_("multiplayer.player.left", player.m_5446_()).m_130940_(ChatFormatting.YELLOW),
                false);
    }
}
