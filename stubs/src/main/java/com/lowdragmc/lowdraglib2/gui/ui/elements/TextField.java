// Stand-in for LDLib2's com.lowdragmc.lowdraglib2.gui.ui.elements.TextField: one line of text with a
// placeholder from its style; it draws its text, or the placeholder while the text is empty.
package com.lowdragmc.lowdraglib2.gui.ui.elements;

import com.lowdragmc.lowdraglib2.gui.ColorPattern;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.rendering.GUIContext;
import com.lowdragmc.lowdraglib2.gui.ui.style.TextStyle;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Tuple;

public class TextField extends UIElement {
    private final TextStyle textFieldStyle = new TextStyle();
    private String text = "";
    private int cursor;

    public TextField setText(String value) {
        text = value == null ? "" : value;
        cursor = text.length();
        return this;
    }

    public String getRawText() {
        return text;
    }

    public String getValue() {
        return text;
    }

    public TextField textFieldStyle(Consumer<TextStyle> configurator) {
        configurator.accept(textFieldStyle);
        return this;
    }

    public TextStyle getTextFieldStyle() {
        return textFieldStyle;
    }

    public Component getPlaceholder() {
        return textFieldStyle.placeholder();
    }

    public Font getFont() {
        return Minecraft.getInstance().font;
    }

    /** The line as shown (the text, or the placeholder while it is empty) and the cursor position. */
    public Tuple<FormattedCharSequence, Integer> getFormattedLine() {
        String shown = text.isEmpty() ? getPlaceholder().getString() : text;
        return new Tuple<>(FormattedCharSequence.forward(shown, Style.EMPTY), cursor);
    }

    /** Launcher: focuses the field the way a click would (refused when inactive or unreachable), then types over it. */
    public boolean enterText(String value) {
        if (!focus()) {
            return false;
        }
        setText(value);
        return true;
    }

    @Override
    public void drawBackgroundAdditional(GUIContext context) {
        int color = text.isEmpty() ? ColorPattern.LIGHT_GRAY.color : textFieldStyle.textColor();
        context.graphics.drawString(getFont(), getFormattedLine().getA(), Math.round(getContentX()),
                Math.round(getContentY()), color, !text.isEmpty() && textFieldStyle.textShadow());
    }
}
