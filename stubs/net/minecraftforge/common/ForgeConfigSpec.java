// Stand-in for the host class net.minecraftforge.common.ForgeConfigSpec: not the real game, only what the mod calls.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * A config spec: the values a Builder defined (path, default, comment, check). Once loaded it
 * holds their current values; save() writes them as a plain TOML file, load reads one back.
 */
public class ForgeConfigSpec {

    private final List<ConfigValue<?>> values;
    private final Map<String, String> sectionComments;
    private Map<String, Object> current;
    private Path file;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<String, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
        for (ConfigValue<?> v : values) v.spec = this;
    }

    /** True once the loader has read the file (or defaults) into this spec. */
    public boolean isLoaded() {
        return current != null;
    }

    /** Loader plumbing: reads the file (missing or bad values take their defaults), then writes it back. */
    public synchronized void load(Path file) {
        this.file = file;
        Map<String, String> raw = Files.exists(file) ? read(file) : Map.of();
        Map<String, Object> loaded = new LinkedHashMap<>();
        for (ConfigValue<?> v : values) {
            Object parsed = v.parse(raw.get(v.key()));
            // An int outside its range takes the default here, while Forge's range check clamps it
            // to the nearer bound: 150 in 0..100 gives 100 in Forge but the default here.
            loaded.put(v.key(), parsed != null && v.valid(parsed) ? parsed : v.getDefault());
        }
        current = loaded;
        save();
    }

    /** Writes the current values to the file they were loaded from. */
    public synchronized void save() {
        if (current == null || file == null) return;
        StringBuilder out = new StringBuilder();
        String section = null;
        for (ConfigValue<?> v : sorted()) {
            String s = String.join(".", v.path.subList(0, v.path.size() - 1));
            String indent = s.isEmpty() ? "" : "\t";
            if (!s.equals(section == null ? "" : section)) {
                section = s;
                out.append('\n');
                comment(out, sectionComments.get(s), "");
                out.append('[').append(s).append("]\n");
            }
            comment(out, v.comment, indent);
            out.append(indent).append(v.path.get(v.path.size() - 1)).append(" = ")
                    .append(format(current.get(v.key()))).append('\n');
        }
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            Files.writeString(file, out.toString().strip() + "\n", StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Top-level values first, then each section in the order it was first used. */
    private List<ConfigValue<?>> sorted() {
        List<ConfigValue<?>> top = new ArrayList<>();
        Map<String, List<ConfigValue<?>>> bySection = new LinkedHashMap<>();
        for (ConfigValue<?> v : values) {
            if (v.path.size() == 1) top.add(v);
            else bySection.computeIfAbsent(String.join(".", v.path.subList(0, v.path.size() - 1)),
                    k -> new ArrayList<>()).add(v);
        }
        bySection.values().forEach(top::addAll);
        return top;
    }

    private static void comment(StringBuilder out, String comment, String indent) {
        if (comment == null) return;
        for (String line : comment.split("\n")) out.append(indent).append('#').append(line).append('\n');
    }

    private static String format(Object value) {
        if (value instanceof String || value instanceof Enum<?>) {
            return '"' + value.toString().replace("\\", "\\\\").replace("\"", "\\\"") + '"';
        }
        return String.valueOf(value);
    }

    /** key = value lines under [section] headers, as dotted keys; comments and blanks skipped. */
    private static Map<String, String> read(Path file) {
        Map<String, String> raw = new LinkedHashMap<>();
        String section = "";
        try {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                String t = line.strip();
                if (t.isEmpty() || t.startsWith("#")) continue;
                if (t.startsWith("[") && t.endsWith("]")) {
                    section = t.substring(1, t.length() - 1).strip();
                    continue;
                }
                int eq = t.indexOf('=');
                if (eq < 0) continue;
                String key = t.substring(0, eq).strip();
                // A trailing # comment stays in the value here, so a = 1 # note fails to parse and
                // a takes its default, while a TOML reader drops the comment; arrays, multi-line
                // strings and quoted keys are not read either.
                raw.put(section.isEmpty() ? key : section + "." + key, t.substring(eq + 1).strip());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return raw;
    }

    private static String unquote(String s) {
        if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
            return s.substring(1, s.length() - 1).replace("\\\"", "\"").replace("\\\\", "\\");
        }
        return s;
    }

    /** Builds a spec: comment/push/pop shape the file, define* add values. */
    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<String, String> sectionComments = new LinkedHashMap<>();
        private final List<String> currentPath = new ArrayList<>();
        private String pendingComment;

        /** The comment for the next push or define. */
        public Builder comment(String comment) {
            pendingComment = comment;
            return this;
        }

        /** Opens a section; values defined until pop() go under it. */
        public Builder push(String path) {
            currentPath.addAll(Arrays.asList(path.split("\\.")));
            if (pendingComment != null) sectionComments.put(String.join(".", currentPath), pendingComment);
            pendingComment = null;
            return this;
        }

        /** Closes the last section opened. */
        public Builder pop() {
            if (currentPath.isEmpty()) throw new IllegalArgumentException("Attempted to pop more elements than are on the stack");
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            value.comment = pendingComment;
            pendingComment = null;
            values.add(value);
            return value;
        }

        private List<String> pathOf(String name) {
            List<String> p = new ArrayList<>(currentPath);
            p.addAll(Arrays.asList(name.split("\\.")));
            return Collections.unmodifiableList(p);
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(pathOf(path), defaultValue));
        }

        /** A value of the default's own type (String, number, ...). */
        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return add(new ConfigValue<>(pathOf(path), defaultValue, x -> x != null && defaultValue.getClass().isInstance(x)));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            return add(new EnumValue<>(pathOf(path), defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(pathOf(path), defaultValue, min, max));
        }

        /** Ends the spec; pushes left open are an error as in the host. */
        public ForgeConfigSpec build() {
            if (!currentPath.isEmpty()) throw new IllegalStateException("Missing pop(): " + currentPath);
            return new ForgeConfigSpec(new ArrayList<>(values), new LinkedHashMap<>(sectionComments));
        }
    }

    /** One config entry: its path, default and check; get/set go through the loaded spec. */
    public static class ConfigValue<T> implements java.util.function.Supplier<T> {
        final List<String> path;
        final T defaultValue;
        final Predicate<Object> validator;
        String comment;
        ForgeConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, Predicate<Object> validator) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.validator = validator;
        }

        String key() {
            return String.join(".", path);
        }

        boolean valid(Object value) {
            return validator.test(value);
        }

        /** The file text turned into this value's type, or null when it does not parse. */
        Object parse(String text) {
            if (text == null) return null;
            String s = unquote(text);
            try {
                if (defaultValue instanceof String) return s;
                if (defaultValue instanceof Boolean) {
                    return s.equals("true") ? Boolean.TRUE : s.equals("false") ? Boolean.FALSE : null;
                }
                // TOML allows underscores such as 1_000, but Integer.valueOf rejects them, so such
                // a value falls back to the default here.
                if (defaultValue instanceof Integer) return Integer.valueOf(s);
                if (defaultValue instanceof Long) return Long.valueOf(s);
                if (defaultValue instanceof Double) return Double.valueOf(s);
            } catch (NumberFormatException e) {
                return null;
            }
            // Any other default type, such as a List, gets null and so always keeps its default
            // here, unlike NightConfig, which reads TOML arrays into lists.
            return null;
        }

        /** The current value; the spec must be loaded, as in the host. */
        @Override
        @SuppressWarnings("unchecked")
        public T get() {
            // The value is looked up in the map on every call; Forge's ConfigValue caches it after
            // the first get until the config reloads.
            if (spec == null || !spec.isLoaded()) {
                throw new IllegalStateException("Cannot get config value before config is loaded.");
            }
            synchronized (spec) {
                return (T) spec.current.get(key());
            }
        }

        public T getDefault() {
            return defaultValue;
        }

        /** Changes the value in memory; the spec's save() writes it. */
        public void set(T value) {
            if (spec == null || !spec.isLoaded()) {
                throw new IllegalStateException("Cannot set config value before config is loaded.");
            }
            synchronized (spec) {
                spec.current.put(key(), value);
            }
        }

    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue, x -> x instanceof Boolean);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, defaultValue, x -> x instanceof Integer i && i >= min && i <= max);
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(List<String> path, T defaultValue) {
            super(path, defaultValue, x -> defaultValue.getDeclaringClass().isInstance(x));
        }

        @Override
        Object parse(String text) {
            if (text == null) return null;
            String s = unquote(text);
            for (T c : defaultValue.getDeclaringClass().getEnumConstants()) {
                if (c.name().equalsIgnoreCase(s)) return c;
            }
            return null;
        }
    }
}
