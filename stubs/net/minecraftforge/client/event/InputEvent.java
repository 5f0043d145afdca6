// Stand-in for the host class net.minecraftforge.client.event.InputEvent: not the real game, only what the mod calls.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** Client input. */
public class InputEvent extends Event {

    /** An attack (0), use (1) or pick-block (2) key press; cancel stops the action, setSwingHand(false) the swing. */
    @Cancelable
    public static class InteractionKeyMappingTriggered extends InputEvent {
        private final int button;
        private final KeyMapping keyMapping;
        private final InteractionHand hand;
        /**
         * Nothing reads handSwing in this stub; Forge's event reports it through
         * shouldSwingHand().
         */
        private boolean handSwing = true;

        public InteractionKeyMappingTriggered(int button, KeyMapping keyMapping, InteractionHand hand) {
            this.button = button;
            this.keyMapping = keyMapping;
            this.hand = hand;
        }

        public void setSwingHand(boolean value) {
            handSwing = value;
        }
    }
}
