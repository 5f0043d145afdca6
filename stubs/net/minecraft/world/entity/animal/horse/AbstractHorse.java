// Stand-in for the host class net.minecraft.world.entity.animal.horse.AbstractHorse: not the real game, only what the mod calls.
package net.minecraft.world.entity.animal.horse;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class AbstractHorse extends net.minecraft.world.entity.animal.Animal {

    protected AbstractHorse(EntityType<? extends AbstractHorse> type, Level level) {
        super(type, level);
    }
}
