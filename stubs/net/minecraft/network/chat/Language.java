// Stand-in plumbing for the host's language table (net.minecraft.locale.Language): en_us strings from every assets/*/lang/en_us.json.
package net.minecraft.network.chat;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.resources.ClasspathResources;

/** The en_us translation table, loaded once from the classpath; later files override earlier ones. */
public final class Language {
    private static volatile Language instance;

    private final Map<String, String> table;

    private Language(Map<String, String> table) {
        this.table = table;
    }

    /** The table, loaded on first use. */
    public static Language getInstance() {
        Language l = instance;
        if (l == null) {
            synchronized (Language.class) {
                if (instance == null) instance = load();
                l = instance;
            }
        }
        return l;
    }

    private static Language load() {
        Map<String, String> table = new HashMap<>();
        for (String path : ClasspathResources.list("assets")) {
            if (!path.matches("assets/[^/]+/lang/en_us\\.json")) continue;
            for (URL url : ClasspathResources.all(path)) {
                try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject obj = JsonParser.parseReader(r).getAsJsonObject();
                    // Values are kept as written; the game's loader rewrites %d and %f
                    // placeholders to %s, which format otherwise rejects by showing the key.
                    for (Map.Entry<String, JsonElement> e : obj.entrySet()) table.put(e.getKey(), e.getValue().getAsString());
                } catch (IOException e) {
                    throw new IllegalStateException("Cannot read " + url, e);
                }
            }
        }
        return new Language(table);
    }

    /** getOrDefault(key): the translation, or the key itself when unknown. */
    public String getOrDefault(String key) {
        return table.getOrDefault(key, key);
    }

}
