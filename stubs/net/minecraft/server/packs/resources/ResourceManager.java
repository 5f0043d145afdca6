// Stand-in for the host class net.minecraft.server.packs.resources.ResourceManager: not the real game, only what the mod calls.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/** The client's resources: assets/NAMESPACE/PATH on the classpath. */
public class ResourceManager {

    /** getResource. */
    public Optional<Resource> m_213713_(ResourceLocation location) {
        // Only the classpath is searched, not the resource packs the game loads.
        URL url = ResourceManager.class.getClassLoader()
                .getResource("assets/" + location.m_135827_() + "/" + location.m_135815_());
        return url == null ? Optional.empty() : Optional.of(new Resource("classpath", url));
    }
}
