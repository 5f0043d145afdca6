// Stand-in for the host class net.minecraft.world.entity.animal.Cow: not the real game, only what the mod calls.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A cow: an animal with nothing of its own here. */
public class Cow extends Animal {

    public Cow(EntityType<? extends Cow> type, Level level) {
        super(type, level);
    }
}
