// Stand-in for the host class software.bernie.geckolib.cache.GeckoLibCache: not the real game, only what the mod calls.
package software.bernie.geckolib.cache;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.core.animation.Animation;

/** Geo models and animations read from the classpath (assets/&lt;namespace&gt;/&lt;path&gt;) on first use. */
public final class GeckoLibCache {
    /**
     * GeckoLib fills its model and animation caches for every resource when resources reload. This
     * stub instead reads each file from the classpath the first time it is asked for, and keeps it
     * from then on.
     */
    private static final Map<ResourceLocation, BakedGeoModel> MODELS = new HashMap<>();
    private static final Map<ResourceLocation, Map<String, Animation>> ANIMATIONS = new HashMap<>();

    private GeckoLibCache() {
    }

    /** The baked model of a .geo.json: bones with GeckoLib's axes (x mirrored, rotations in radians). */
    public static synchronized BakedGeoModel model(ResourceLocation location) {
        return MODELS.computeIfAbsent(location, loc -> {
            JsonObject geo = read(loc).getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
            JsonObject desc = geo.has("description") ? geo.getAsJsonObject("description") : new JsonObject();
            float texW = desc.has("texture_width") ? desc.get("texture_width").getAsFloat() : 64f;
            float texH = desc.has("texture_height") ? desc.get("texture_height").getAsFloat() : 64f;
            Map<String, GeoBone> bones = new LinkedHashMap<>();
            List<GeoBone> top = new ArrayList<>();
            JsonArray list = geo.has("bones") ? geo.getAsJsonArray("bones") : new JsonArray();
            // Parents may be listed after their children, so bones are made first and joined after.
            Map<String, String> parents = new HashMap<>();
            for (JsonElement e : list) {
                JsonObject b = e.getAsJsonObject();
                String name = b.get("name").getAsString();
                if (b.has("parent")) parents.put(name, b.get("parent").getAsString());
            }
            for (JsonElement e : list) makeBone(e.getAsJsonObject(), parents, list, bones, top, texW, texH);
            return new BakedGeoModel(top);
        });
    }

    private static GeoBone makeBone(JsonObject b, Map<String, String> parents, JsonArray list,
                                    Map<String, GeoBone> bones, List<GeoBone> top, float texW, float texH) {
        String name = b.get("name").getAsString();
        if (bones.containsKey(name)) return bones.get(name);
        GeoBone parent = null;
        String parentName = parents.get(name);
        if (parentName != null) {
            for (JsonElement e : list) {
                if (e.getAsJsonObject().get("name").getAsString().equals(parentName)) {
                    parent = makeBone(e.getAsJsonObject(), parents, list, bones, top, texW, texH);
                }
            }
        }
        GeoBone bone = new GeoBone(parent, name);
        float[] pivot = vec(b, "pivot");
        float[] rot = vec(b, "rotation");
        bone.setPivotX(-pivot[0]);
        bone.setPivotY(pivot[1]);
        bone.setPivotZ(pivot[2]);
        bone.updateRotation((float) Math.toRadians(-rot[0]), (float) Math.toRadians(-rot[1]), (float) Math.toRadians(rot[2]));
        if (b.has("cubes")) {
            for (JsonElement c : b.getAsJsonArray("cubes")) {
                JsonObject cube = c.getAsJsonObject();
                float[] origin = vec(cube, "origin");
                float[] size = vec(cube, "size");
                // Box uv is [u, v]; per-face uv (an object) is drawn from the texture's corner.
                float[] uv = cube.has("uv") && cube.get("uv").isJsonArray() ? vec(cube, "uv") : new float[3];
                float inflate = cube.has("inflate") ? cube.get("inflate").getAsFloat() : 0f;
                boolean mirror = cube.has("mirror") ? cube.get("mirror").getAsBoolean()
                        : b.has("mirror") && b.get("mirror").getAsBoolean();
                // A cube's own rotation and pivot keys are never read here, so cubes stay
                // axis-aligned, while GeckoLib applies them.
                bone.getCubes().add(new GeoCube(new ModelPart.Cube((int) uv[0], (int) uv[1], -(origin[0] + size[0]),
                        origin[1], origin[2], size[0], size[1], size[2], inflate, mirror, texW, texH)));
            }
        }
        bones.put(name, bone);
        if (parent == null) top.add(bone);
        else parent.getChildBones().add(bone);
        return bone;
    }

    /** The animations of an .animation.json by name: length in ticks and loop type. */
    public static synchronized Map<String, Animation> animations(ResourceLocation location) {
        return ANIMATIONS.computeIfAbsent(location, loc -> {
            Map<String, Animation> out = new LinkedHashMap<>();
            JsonObject all = read(loc).getAsJsonObject("animations");
            for (Map.Entry<String, JsonElement> e : all.entrySet()) {
                JsonObject a = e.getValue().getAsJsonObject();
                double seconds = a.has("animation_length") ? a.get("animation_length").getAsDouble() : lastKeyframe(a);
                Animation.LoopType loop = Animation.LoopType.PLAY_ONCE;
                if (a.has("loop")) {
                    JsonElement l = a.get("loop");
                    if (l.getAsJsonPrimitive().isBoolean()) {
                        if (l.getAsBoolean()) loop = Animation.LoopType.LOOP;
                    } else if ("hold_on_last_frame".equals(l.getAsString())) {
                        loop = Animation.LoopType.HOLD_ON_LAST_FRAME;
                    }
                }
                // Only the name, the length in ticks and the loop type are kept. The bone
                // keyframes and the sound, particle and instruction keyframes that GeckoLib's
                // Animation carries are dropped.
                out.put(e.getKey(), new Animation(e.getKey(), seconds * 20d, loop));
            }
            return out;
        });
    }

    /** Without animation_length, the length is the time of the last keyframe of any bone. */
    private static double lastKeyframe(JsonObject animation) {
        double max = 0;
        if (!animation.has("bones")) return 0;
        for (Map.Entry<String, JsonElement> bone : animation.getAsJsonObject("bones").entrySet()) {
            for (Map.Entry<String, JsonElement> channel : bone.getValue().getAsJsonObject().entrySet()) {
                if (!channel.getValue().isJsonObject()) continue;
                for (String time : channel.getValue().getAsJsonObject().keySet()) {
                    try {
                        max = Math.max(max, Double.parseDouble(time));
                    } catch (NumberFormatException ignored) {
                        // not a time key
                    }
                }
            }
        }
        return max;
    }

    private static float[] vec(JsonObject o, String key) {
        float[] v = new float[3];
        if (!o.has(key)) return v;
        JsonArray a = o.getAsJsonArray(key);
        for (int i = 0; i < Math.min(3, a.size()); i++) v[i] = a.get(i).getAsFloat();
        return v;
    }

    private static JsonObject read(ResourceLocation loc) {
        String path = "assets/" + loc.m_135827_() + "/" + loc.m_135815_();
        try (InputStream in = GeckoLibCache.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new IllegalStateException("Unable to find GeckoLib resource " + loc);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Unable to read GeckoLib resource " + loc, e);
        }
    }
}
