/*
 * Draws flat menu icons out of solid rectangles, rounded fills and stepped diagonals instead of
 * textures. The public methods only pick a Glyph, either from an item id's path or fixed for the
 * lock and manage icons, and pass it to the private render. That method pushes a pose, moves the
 * origin to (x, y), scales, dispatches to one shape method and pops. Every shape draws around the
 * origin in a grid about 28 units across, built for a nominal 32-unit box. Many shapes paint inner
 * details in a fixed opaque accent color that ignores the color argument.
 */
package com.caldador.menu.client.ui;

import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public final class MenuIconRenderer {
    /**
     * Keys are compared with the path part of an item id only, so the namespace never matters.
     * Several paths share one glyph. Map.ofEntries builds an immutable map and throws at class
     * load if a key is repeated.
     */
    private static final Map<String, Glyph> GLYPHS = Map.ofEntries(
            Map.entry("compass", Glyph.COMPASS),
            Map.entry("lodestone", Glyph.HOME),
            Map.entry("writable_book", Glyph.TASK),
            Map.entry("knowledge_book", Glyph.BOOK),
            Map.entry("book", Glyph.BOOK),
            Map.entry("emerald", Glyph.BAG),
            Map.entry("chest", Glyph.GIFT),
            Map.entry("bundle", Glyph.BAG),
            Map.entry("ender_pearl", Glyph.PIN),
            Map.entry("player_head", Glyph.USERS),
            Map.entry("nether_star", Glyph.STAR),
            Map.entry("filled_map", Glyph.MAP),
            Map.entry("map", Glyph.MAP),
            Map.entry("clock", Glyph.EVENT),
            Map.entry("comparator", Glyph.SETTINGS),
            Map.entry("command_block", Glyph.MANAGE),
            Map.entry("barrier", Glyph.EXIT),
            Map.entry("paper", Glyph.MAIL),
            Map.entry("arrow", Glyph.ARROW),
            Map.entry("spectral_arrow", Glyph.ARROW),
            Map.entry("nav_next", Glyph.ARROW_RIGHT),
            Map.entry("image_upload", Glyph.IMAGE),
            Map.entry("tripwire_hook", Glyph.LOCK)
    );

    private MenuIconRenderer() {
    }

    /**
     * A null id or a path missing from GLYPHS falls back to GENERIC, so something is always drawn.
     * For example, any id whose path is "map" or "filled_map" yields MAP.
     */
    public static void render(GuiGraphics graphics, ResourceLocation itemId, float x, float y, float size, int color) {
        Glyph glyph = itemId == null ? Glyph.GENERIC : GLYPHS.getOrDefault(itemId.getPath(), Glyph.GENERIC);
        render(graphics, glyph, x, y, size, color);
    }

    public static void renderLock(GuiGraphics graphics, float x, float y, float size, int color) {
        render(graphics, Glyph.LOCK, x, y, size, color);
    }

    public static void renderManage(GuiGraphics graphics, float x, float y, float size, int color) {
        render(graphics, Glyph.MANAGE, x, y, size, color);
    }

    private static void render(GuiGraphics graphics, Glyph glyph, float x, float y, float size, int color) {
        // Shapes are laid out for a 32-unit box, so size 16 gives scale 0.5 and the 28-unit-wide
        // star covers about 14 pixels. Any size below 8 is held at scale 0.25.
        float scale = Math.max(0.25F, size / 32.0F);
        // This push, paired with the pop after the switch, keeps the translate and scale from
        // leaking into whatever the caller draws next.
        graphics.pose().pushPose();
        graphics.pose().translate(x, y, 5.0F);
        graphics.pose().scale(scale, scale, 1.0F);

        switch (glyph) {
            case STAR -> star(graphics, color);
            case USERS -> users(graphics, color);
            case BAG -> bag(graphics, color);
            case GIFT -> gift(graphics, color);
            case MAP -> map(graphics, color);
            case COMPASS -> compass(graphics, color);
            case BOOK -> book(graphics, color);
            case TASK -> task(graphics, color);
            case HOME -> home(graphics, color);
            case PIN -> pin(graphics, color);
            case EVENT -> event(graphics, color);
            case SETTINGS -> settings(graphics, color);
            case MANAGE -> manage(graphics, color);
            case EXIT -> exit(graphics, color);
            case ARROW -> arrow(graphics, color);
            case ARROW_RIGHT -> arrowRight(graphics, color);
            case IMAGE -> image(graphics, color);
            case LOCK -> lock(graphics, color);
            case MAIL -> mail(graphics, color);
            case GENERIC -> generic(graphics, color);
            default -> {
            }
        }
        graphics.pose().popPose();
    }

    private static void star(GuiGraphics graphics, int color) {
        graphics.fill(-2, -13, 3, 14, color);
        graphics.fill(-13, -2, 14, 3, color);
        graphics.fill(-7, -7, 8, 8, color);
        // The extra bars stick two units out from each side of the central square, filling the
        // gaps between the cross arms.
        cornerCuts(graphics, color);
    }

    private static void cornerCuts(GuiGraphics graphics, int color) {
        graphics.fill(-9, -5, -5, 6, color);
        graphics.fill(5, -5, 9, 6, color);
        graphics.fill(-5, -9, 6, -5, color);
        graphics.fill(-5, 5, 6, 9, color);
    }

    private static void users(GuiGraphics graphics, int color) {
        circle(graphics, -1, -7, 6, color);
        MenuRenderUtil.fillRounded(graphics, -9, 1, 18, 12, 7, color);
        circle(graphics, -10, -5, 4, color);
        circle(graphics, 8, -5, 4, color);
        MenuRenderUtil.fillRounded(graphics, -15, 2, 8, 9, 4, color);
        MenuRenderUtil.fillRounded(graphics, 7, 2, 8, 9, 4, color);
    }

    private static void bag(GuiGraphics graphics, int color) {
        MenuRenderUtil.fillRounded(graphics, -12, -5, 24, 18, 3, color);
        graphics.fill(-7, -10, -5, -4, color);
        graphics.fill(5, -10, 7, -4, color);
        graphics.fill(-5, -12, 6, -10, color);
        graphics.fill(-2, 1, 3, 9, 0xffb8c1cc);
        graphics.fill(-5, 4, 6, 6, 0xffb8c1cc);
    }

    private static void mail(GuiGraphics graphics, int color) {
        MenuRenderUtil.strokeRounded(graphics, -13, -9, 26, 19, 3, 2, color);
        // Each step shifts a two-pixel-wide segment one unit inward and half a unit down (integer
        // i / 2), so the two strokes form a V flap. At i = 0 they sit at x = -11 and 9; at i = 8
        // they reach x = -3..-1 and 1..3, just short of the middle.
        for (int i = 0; i < 9; i++) {
            graphics.fill(-11 + i, -6 + i / 2, -9 + i, -5 + i / 2, color);
            graphics.fill(9 - i, -6 + i / 2, 11 - i, -5 + i / 2, color);
        }
    }

    private static void gift(GuiGraphics graphics, int color) {
        MenuRenderUtil.fillRounded(graphics, -12, -5, 24, 17, 2, color);
        graphics.fill(-14, -9, 15, -4, color);
        graphics.fill(-2, -10, 2, 12, 0xffb8c1cc);
        graphics.fill(-10, -13, -2, -9, color);
        graphics.fill(2, -13, 10, -9, color);
    }

    private static void map(GuiGraphics graphics, int color) {
        graphics.fill(-14, -11, -6, 12, color);
        graphics.fill(-4, -13, 4, 10, color);
        graphics.fill(6, -11, 14, 12, color);
        graphics.fill(-6, -11, -4, 10, color);
        graphics.fill(4, -13, 6, 12, color);
    }

    private static void compass(GuiGraphics graphics, int color) {
        diamond(graphics, 0, 0, 14, color);
        // The smaller accent diamond leaves a 7-unit rim of the outer one. The needle's upper half
        // uses color and its lower half a second fixed color.
        diamond(graphics, 0, 0, 7, 0xffb8c1cc);
        graphics.fill(-2, -12, 2, 1, color);
        graphics.fill(-2, 1, 2, 12, 0xffd8c18a);
    }

    private static void book(GuiGraphics graphics, int color) {
        MenuRenderUtil.fillRounded(graphics, -14, -11, 12, 23, 2, color);
        MenuRenderUtil.fillRounded(graphics, 2, -11, 12, 23, 2, color);
        graphics.fill(-2, -9, 2, 13, color);
        graphics.fill(-10, -5, -5, -3, 0xffb8c1cc);
        graphics.fill(5, -5, 10, -3, 0xffb8c1cc);
    }

    private static void task(GuiGraphics graphics, int color) {
        MenuRenderUtil.fillRounded(graphics, -11, -13, 22, 26, 2, color);
        graphics.fill(-6, -7, -3, -4, 0xffb8c1cc);
        graphics.fill(-1, -7, 7, -5, 0xffb8c1cc);
        graphics.fill(-6, 0, -3, 3, 0xffb8c1cc);
        graphics.fill(-1, 0, 7, 2, 0xffb8c1cc);
        graphics.fill(-6, 7, 7, 9, 0xffb8c1cc);
    }

    private static void home(GuiGraphics graphics, int color) {
        // Roof rows widen by one unit per side per step: row i spans x = -i-2 to i+3. So i = 0 is
        // 5 wide at y = -11, and i = 9 is 23 wide at y = -2, where the body begins.
        for (int i = 0; i < 10; i++) {
            graphics.fill(-i - 2, -11 + i, i + 3, -10 + i, color);
        }
        graphics.fill(-10, -2, 11, 13, color);
        graphics.fill(-3, 4, 4, 13, 0xffb8c1cc);
    }

    private static void pin(GuiGraphics graphics, int color) {
        // The head is a radius-10 disc centred at (0, -5). The loop narrows one unit per side
        // every two rows, from 15 wide at y = 1 to 7 wide at y = 10, forming the point.
        circle(graphics, 0, -5, 10, color);
        for (int i = 0; i < 10; i++) {
            graphics.fill(-7 + i / 2, 1 + i, 8 - i / 2, 2 + i, color);
        }
        circle(graphics, 0, -5, 4, 0xffb8c1cc);
    }

    private static void event(GuiGraphics graphics, int color) {
        MenuRenderUtil.fillRounded(graphics, -13, -11, 26, 23, 3, color);
        graphics.fill(-13, -6, 13, -3, 0xffb8c1cc);
        graphics.fill(-7, -14, -4, -8, color);
        graphics.fill(4, -14, 7, -8, color);
        diamond(graphics, 0, 4, 5, 0xffb8c1cc);
    }

    private static void settings(GuiGraphics graphics, int color) {
        circle(graphics, 0, 0, 10, color);
        circle(graphics, 0, 0, 4, 0xffb8c1cc);
        graphics.fill(-3, -14, 4, -9, color);
        graphics.fill(-3, 9, 4, 14, color);
        graphics.fill(-14, -3, -9, 4, color);
        graphics.fill(9, -3, 14, 4, color);
    }

    private static void manage(GuiGraphics graphics, int color) {
        graphics.fill(-13, -9, 14, -7, color);
        graphics.fill(-13, -1, 14, 1, color);
        graphics.fill(-13, 7, 14, 9, color);
        circle(graphics, -5, -8, 4, color);
        circle(graphics, 7, 0, 4, color);
        circle(graphics, -2, 8, 4, color);
    }

    private static void exit(GuiGraphics graphics, int color) {
        graphics.fill(-12, -12, -9, 13, color);
        graphics.fill(-12, -12, 5, -9, color);
        graphics.fill(-12, 10, 5, 13, color);
        graphics.fill(-1, -2, 13, 3, color);
        graphics.fill(7, -7, 13, 8, color);
    }

    private static void arrow(GuiGraphics graphics, int color) {
        // The shaft runs from x = -12 to 11. Each loop lays a 4-by-2 block one unit further right
        // and one row nearer the shaft. The upper stroke goes from (-12, -9) to (-5, -2), and the
        // lower mirrors it from (-12, 7) to (-5, 0).
        graphics.fill(-12, -2, 11, 3, color);
        for (int i = 0; i < 8; i++) {
            graphics.fill(-12 + i, -9 + i, -8 + i, -7 + i, color);
        }
        for (int i = 0; i < 8; i++) {
            graphics.fill(-12 + i, 7 - i, -8 + i, 9 - i, color);
        }
    }

    private static void arrowRight(GuiGraphics graphics, int color) {
        // This is built like arrow with x mirrored: the strokes start at x = 8..12 and step one
        // unit left per row, ending at x = 1..5.
        graphics.fill(-10, -2, 13, 3, color);
        for (int i = 0; i < 8; i++) {
            graphics.fill(8 - i, -9 + i, 12 - i, -7 + i, color);
        }
        for (int i = 0; i < 8; i++) {
            graphics.fill(8 - i, 7 - i, 12 - i, 9 - i, color);
        }
    }

    private static void image(GuiGraphics graphics, int color) {
        MenuRenderUtil.fillRounded(graphics, -13, -11, 26, 22, 3, color);
        circle(graphics, 7, -5, 3, 0xffb8c1cc);
        // The first accent ridge rises one unit per column step, the second one unit every two
        // steps (i / 2), giving a steep slope and a shallow one.
        for (int i = 0; i < 10; i++) {
            graphics.fill(-10 + i, 7 - i, -5 + i, 9 - i, 0xffb8c1cc);
            graphics.fill(-2 + i, 7 - i / 2, 4 + i, 9 - i / 2, 0xffb8c1cc);
        }
    }

    private static void lock(GuiGraphics graphics, int color) {
        MenuRenderUtil.fillRounded(graphics, -10, -2, 20, 15, 3, color);
        graphics.fill(-7, -8, -4, 1, color);
        graphics.fill(4, -8, 7, 1, color);
        graphics.fill(-5, -11, 6, -8, color);
        circle(graphics, 0, 4, 2, 0xffb8c1cc);
        graphics.fill(-1, 5, 2, 10, 0xffb8c1cc);
    }

    private static void generic(GuiGraphics graphics, int color) {
        diamond(graphics, 0, 0, 12, color);
        diamond(graphics, 0, 0, 6, 0xffb8c1cc);
        circle(graphics, 0, 0, 2, color);
    }

    private static void circle(GuiGraphics graphics, int cx, int cy, int r, int color) {
        // A 2r-square with corner radius r makes fillRounded draw a full disc. r = 0 gives zero
        // width, so nothing is drawn.
        MenuRenderUtil.fillRounded(graphics, cx - r, cy - r, r * 2, r * 2, r, color);
    }

    private static void diamond(GuiGraphics graphics, int cx, int cy, int r, int color) {
        // Row dy is 2 * (r - |dy|) + 1 wide, so r = 2 draws rows of 1, 3, 5, 3, 1 pixels. The
        // shape is 2r + 1 across, centred on (cx, cy).
        for (int dy = -r; dy <= r; dy++) {
            int span = r - Math.abs(dy);
            graphics.fill(cx - span, cy + dy, cx + span + 1, cy + dy + 1, color);
        }
    }

    /**
     * Every constant has a case in render's switch. A new constant without one lands in the empty
     * default and draws nothing.
     */
    private enum Glyph {
        STAR,
        USERS,
        BAG,
        GIFT,
        MAP,
        COMPASS,
        BOOK,
        TASK,
        HOME,
        PIN,
        EVENT,
        SETTINGS,
        MANAGE,
        EXIT,
        ARROW,
        ARROW_RIGHT,
        IMAGE,
        LOCK,
        MAIL,
        GENERIC
    }
}
