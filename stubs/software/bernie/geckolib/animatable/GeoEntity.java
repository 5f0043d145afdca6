// Stand-in for the host class software.bernie.geckolib.animatable.GeoEntity: not the real game, only what the mod calls.
package software.bernie.geckolib.animatable;

import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

/** A GeckoLib-animated entity: its instance is its entity id and its clock its tick count. */
public interface GeoEntity extends GeoAnimatable {
    @Override
    default double getTick(Object entity) {
        return ((Entity) entity).f_19797_;
    }
}
