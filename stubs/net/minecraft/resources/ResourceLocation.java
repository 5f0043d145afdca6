// Stand-in for the host class net.minecraft.resources.ResourceLocation: not the real game, only what the mod calls.
package net.minecraft.resources;

/** A namespaced id "namespace:path"; namespace defaults to minecraft. */
public class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        if (!validNamespace(namespace)) {
            // Bad characters throw IllegalArgumentException in this stub, unlike Minecraft, which
            // throws its own ResourceLocationException.
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in namespace of location: " + namespace + ":" + path);
        }
        if (!validPath(path)) {
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in path of location: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    /** ResourceLocation("namespace:path") or ResourceLocation("path") in minecraft. */
    public ResourceLocation(String id) {
        this(id.indexOf(':') >= 0 ? ns(id) : "minecraft", id.substring(id.indexOf(':') + 1));
    }

    private static String ns(String id) {
        String n = id.substring(0, id.indexOf(':'));
        return n.isEmpty() ? "minecraft" : n;
    }

    private static boolean validNamespace(String s) {
        return s.chars().allMatch(c -> c == '_' || c == '-' || c == '.' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'));
    }

    private static boolean validPath(String s) {
        return s.chars().allMatch(c -> c == '/' || c == '_' || c == '-' || c == '.' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'));
    }

    /** getNamespace(). */
    public String m_135827_() { return namespace; }

    /** getPath(). */
    public String m_135815_() { return path; }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public int compareTo(ResourceLocation o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
