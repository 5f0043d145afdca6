package com.zennozo.entity;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationController;

/**
 * Animation controller that accumulates its own elapsed time, scaled by the speed modifier, and
 * lets an external clock override the position of the running animation.
 */
public class PacedAnimationController<T extends GeoAnimatable> extends AnimationController<T> {

    /** Last reported position in seconds, only updated when capture is enabled. */
    public static volatile double debugLastSeconds = -1;

    /**
     * Read once from a system property when the class loads.
     */
    private static final boolean CAPTURE = Boolean.getBoolean("zennozo.capture");

    /** Supplies the position in ticks of a running animation, or a negative value for none. */
    public interface Clock {
        double ticks(GeoAnimatable animatable, String animation, double songTick);
    }

    /**
     * Volatile because it is shared across every controller and may be set from another thread.
     */
    public static volatile Clock externalClock;

    private double lastTick = -1;
    private double elapsed = 0;

    public PacedAnimationController(T animatable, String name, int transitionTickTime,
                                    AnimationStateHandler<T> animationHandler) {
        super(animatable, name, transitionTickTime, animationHandler);
    }

    @Override
    protected double adjustTick(double tick) {
        if (this.shouldResetTick) {
            if (this.getAnimationState() != State.STOPPED) {
                // A stopped animation keeps its old offset.
                this.tickOffset = tick;
            }
            this.shouldResetTick = false;
            this.lastTick = tick;
            this.elapsed = 0;
            if (CAPTURE) debugLastSeconds = 0;
            return 0;
        }

        // The first call, or a tick that goes backward, only resets the baseline, so elapsed never
        // moves back.
        if (this.lastTick < 0 || tick < this.lastTick) this.lastTick = tick;
        double speed = this.animationSpeedModifier.apply(this.animatable);
        // Speed scales each step, so a speed change affects only later progress. Ticks 10 to 12 at
        // speed 0.5 add 1.
        this.elapsed += (tick - this.lastTick) * speed;
        this.lastTick = tick;

        // The external clock only takes over while an animation is running.
        Clock ext = externalClock;
        if (ext != null && this.getAnimationState() == State.RUNNING && this.currentAnimation != null) {
            double seek = ext.ticks(this.animatable, this.currentAnimation.animation().name(), tick);
            // A negative value keeps the accumulated time. After a seek, counting continues from
            // the seeked position.
            if (seek >= 0) this.elapsed = seek;
        }
        // 20 ticks to a second.
        if (CAPTURE) debugLastSeconds = this.elapsed / 20.0;
        return this.elapsed;
    }
}
