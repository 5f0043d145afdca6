// Stand-in for the host class net.minecraft.world.entity.monster.Shulker: not the real game, only what the mod calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Shulker extends net.minecraft.world.entity.animal.AbstractGolem implements Enemy {

    public Shulker(EntityType<? extends Shulker> type, Level level) {
        super(type, level);
    }
}
