/*
 * UI element that draws one line of text centered in its content box, rounding the position to
 * whole pixels and drawing without a shadow. Null text becomes empty, and hit testing is off so
 * the element never takes mouse input.
 */
package com.caldador.menu.client;

import com.caldador.menu.client.ui.MenuTheme;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.rendering.GUIContext;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

final class CrispMenuTextElement extends UIElement {

    private Component text;
    private final int color;

    CrispMenuTextElement(String text, int color) {
        this(MenuTheme.text(text == null ? "" : text), color);
    }

    CrispMenuTextElement(Component text, int color) {
        this.text = text == null ? Component.empty() : text;
        this.color = color;
        setAllowHitTest(false);
    }

    void setText(Component text) {
        this.text = text == null ? Component.empty() : text;
    }

    @Override
    public void drawContents(GUIContext context) {
        Font font = context.mc.font;
        int textWidth = font.width(text);
        // Rounding keeps glyphs on whole pixels; for example, content x 10, width 100 and text
        // width 41 give round(10 + 29.5) = 40.
        int x = Math.round(getContentX() + (getContentWidth() - textWidth) * 0.5F);
        int y = Math.round(getContentY() + (getContentHeight() - font.lineHeight) * 0.5F);
        context.graphics.drawString(font, text, x, y, color, false);
    }
}
