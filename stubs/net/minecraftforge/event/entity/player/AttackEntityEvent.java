// Stand-in for the host class net.minecraftforge.event.entity.player.AttackEntityEvent: not the real game, only what the mod calls.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Cancelable;

/** A player is about to attack an entity; cancelled, the attack does not happen. */
@Cancelable
public class AttackEntityEvent extends PlayerEvent {
    /**
     * No getTarget here, unlike Forge's event.
     */
    private final Entity target;

    public AttackEntityEvent(Player player, Entity target) {
        super(player);
        this.target = target;
    }
}
