// Stand-in for Minecraft 1.21.1's net.minecraft.advancements.AdvancementHolder: an advancement known by its id.
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

public record AdvancementHolder(ResourceLocation id) {
}
