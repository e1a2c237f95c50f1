// Stand-in for Minecraft 1.21.1's net.minecraft.core.registries.BuiltInRegistries: the item registry, filled from the vanilla ids in items.txt beside this class.
package net.minecraft.core.registries;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/**
 * Fills the item registry with one blank Item per non-blank id in items.txt, read in file order;
 * in the game, Items registers each vanilla item with its own class and properties.
 */
public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = items();

    private BuiltInRegistries() {
    }

    private static Registry<Item> items() {
        Registry<Item> registry = new Registry<>();
        try (InputStream in = BuiltInRegistries.class.getResourceAsStream("items.txt")) {
            if (in == null) {
                throw new IllegalStateException("items.txt is missing from the class path");
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (!line.isBlank()) {
                    Registry.register(registry, ResourceLocation.parse(line.strip()), new Item());
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        return registry;
    }
}
