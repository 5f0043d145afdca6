// Stand-in for the host class net.minecraftforge.network.NetworkRegistry: not the real game, only what the mod calls.
package net.minecraftforge.network;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

/** Makes the named channels; a name can be used once. */
public class NetworkRegistry {

    /** The version string of a side that does not have the channel. */
    public static final String ABSENT = "ABSENT \uD83E\uDD14";
    /** The version string of a vanilla side. */
    public static final String ACCEPTVANILLA = "ALLOWVANILLA \uD83D\uDC93\uD83D\uDC93\uD83D\uDC93";

    private static final Map<ResourceLocation, SimpleChannel> CHANNELS = new LinkedHashMap<>();

    public static synchronized SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
                                                              Predicate<String> clientAcceptedVersions,
                                                              Predicate<String> serverAcceptedVersions) {
        if (CHANNELS.containsKey(name)) throw new IllegalArgumentException("Network channel " + name + " already registered.");
        SimpleChannel channel = new SimpleChannel(name, networkProtocolVersion.get(), clientAcceptedVersions, serverAcceptedVersions);
        CHANNELS.put(name, channel);
        return channel;
    }

    /** Accepts the given version, or a side that lacks the channel or is vanilla. */
    public static Predicate<String> acceptMissingOr(String version) {
        return v -> ABSENT.equals(v) || ACCEPTVANILLA.equals(v) || version.equals(v);
    }

}
