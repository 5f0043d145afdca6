// Stand-in for the host class net.minecraft.world.entity.schedule.Activity: not the real game, only what the mod calls.
package net.minecraft.world.entity.schedule;

/** A mode a brain can be in. */
public class Activity {
    /** CORE. */
    public static final Activity f_37978_ = new Activity("core");
    /** IDLE. */
    public static final Activity f_37979_ = new Activity("idle");
    /** PANIC. */
    public static final Activity f_37984_ = new Activity("panic");

    private final String name;

    public Activity(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
