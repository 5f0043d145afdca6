// Stand-in for the host class net.minecraft.server.packs.resources.Resource: not the real game, only what the mod calls.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** One resource file, read from the classpath. */
public class Resource {

    private final String sourcePackId;
    private final URL url;

    public Resource(String sourcePackId, URL url) {
        this.sourcePackId = sourcePackId;
        this.url = url;
    }

    /** open: a fresh stream over the file. */
    public InputStream m_215507_() throws IOException {
        return url.openStream();
    }
}
