// Stand-in for the host class software.bernie.geckolib.core.animation.RawAnimation: not the real game, only what the mod calls.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** A list of animation stages by name, built with begin().thenLoop(name) and the like. */
public final class RawAnimation {
    private final List<Stage> animationList = new ArrayList<>();

    private RawAnimation() {
    }

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation thenLoop(String animationName) {
        return then(animationName, Animation.LoopType.LOOP);
    }

    /**
     * Only then and thenLoop exist here, so every stage gets 0 ticks; GeckoLib also has thenPlay,
     * thenWait, thenPlayAndHold and thenPlayXTimes.
     */
    public RawAnimation then(String animationName, Animation.LoopType loopType) {
        animationList.add(new Stage(animationName, loopType, 0));
        return this;
    }

    public List<Stage> getAnimationStages() {
        return animationList;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RawAnimation r && animationList.equals(r.animationList);
    }

    @Override
    public int hashCode() {
        return Objects.hash(animationList);
    }

    /** One stage: an animation name, how it loops, and for a wait its ticks. */
    public record Stage(String animationName, Animation.LoopType loopType, int additionalTicks) {
        public static final String WAIT = "internal.wait";
    }
}
