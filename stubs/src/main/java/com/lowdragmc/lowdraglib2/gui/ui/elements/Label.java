// Stand-in for LDLib2's com.lowdragmc.lowdraglib2.gui.ui.elements.Label: a text value drawn with its text
// style's colour and alignment inside the content box.
package com.lowdragmc.lowdraglib2.gui.ui.elements;

import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.data.Horizontal;
import com.lowdragmc.lowdraglib2.gui.ui.data.Vertical;
import com.lowdragmc.lowdraglib2.gui.ui.rendering.GUIContext;
import com.lowdragmc.lowdraglib2.gui.ui.style.TextStyle;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class Label extends UIElement {
    private final TextStyle textStyle = new TextStyle();
    private Component value = Component.empty();

    public Label setValue(Component value) {
        this.value = value == null ? Component.empty() : value;
        return this;
    }

    public Component getValue() {
        return value;
    }

    public Label textStyle(Consumer<TextStyle> configurator) {
        configurator.accept(textStyle);
        return this;
    }

    @Override
    public void drawContents(GUIContext context) {
        Font font = context.mc.font;
        float free = getContentWidth() - font.width(value);
        float x = getContentX() + (textStyle.textAlignHorizontal() == Horizontal.CENTER ? free / 2F
                : textStyle.textAlignHorizontal() == Horizontal.RIGHT ? free : 0F);
        float freeHeight = getContentHeight() - font.lineHeight;
        float y = getContentY() + (textStyle.textAlignVertical() == Vertical.CENTER ? freeHeight / 2F
                : textStyle.textAlignVertical() == Vertical.BOTTOM ? freeHeight : 0F);
        context.graphics.drawString(font, value, Math.round(x), Math.round(y), textStyle.textColor(),
                textStyle.textShadow());
    }
}
