// Stand-in for LDLib2's com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture: something drawable in a
// rectangle; the stand-in textures hand themselves to GuiGraphics (which records items and sprites).
package com.lowdragmc.lowdraglib2.gui.texture;

import net.minecraft.client.gui.GuiGraphics;

public interface IGuiTexture {
    IGuiTexture setColor(int color);

    void draw(GuiGraphics graphics, float x, float y, float width, float height);
}
