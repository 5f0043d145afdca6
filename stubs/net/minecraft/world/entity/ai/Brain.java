// Stand-in for the host class net.minecraft.world.entity.ai.Brain: not the real game, only what the mod calls.
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.schedule.Activity;

/** Memories and the active activities of a brain-driven mob. */
public class Brain<E extends LivingEntity> {
    private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();
    private final Set<Activity> activeActivities = new LinkedHashSet<>();
    private Activity defaultActivity = Activity.f_37979_;

    public Brain() {
        activeActivities.add(Activity.f_37978_);
        activeActivities.add(defaultActivity);
    }

    /** setMemory (null erases). */
    public <U> void m_21879_(MemoryModuleType<U> type, U value) {
        // Any memory type is stored here; Minecraft's brain drops types it was not created with,
        // and its memories may expire.
        if (value == null) {
            memories.remove(type);
        } else {
            memories.put(type, value);
        }
    }

    /** getMemory. */
    @SuppressWarnings("unchecked")
    public <U> Optional<U> m_21952_(MemoryModuleType<U> type) {
        return Optional.ofNullable((U) memories.get(type));
    }

    /** hasMemoryValue. */
    public boolean m_21874_(MemoryModuleType<?> type) {
        return memories.containsKey(type);
    }

    /** eraseMemory. */
    public <U> void m_21936_(MemoryModuleType<U> type) {
        memories.remove(type);
    }

    /** isActive. */
    public boolean m_21954_(Activity activity) {
        return activeActivities.contains(activity);
    }

    /** setActiveActivityIfPossible: the activity replaces all but the core one. */
    public void m_21889_(Activity activity) {
        // Switches unconditionally; Minecraft first checks the activity's memory requirements.
        activeActivities.clear();
        activeActivities.add(Activity.f_37978_);
        activeActivities.add(activity);
    }

    /** Plumbing: back to the core and default activities. */
    public void resetActivity() {
        m_21889_(defaultActivity);
    }
}
