// Stand-in for the host class software.bernie.geckolib.core.animation.AnimationController: not the real game, only what the mod calls.
package software.bernie.geckolib.core.animation;

import java.util.LinkedList;
import java.util.Queue;
import java.util.function.Function;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

/**
 * Runs one animation queue for an animatable: each frame its handler picks the animation, and the controller moves
 * through the queue by the (adjusted) tick, with GeckoLib's states. Bone keyframes are not computed.
 */
public class AnimationController<T extends GeoAnimatable> {
    protected final T animatable;
    protected final String name;
    protected final AnimationStateHandler<T> stateHandler;
    protected final double transitionLength;
    protected Queue<AnimationProcessor.QueuedAnimation> animationQueue = new LinkedList<>();
    protected AnimationProcessor.QueuedAnimation currentAnimation;
    protected RawAnimation currentRawAnimation;
    protected RawAnimation triggeredAnimation;
    protected State animationState = State.STOPPED;
    protected boolean shouldResetTick = false;
    protected double tickOffset;
    protected Function<T, Double> animationSpeedModifier = animatable -> 1d;
    protected boolean needsAnimationReload = false;
    protected boolean isJustStarting = false;
    protected boolean justStartedTransition = false;
    protected boolean justStopped = false;
    /** Finds a baked animation by name (from the model's animation file), as the last processing model gave it. */
    protected Function<String, Animation> animations;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> handler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionLength = transitionTickTime;
        this.stateHandler = handler;
    }

    public String getName() {
        return name;
    }

    public State getAnimationState() {
        return animationState;
    }

    public AnimationController<T> setAnimationSpeedHandler(Function<T, Double> speedModFunction) {
        this.animationSpeedModifier = speedModFunction;
        return this;
    }

    public boolean hasAnimationFinished() {
        return currentRawAnimation != null && animationState == State.STOPPED;
    }

    public void stop() {
        animationState = State.STOPPED;
    }

    /** Queues a raw animation when it differs from the current one (or a reset was asked). */
    public void setAnimation(RawAnimation rawAnimation) {
        if (rawAnimation == null || rawAnimation.getAnimationStages().isEmpty()) {
            stop();
            return;
        }
        if (needsAnimationReload || !rawAnimation.equals(currentRawAnimation)) {
            Queue<AnimationProcessor.QueuedAnimation> queue =
                    animations == null ? null : AnimationProcessor.buildAnimationQueue(rawAnimation, animations);
            if (queue == null) {
                stop();
                return;
            }
            animationQueue = queue;
            currentRawAnimation = rawAnimation;
            shouldResetTick = true;
            animationState = State.TRANSITIONING;
            justStartedTransition = true;
            needsAnimationReload = false;
        }
    }

    /** The tick into the current animation: reset to 0 when asked, else scaled by the speed since the offset. */
    protected double adjustTick(double tick) {
        if (!shouldResetTick) {
            return animationSpeedModifier.apply(animatable) * Math.max(tick - tickOffset, 0);
        }
        if (getAnimationState() != State.STOPPED) tickOffset = tick;
        shouldResetTick = false;
        return 0;
    }

    /** The handler's answer, after a triggered animation has had its turn. */
    protected PlayState handleAnimationState(AnimationState<T> state) {
        // Nothing in this stub ever sets triggeredAnimation, so this branch cannot run; in
        // GeckoLib a triggerable animation passed to tryTriggerAnimation lands here.
        if (triggeredAnimation != null) {
            if (currentRawAnimation != triggeredAnimation) currentAnimation = null;
            setAnimation(triggeredAnimation);
            if (!hasAnimationFinished()) return PlayState.CONTINUE;
            triggeredAnimation = null;
            needsAnimationReload = true;
        }
        return stateHandler.handle(state);
    }

    /** Stand-in for GeckoLib's process: one frame at seekTime ticks; firstTick is the manager's first frame. */
    public void process(AnimationState<T> state, double seekTime, boolean firstTick, Function<String, Animation> animations) {
        // Only the queue and state are stepped here: GeckoLib's process also fires sound, particle
        // and custom keyframe events, and it takes the model and bone maps rather than a name
        // lookup.
        this.animations = animations;
        this.isJustStarting = firstTick;
        double adjustedTick = adjustTick(seekTime);
        if (animationState == State.TRANSITIONING && adjustedTick >= transitionLength) {
            shouldResetTick = true;
            animationState = State.RUNNING;
            adjustedTick = adjustTick(seekTime);
        }
        PlayState playState = handleAnimationState(state);
        if (playState == PlayState.STOP || (currentAnimation == null && animationQueue.isEmpty())) {
            animationState = State.STOPPED;
            justStopped = true;
            return;
        }
        if (justStartedTransition && (shouldResetTick || justStopped)) {
            justStopped = false;
            adjustedTick = adjustTick(seekTime);
            if (currentAnimation == null) animationState = State.TRANSITIONING;
        } else if (currentAnimation == null) {
            shouldResetTick = true;
            animationState = State.TRANSITIONING;
            justStartedTransition = true;
            needsAnimationReload = false;
            adjustedTick = adjustTick(seekTime);
        } else if (animationState != State.TRANSITIONING) {
            animationState = State.RUNNING;
        }
        if (animationState == State.RUNNING) {
            processCurrentAnimation(adjustedTick, seekTime);
        } else if (animationState == State.TRANSITIONING && (adjustedTick == 0 || isJustStarting)) {
            justStartedTransition = false;
            // GeckoLib also resets event keyframes and snapshots the bones here, so the transition
            // can blend from them; in this stub the poll only swaps the current animation, with no
            // blend.
            currentAnimation = animationQueue.poll();
        }
    }

    /** At the end of the current animation: loop it, or move to the next in the queue, or stop. */
    private void processCurrentAnimation(double adjustedTick, double seekTime) {
        if (currentAnimation == null || adjustedTick < currentAnimation.animation().length()) return;
        if (currentAnimation.loopType().shouldPlayAgain(this, currentAnimation.animation())) {
            if (animationState != State.PAUSED) {
                shouldResetTick = true;
                adjustTick(seekTime);
            }
        } else if (animationQueue.peek() == null) {
            animationState = State.STOPPED;
        } else {
            animationState = State.TRANSITIONING;
            shouldResetTick = true;
            adjustTick(seekTime);
            currentAnimation = animationQueue.poll();
        }
    }

    /** Picks what the controller should play this frame. */
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    /** Where a controller is in its queue. */
    public enum State {
        RUNNING, TRANSITIONING, PAUSED, STOPPED
    }
}
