// Stand-in for LDLib2's com.lowdragmc.lowdraglib2.gui.ui.style.TextStyle: the text holder of Label.textStyle,
// TextField.textFieldStyle and TextArea.textAreaStyle: font, size, colours, alignment, placeholder; read when drawing.
package com.lowdragmc.lowdraglib2.gui.ui.style;

import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;
import com.lowdragmc.lowdraglib2.gui.ui.data.Horizontal;
import com.lowdragmc.lowdraglib2.gui.ui.data.ScrollDisplay;
import com.lowdragmc.lowdraglib2.gui.ui.data.Vertical;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class TextStyle extends StyleValues<TextStyle> {
    public TextStyle font(ResourceLocation font) { return set("font", font); }
    public TextStyle fontSize(float size) { return set("fontSize", size); }
    public float fontSize() { return get("fontSize", 9F); }
    public TextStyle textColor(int color) { return set("textColor", color); }
    public int textColor() { return get("textColor", 0xFFFFFFFF); }
    public TextStyle textShadow(boolean shadow) { return set("textShadow", shadow); }
    public boolean textShadow() { return get("textShadow", true); }
    public TextStyle cursorColor(int color) { return set("cursorColor", color); }
    public TextStyle adaptiveWidth(boolean adaptive) { return set("adaptiveWidth", adaptive); }
    public TextStyle adaptiveHeight(boolean adaptive) { return set("adaptiveHeight", adaptive); }
    public TextStyle textAlignHorizontal(Horizontal align) { return set("textAlignHorizontal", align); }
    public Horizontal textAlignHorizontal() { return get("textAlignHorizontal", Horizontal.LEFT); }
    public TextStyle textAlignVertical(Vertical align) { return set("textAlignVertical", align); }
    public Vertical textAlignVertical() { return get("textAlignVertical", Vertical.TOP); }
    public TextStyle placeholder(Component placeholder) { return set("placeholder", placeholder); }
    public Component placeholder() { return get("placeholder", Component.empty()); }
    public TextStyle focusOverlay(IGuiTexture texture) { return set("focusOverlay", texture); }
    public TextStyle verticalScrollDisplay(ScrollDisplay display) { return set("verticalScrollDisplay", display); }
    public TextStyle horizontalScrollDisplay(ScrollDisplay display) { return set("horizontalScrollDisplay", display); }
}
