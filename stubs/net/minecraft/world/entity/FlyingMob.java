// Stand-in for the host class net.minecraft.world.entity.FlyingMob: not the real game, only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** A mob that flies (no gravity). */
public abstract class FlyingMob extends Mob {

    protected FlyingMob(EntityType<? extends FlyingMob> type, Level level) {
        super(type, level);
        // The game's FlyingMob keeps gravity on and flies through its own travel.
        m_20242_(true);
    }
}
