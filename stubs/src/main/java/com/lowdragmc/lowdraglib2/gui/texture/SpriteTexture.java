// Stand-in for LDLib2's com.lowdragmc.lowdraglib2.gui.texture.SpriteTexture: a whole image file, drawn with
// GuiGraphics.blit of its location.
package com.lowdragmc.lowdraglib2.gui.texture;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class SpriteTexture implements IGuiTexture {
    private final ResourceLocation location;
    private int color = 0xFFFFFFFF;

    private SpriteTexture(ResourceLocation location) {
        this.location = location;
    }

    public static SpriteTexture of(ResourceLocation location) {
        return new SpriteTexture(location);
    }

    public ResourceLocation getLocation() {
        return location;
    }

    @Override
    public SpriteTexture setColor(int color) {
        this.color = color;
        return this;
    }

    @Override
    public void draw(GuiGraphics graphics, float x, float y, float width, float height) {
        int w = Math.round(width);
        int h = Math.round(height);
        graphics.blit(location, Math.round(x), Math.round(y), w, h, 0F, 0F, w, h, w, h);
    }
}
