// Stand-in for the host class software.bernie.geckolib.cache.object.GeoCube: not the real game, only what the mod calls.
package software.bernie.geckolib.cache.object;

import net.minecraft.client.model.geom.ModelPart;

/** One cube of a geo bone, as a box of six quads in model pixels. */
public record GeoCube(ModelPart.Cube box) {
}
