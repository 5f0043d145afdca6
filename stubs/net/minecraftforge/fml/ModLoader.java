// Stand-in for the host class net.minecraftforge.fml.ModLoader: not the real game, only what the mod calls.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ClientHooks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

/**
 * The stand-in's loader (no launcher): loads one mod into this JVM as the game would. Only the
 * first load does anything; later calls return at once.
 */
public final class ModLoader {

    private static ModLoadingContext context;
    private static Dist dist;
    private static Path gameDir;

    private ModLoader() {
    }

    /**
     * Constructs the @Mod class with its MOD bus, registers its @Mod.EventBusSubscriber classes
     * (same package tree, same code source, matching mod id and dist), loads its configs from
     * gameDir/config, fires the register events, EntityAttributeCreationEvent, and on the client
     * the client registration events.
     */
    public static synchronized void load(Class<?> modClass, Dist side, Path dir) {
        if (context != null) return;
        Mod mod = modClass.getAnnotation(Mod.class);
        if (mod == null) throw new IllegalArgumentException(modClass.getName() + " is not annotated @Mod");
        String modId = mod.value();
        dist = side;
        gameDir = dir;
        context = new ModLoadingContext(modId, new EventBus("MOD:" + modId));
        ModLoadingContext.setActive(context);
        IEventBus modBus = context.getModEventBus();

        try {
            modClass.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Failed to construct mod " + modId, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Failed to construct mod " + modId, e);
        }

        for (Class<?> c : subscribers(modClass)) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (!sub.modid().isEmpty() && !sub.modid().equals(modId)) continue;
            if (!List.of(sub.value()).contains(side)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }

        loadConfigs();

        for (ForgeRegistry<?> registry : ForgeRegistry.all()) modBus.post(new RegisterEvent(registry));

        modBus.post(new EntityAttributeCreationEvent());

        if (side == Dist.CLIENT) ClientHooks.fireRegistrationEvents(modBus);
    }

    /** Re-reads every config file, as a restart would (unsaved changes are lost). */
    public static synchronized void reloadConfigs() {
        if (context != null) loadConfigs();
    }

    /** The dist the mod was loaded as (null before load). */
    public static Dist dist() {
        return dist;
    }

    /** Client configs exist only on the client; the rest load on both sides. */
    private static void loadConfigs() {
        Path configDir = gameDir.resolve("config");
        for (ModConfig config : context.getConfigs()) {
            // SERVER configs load here with the others from gameDir/config, while Forge loads them
            // only when a server starts, from that world's serverconfig folder.
            if (config.getType() == ModConfig.Type.CLIENT && dist != Dist.CLIENT) continue;
            config.load(configDir);
        }
    }

    /** Classes under the mod class's package, from its directory or jar, carrying @Mod.EventBusSubscriber. */
    private static List<Class<?>> subscribers(Class<?> modClass) {
        // Only classes under the @Mod class's package are scanned, while Forge looks at every
        // class in the mod file, whatever its package.
        String pkg = modClass.getPackageName().replace('.', '/');
        List<String> names = new ArrayList<>();
        try {
            Path source = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
            if (Files.isDirectory(source)) {
                Path root = source.resolve(pkg);
                try (Stream<Path> files = Files.walk(root)) {
                    files.filter(p -> p.toString().endsWith(".class"))
                            .forEach(p -> names.add(source.relativize(p).toString().replace('\\', '/')));
                }
            } else {
                try (JarFile jar = new JarFile(source.toFile())) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String n = e.nextElement().getName();
                        if (n.startsWith(pkg + "/") && n.endsWith(".class")) names.add(n);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        names.sort(null);
        List<Class<?>> out = new ArrayList<>();
        for (String n : names) {
            if (n.endsWith("module-info.class") || n.endsWith("package-info.class")) continue;
            String className = n.substring(0, n.length() - ".class".length()).replace('/', '.');
            try {
                // Each candidate class is loaded, without being initialized, just to read its
                // annotation, while Forge reads @Mod.EventBusSubscriber from scanned class files
                // and loads only the classes it registers.
                Class<?> c = Class.forName(className, false, modClass.getClassLoader());
                if (c.isAnnotationPresent(Mod.EventBusSubscriber.class)) out.add(c);
            } catch (ClassNotFoundException | LinkageError e) {
                // a class that cannot load cannot subscribe
            }
        }
        return out;
    }
}
