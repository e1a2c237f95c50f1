// Stand-in for Minecraft 1.21.1's net.minecraft.network.chat.Style: the look of a text; here only its font is kept.
package net.minecraft.network.chat;

import net.minecraft.resources.ResourceLocation;

public final class Style {
    public static final Style EMPTY = new Style(null);

    private final ResourceLocation font;

    private Style(ResourceLocation font) {
        this.font = font;
    }

    /**
     * Only the font is kept. The game's Style also holds color, bold, click and hover events, and
     * withFont leaves them as they were.
     */
    public Style withFont(ResourceLocation font) {
        return new Style(font);
    }

    /** The font id, or null for the default font. */
    public ResourceLocation getFont() {
        return font;
    }
}
