// Stand-in for Forge 47 net.minecraftforge.eventbus.api.IEventBus (plain host replacement).
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** The consumer gets only the events of the type it takes. */
    <T extends Event> void addListener(Consumer<T> consumer);

    /** A Class: its static @SubscribeEvent methods; any other object: its instance @SubscribeEvent methods. */
    void register(Object target);

    /** Hands the event to every listener whose type it is an instance of; returns false (nothing is cancelled). */
    boolean post(Event event);
}
