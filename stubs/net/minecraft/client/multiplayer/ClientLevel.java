// Stand-in for the host class net.minecraft.client.multiplayer.ClientLevel: not the real game, only what the mod calls.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * The client's view of a server level: the same blocks, entities and time, client side. Players
 * show as their client copies (the LocalPlayer, RemotePlayers for the others).
 */
public class ClientLevel extends Level {

    private final ServerLevel shown;
    private final Map<UUID, AbstractClientPlayer> clientPlayers = new HashMap<>();
    /** Ids of entities removed on the client only: the view no longer shows them. */
    private final Set<Integer> removedHere = new HashSet<>();

    public ClientLevel(ServerLevel shown) {
        super(shown, true);
        this.shown = shown;
    }

    /** Plumbing: registers a client copy (the LocalPlayer) for its server player. */
    public void addClientPlayer(AbstractClientPlayer player) {
        clientPlayers.put(player.m_20148_(), player);
    }

    /** Plumbing: every client player copies its server player again; copies of gone players are dropped. */
    public void followServer() {
        clientPlayers.values().removeIf(p -> p.shown().m_213877_() && !(p instanceof net.minecraft.client.player.LocalPlayer));
        for (Player p : shown.m_6907_()) client(p).follow();
    }

    /** The client copy of a server player (made on first sight). */
    private AbstractClientPlayer client(Player p) {
        return clientPlayers.computeIfAbsent(p.m_20148_(), id -> new RemotePlayer(this, p));
    }

    private Entity client(Entity e) {
        return e instanceof Player p && !(e instanceof AbstractClientPlayer) ? client(p) : e;
    }

    @Override
    public List<AbstractClientPlayer> m_6907_() {
        List<AbstractClientPlayer> out = new ArrayList<>();
        for (Player p : shown.m_6907_()) out.add(client(p));
        return out;
    }

    /** removeEntity(id, reason): the client stops showing it (the server keeps it). */
    public void m_171642_(int id, Entity.RemovalReason reason) {
        // The reason is ignored and the entity is not marked removed; the game's ClientLevel calls
        // setRemoved with the reason on it.
        if (shown.m_6815_(id) != null) removedHere.add(id);
    }

    @Override
    public Entity m_6815_(int id) {
        Entity e = shown.m_6815_(id);
        return e == null || removedHere.contains(id) ? null : client(e);
    }

    @Override
    public Player m_46003_(UUID uuid) {
        Player p = shown.m_46003_(uuid);
        return p == null ? null : client(p);
    }

    @Override
    public Iterable<Entity> allEntities() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : shown.allEntities()) if (!removedHere.contains(e.m_19879_())) out.add(client(e));
        return out;
    }

    /** playLocalSound: played through the client's sound manager (while this is the client's level). */
    @Override
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch,
                        boolean distanceDelay) {
        if (Minecraft.m_91087_().f_91073_ != this) return;
        // distanceDelay is ignored: the game delays a flagged sound over 10 blocks from the camera
        // by a tick per two blocks.
        Minecraft.m_91087_().m_91106_().m_120367_(new SimpleSoundInstance(sound, source, volume, pitch,
                RandomSource.m_216327_(), x, y, z));
    }

    /** addParticle: made by the client's particle engine (while this is the client's level). */
    @Override
    public void m_7106_(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        // Always goes straight to the engine; the game's level renderer first drops particles over
        // 32 blocks from the camera.
        if (Minecraft.m_91087_().f_91073_ == this) Minecraft.m_91087_().f_91061_.m_107370_(options, x, y, z, xd, yd, zd);
    }
}
