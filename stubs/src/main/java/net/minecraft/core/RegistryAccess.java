// Stand-in for Minecraft 1.21.1's net.minecraft.core.RegistryAccess: the server's registries, handing out registry-aware serialization ops.
package net.minecraft.core;

import com.mojang.serialization.DynamicOps;

import net.minecraft.resources.RegistryOps;

public interface RegistryAccess {
    /**
     * Unlike the game's, where the ops are tied to these registries, these ops carry no registry
     * lookup.
     */
    default <V> RegistryOps<V> createSerializationContext(DynamicOps<V> ops) {
        return new RegistryOps<>(ops);
    }
}
