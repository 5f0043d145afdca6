// Stand-in for the host class software.bernie.geckolib.model.GeoModel: not the real game, only what the mod calls.
package software.bernie.geckolib.model;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.cache.GeckoLibCache;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;

/** Names an animatable's geo model, texture and animation file, and runs its controllers each frame. */
public abstract class GeoModel<T extends GeoAnimatable> {
    private BakedGeoModel currentModel;

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public RenderType getRenderType(T animatable, ResourceLocation texture) {
        return RenderType.m_110458_(texture);
    }

    /** The baked model at a location; its bones become the ones getBone finds. */
    public BakedGeoModel getBakedModel(ResourceLocation location) {
        currentModel = GeckoLibCache.model(location);
        return currentModel;
    }

    /** An animation of this animatable's animation file, or null. */
    public Animation getAnimation(T animatable, String name) {
        return GeckoLibCache.animations(getAnimationResource(animatable)).get(name);
    }

    /** Runs every controller of the instance at its tick (entity ticks plus the partial tick); a paused game stands still. */
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> state) {
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        // Every animatable here seeks by getTick, plus the partial tick for entities; GeckoLib
        // times non-entities from the manager's first tick instead.
        double tick = animatable.getTick(animatable) + (animatable instanceof Entity ? state.getPartialTick() : 0);
        if (manager.getFirstTickTime() == -1) manager.startedAt(tick);
        // A paused game always freezes the seek time here; GeckoLib keeps updating when the
        // animatable's shouldPlayAnimsWhileGamePaused answers true.
        if (!Minecraft.m_91087_().m_91104_()) manager.updatedAt(tick);
        double seek = manager.getLastUpdateTime();
        state.animationTick = seek;
        for (AnimationController<T> controller : manager.getAnimationControllers().values()) {
            state.withController(controller);
            controller.process(state, seek, manager.isFirstTick(), name -> getAnimation(animatable, name));
        }
        manager.finishFirstTick();
        setCustomAnimations(animatable, instanceId, state);
    }

    /** For subclasses: move bones by hand after the controllers ran. */
    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> state) {
    }
}
