// Stand-in for Minecraft 1.21.1's net.minecraft.stats.StatType: a kind of statistic (here "minecraft:custom"), counted per value.
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;

public final class StatType<T> {
    private final ResourceLocation id;

    StatType(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation getId() {
        return id;
    }
}
