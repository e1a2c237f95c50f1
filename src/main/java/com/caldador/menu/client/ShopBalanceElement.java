/*
 * Draws the player's shop balance as a rounded panel holding a coin icon and the formatted amount,
 * reading the value on every draw. Hit testing is off, so the panel never takes mouse input.
 */
package com.caldador.menu.client;

import com.caldador.menu.client.ui.MenuTheme;
import com.lowdragmc.lowdraglib2.gui.texture.SDFRectTexture;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.rendering.GUIContext;

import java.text.NumberFormat;
import java.util.Locale;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

final class ShopBalanceElement extends UIElement {

    /**
     * Locale.ROOT keeps the grouping the same on every system, e.g. 12345 shows as "12,345".
     */
    private static final NumberFormat NUMBER = NumberFormat.getIntegerInstance(Locale.ROOT);
    private static final ResourceLocation VISCRIPT_COIN = ResourceLocation.fromNamespaceAndPath("viscript_shop", "textures/coin.png");

    ShopBalanceElement() {
        setAllowHitTest(false);
    }

    @Override
    public void drawContents(GUIContext ctx) {
        int x = Math.round(getContentX());
        int y = Math.round(getContentY());
        int width = Math.max(1, Math.round(getContentWidth()));
        int height = Math.max(1, Math.round(getContentHeight()));
        ctx.drawTexture(SDFRectTexture.of(0xD2293A4D).setRadius(3).setBorderColor(0xBFD6C58F).setStroke(0.75f), x, y, width, height);
        // A panel 20 high gives a 14-pixel coin at y + 3; panels under 16 high still get a
        // 10-pixel coin.
        int coinSize = Math.max(10, height - 6);
        int coinX = x + 4;
        int coinY = y + (height - coinSize) / 2;
        // Draws the whole 16x16 texture stretched to coinSize.
        ctx.graphics.blit(VISCRIPT_COIN, coinX, coinY, coinSize, coinSize, 0, 0, 16, 16, 16, 16);
        Font font = ctx.mc.font;
        Component text = MenuTheme.text(NUMBER.format(ViScriptShopCompat.balance()));
        // Text sits 5 pixels right of the coin and is centred vertically.
        ctx.graphics.drawString(font, text, coinX + coinSize + 5, y + (height - font.lineHeight) / 2, ModernMenuUi.TEXT, false);
    }
}
