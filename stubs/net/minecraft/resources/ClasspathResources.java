// Stand-in plumbing for net.minecraft.resources (no host class): finds resources such as assets/*/lang/en_us.json on the classpath.
package net.minecraft.resources;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

/** Lists and opens classpath resources (directories and jars alike). */
public final class ClasspathResources {
    private ClasspathResources() {
    }

    private static ClassLoader loader() {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        return cl != null ? cl : ClasspathResources.class.getClassLoader();
    }

    /** Every resource path under root (e.g. "assets") on the classpath, sorted, "/"-separated. */
    public static List<String> list(String root) {
        TreeSet<String> found = new TreeSet<>();
        try {
            Enumeration<URL> roots = loader().getResources(root);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if ("file".equals(url.getProtocol())) {
                    Path dir = Paths.get(url.toURI());
                    try (Stream<Path> walk = Files.walk(dir)) {
                        walk.filter(Files::isRegularFile).forEach(p ->
                                found.add(root + "/" + dir.relativize(p).toString().replace('\\', '/')));
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements();) {
                        JarEntry entry = e.nextElement();
                        if (!entry.isDirectory() && entry.getName().startsWith(root + "/")) found.add(entry.getName());
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot list classpath resources under " + root, e);
        }
        return new ArrayList<>(found);
    }

    /** Every copy of a resource on the classpath, in classpath order. */
    public static List<URL> all(String path) {
        try {
            List<URL> urls = new ArrayList<>();
            for (Enumeration<URL> e = loader().getResources(path); e.hasMoreElements();) urls.add(e.nextElement());
            return urls;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot look up " + path, e);
        }
    }

}
