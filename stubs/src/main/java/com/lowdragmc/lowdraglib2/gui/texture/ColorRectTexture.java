// Stand-in for LDLib2's com.lowdragmc.lowdraglib2.gui.texture.ColorRectTexture: a plain colour rectangle.
package com.lowdragmc.lowdraglib2.gui.texture;

import net.minecraft.client.gui.GuiGraphics;

public class ColorRectTexture implements IGuiTexture {
    private int color;

    public ColorRectTexture(int color) {
        this.color = color;
    }

    @Override
    public ColorRectTexture setColor(int color) {
        this.color = color;
        return this;
    }

    @Override
    public void draw(GuiGraphics graphics, float x, float y, float width, float height) {
        graphics.fill(Math.round(x), Math.round(y), Math.round(x + width), Math.round(y + height), color);
    }
}
