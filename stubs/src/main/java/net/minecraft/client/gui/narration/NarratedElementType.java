// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.narration.NarratedElementType: narration parts.
package net.minecraft.client.gui.narration;

public enum NarratedElementType {
    TITLE, POSITION, HINT, USAGE
}
