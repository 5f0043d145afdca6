// Stand-in for the host class net.minecraft.world.entity.monster.Blaze: not the real game, only what the mod calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Blaze extends Monster {

    public Blaze(EntityType<? extends Blaze> type, Level level) {
        super(type, level);
    }
}
