// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.components.MultiLineEditBox: a text area with a
// character limit and a placeholder shown while it is empty and unfocused.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class MultiLineEditBox extends AbstractWidget {
    private final Font font;
    private final Component placeholder;
    private String value = "";
    private int characterLimit = Integer.MAX_VALUE;

    public MultiLineEditBox(Font font, int x, int y, int width, int height, Component placeholder,
                            Component message) {
        super(x, y, width, height, message);
        this.font = font;
        this.placeholder = placeholder;
    }

    public void setCharacterLimit(int limit) {
        if (limit < 0) {
            throw new IllegalArgumentException("Character limit cannot be negative");
        }
        characterLimit = limit;
        setValue(value);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String text) {
        String next = text == null ? "" : text;
        value = next.length() > characterLimit ? next.substring(0, characterLimit) : next;
    }

    public Component getPlaceholder() {
        return placeholder;
    }

    /** Launcher: a click on the box (refused when inactive or hidden), then the text typed over its value. */
    public boolean enterText(String text) {
        if (!mouseClicked(getX(), getY(), 0)) {
            return false;
        }
        setFocused(true);
        setValue(text);
        return true;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = getX() + 4;
        int y = getY() + 4;
        if (value.isEmpty() && !isFocused()) {
            graphics.drawString(font, placeholder, x, y, 0xFF888888, false);
            return;
        }
        for (String line : value.split("\n", -1)) {
            // Each line is cut to the box width and the rest is dropped, while the game's box
            // wraps long lines onto further rows, so long text records fewer characters here.
            graphics.drawString(font, font.plainSubstrByWidth(line, width - 8), x, y, 0xFFE0E0E0, false);
            y += font.lineHeight;
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        output.add(NarratedElementType.TITLE, getMessage());
    }
}
