// Stand-in for the host class net.minecraft.world.entity.monster.Ghast: not the real game, only what the mod calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Ghast extends net.minecraft.world.entity.FlyingMob implements Enemy {

    public Ghast(EntityType<? extends Ghast> type, Level level) {
        super(type, level);
    }
}
