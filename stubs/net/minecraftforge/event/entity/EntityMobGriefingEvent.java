// Stand-in for the host class net.minecraftforge.event.entity.EntityMobGriefingEvent: not the real game, only what the mod calls.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Event;

/** Asks whether an entity may grief: ALLOW, DENY, or DEFAULT for the mobGriefing rule. */
@Event.HasResult
public class EntityMobGriefingEvent extends EntityEvent {
    public EntityMobGriefingEvent(Entity entity) {
        super(entity);
    }
}
