// Stand-in for Minecraft 1.21.1's net.minecraft.client.Options: the registered key mappings
// (an array in the game, a list here so RegisterKeyMappingsEvent can add to it).
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    public final List<KeyMapping> keyMappings = new ArrayList<>();
}
