/*
 * UI element that draws one named glyph centered in its content box, sized to the smaller of the
 * content width and height so it stays square. The path becomes a caldador_menu resource location,
 * except that manage is drawn by a dedicated MenuIconRenderer routine. Hit testing is off so the
 * glyph never takes mouse input.
 */
package com.caldador.menu.client;

import com.caldador.menu.client.ui.MenuIconRenderer;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.rendering.GUIContext;

import net.minecraft.resources.ResourceLocation;

final class LegacyMenuGlyphElement extends UIElement {

    private final String path;
    private final ResourceLocation icon;
    private final int color;

    LegacyMenuGlyphElement(String path, int color) {
        this.path = path;
        this.icon = ResourceLocation.fromNamespaceAndPath("caldador_menu", path);
        this.color = color;
        setAllowHitTest(false);
    }

    @Override
    public void drawContents(GUIContext context) {
        float size = Math.min(getContentWidth(), getContentHeight());
        float cx = getContentX() + getContentWidth() * 0.5F;
        float cy = getContentY() + getContentHeight() * 0.5F;
        // manage is matched on the raw path before the icon is used; its resource location is
        // still built in the constructor but goes unused.
        if ("manage".equals(path)) {
            MenuIconRenderer.renderManage(context.graphics, cx, cy, size, color);
        } else {
            MenuIconRenderer.render(context.graphics, icon, cx, cy, size, color);
        }
    }
}
