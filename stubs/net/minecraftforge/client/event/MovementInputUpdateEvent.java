// Stand-in for the host class net.minecraftforge.client.event.MovementInputUpdateEvent: not the real game, only what the mod calls.
package net.minecraftforge.client.event;

import net.minecraft.client.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

/** After the player's movement input is read from the keys; listeners may change it. */
public class MovementInputUpdateEvent extends Event {

    /**
     * No getter here; Forge's event returns it from getEntity().
     */
    private final Player player;
    private final Input input;

    public MovementInputUpdateEvent(Player player, Input input) {
        this.player = player;
        this.input = input;
    }

    public Input getInput() {
        return input;
    }
}
