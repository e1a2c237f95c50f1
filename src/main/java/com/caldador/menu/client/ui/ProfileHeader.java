/*
 * Draws the profile header card at the top of the main area. This is the selected card image
 * cropped to cover the header, darkening gradients, rounded corners and a gold outline, then the
 * local player's circular face and name, then a small image button. `layout()` must run first:
 * `render` does nothing while the layout is null, and the button's hit box comes from it.
 * `mouseMoved` sets the hover flag, which `drawImageButton` eases into an animation and
 * `hoveredTooltip` reports. The `slideX` offset only moves the drawing, while hit tests use the
 * unshifted button position.
 */
package com.caldador.menu.client.ui;

import com.caldador.menu.client.ClientPresetSelection;
import com.caldador.menu.client.PresetAssetCatalog;
import com.caldador.menu.client.ScaleIndependentScreen;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class ProfileHeader {
    /**
     * Fallback image used when no card texture is selected. The fallback branch treats it as
     * 1536x1024.
     */
    private static final ResourceLocation BACKGROUND = ResourceLocation.fromNamespaceAndPath(
            "caldador_menu", "textures/gui/celestial_hub.png");
    private final Runnable imageAction;
    private MenuTheme.Layout layout;
    private int manageX;
    private int manageY;
    private int manageSize;
    private boolean manageHovered;
    /**
     * Eased hover amount from 0 to 1 that drives the button's highlight and icon size.
     */
    private float manageHoverProgress;
    /**
     * Time of the last drawn frame, used for the animation step.
     */
    private long lastFrame = Util.getMillis();

    public ProfileHeader(Runnable imageAction) {
        this.imageAction = imageAction;
    }

    public void layout(MenuTheme.Layout layout) {
        this.layout = layout;
        // A 28 px square, 10 px in from the header's top-right corner.
        manageSize = 28;
        manageX = layout.headerX() + layout.headerWidth() - manageSize - 10;
        manageY = layout.headerY() + 10;
    }

    public void render(GuiGraphics graphics, Font font, int slideX, float alpha) {
        if (layout == null) {
            return;
        }
        int x = layout.headerX() + slideX;
        int y = layout.headerY();
        int width = layout.headerWidth();
        int height = layout.headerHeight();
        drawBackground(graphics, x, y, width, height, alpha);
        drawAvatarAndInfo(graphics, font, x, y, width, height, alpha);
        drawImageButton(graphics, slideX, alpha);
    }

    /**
     * Crops the source to the header's aspect ratio so the image covers the area without
     * stretching. Example: a 266x124 header (aspect about 2.145) on a 1536x1024 texture (aspect
     * 1.5) takes the else branch. That gives sourceHeight 716 and sourceY 154, a centred
     * horizontal strip.
     */
    private void drawBackground(GuiGraphics graphics, int x, int y, int width, int height, float alpha) {
        ResourceLocation texture = ClientPresetSelection.cardTexture();
        if (texture != null) {
            PresetAssetCatalog.PresetAsset asset = ClientPresetSelection.cardAsset();
            // Without asset metadata, the card is assumed to match the fallback's 1536x1024 size.
            int textureWidth = asset == null ? 1536 : asset.width();
            int textureHeight = asset == null ? 1024 : asset.height();
            float targetAspect = width / (float) Math.max(1, height);
            float sourceAspect = textureWidth / (float) Math.max(1, textureHeight);
            int sourceX = 0;
            int sourceY = 0;
            int sourceWidth = textureWidth;
            int sourceHeight = textureHeight;
            // The source is wider than the target, so the sides are trimmed. Otherwise the top and
            // bottom are trimmed.
            if (sourceAspect > targetAspect) {
                sourceWidth = Math.max(1, Math.round(textureHeight * targetAspect));
                sourceX = (textureWidth - sourceWidth) / 2;
            } else {
                sourceHeight = Math.max(1, Math.round(textureWidth / targetAspect));
                sourceY = (textureHeight - sourceHeight) / 2;
            }
            graphics.blit(texture, x, y, width, height, sourceX, sourceY, sourceWidth, sourceHeight, textureWidth, textureHeight);
        } else {
            float targetAspect = width / (float) Math.max(1, height);
            int sourceWidth = 1536;
            // The fallback always uses the full width and crops the height, capped at the
            // texture's 1024 rows.
            int sourceHeight = Math.min(1024, Math.max(1, Math.round(sourceWidth / targetAspect)));
            graphics.blit(BACKGROUND, x, y, width, height, 0, (1024 - sourceHeight) / 2.0F, sourceWidth, sourceHeight, 1536, 1024);
        }
        // Darkens from left (alpha 0xE6) to right (0x35), then adds a fade on the lower half that
        // darkens toward the bottom. Both fades are scaled by the fade-in alpha.
        MenuRenderUtil.horizontalGradient(graphics, x, y, width, height,
                MenuRenderUtil.multiplyAlpha(MenuTheme.Colors.HEADER_MASK_LEFT, alpha),
                MenuRenderUtil.multiplyAlpha(MenuTheme.Colors.HEADER_MASK_RIGHT, alpha));
        graphics.fillGradient(x, y + height / 2, x + width, y + height,
                MenuRenderUtil.multiplyAlpha(MenuTheme.Colors.HEADER_MASK_TOP, alpha),
                MenuRenderUtil.multiplyAlpha(MenuTheme.Colors.HEADER_MASK_BOTTOM, alpha));
        // Masks the corners with the panel colour, then outlines them in gold at 68% of the
        // current alpha.
        MenuRenderUtil.maskRoundedCorners(graphics, x, y, width, height,
                MenuTheme.Dimensions.HEADER_RADIUS,
                MenuRenderUtil.multiplyAlpha(MenuTheme.Colors.PANEL, alpha));
        MenuRenderUtil.strokeRounded(graphics, x, y, width, height,
                MenuTheme.Dimensions.HEADER_RADIUS, 1,
                MenuRenderUtil.multiplyAlpha(MenuTheme.Colors.BORDER_GOLD, alpha * 0.68F));
    }

    private void drawAvatarAndInfo(GuiGraphics graphics, Font font, int x, int y, int width, int height, float alpha) {
        LocalPlayer player = Minecraft.getInstance().player;
        // Without a local player there is no skin or name, so only the background and button are
        // drawn.
        if (player == null) {
            return;
        }
        // The avatar is 46% of the header height within 48..76: 124 gives 57.
        int avatarSize = Math.max(48, Math.min(76, Math.round(height * 0.46F)));
        int avatarX = x + Math.max(12, layout.padding());
        int avatarY = y + (height - avatarSize) / 2;
        // A gold disc 5 px larger on each side, then a panel-coloured disc 2 px larger, form a
        // two-tone ring behind the face. A radius of half the size makes each one a circle.
        MenuRenderUtil.fillRounded(graphics, avatarX - 5, avatarY - 5, avatarSize + 10, avatarSize + 10,
                (avatarSize + 10) / 2, MenuRenderUtil.multiplyAlpha(MenuTheme.Colors.ACCENT_GOLD, alpha));
        MenuRenderUtil.fillRounded(graphics, avatarX - 2, avatarY - 2, avatarSize + 4, avatarSize + 4,
                (avatarSize + 4) / 2, MenuRenderUtil.multiplyAlpha(MenuTheme.Colors.PANEL, alpha));
        drawCircularFace(graphics, player.getSkin().texture(), avatarX, avatarY, avatarSize);

        int textX = avatarX + avatarSize + 15;
        // Stops the name 45 px before the header's right edge, which clears the 28 px button
        // placed 10 px in.
        int nameWidth = Math.max(48, x + width - 45 - textX);
        // The clip width is divided by the scale because the text is drawn scaled. For example,
        // 150 px at 1.42 allows about 106 unscaled px.
        float nameScale = width >= 390 ? 1.68F : 1.42F;
        MenuRenderUtil.drawScaledText(graphics, font, clipped(font, player.getDisplayName(),
                        Math.round(nameWidth / nameScale)), textX, y + 24,
                nameScale, MenuRenderUtil.multiplyAlpha(MenuTheme.Colors.TEXT_LIGHT, alpha));
    }

    /**
     * Builds a circle one pixel row at a time. Each row is scissored to its chord, then the skin's
     * 8x8 face and the overlay layer above it are drawn scaled to `size`. Example: for size 57,
     * row 0 has a half-width of about 5.3, so the inset is 24 and 9 px are visible.
     */
    private void drawCircularFace(GuiGraphics graphics, ResourceLocation skin, int x, int y, int size) {
        float radius = size / 2.0F;
        for (int row = 0; row < size; row++) {
            float dy = row + 0.5F - radius;
            float halfWidth = (float) Math.sqrt(Math.max(0.0F, radius * radius - dy * dy));
            // Rounding the inset up keeps every drawn pixel inside the circle.
            int inset = Math.max(0, (int) Math.ceil(radius - halfWidth));
            int visibleWidth = size - inset * 2;
            if (visibleWidth <= 0) {
                continue;
            }
            ScaleIndependentScreen.enableVirtualScissor(graphics, x + inset, y + row, x + inset + visibleWidth, y + row + 1);
            graphics.blit(skin, x, y, size, size, 8.0F, 8.0F, 8, 8, 64, 64);
            graphics.blit(skin, x, y, size, size, 40.0F, 8.0F, 8, 8, 64, 64);
            graphics.disableScissor();
        }
    }

    /**
     * If the name is too wide, it is cut to plain text with an ellipsis. This keeps the menu font
     * but drops any other styling the name had.
     */
    private Component clipped(Font font, Component component, int maxWidth) {
        Component styled = MenuTheme.text(component);
        if (font.width(styled) <= maxWidth) {
            return styled;
        }
        return MenuTheme.text(font.plainSubstrByWidth(styled.getString(), Math.max(0, maxWidth - font.width("…"))) + "…");
    }

    private void drawImageButton(GuiGraphics graphics, int slideX, float alpha) {
        long now = Util.getMillis();
        // The frame step is held between 0 and 50 ms, so a stall does not jump the animation and a
        // backwards clock does not reverse it.
        long frame = Math.min(50, Math.max(0, now - lastFrame));
        lastFrame = now;
        // Eases toward 1 while hovered and toward 0 otherwise, with 100 ms passed as the duration.
        manageHoverProgress = MenuAnimations.approach(manageHoverProgress,
                manageHovered ? 1.0F : 0.0F, frame, 100L);
        int x = manageX + slideX;
        // Nearly faded highlights are skipped instead of being drawn almost invisible.
        if (manageHoverProgress > 0.02F) {
            MenuRenderUtil.fillRounded(graphics, x, manageY, manageSize, manageSize, 8,
                    MenuRenderUtil.multiplyAlpha(MenuTheme.Colors.PROFILE_MANAGE_HOVER,
                            alpha * manageHoverProgress * 0.58F));
        }
        // The icon is centred in the button and grows by up to 3% with hover.
        MenuIconRenderer.render(graphics,
                ResourceLocation.fromNamespaceAndPath("caldador_menu", "image_upload"),
                x + manageSize / 2.0F, manageY + manageSize / 2.0F,
                17.0F * (1.0F + manageHoverProgress * 0.03F),
                MenuRenderUtil.multiplyAlpha(MenuTheme.Colors.TEXT_LIGHT, alpha));
    }

    public void mouseMoved(double mouseX, double mouseY, boolean interactive) {
        // A non-interactive call always clears the hover. The box is half-open, so x == manageX +
        // manageSize is outside it.
        manageHovered = interactive && mouseX >= manageX && mouseX < manageX + manageSize
                && mouseY >= manageY && mouseY < manageY + manageSize;
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button (0) inside the button's box triggers the action. Any other click is
        // left for other handlers.
        if (button != 0 || mouseX < manageX || mouseX >= manageX + manageSize
                || mouseY < manageY || mouseY >= manageY + manageSize) {
            return false;
        }
        imageAction.run();
        return true;
    }

    public Component hoveredTooltip() {
        // Returns null when the button is not hovered, which `MenuTooltip.update` treats as having
        // no tooltip.
        return manageHovered ? MenuTheme.text("更换名片图片") : null;
    }
}
