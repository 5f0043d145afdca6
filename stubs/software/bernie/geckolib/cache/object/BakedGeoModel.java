// Stand-in for the host class software.bernie.geckolib.cache.object.BakedGeoModel: not the real game, only what the mod calls.
package software.bernie.geckolib.cache.object;

import java.util.List;
import java.util.Optional;

/** A loaded .geo.json model: its top-level bones, each with its cubes and children. */
public record BakedGeoModel(List<GeoBone> topLevelBones) {
    /** getBone: searches the whole tree by name. */
    public Optional<GeoBone> getBone(String name) {
        for (GeoBone bone : topLevelBones) {
            GeoBone found = search(bone, name);
            if (found != null) return Optional.of(found);
        }
        return Optional.empty();
    }

    private static GeoBone search(GeoBone bone, String name) {
        if (bone.getName().equals(name)) return bone;
        for (GeoBone child : bone.getChildBones()) {
            GeoBone found = search(child, name);
            if (found != null) return found;
        }
        return null;
    }
}
