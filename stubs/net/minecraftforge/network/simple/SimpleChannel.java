// Stand-in for the host class net.minecraftforge.network.simple.SimpleChannel: not the real game, only what the mod calls.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * A message channel. Both sides live in this JVM: sending encodes the message (index byte first)
 * into a FriendlyByteBuf, and the receiving side decodes it and runs its handler at once.
 */
public class SimpleChannel {

    /** One registered message type. */
    private record Codec<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                            Function<FriendlyByteBuf, M> decoder,
                            BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
                            Optional<NetworkDirection> direction) {
    }

    private final ResourceLocation name;
    private final String version;
    private final Predicate<String> clientAccepted;
    private final Predicate<String> serverAccepted;
    private final Map<Integer, Codec<?>> byIndex = new LinkedHashMap<>();
    private final Map<Class<?>, Codec<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name, String version, Predicate<String> clientAccepted,
                         Predicate<String> serverAccepted) {
        this.name = name;
        this.version = version;
        this.clientAccepted = clientAccepted;
        this.serverAccepted = serverAccepted;
    }

    /** Registers a message type under an index (0-255), optionally for one direction only. */
    public synchronized <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
                                                 Function<FriendlyByteBuf, M> decoder,
                                                 BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer,
                                                 Optional<NetworkDirection> direction) {
        if (index < 0 || index > 255) throw new IllegalArgumentException("Message index out of range: " + index);
        if (byIndex.containsKey(index)) throw new IllegalArgumentException("Duplicate message index " + index + " on " + name);
        if (byType.containsKey(messageType)) throw new IllegalArgumentException("Duplicate message type " + messageType.getName());
        Codec<M> codec = new Codec<>(index, messageType, encoder, decoder, messageConsumer, direction);
        byIndex.put(index, codec);
        byType.put(messageType, codec);
    }

    /** Whether the other end has this channel at a version both sides accept. */
    public boolean isRemotePresent(Connection connection) {
        // This stub only tests its own version against both predicates and never looks at the
        // connection beyond null. Forge checks the channel list that was negotiated with the
        // remote side on that connection.
        return connection != null && clientAccepted.test(version) && serverAccepted.test(version);
    }

    /** Server to client: handled on the client when its player is among the target's players. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        FriendlyByteBuf buf = encode(message);
        List<ServerPlayer> players = target.players();
        // On a dedicated server nothing is delivered, and on a client only the local player can
        // receive. Forge sends the encoded packet over the network to every target player.
        if (ModLoader.dist() != Dist.CLIENT) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        UUID clientId = mc.f_91074_.m_20148_();
        if (players.stream().anyMatch(p -> p.m_20148_().equals(clientId))) {
            receive(buf, NetworkDirection.PLAY_TO_CLIENT, null);
        }
    }

    /** Client to server: handled on the server with the ServerPlayer the client's player follows. */
    public <M> void sendToServer(M message) {
        FriendlyByteBuf buf = encode(message);
        if (ModLoader.dist() != Dist.CLIENT) return;
        Minecraft mc = Minecraft.m_91087_();
        // Delivery needs an integrated server in this JVM. Forge sends over the client's
        // connection to any server, remote ones included.
        MinecraftServer server = mc.server();
        if (mc.f_91074_ == null || server == null) return;
        ServerPlayer sender = server.m_6846_().m_11259_(mc.f_91074_.m_20148_());
        if (sender == null) return;
        receive(buf, NetworkDirection.PLAY_TO_SERVER, sender);
    }

    @SuppressWarnings("unchecked")
    private <M> FriendlyByteBuf encode(M message) {
        Codec<M> codec = (Codec<M>) byType.get(message.getClass());
        if (codec == null) throw new IllegalArgumentException("Unregistered message type " + message.getClass().getName() + " on " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeByte(codec.index());
        codec.encoder().accept(message, buf);
        return buf;
    }

    /** Decodes by index and runs the handler; a message sent the wrong way is dropped. */
    @SuppressWarnings("unchecked")
    private <M> void receive(FriendlyByteBuf buf, NetworkDirection direction, ServerPlayer sender) {
        int index = buf.readByte() & 0xff;
        Codec<M> codec = (Codec<M>) byIndex.get(index);
        if (codec == null) throw new IllegalStateException("Received invalid discriminator byte " + index + " on channel " + name);
        if (codec.direction().isPresent() && codec.direction().get() != direction) {
            System.err.println("Attempted to handle " + codec.type().getSimpleName() + " as " + direction + ": dropped");
            return;
        }
        M message = codec.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        // The handler runs at once on the sending thread with a fixed context. In Forge it runs on
        // the network thread, so main-thread work must be queued through the context.
        codec.handler().accept(message, () -> context);
    }


}
