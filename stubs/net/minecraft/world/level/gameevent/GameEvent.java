// Stand-in for the host class net.minecraft.world.level.gameevent.GameEvent: not the real game, only what the mod calls.
package net.minecraft.world.level.gameevent;

/** A vibration-style event some listeners (sculk, wardens) would hear; the level records them. */
public class GameEvent {
    /** BLOCK_CLOSE. */
    public static final GameEvent f_157793_ = new GameEvent("block_close", 16);
    /** BLOCK_DESTROY. */
    public static final GameEvent f_157794_ = new GameEvent("block_destroy", 16);
    /** BLOCK_OPEN. */
    public static final GameEvent f_157796_ = new GameEvent("block_open", 16);
    /** BLOCK_PLACE. */
    public static final GameEvent f_157797_ = new GameEvent("block_place", 16);

    private final String name;
    private final int notificationRadius;

    public GameEvent(String name, int notificationRadius) {
        this.name = name;
        this.notificationRadius = notificationRadius;
    }

    @Override
    public String toString() {
        return "GameEvent{" + name + "}";
    }
}
