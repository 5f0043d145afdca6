// Stand-in for the host class net.minecraftforge.client.event.ScreenEvent: not the real game, only what the mod calls.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** Screen changes. */
public class ScreenEvent extends Event {

    /**
     * The screen has no getter here, unlike Forge's getScreen.
     */
    private final Screen screen;

    public ScreenEvent(Screen screen) {
        this.screen = screen;
    }

    /** Before a screen opens: cancel keeps the current one, setNewScreen opens another instead. */
    @Cancelable
    public static class Opening extends ScreenEvent {
        /**
         * The current screen has no getter here, unlike Forge's getCurrentScreen.
         */
        private final Screen currentScreen;
        private Screen newScreen;

        public Opening(Screen currentScreen, Screen screen) {
            super(screen);
            this.currentScreen = currentScreen;
            this.newScreen = screen;
        }

        public Screen getNewScreen() {
            return newScreen;
        }

        public void setNewScreen(Screen newScreen) {
            this.newScreen = newScreen;
        }
    }

    /** A screen is being replaced or closed. */
    public static class Closing extends ScreenEvent {
        public Closing(Screen screen) {
            super(screen);
        }
    }
}
