// Stand-in for Minecraft 1.21.1's net.minecraft.stats.Stats: the custom statistics type and its play-time statistic.
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;

public final class Stats {
    public static final StatType<ResourceLocation> CUSTOM = new StatType<>(ResourceLocation.withDefaultNamespace("custom"));
    /** Ticks the player has spent in the game. */
    public static final ResourceLocation PLAY_TIME = ResourceLocation.withDefaultNamespace("play_time");

    private Stats() {
    }
}
