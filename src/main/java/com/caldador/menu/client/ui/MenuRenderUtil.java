/*
 * Provides shared drawing helpers for the menu UI, all expressed as GuiGraphics.fill calls on
 * packed 0xAARRGGBB ints. They cover alpha and color arithmetic, anti-aliased rounded fills and
 * outlines, stepped gradients, scaled text, dotted noise and corner ornaments. The rounded shapes
 * pair straight fills with a per-pixel loop over one r-by-r corner square. Each pixel's alpha
 * comes from circleCoverageAtRadius and is mirrored into all four corners by
 * fillMirroredCornerPixel.
 */
package com.caldador.menu.client.ui;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public final class MenuRenderUtil {
    private MenuRenderUtil() {
    }

    /**
     * The top byte is replaced, not blended: withAlpha(0x12345678, 300) gives 0xFF345678.
     */
    public static int withAlpha(int color, int alpha) {
        int clampedAlpha = Math.max(0, Math.min(255, alpha));
        return (clampedAlpha << 24) | (color & 0x00FFFFFF);
    }

    public static int multiplyAlpha(int color, float alpha) {
        int sourceAlpha = (color >>> 24) & 255;
        return withAlpha(color, Math.round(sourceAlpha * MenuAnimations.clamp(alpha)));
    }

    public static void fillRounded(GuiGraphics graphics, int x, int y, int width, int height, int radius, int color) {
        if (width <= 0 || height <= 0) {
            return;
        }
        // The radius is capped at half the shorter side so opposite corners never overlap. For
        // example, width 10, height 6 and radius 5 become radius 3.
        int clampedRadius = Math.max(0, Math.min(radius, Math.min(width, height) / 2));
        if (clampedRadius == 0) {
            graphics.fill(x, y, x + width, y + height, color);
            return;
        }

        // These three fills cover everything except the four r-by-r corner squares, which the loop
        // below paints pixel by pixel.
        graphics.fill(x + clampedRadius, y, x + width - clampedRadius, y + height, color);
        graphics.fill(x, y + clampedRadius, x + clampedRadius, y + height - clampedRadius, color);
        graphics.fill(x + width - clampedRadius, y + clampedRadius, x + width, y + height - clampedRadius, color);

        for (int cy = 0; cy < clampedRadius; cy++) {
            for (int cx = 0; cx < clampedRadius; cx++) {
                float coverage = circleCoverage(cx, cy, clampedRadius);
                if (coverage <= 0.0F) {
                    continue;
                }
                fillMirroredCornerPixel(graphics, x, y, width, height, cx, cy, multiplyAlpha(color, coverage));
            }
        }
    }

    public static void roundedOutline(GuiGraphics graphics, int x, int y, int width, int height, int radius, int stroke, int outlineColor, int fillColor) {
        // The fill goes first so the outline lands on top of the fill's soft edge.
        fillRounded(graphics, x, y, width, height, radius, fillColor);
        strokeRounded(graphics, x, y, width, height, radius, stroke, outlineColor);
    }

    public static void strokeRounded(GuiGraphics graphics, int x, int y, int width, int height, int radius, int stroke, int color) {
        if (width <= 0 || height <= 0 || stroke <= 0) {
            return;
        }
        // The radius is raised to at least the stroke so the straight edges begin exactly where
        // the corner squares end. Each corner pixel then gets the outer disc's coverage minus that
        // of a concentric circle smaller by the stroke.
        int clampedRadius = Math.max(stroke, Math.min(radius, Math.min(width, height) / 2));
        graphics.fill(x + clampedRadius, y, x + width - clampedRadius, y + stroke, color);
        graphics.fill(x + clampedRadius, y + height - stroke, x + width - clampedRadius, y + height, color);
        graphics.fill(x, y + clampedRadius, x + stroke, y + height - clampedRadius, color);
        graphics.fill(x + width - stroke, y + clampedRadius, x + width, y + height - clampedRadius, color);

        int innerRadius = Math.max(0, clampedRadius - stroke);
        for (int cy = 0; cy < clampedRadius; cy++) {
            for (int cx = 0; cx < clampedRadius; cx++) {
                float outer = circleCoverage(cx, cy, clampedRadius);
                float inner = innerRadius <= 0 ? 0.0F : circleCoverageAtRadius(cx, cy, clampedRadius, innerRadius);
                float coverage = Math.max(0.0F, outer - inner);
                if (coverage <= 0.0F) {
                    continue;
                }
                fillMirroredCornerPixel(graphics, x, y, width, height, cx, cy, multiplyAlpha(color, coverage));
            }
        }
    }

    public static void horizontalGradient(GuiGraphics graphics, int x, int y, int width, int height, int left, int right) {
        // The bar count is width / 10, held between 8 and 48. Integer boundaries leave no gaps:
        // width 50 gives 8 bars split at 0, 6, 12, 18, 25, 31, 37, 43, 50. Using t = i / (steps -
        // 1) makes the first bar exactly left and the last exactly right.
        int steps = Math.max(8, Math.min(48, width / 10));
        for (int i = 0; i < steps; i++) {
            int barX = x + (width * i / steps);
            int nextX = x + (width * (i + 1) / steps);
            int color = lerpColor(left, right, (float) i / Math.max(1, steps - 1));
            graphics.fill(barX, y, nextX, y + height, color);
        }
    }

    public static int lerpColor(int from, int to, float t) {
        float clamped = MenuAnimations.clamp(t);
        // Alpha is read with >>> so 0xFF stays 255 instead of going negative. Halfway between
        // 0xFF000000 and 0xFFFFFFFF, 127.5 rounds to 128, giving 0xFF808080.
        int a = Math.round(((from >>> 24) + (((to >>> 24) - (from >>> 24)) * clamped))) << 24;
        int r = Math.round(((from >> 16) & 255) + ((((to >> 16) & 255) - ((from >> 16) & 255)) * clamped)) << 16;
        int g = Math.round(((from >> 8) & 255) + ((((to >> 8) & 255) - ((from >> 8) & 255)) * clamped)) << 8;
        int b = Math.round((from & 255) + (((to & 255) - (from & 255)) * clamped));
        return a | r | g | b;
    }

    public static void drawScaledText(GuiGraphics graphics, Font font, Component text, float x, float y, float scale, int color) {
        graphics.pose().pushPose();
        graphics.pose().translate(x, y, 0.0F);
        graphics.pose().scale(scale, scale, 1.0F);
        graphics.drawString(font, MenuTheme.text(text), 0, 0, color, false);
        graphics.pose().popPose();
    }

    public static void drawNoise(GuiGraphics graphics, int x, int y, int width, int height, float alpha) {
        // At least 18 dots are drawn, one more per 6500 square pixels. Fixed multiples taken
        // modulo the size put dots in the same places every frame; Math.max(1, ...) avoids a zero
        // modulus. With width 100 and height 50, the first two dots land at (x+31, y+17) and
        // (x+28, y+20).
        int density = Math.max(18, (width * height) / 6500);
        int pixelAlpha = Math.round(13.0F * MenuAnimations.clamp(alpha));
        for (int i = 0; i < density; i++) {
            int px = x + Math.floorMod(i * 97 + 31, Math.max(1, width));
            int py = y + Math.floorMod(i * 53 + 17, Math.max(1, height));
            graphics.fill(px, py, px + 1, py + 1, withAlpha(MenuTheme.Colors.NOISE, pixelAlpha));
        }
    }

    public static void drawCornerDecorations(GuiGraphics graphics, int x, int y, int width, int height, int color) {
        int size = 14;
        graphics.fill(x + 6, y + 5, x + 6 + size, y + 6, color);
        graphics.fill(x + 5, y + 6, x + 6, y + 6 + size, color);

        graphics.fill(x + width - 6 - size, y + 5, x + width - 6, y + 6, color);
        graphics.fill(x + width - 6, y + 6, x + width - 5, y + 6 + size, color);

        graphics.fill(x + 6, y + height - 6, x + 6 + size, y + height - 5, color);
        graphics.fill(x + 5, y + height - 6 - size, x + 6, y + height - 6, color);

        graphics.fill(x + width - 6 - size, y + height - 6, x + width - 6, y + height - 5, color);
        graphics.fill(x + width - 6, y + height - 6 - size, x + width - 5, y + height - 6, color);
    }

    public static void maskRoundedCorners(GuiGraphics graphics, int x, int y, int width, int height, int radius, int maskColor) {
        int clampedRadius = Math.max(1, Math.min(radius, Math.min(width, height) / 2));
        for (int cy = 0; cy < clampedRadius; cy++) {
            for (int cx = 0; cx < clampedRadius; cx++) {
                // Only the part of each corner outside the arc is painted, so a background-colored
                // mask over a square-cornered rectangle makes it look rounded.
                float outside = 1.0F - circleCoverage(cx, cy, clampedRadius);
                if (outside <= 0.0F) {
                    continue;
                }
                fillMirroredCornerPixel(graphics, x, y, width, height, cx, cy, multiplyAlpha(maskColor, outside));
            }
        }
    }

    private static float circleCoverage(int x, int y, int radius) {
        return circleCoverageAtRadius(x, y, radius, radius);
    }

    // Approximate coverage of a corner pixel by a circle centred at (outerRadius, outerRadius).
    private static float circleCoverageAtRadius(int x, int y, int outerRadius, int circleRadius) {
        // For radius 3, pixel (0, 0) has its centre 3.54 from (3, 3), giving 3.5 - 3.54 below
        // zero, so callers skip it. Pixel (0, 2) gives 3.5 - 2.55 = 0.95. Pixel (2, 2) gives 2.79
        // before MenuAnimations.clamp.
        double dx = outerRadius - (x + 0.5);
        double dy = outerRadius - (y + 0.5);
        double distance = Math.sqrt(dx * dx + dy * dy);
        return MenuAnimations.clamp((float) (circleRadius + 0.5 - distance));
    }

    /**
     * (cx, cy) counts from the top-left corner; mirroring it means only one quarter of the corner
     * pixels is ever computed.
     */
    private static void fillMirroredCornerPixel(GuiGraphics graphics, int x, int y, int width, int height, int cx, int cy, int color) {
        graphics.fill(x + cx, y + cy, x + cx + 1, y + cy + 1, color);
        graphics.fill(x + width - cx - 1, y + cy, x + width - cx, y + cy + 1, color);
        graphics.fill(x + cx, y + height - cy - 1, x + cx + 1, y + height - cy, color);
        graphics.fill(x + width - cx - 1, y + height - cy - 1, x + width - cx, y + height - cy, color);
    }
}
