// Stand-in for LDLib2's com.lowdragmc.lowdraglib2.gui.texture.SDFRectTexture: a rounded rectangle with a
// border (drawn as a plain fill here).
package com.lowdragmc.lowdraglib2.gui.texture;

import net.minecraft.client.gui.GuiGraphics;

public class SDFRectTexture implements IGuiTexture {
    private int color;
    private int borderColor;
    private float radius;
    private float stroke;

    private SDFRectTexture(int color) {
        this.color = color;
    }

    public static SDFRectTexture of(int color) {
        return new SDFRectTexture(color);
    }

    public SDFRectTexture setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public SDFRectTexture setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        return this;
    }

    public SDFRectTexture setStroke(float stroke) {
        this.stroke = stroke;
        return this;
    }

    @Override
    public SDFRectTexture setColor(int color) {
        this.color = color;
        return this;
    }

    @Override
    public void draw(GuiGraphics graphics, float x, float y, float width, float height) {
        // Radius, stroke and border colour are stored but never read, so only the fill colour and
        // rounded bounds reach the graphics.
        graphics.fill(Math.round(x), Math.round(y), Math.round(x + width), Math.round(y + height), color);
    }
}
