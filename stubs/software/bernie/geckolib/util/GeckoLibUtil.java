// Stand-in for the host class software.bernie.geckolib.util.GeckoLibUtil: not the real game, only what the mod calls.
package software.bernie.geckolib.util;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;

public class GeckoLibUtil {
    /** createInstanceCache: one manager per instance id. */
    public static AnimatableInstanceCache createInstanceCache(GeoAnimatable animatable) {
        // This stub always builds a plain AnimatableInstanceCache, unlike GeckoLib, which picks an
        // instanced cache for entities and block entities and a singleton cache otherwise.
        return new AnimatableInstanceCache(animatable);
    }
}
