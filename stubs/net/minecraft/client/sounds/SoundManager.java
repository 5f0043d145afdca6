// Stand-in for the host class net.minecraft.client.sounds.SoundManager: not the real game, only what the mod calls.
package net.minecraft.client.sounds;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * Plays nothing aloud: a played sound goes through PlaySoundEvent (which may replace or cancel it),
 * must resolve through the classpath assets/NAMESPACE/sounds.json, and is then recorded and active.
 * A looping or tickable sound stays active until stopped; any other ends at the next sound tick.
 */
public class SoundManager {

    private final SoundEngine engine = new SoundEngine(this);
    private final Map<ResourceLocation, WeighedSoundEvents> registry = new HashMap<>();
    private final Set<String> loadedNamespaces = new HashSet<>();
    private final List<SoundInstance> played = new ArrayList<>();
    private final List<SoundInstance> active = new ArrayList<>();

    /** getSoundEvent: the sounds.json event with that id, or null. */
    public WeighedSoundEvents m_120384_(ResourceLocation id) {
        load(id.m_135827_());
        return registry.get(id);
    }

    /** play. */
    public void m_120367_(SoundInstance sound) {
        PlaySoundEvent event = new PlaySoundEvent(engine, sound);
        MinecraftForge.EVENT_BUS.post(event);
        sound = event.getSound();
        // This stub ignores volume. A sound at volume zero is still recorded and active here,
        // while Minecraft skips a zero-volume sound that cannot start silent.
        if (sound == null || sound.m_6775_(this) == null || active.contains(sound)) return;
        played.add(sound);
        active.add(sound);
    }

    /** stop one sound. */
    public void m_120399_(SoundInstance sound) {
        active.remove(sound);
    }

    /** stop the sounds with this id (null: any) from this source (null: any). */
    public void m_120386_(ResourceLocation id, SoundSource source) {
        active.removeIf(s -> (id == null || id.equals(s.m_7904_())) && (source == null || source == s.m_8070_()));
    }

    /** stop everything. */
    public void m_120407_() {
        active.clear();
    }

    public boolean m_120403_(SoundInstance sound) {
        return active.contains(sound);
    }

    /** tick: tickable sounds tick; stopped and one-shot sounds end. */
    public void m_120389_() {
        for (SoundInstance s : new ArrayList<>(active)) {
            if (s instanceof TickableSoundInstance t) {
                if (!t.m_7801_()) t.m_7788_();
                if (t.m_7801_()) active.remove(s);
            } else if (!s.m_7775_()) {
                // Here a one-shot sound ends at the first tick whatever its length. In Minecraft
                // it stays active until its audio has finished.
                active.remove(s);
            }
        }
    }

    /** Plumbing: every sound that played, in order. */
    public List<SoundInstance> played() {
        return Collections.unmodifiableList(played);
    }

    /** Plumbing: the sounds playing now. */
    public List<SoundInstance> active() {
        return Collections.unmodifiableList(active);
    }

    /** Reads every assets/NAMESPACE/sounds.json on the classpath once ("replace" drops earlier entries). */
    private void load(String namespace) {
        if (!loadedNamespaces.add(namespace)) return;
        try {
            Enumeration<URL> urls = SoundManager.class.getClassLoader().getResources("assets/" + namespace + "/sounds.json");
            while (urls.hasMoreElements()) {
                try (InputStream in = urls.nextElement().openStream()) {
                    JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                        read(new ResourceLocation(namespace, e.getKey()), e.getValue().getAsJsonObject());
                    }
                }
            }
        } catch (IOException e) {
            // Minecraft only logs a warning for an unreadable or invalid sounds.json. This stub
            // throws, and malformed JSON escapes as an uncaught runtime exception.
            throw new IllegalStateException("Cannot read sounds.json of " + namespace, e);
        }
    }

    private void read(ResourceLocation id, JsonObject json) {
        WeighedSoundEvents events = registry.get(id);
        boolean replace = json.has("replace") && json.get("replace").getAsBoolean();
        if (events == null || replace) {
            String subtitle = json.has("subtitle") ? json.get("subtitle").getAsString() : null;
            events = new WeighedSoundEvents(id, subtitle, this);
            registry.put(id, events);
        }
        if (!json.has("sounds")) return;
        for (JsonElement el : json.getAsJsonArray("sounds")) {
            String name;
            int weight = 1;
            boolean isEvent = false;
            if (el.isJsonPrimitive()) {
                name = el.getAsString();
            } else {
                JsonObject o = el.getAsJsonObject();
                name = o.get("name").getAsString();
                // Only name, weight and type are read. The volume, pitch, stream, preload and
                // attenuation_distance fields that Minecraft uses are ignored, and a missing sound
                // file is not checked for.
                if (o.has("weight")) weight = o.get("weight").getAsInt();
                isEvent = o.has("type") && o.get("type").getAsString().equals("event");
            }
            ResourceLocation loc = name.contains(":") ? new ResourceLocation(name) : new ResourceLocation(id.m_135827_(), name);
            events.add(new WeighedSoundEvents.Entry(loc, weight, isEvent));
        }
    }
}
