// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.components.EditBox: a one-line text field with a
// maximum length and a hint shown while it is empty and unfocused. Clicking it (when active) focuses it.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Component hint;
    private int textColor = 0xE0E0E0;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String text) {
        String next = text == null ? "" : text;
        value = next.length() > maxLength ? next.substring(0, maxLength) : next;
    }

    public void setMaxLength(int length) {
        maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
        }
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public Component getHint() {
        return hint;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    /** Typed characters go in only while the box is visible, focused and active. */
    public void insertText(String text) {
        if (visible && isFocused() && active) {
            setValue(value + text);
        }
    }

    /** Launcher: a click on the box (refused when inactive or hidden), then the text typed over its value. */
    public boolean enterText(String text) {
        if (!mouseClicked(getX(), getY(), 0)) {
            return false;
        }
        setFocused(true);
        value = "";
        insertText(text);
        return true;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int textX = getX() + 4;
        int textY = getY() + (height - 8) / 2;
        if (!value.isEmpty()) {
            graphics.drawString(font, font.plainSubstrByWidth(value, width - 8), textX, textY,
                    active ? textColor : 0x707070, true);
        } else if (hint != null && !isFocused()) {
            graphics.drawString(font, hint, textX, textY, textColor, true);
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        output.add(NarratedElementType.TITLE, Component.literal(value));
    }
}
