// Stand-in for the host class net.minecraft.world.entity.npc.AbstractVillager: not the real game, only what the mod calls.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A villager-like trader with a brain: it walks to its WALK_TARGET memory. */
public abstract class AbstractVillager extends AgeableMob implements Npc {
    private final Brain<?> brain = new Brain<>();

    protected AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) {
        super(type, level);
    }

    /** getBrain. */
    public Brain<?> m_6274_() {
        return brain;
    }

    /**
     * customServerAiStep: walks toward the WALK_TARGET memory and forgets it once within its
     * close-enough distance (or when, standing on the ground, no path goes there); with no target the brain calms down.
     */
    @Override
    protected void m_8024_() {
        super.m_8024_();
        // The game moves villagers to WALK_TARGET through brain behaviours; this stub does the
        // walking here and forgets the target within its distance plus 0.5.
        WalkTarget walk = brain.m_21952_(MemoryModuleType.f_26370_).orElse(null);
        if (walk == null) {
            if (m_21573_().m_26571_()) {
                brain.resetActivity();
            }
            return;
        }
        Vec3 to = walk.position();
        if (m_20182_().m_82554_(to) <= walk.m_26422_() + 0.5) {
            brain.m_21936_(MemoryModuleType.f_26370_);
            m_21573_().m_26573_();
            return;
        }
        if (m_21573_().m_26571_() && m_20096_()
            && !m_21573_().m_26519_(to.f_82479_, to.f_82480_, to.f_82481_, walk.m_26421_())) {
            brain.m_21936_(MemoryModuleType.f_26370_);
        }
    }
}
