// Stand-in for the host class net.minecraft.server.level.ServerPlayer: not the real game, only what the mod calls.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;

/**
 * A player on the server. It has no network: messages are kept in a list (and printed), and
 * the test acts as the person through breakBlock / useItemOn / useItem. Like the real server,
 * it does not move by itself: its position changes when it is placed or teleported.
 */
public class ServerPlayer extends Player {
    /** server. */
    public final MinecraftServer f_8924_;
    /** connection. */
    public ServerGamePacketListenerImpl f_8906_;
    private GameType gameType = GameType.SURVIVAL;
    private boolean disconnected;
    private final List<Component> messages = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
        this.f_8924_ = server;
        this.f_8906_ = new ServerGamePacketListenerImpl(this);
    }

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        this(server, level, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    /** serverLevel. */
    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    @Override
    public MinecraftServer m_20194_() {
        return f_8924_;
    }

    // ---- game mode ----

    /** setGameMode: abilities follow the mode. */
    public boolean m_143403_(GameType type) {
        // No PlayerChangeGameModeEvent is posted here, unlike Forge, where a listener can cancel
        // the change or alter the new mode, and no packet tells a client.
        if (type == gameType) {
            return false;
        }
        this.gameType = type;
        m_150110_().f_35934_ = type == GameType.CREATIVE || type == GameType.SPECTATOR;
        m_150110_().f_35936_ = type == GameType.CREATIVE || type == GameType.SPECTATOR;
        m_150110_().f_35937_ = type == GameType.CREATIVE;
        m_150110_().f_35938_ = type != GameType.ADVENTURE && type != GameType.SPECTATOR;
        if (!m_150110_().f_35936_) {
            m_150110_().f_35935_ = false;
        }
        return true;
    }

    @Override
    public boolean m_7500_() {
        return gameType == GameType.CREATIVE;
    }

    @Override
    public boolean m_5833_() {
        return gameType == GameType.SPECTATOR;
    }

    // ---- connection ----

    /** hasDisconnected. */
    public boolean m_9232_() {
        return disconnected;
    }

    /** Plumbing: marks the connection gone (PlayerList.leave calls it). */
    public void disconnect() {
        this.disconnected = true;
    }

    /** sendSystemMessage: kept in {@link #messages()} and printed. */
    public void m_213846_(Component message) {
        messages.add(message);
        System.out.println("[chat to " + m_6302_() + "] " + message.getString());
    }

    /** Plumbing: every chat line this player was sent, oldest first. */
    public List<Component> messages() {
        return Collections.unmodifiableList(messages);
    }

    // ---- acting as a person (plumbing) ----

    /**
     * Plumbing: the player breaks a block: PlayerEvent.BreakSpeed (cancelled or speed 0: no),
     * then BlockEvent.BreakEvent (cancelled: no); then the block becomes air.
     */
    public boolean breakBlock(BlockPos pos) {
        BlockState state = m_9236_().m_8055_(pos);
        // The original break speed is fixed at 1 here, unlike Minecraft, where it comes from the
        // held tool, enchantments and effects.
        PlayerEvent.BreakSpeed speed = new PlayerEvent.BreakSpeed(this, state, 1.0f, pos);
        if (MinecraftForge.EVENT_BUS.post(speed) || speed.getNewSpeed() <= 0) {
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(m_9236_(), pos, state, this))) {
            return false;
        }
        // The block only turns to air: there are no drops, no tool wear, no experience and no
        // game-mode check, unlike the server's own block breaking, which refuses spectator and
        // restricted adventure players.
        return m_9236_().m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** Plumbing: right-click on the top face of a block; false when RightClickBlock is cancelled. */
    public boolean useItemOn(BlockPos pos, InteractionHand hand) {
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5),
            Direction.UP, pos, false);
        // Only the event is posted here; neither the block nor the held item is used afterwards,
        // unlike the server's interaction handling.
        return !MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(this, hand, pos, hit));
    }

    /** Plumbing: right-click with the item in a hand; false when RightClickItem is cancelled. */
    public boolean useItem(InteractionHand hand) {
        // Only the event is posted here; the item's use is never run, unlike the server, which
        // goes on to use the item when the event is not cancelled.
        return !MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(this, hand));
    }
}
