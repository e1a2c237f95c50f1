// Stand-in for Minecraft 1.21.1's net.minecraft.client.resources.PlayerSkin: a skin texture and its model.
package net.minecraft.client.resources;

import net.minecraft.resources.ResourceLocation;

/**
 * In the game the model is a PlayerSkin.Model enum, and the record also holds cape, elytra, URL
 * and secure parts.
 */
public record PlayerSkin(ResourceLocation texture, String model) {
}
