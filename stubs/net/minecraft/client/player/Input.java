// Stand-in for the host class net.minecraft.client.player.Input: not the real game, only what the mod calls.
package net.minecraft.client.player;

/** The movement the keys ask for this tick. */
public class Input {

    /** leftImpulse. */
    public float f_108566_;
    /** forwardImpulse. */
    public float f_108567_;
    public boolean f_108568_;
    public boolean f_108569_;
    public boolean f_108570_;
    public boolean f_108571_;
    /** jumping. */
    public boolean f_108572_;
    /** shiftKeyDown. */
    public boolean f_108573_;
}
