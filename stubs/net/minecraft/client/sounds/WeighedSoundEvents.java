// Stand-in for the host class net.minecraft.client.sounds.WeighedSoundEvents: not the real game, only what the mod calls.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

/** One sounds.json event: its weighted sound files (or other events) and subtitle. */
public class WeighedSoundEvents {

    /** One entry of the event's "sounds" list; an "event" entry weighs what the named event weighs. */
    public record Entry(ResourceLocation name, int weight, boolean isEvent) {
    }

    private final ResourceLocation id;
    private final String subtitle;
    private final List<Entry> entries = new ArrayList<>();
    private final SoundManager manager;

    public WeighedSoundEvents(ResourceLocation id, String subtitle, SoundManager manager) {
        this.id = id;
        this.subtitle = subtitle;
        this.manager = manager;
    }

    /** Plumbing: adds one entry. */
    public void add(Entry entry) {
        entries.add(entry);
    }

    /** getWeight: the summed weight of the entries. */
    public int m_7789_() {
        int total = 0;
        for (Entry e : entries) {
            if (!e.isEvent()) {
                total += e.weight();
            } else if (!e.name().equals(id)) {
                WeighedSoundEvents other = manager.m_120384_(e.name());
                if (other != null) total += other.m_7789_();
            }
        }
        return total;
    }
}
