// Stand-in for the host class net.minecraft.world.entity.AgeableMob: not the real game, only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

/** A mob with an age: below zero it is a baby, growing one each tick. */
public abstract class AgeableMob extends PathfinderMob {
    private int age;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    /** setAge. */
    public void m_146762_(int age) {
        // This stub only stores the value; Minecraft also syncs the baby flag and calls
        // ageBoundaryReached when the age crosses zero.
        this.age = age;
    }

    /** setBaby. */
    public void m_6863_(boolean baby) {
        m_146762_(baby ? -24000 : 0);
    }

    @Override
    public boolean m_6162_() {
        return age < 0;
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        if (m_6084_() && age < 0) {
            age++;
        } else if (age > 0) {
            age--;
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Age", age);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        age = tag.m_128451_("Age");
    }
}
