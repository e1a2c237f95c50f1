// Stand-in for LDLib2's com.lowdragmc.lowdraglib2.gui.ui.elements.TextArea: lines of text with a validator
// for typed input; it draws its lines, or the placeholder from its style while they are all empty.
package com.lowdragmc.lowdraglib2.gui.ui.elements;

import com.lowdragmc.lowdraglib2.gui.ColorPattern;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.rendering.GUIContext;
import com.lowdragmc.lowdraglib2.gui.ui.style.TextStyle;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class TextArea extends UIElement {
    public final UIElement contentView = new UIElement();
    private final TextStyle textAreaStyle = new TextStyle();
    private String[] lines = {""};
    private Predicate<String[]> validator = lines -> true;

    public TextArea() {
        addChild(contentView);
    }

    /** Sets the lines (no listener is registered here, so {@code notify} has no one to tell). */
    public TextArea setLines(String[] value, boolean notify) {
        lines = value == null || value.length == 0 ? new String[] {""} : value.clone();
        return this;
    }

    public String[] getValue() {
        return lines.clone();
    }

    public TextArea setTextValidator(Predicate<String[]> validator) {
        this.validator = validator;
        return this;
    }

    public TextArea textAreaStyle(Consumer<TextStyle> configurator) {
        configurator.accept(textAreaStyle);
        return this;
    }

    public TextStyle getTextAreaStyle() {
        return textAreaStyle;
    }

    public Component getPlaceholder() {
        return textAreaStyle.placeholder();
    }

    /** Launcher: focuses the area (refused when inactive or unreachable), then types the text over it
     *  ("\n" starts a line); input the validator rejects is refused. */
    public boolean enterText(String value) {
        String[] typed = (value == null ? "" : value).split("\n", -1);
        if (!focus() || !validator.test(typed)) {
            return false;
        }
        setLines(typed, true);
        return true;
    }

    @Override
    public void drawContents(GUIContext context) {
        Font font = context.mc.font;
        int x = Math.round(getContentX());
        int y = Math.round(getContentY());
        if (String.join("", lines).isEmpty()) {
            context.graphics.drawString(font, getPlaceholder(), x, y, ColorPattern.LIGHT_GRAY.color, false);
            return;
        }
        for (String line : lines) {
            context.graphics.drawString(font, line, x, y, textAreaStyle.textColor(), textAreaStyle.textShadow());
            y += font.lineHeight;
        }
    }
}
