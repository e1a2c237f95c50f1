// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.Items: the items the mod names, looked up in BuiltInRegistries.ITEM.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item AIR = get("air");
    public static final Item COMPASS = get("compass");
    public static final Item BARRIER = get("barrier");

    private Items() {
    }

    private static Item get(String path) {
        return BuiltInRegistries.ITEM.getOptional(ResourceLocation.withDefaultNamespace(path))
                .orElseThrow(() -> new IllegalStateException("minecraft:" + path + " is not in items.txt"));
    }
}
