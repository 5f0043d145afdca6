// Stand-in for the host class net.minecraftforge.eventbus.api.IEventBus: not the real game, only what the mod calls.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

/** An event bus: listeners by event type and priority; post delivers an event to them. */
public interface IEventBus {

    /** A Class registers its static @SubscribeEvent methods, any other object its instance ones. */
    void register(Object target);

    /** Adds a listener at NORMAL priority that does not receive cancelled events. */
    <T extends Event> void addListener(Consumer<T> consumer);

    /** Adds a listener for an event class given explicitly. */
    <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType,
                                       Consumer<T> consumer);

    /** Delivers the event; true when it ended up cancelled. */
    boolean post(Event event);
}
