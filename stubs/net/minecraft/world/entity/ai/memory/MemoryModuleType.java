// Stand-in for the host class net.minecraft.world.entity.ai.memory.MemoryModuleType: not the real game, only what the mod calls.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.world.entity.LivingEntity;

/** A kind of thing a brain remembers. */
public class MemoryModuleType<U> {
    /** NEAREST_HOSTILE. */
    public static final MemoryModuleType<LivingEntity> f_26323_ = new MemoryModuleType<>("nearest_hostile");
    /** WALK_TARGET. */
    public static final MemoryModuleType<WalkTarget> f_26370_ = new MemoryModuleType<>("walk_target");

    private final String name;

    public MemoryModuleType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Vanilla takes this from the registry; here it comes from the name given.
        return "minecraft:" + name;
    }
}
