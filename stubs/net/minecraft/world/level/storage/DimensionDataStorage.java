// Stand-in for the host class net.minecraft.world.level.storage.DimensionDataStorage: not the real game, only what the mod calls.
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

/** A level's saved data by name, each kept in data/&lt;name&gt;.dat under the world folder. */
public class DimensionDataStorage {
    private static final int DATA_VERSION = 3465;

    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final File dataFolder;

    public DimensionDataStorage(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    /** Plumbing: the file a name is kept in. */
    public File file(String name) {
        return new File(dataFolder, name + ".dat");
    }

    /** computeIfAbsent: the cached data, else loaded from its file, else created (and cached). */
    public synchronized <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        T found = m_164858_(load, name);
        if (found != null) {
            return found;
        }
        T made = create.get();
        m_164855_(name, made);
        return made;
    }

    /** get: the cached data, else loaded from its file, else null. */
    @Nullable
    @SuppressWarnings("unchecked")
    public synchronized <T extends SavedData> T m_164858_(Function<CompoundTag, T> load, String name) {
        SavedData data = cache.get(name);
        // A missing file is not cached, so each call checks the disk again; the game caches the
        // absence.
        if (data == null && file(name).exists()) {
            try {
                CompoundTag root = NbtIo.m_128937_(file(name));
                data = load.apply(root.m_128469_("data"));
            } catch (IOException e) {
                // A read failure throws here; the game logs it and treats the data as absent, so
                // computeIfAbsent would create fresh data.
                throw new UncheckedIOException("Cannot read saved data " + file(name), e);
            }
            cache.put(name, data);
        }
        return (T) data;
    }

    /** set. */
    public synchronized void m_164855_(String name, SavedData data) {
        cache.put(name, data);
    }

    /** save: writes every dirty data to its file and marks it clean. */
    public synchronized void m_78151_() {
        for (Map.Entry<String, SavedData> e : cache.entrySet()) {
            SavedData data = e.getValue();
            if (data == null || !data.m_77764_()) {
                continue;
            }
            CompoundTag root = new CompoundTag();
            root.m_128365_("data", data.m_7176_(new CompoundTag()));
            root.m_128405_("DataVersion", DATA_VERSION);
            try {
                dataFolder.mkdirs();
                NbtIo.m_128944_(root, file(e.getKey()));
            } catch (IOException ex) {
                // The game logs a failed write instead of throwing.
                throw new UncheckedIOException("Cannot write saved data " + file(e.getKey()), ex);
            }
            data.m_77760_(false);
        }
    }
}
