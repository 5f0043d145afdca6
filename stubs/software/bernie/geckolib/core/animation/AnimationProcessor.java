// Stand-in for the host class software.bernie.geckolib.core.animation.AnimationProcessor: not the real game, only what the mod calls.
package software.bernie.geckolib.core.animation;

import java.util.LinkedList;
import java.util.Queue;
import java.util.function.Function;

/** Turns raw animations into queues of baked animations. */
public class AnimationProcessor {
    /** An animation waiting in a controller's queue, with the loop type its stage asks for. */
    public record QueuedAnimation(Animation animation, Animation.LoopType loopType) {
    }

    /** buildAnimationQueue: null when a named animation is unknown. */
    public static Queue<QueuedAnimation> buildAnimationQueue(RawAnimation raw, Function<String, Animation> animations) {
        LinkedList<QueuedAnimation> queue = new LinkedList<>();
        for (RawAnimation.Stage stage : raw.getAnimationStages()) {
            Animation animation = RawAnimation.Stage.WAIT.equals(stage.animationName())
                    ? new Animation(RawAnimation.Stage.WAIT, stage.additionalTicks(), Animation.LoopType.PLAY_ONCE)
                    : animations.apply(stage.animationName());
            if (animation == null) {
                System.err.println("[geckolib] Unable to find animation: " + stage.animationName());
                // This stops at the first unknown name, so only that one is reported; GeckoLib
                // warns about every unknown stage through its logger before it answers null.
                return null;
            }
            queue.add(new QueuedAnimation(animation, stage.loopType()));
        }
        return queue;
    }
}
