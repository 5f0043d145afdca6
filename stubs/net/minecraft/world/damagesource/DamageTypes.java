// Stand-in for the host class net.minecraft.world.damagesource.DamageTypes: not the real game, only what the mod calls.
package net.minecraft.world.damagesource;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Keys of the vanilla damage types, and the loading of the damage type registry. */
public class DamageTypes {
    /** "path message_id exhaustion" for every vanilla damage type. */
    private static final String[] VANILLA = {
        "in_fire inFire 0.1", "lightning_bolt lightningBolt 0.1", "on_fire onFire 0", "lava lava 0.1",
        "hot_floor hotFloor 0.1", "in_wall inWall 0", "cramming cramming 0", "drown drown 0", "starve starve 0",
        "cactus cactus 0.1", "fall fall 0", "fly_into_wall flyIntoWall 0", "fell_out_of_world outOfWorld 0",
        "generic generic 0", "magic magic 0", "wither wither 0", "dragon_breath dragonBreath 0", "dry_out dryout 0.1",
        "sweet_berry_bush sweetBerryBush 0.1", "freeze freeze 0", "stalagmite stalagmite 0",
        "falling_block fallingBlock 0.1", "falling_anvil anvil 0.1", "falling_stalactite fallingStalactite 0.1",
        "sting sting 0.1", "mob_attack mob 0.1", "mob_attack_no_aggro mob 0.1", "player_attack player 0.1",
        "arrow arrow 0.1", "trident trident 0.1", "mob_projectile mob 0.1", "fireworks fireworks 0.1",
        "fireball fireball 0.1", "unattributed_fireball onFire 0.1", "wither_skull witherSkull 0.1",
        "thrown thrown 0.1", "indirect_magic indirectMagic 0", "thorns thorns 0.1", "explosion explosion 0.1",
        "player_explosion explosion.player 0.1", "sonic_boom sonic_boom 0", "bad_respawn_point badRespawnPoint 0.1",
        "outside_border outsideBorder 0", "generic_kill genericKill 0",
    };

    /** GENERIC. */
    public static final ResourceKey<DamageType> f_268433_ = key("generic");
    /** MAGIC. */
    public static final ResourceKey<DamageType> f_268515_ = key("magic");
    /** WITHER. */
    public static final ResourceKey<DamageType> f_268530_ = key("wither");
    /** STARVE. */
    public static final ResourceKey<DamageType> f_268493_ = key("starve");
    /** DRY_OUT. */
    public static final ResourceKey<DamageType> f_268441_ = key("dry_out");
    /** FELL_OUT_OF_WORLD. */
    public static final ResourceKey<DamageType> f_268724_ = key("fell_out_of_world");
    /** IN_WALL. */
    public static final ResourceKey<DamageType> f_268612_ = key("in_wall");
    /** INDIRECT_MAGIC. */
    public static final ResourceKey<DamageType> f_268613_ = key("indirect_magic");
    /** CRAMMING. */
    public static final ResourceKey<DamageType> f_268482_ = key("cramming");
    /** GENERIC_KILL. */
    public static final ResourceKey<DamageType> f_286979_ = key("generic_kill");
    /** DRAGON_BREATH. */
    public static final ResourceKey<DamageType> f_268752_ = key("dragon_breath");
    /** OUTSIDE_BORDER. */
    public static final ResourceKey<DamageType> f_286973_ = key("outside_border");
    public static final ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    public static final ResourceKey<DamageType> FALL = key("fall");
    public static final ResourceKey<DamageType> LAVA = key("lava");

    private static ResourceKey<DamageType> key(String path) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", path));
    }

    /**
     * Plumbing: fills a damage type registry with the vanilla types, then every
     * data/&lt;ns&gt;/damage_type/&lt;path&gt;.json on the classpath (mods' own types, or overrides).
     */
    public static void bootstrap(MappedRegistry<DamageType> registry) {
        for (String line : VANILLA) {
            String[] p = line.split(" ");
            registry.register(key(p[0]), new DamageType(p[1], Float.parseFloat(p[2])));
        }
        Map<ResourceLocation, DamageType> found = new LinkedHashMap<>();
        try {
            // Only classpath roots named data are searched; unlike the game, the world's data
            // packs are not read.
            Enumeration<URL> roots = DamageTypes.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                scan(roots.nextElement(), found);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read damage types from the classpath", e);
        }
        found.forEach((id, type) -> registry.register(ResourceKey.m_135785_(Registries.f_268580_, id), type));
    }

    private static void scan(URL root, Map<ResourceLocation, DamageType> out) throws IOException {
        if ("file".equals(root.getProtocol())) {
            Path data;
            try {
                data = Paths.get(root.toURI());
            } catch (Exception e) {
                return;
            }
            try (Stream<Path> files = Files.walk(data, 3)) {
                for (Path f : (Iterable<Path>) files::iterator) {
                    Path rel = data.relativize(f);
                    // Only files directly under damage_type are taken; the game also reads its
                    // subfolders, putting the folder in the id's path.
                    if (rel.getNameCount() == 3 && rel.getName(1).toString().equals("damage_type")
                            && rel.getFileName().toString().endsWith(".json")) {
                        try (InputStream in = Files.newInputStream(f)) {
                            put(rel.getName(0).toString(), rel.getFileName().toString(), in, out);
                        }
                    }
                }
            }
        } else if ("jar".equals(root.getProtocol())) {
            URLConnection c = root.openConnection();
            if (!(c instanceof JarURLConnection jc)) {
                return;
            }
            JarFile jar = jc.getJarFile();
            for (JarEntry e : (Iterable<JarEntry>) jar.stream()::iterator) {
                String[] p = e.getName().split("/");
                // As with folders, only entries directly under damage_type count.
                if (p.length == 4 && p[0].equals("data") && p[2].equals("damage_type") && p[3].endsWith(".json")) {
                    try (InputStream in = jar.getInputStream(e)) {
                        put(p[1], p[3], in, out);
                    }
                }
            }
        }
    }

    private static void put(String namespace, String file, InputStream in, Map<ResourceLocation, DamageType> out) {
        JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        String path = file.substring(0, file.length() - ".json".length());
        // Only message_id and exhaustion are read, and a missing exhaustion gives 0; the game's
        // codec requires exhaustion and scaling and also reads effects and death_message_type.
        out.put(new ResourceLocation(namespace, path), new DamageType(json.get("message_id").getAsString(),
                json.has("exhaustion") ? json.get("exhaustion").getAsFloat() : 0.0F));
    }
}
