// Stand-in for the host class net.minecraftforge.event.entity.EntityJoinLevelEvent: not the real game, only what the mod calls.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Cancelable;

/** An entity is about to be added to a level; cancelled, it is not added. */
@Cancelable
public class EntityJoinLevelEvent extends EntityEvent {
    /**
     * No loadedFromDisk flag is kept, unlike Forge's event.
     */
    private final Level level;

    public EntityJoinLevelEvent(Entity entity, Level level) {
        super(entity);
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }

}
