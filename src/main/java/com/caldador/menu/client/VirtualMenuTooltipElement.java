/*
 * Draws a hover tooltip for the element under the cursor after a 400 ms delay. Each frame it looks
 * up the first tooltip line of the hovered element or its nearest ancestor that has one, restarts
 * the delay whenever that text changes, then draws one line, cut to fit, in a panel kept inside
 * the UI bounds.
 */
package com.caldador.menu.client;

import com.caldador.menu.client.ui.MenuTheme;
import com.lowdragmc.lowdraglib2.gui.texture.SDFRectTexture;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.data.Tooltips;
import com.lowdragmc.lowdraglib2.gui.ui.rendering.GUIContext;

import net.minecraft.Util;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

final class VirtualMenuTooltipElement extends UIElement {
    private static final long DELAY_MS = 400;
    private static final int MAX_TEXT_WIDTH = 180;
    /**
     * Text of the tooltip being timed; an empty string means nothing is hovered.
     */
    private String currentKey = "";
    private Component current;
    private long hoverStarted;

    VirtualMenuTooltipElement() {
        setAllowHitTest(false);
    }

    @Override
    public void drawContents(GUIContext ctx) {
        Component found = findTooltip(ctx);
        String key = found == null ? "" : found.getString();
        // Compares by text, so moving between elements with identical tooltips does not restart
        // the delay.
        if (!key.equals(currentKey)) {
            currentKey = key;
            current = found;
            hoverStarted = Util.getMillis();
        }
        if (current == null || currentKey.isBlank() || Util.getMillis() - hoverStarted < DELAY_MS) {
            return;
        }

        Font font = ctx.mc.font;
        String text = current.getString();
        if (font.width(text) > MAX_TEXT_WIDTH) {
            // Keeps the result within 180 pixels including the ellipsis.
            text = font.plainSubstrByWidth(text, MAX_TEXT_WIDTH - font.width("…")) + "…";
        }
        Component displayed = MenuTheme.text(text);
        int width = font.width(displayed) + 12;
        int height = font.lineHeight + 10;
        // Keeps a 4-pixel margin on the right and bottom; in a UI narrower than the panel plus
        // margins, maxX stays 4.
        int maxX = Math.max(4, Math.round(ctx.modularUI.getWidth()) - width - 4);
        int maxY = Math.max(4, Math.round(ctx.modularUI.getHeight()) - height - 4);
        // Placed 8 pixels below-right of the cursor, then clamped: with a UI 400 wide and a panel
        // 100 wide, maxX is 296, so a cursor at 350 puts the panel at 296.
        int x = Math.min(Math.max(4, Math.round(ctx.localMouseX) + 8), maxX);
        int y = Math.min(Math.max(4, Math.round(ctx.localMouseY) + 8), maxY);
        ctx.drawTexture(SDFRectTexture.of(0xF1263445).setRadius(3).setBorderColor(0xFF8799A9).setStroke(0.75f), x, y, width, height);
        ctx.graphics.drawString(font, displayed, x + 6, y + (height - font.lineHeight) / 2, ModernMenuUi.TEXT, false);
    }

    /**
     * Walks from the last hovered element up through its parents and returns the first line of the
     * first non-empty tooltip list, or null when none has one.
     */
    private Component findTooltip(GUIContext ctx) {
        UIElement element = ctx.modularUI.getLastHoveredElement();
        while (element != null) {
            Tooltips tooltips = element.getStyle().tooltips();
            if (tooltips != null && !tooltips.isEmpty()) {
                var lines = tooltips.asList();
                if (!lines.isEmpty()) return lines.getFirst();
            }
            element = element.getParent();
        }
        return null;
    }
}
