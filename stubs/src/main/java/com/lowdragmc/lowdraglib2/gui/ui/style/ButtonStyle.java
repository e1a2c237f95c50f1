// Stand-in for LDLib2's com.lowdragmc.lowdraglib2.gui.ui.style.ButtonStyle: the holder Button.buttonStyle
// configures: the base, hover and pressed textures.
package com.lowdragmc.lowdraglib2.gui.ui.style;

import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;

public final class ButtonStyle extends StyleValues<ButtonStyle> {
    public ButtonStyle baseTexture(IGuiTexture texture) { return set("baseTexture", texture); }
    public IGuiTexture baseTexture() { return get("baseTexture", null); }
    public ButtonStyle hoverTexture(IGuiTexture texture) { return set("hoverTexture", texture); }
    public IGuiTexture hoverTexture() { return get("hoverTexture", null); }
    public ButtonStyle pressedTexture(IGuiTexture texture) { return set("pressedTexture", texture); }
    public IGuiTexture pressedTexture() { return get("pressedTexture", null); }
}
