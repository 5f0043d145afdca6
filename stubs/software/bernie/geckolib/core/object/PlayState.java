// Stand-in for the host class software.bernie.geckolib.core.object.PlayState: not the real game, only what the mod calls.
package software.bernie.geckolib.core.object;

public enum PlayState {
    CONTINUE, STOP;
}
