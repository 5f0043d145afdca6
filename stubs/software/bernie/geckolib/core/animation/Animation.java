// Stand-in for the host class software.bernie.geckolib.core.animation.Animation: not the real game, only what the mod calls.
package software.bernie.geckolib.core.animation;

/** A baked animation from an .animation.json: its name, length in ticks and loop type (keyframes are not kept). */
public record Animation(String name, double length, LoopType loopType) {

    /** How an animation carries on at its end. */
    public enum LoopType {
        /** Whatever the animation file says. */
        DEFAULT,
        PLAY_ONCE,
        HOLD_ON_LAST_FRAME,
        LOOP;

        /** shouldPlayAgain: whether the animation starts over at its end; holding pauses the controller. */
        public boolean shouldPlayAgain(AnimationController<?> controller, Animation animation) {
            return switch (this) {
                // If the animation's own loop type is also DEFAULT, this answers false, whereas
                // GeckoLib's DEFAULT simply delegates.
                case DEFAULT -> animation.loopType() != DEFAULT && animation.loopType().shouldPlayAgain(controller, animation);
                case PLAY_ONCE -> false;
                case HOLD_ON_LAST_FRAME -> {
                    controller.animationState = AnimationController.State.PAUSED;
                    yield true;
                }
                case LOOP -> true;
            };
        }
    }
}
