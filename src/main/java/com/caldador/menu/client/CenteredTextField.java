/*
 * A text field that, when unfocused, draws its text centred both horizontally and vertically at
 * the style's font size. While focused it uses the library's default drawing, so cursor and
 * selection behave normally.
 */
package com.caldador.menu.client;

import com.lowdragmc.lowdraglib2.gui.ColorPattern;
import com.lowdragmc.lowdraglib2.gui.ui.elements.TextField;
import com.lowdragmc.lowdraglib2.gui.ui.rendering.GUIContext;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.Font;
import net.minecraft.util.FormattedCharSequence;

final class CenteredTextField extends TextField {

    @Override
    public void drawBackgroundAdditional(GUIContext guiContext) {
        if (isFocused()) {
            // 编辑时交回给 LDLib 的默认渲染。
            super.drawBackgroundAdditional(guiContext);
            return;
        }

        Font font = getFont();
        float fontSize = getTextFieldStyle().fontSize();
        // The font's glyphs are 9 px tall, so a font size of 12 scales the text by 12 / 9, about
        // 1.33.
        float scale = fontSize / 9F;
        FormattedCharSequence text = getFormattedLine().getA();
        float textWidth = font.width(text) * scale;
        // The max keeps text that is wider than the field left-aligned instead of pushing it past
        // the left edge.
        float x = getContentX() + Math.max(0, (getContentWidth() - textWidth) * 0.5F);
        float y = getContentY() + (getContentHeight() - fontSize) * 0.5F;
        // Empty content is drawn light grey and without a shadow; otherwise the style's colour and
        // shadow setting apply.
        int color = getRawText().isEmpty() ? ColorPattern.LIGHT_GRAY.color : getTextFieldStyle().textColor();
        // Depth writes are turned off while drawing and restored afterwards.
        RenderSystem.depthMask(false);
        guiContext.pose.pushPose();
        guiContext.pose.translate(x, y, 0F);
        guiContext.pose.scale(scale, scale, 1F);
        guiContext.graphics.drawString(font, text, 0, 0, color,
                !getRawText().isEmpty() && getTextFieldStyle().textShadow());
        guiContext.pose.popPose();
        RenderSystem.depthMask(true);
    }
}
