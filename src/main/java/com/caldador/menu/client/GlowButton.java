/*
 * Button widget drawn as a rounded outlined box whose fill comes from a per-button accent color;
 * pressing it runs the supplied Runnable.
 */
package com.caldador.menu.client;

import com.caldador.menu.client.ui.MenuRenderUtil;
import com.caldador.menu.client.ui.MenuTheme;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public final class GlowButton extends AbstractButton {

    private final Runnable action;
    private final int accent;

    public GlowButton(int x, int y, int width, int height, Component message, int accent, Runnable action) {
        super(x, y, width, height, message);
        this.action = action;
        this.accent = accent;
    }

    @Override
    public void onPress() {
        action.run();
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int border = isHoveredOrFocused() ? MenuTheme.Colors.BORDER_GOLD : MenuTheme.Colors.BORDER_SOFT;
        // On hover or focus the accent is blended 42% toward a slate blue. An inactive button uses
        // one fixed dim fill whatever its accent.
        int resolvedAccent = active
                ? (isHoveredOrFocused() ? MenuRenderUtil.lerpColor(accent, 0xF4667A91, 0.42F) : accent)
                : 0x9A52657A;
        MenuRenderUtil.roundedOutline(graphics, getX(), getY(), width, height, 8, 1, border, resolvedAccent);
        // Treats text as 8 pixels tall when centering vertically, so a 24-high button draws it 8
        // pixels down.
        graphics.drawCenteredString(Minecraft.getInstance().font, getMessage(), getX() + width / 2,
                getY() + (height - 8) / 2, active ? MenuTheme.Colors.TEXT_LIGHT : MenuTheme.Colors.TEXT_SECONDARY);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        // Narration reads only the button's message, as its title.
        output.add(NarratedElementType.TITLE, getMessage());
    }
}
