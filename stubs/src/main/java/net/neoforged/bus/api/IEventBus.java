// Stand-in for NeoForge's net.neoforged.bus.api.IEventBus: posts events to the @SubscribeEvent methods registered on it.
package net.neoforged.bus.api;

public interface IEventBus {
    /** A Class registers its static @SubscribeEvent methods; any other object, its instance ones. */
    void register(Object target);

    <T extends Event> T post(T event);
}
