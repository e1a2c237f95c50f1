/*
 * Shows a delayed tooltip. Callers pass the currently hovered component to `update` each time, and
 * `render` draws it only after `TOOLTIP_DELAY_MS` of unchanged text. The text is flattened to
 * plain text, shortened with an ellipsis past 210 px, and boxed near the cursor while staying
 * inside the screen.
 */
package com.caldador.menu.client.ui;

import net.minecraft.Util;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public final class MenuTooltip {
    private Component current;
    private String currentKey = "";
    private long hoverStarted;
    private int mouseX;
    private int mouseY;

    public void update(Component tooltip, int mouseX, int mouseY) {
        this.mouseX = mouseX;
        this.mouseY = mouseY;
        // Compares by plain text, so a newly built component with the same words keeps its timer
        // running. Null and blank text both map to "" and render nothing.
        String key = tooltip == null ? "" : tooltip.getString();
        if (!key.equals(currentKey)) {
            current = tooltip;
            currentKey = key;
            hoverStarted = Util.getMillis();
        }
    }

    public void render(GuiGraphics graphics, Font font, int screenWidth, int screenHeight) {
        if (current == null || currentKey.isBlank()
                || Util.getMillis() - hoverStarted < MenuTheme.Dimensions.TOOLTIP_DELAY_MS) {
            return;
        }
        String plain = current.getString();
        // Leaves room for the ellipsis inside the 210 px limit.
        if (font.width(plain) > 210) {
            plain = font.plainSubstrByWidth(plain, 210 - font.width("…")) + "…";
        }
        Component tooltip = MenuTheme.text(plain);
        int width = font.width(tooltip) + 16;
        int height = 22;
        // Offsets the box from the cursor, but pulls it back so its right and bottom edges stay 6
        // px inside the screen.
        int x = Math.min(mouseX + 12, screenWidth - width - 6);
        int y = Math.min(mouseY + 10, screenHeight - height - 6);
        MenuRenderUtil.roundedOutline(graphics, x, y, width, height, 5, 1, MenuTheme.Colors.ACCENT_GOLD,
                MenuTheme.Colors.TOOLTIP);
        graphics.drawString(font, tooltip, x + 8, y + 7, MenuTheme.Colors.TEXT_DARK, false);
    }
}
