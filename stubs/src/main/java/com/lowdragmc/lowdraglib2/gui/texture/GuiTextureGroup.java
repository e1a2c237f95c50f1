// Stand-in for LDLib2's com.lowdragmc.lowdraglib2.gui.texture.GuiTextureGroup: textures drawn one over
// another in order.
package com.lowdragmc.lowdraglib2.gui.texture;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;

public class GuiTextureGroup implements IGuiTexture {
    private final List<IGuiTexture> textures;

    private GuiTextureGroup(List<IGuiTexture> textures) {
        this.textures = textures;
    }

    public static GuiTextureGroup of(IGuiTexture... textures) {
        return new GuiTextureGroup(List.of(textures));
    }

    @Override
    public GuiTextureGroup setColor(int color) {
        textures.forEach(texture -> texture.setColor(color));
        return this;
    }

    @Override
    public void draw(GuiGraphics graphics, float x, float y, float width, float height) {
        textures.forEach(texture -> texture.draw(graphics, x, y, width, height));
    }
}
