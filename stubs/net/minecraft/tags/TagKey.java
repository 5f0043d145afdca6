// Stand-in for the host class net.minecraft.tags.TagKey: not the real game, only what the mod calls.
package net.minecraft.tags;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

/**
 * A named set of ids in one registry. Members are the vanilla ones the stand-in knows plus every
 * data/<ns>/tags/<folder>/<path>.json found on the classpath ("#tag" entries are followed).
 */
public class TagKey<T> {
    private static final Map<String, TagKey<?>> KEYS = new ConcurrentHashMap<>();

    private final String folder;
    private final ResourceLocation location;
    private final Set<String> builtIn = new LinkedHashSet<>();
    private Set<ResourceLocation> members;

    private TagKey(String folder, ResourceLocation location) {
        this.folder = folder;
        this.location = location;
    }

    /** Plumbing: the tag of a tags folder ("blocks", "fluids", "damage_type") and id. */
    @SuppressWarnings("unchecked")
    public static <T> TagKey<T> of(String folder, ResourceLocation location) {
        return (TagKey<T>) KEYS.computeIfAbsent(folder + "/" + location, k -> new TagKey<>(folder, location));
    }

    /** Plumbing: a vanilla tag with its built-in members (ids without namespace mean minecraft). */
    static <T> TagKey<T> vanilla(String folder, String path, String... memberIds) {
        TagKey<T> key = of(folder, new ResourceLocation("minecraft", path));
        Collections.addAll(key.builtIn, memberIds);
        return key;
    }

    /** Plumbing: whether the value with this id is in the tag. */
    public boolean contains(ResourceLocation id) {
        // Membership is read from classpath files here; in the game a TagKey holds no members, and
        // the registry's loaded tags decide.
        return id != null && members().contains(id);
    }

    /** Plumbing: every member id (built-in plus classpath tag files, references followed). */
    public synchronized Set<ResourceLocation> members() {
        if (members == null) {
            members = new LinkedHashSet<>();
            collect(this, members, new LinkedHashSet<>());
        }
        return members;
    }

    private static void collect(TagKey<?> tag, Set<ResourceLocation> out, Set<TagKey<?>> seen) {
        if (!seen.add(tag)) {
            return;
        }
        boolean replaced = false;
        String res = "data/" + tag.location.m_135827_() + "/tags/" + tag.folder + "/" + tag.location.m_135815_() + ".json";
        try {
            Enumeration<URL> urls = TagKey.class.getClassLoader().getResources(res);
            while (urls.hasMoreElements()) {
                try (InputStream in = urls.nextElement().openStream()) {
                    JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    if (json.has("replace") && json.get("replace").getAsBoolean()) {
                        replaced = true;
                    }
                    JsonArray values = json.has("values") ? json.getAsJsonArray("values") : new JsonArray();
                    for (JsonElement v : values) {
                        // The required flag of an object entry is ignored here, so its id is
                        // always added.
                        String id = v.isJsonObject() ? v.getAsJsonObject().get("id").getAsString() : v.getAsString();
                        add(tag, id, out, seen);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Bad tag file " + res, e);
        }
        if (!replaced) {
            for (String id : tag.builtIn) {
                add(tag, id, out, seen);
            }
        }
    }

    private static void add(TagKey<?> tag, String id, Set<ResourceLocation> out, Set<TagKey<?>> seen) {
        if (id.startsWith("#")) {
            // A reference to a tag with no file and no built-in members adds nothing here; the
            // game's tag loader reports it as a missing reference.
            collect(of(tag.folder, new ResourceLocation(id.substring(1))), out, seen);
        } else {
            out.add(new ResourceLocation(id));
        }
    }

    @Override
    public String toString() {
        return "TagKey[" + folder + " / " + location + "]";
    }
}
