// Stand-in for the host class net.minecraft.world.entity.monster.Slime: not the real game, only what the mod calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Slime extends net.minecraft.world.entity.Mob implements Enemy {

    public Slime(EntityType<? extends Slime> type, Level level) {
        super(type, level);
    }
}
