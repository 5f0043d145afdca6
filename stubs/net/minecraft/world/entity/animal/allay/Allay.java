// Stand-in for the host class net.minecraft.world.entity.animal.allay.Allay: not the real game, only what the mod calls.
package net.minecraft.world.entity.animal.allay;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Allay extends net.minecraft.world.entity.PathfinderMob {

    public Allay(EntityType<? extends Allay> type, Level level) {
        super(type, level);
    }
}
