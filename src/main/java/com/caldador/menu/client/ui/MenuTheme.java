/*
 * Holds the menu's shared look and turns a screen size into a `Layout` of absolute pixel
 * positions. `text` puts any string or component in the one menu font. `Colors` holds packed ARGB
 * ints, with the top byte as alpha, and `Dimensions` holds fixed sizes and the min/max pairs that
 * bound `layout()`. `layout()` derives margin, panel, sidebar, header and grid sizes in order,
 * each from the one before, and clamps most of them to theme limits. `ProfileHeader` and
 * `SidebarNavigation` take the resulting record in their own `layout` calls, and every other
 * position they use comes from it.
 */
package com.caldador.menu.client.ui;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class MenuTheme {
    /** Font applied to all menu text. */
    public static final ResourceLocation UI_FONT = ResourceLocation.fromNamespaceAndPath("minecraft", "uniform");

    private MenuTheme() {
    }

    /** Applies the menu's single visual font to Minecraft text components. */
    public static Component text(String value) {
        return Component.literal(value).withStyle(style -> style.withFont(UI_FONT));
    }

    /** Applies the menu's single visual font while preserving nested text. */
    public static Component text(Component value) {
        // Works on a copy, so the caller's component is left unchanged. The font goes on the
        // copy's root style, so nested parts that set no font of their own inherit it.
        return value.copy().withStyle(style -> style.withFont(UI_FONT));
    }

    /**
     * Packed 0xAARRGGBB values. Several names share one value (BACKGROUND and PANEL, SIDEBAR and
     * NAVIGATION, GOLD and ACCENT_GOLD), so changing one of them does not change its twin.
     */
    public static final class Colors {
        public static final int BACKGROUND = 0xF2F3EFE5;
        public static final int SIDEBAR = 0xF435465B;
        public static final int CARD = 0xF452657A;
        public static final int CARD_HOVER = 0xF4667A91;
        public static final int CARD_PRESSED = 0xF4415265;
        public static final int TEXT_PRIMARY = 0xFFFFFFFF;
        public static final int TEXT_SECONDARY = 0xFFB8C1CC;
        public static final int ACCENT_GOLD = 0xFFD8C18A;
        public static final int BORDER = 0x8FA7B1BC;
        public static final int DISABLED = 0x50202A36;
        public static final int TRANSPARENT = 0x00000000;
        public static final int PANEL = 0xF2F3EFE5;
        public static final int PANEL_SOFT = 0xF0EEE9DD;
        public static final int PANEL_INSET = 0xB8D8D4C8;
        public static final int PANEL_SHADOW = 0x520B1724;
        public static final int PANEL_EDGE_HIGHLIGHT = 0xBFFFFFFF;
        public static final int NAVIGATION = 0xF435465B;
        public static final int NAVIGATION_PATTERN = 0x18384759;
        public static final int NAVIGATION_TRANSPARENT = 0x003C4858;
        public static final int NAVIGATION_HOVER = 0xD973839B;
        public static final int NAVIGATION_SELECTED = 0xF2EAD7A1;
        public static final int NAVIGATION_SELECTED_DARK = 0xFF455368;
        public static final int BUTTON_TOP = 0xF45D7086;
        public static final int BUTTON_BOTTOM = 0xF452657A;
        public static final int BUTTON_HOVER_TOP = 0xF471859A;
        public static final int BUTTON_HOVER_BOTTOM = 0xF4667A91;
        public static final int BUTTON_PRESSED = 0xF4415265;
        public static final int BUTTON_SHADOW = 0x420B1724;
        public static final int TEXT_LIGHT = 0xFFFFFFFF;
        public static final int TEXT_DARK = 0xFF3C4858;
        public static final int TEXT_MUTED = 0xFF7A8490;
        public static final int PROFILE_SECONDARY = 0xFFB8C1CC;
        public static final int PROFILE_PROGRESS_TRACK = 0x697E8C98;
        public static final int PROFILE_MANAGE = 0xB8526379;
        public static final int PROFILE_MANAGE_HOVER = 0xE6EEE8D9;
        public static final int GOLD = 0xFFD8C18A;
        public static final int BORDER_GOLD = 0xFFD8C18A;
        public static final int BORDER_SOFT = 0x8FA7B1BC;
        public static final int DIVIDER = 0x78BFA66A;
        public static final int MASK_LEFT = 0xAA172A3E;
        public static final int MASK_RIGHT = 0x20172A3E;
        public static final int HEADER_MASK_LEFT = 0xE6172A3E;
        public static final int HEADER_MASK_RIGHT = 0x35172A3E;
        public static final int HEADER_MASK_TOP = 0x00172A3E;
        public static final int HEADER_MASK_BOTTOM = 0xD9172A3E;
        public static final int EDITOR_MASK = 0x77172A3E;
        public static final int TOOLTIP = 0xF4F0EEE7;
        public static final int DISABLED_OVERLAY = 0x50202A36;
        public static final int STATUS_ONLINE = 0xFF7FC879;
        public static final int LOCK = 0xFFE1D7BD;
        public static final int NOISE = 0x004D5562;

        private Colors() {
        }
    }

    /**
     * Sizes are in GUI pixels. The MIN_ and MAX_ pairs are the bounds `layout()` passes to
     * `clamp`.
     */
    public static final class Dimensions {
        public static final int MIN_MARGIN = 10;
        public static final int MAX_MARGIN = 16;
        public static final int MIN_TOTAL_WIDTH = 280;
        public static final int MAX_TOTAL_WIDTH = 640;
        public static final float WIDTH_RATIO = 0.40F;
        public static final int MIN_SIDEBAR_WIDTH = 56;
        public static final int MAX_SIDEBAR_WIDTH = 64;
        public static final int SIDEBAR_BUTTON = 48;
        public static final int MIN_CONTENT_PADDING = 10;
        public static final int MAX_CONTENT_PADDING = 18;
        public static final int MIN_GRID_GAP = 6;
        public static final int MAX_GRID_GAP = 10;
        public static final int BUTTON_WIDTH = 124;
        public static final int BUTTON_HEIGHT = 96;
        public static final float GRID_BUTTON_WIDTH_PERCENT = 20.0F;
        public static final int GRID_BUTTON_HEIGHT = 76;
        public static final int GRID_ROW_HEIGHT = 90;
        public static final int MAX_BUTTON_WIDTH = 124;
        public static final int MAX_BUTTON_HEIGHT = 96;
        public static final int PANEL_RADIUS = 14;
        public static final int HEADER_RADIUS = 14;
        public static final int BUTTON_RADIUS = 10;
        public static final int NAV_BUTTON_RADIUS = 12;
        public static final int TOOLTIP_DELAY_MS = 400;

        private Dimensions() {
        }
    }

    /**
     * Worked example for an 854x480 screen: margin 10, totalWidth 342, panelHeight 460, sidebar
     * 56, main 286, header 124, padding 10, gap 6, 4 columns, buttons 60x54, grid at (80, 158)
     * ending at 460, 5 visible rows.
     */
    public static Layout layout(int screenWidth, int screenHeight) {
        // Margin is about one sixtieth of the height: 480/60 = 8, which the clamp raises to 10.
        int margin = clamp(Math.round(screenHeight / 60.0F), Dimensions.MIN_MARGIN, Dimensions.MAX_MARGIN);
        // Width is 40% of the screen, bounded to 280..640 (854 gives 342). The next line then caps
        // it at the screen width minus both margins, so on a very narrow screen it can fall below
        // 280.
        int totalWidth = Math.min(Dimensions.MAX_TOTAL_WIDTH, Math.max(Dimensions.MIN_TOTAL_WIDTH,
                Math.round(screenWidth * Dimensions.WIDTH_RATIO)));
        totalWidth = Math.min(totalWidth, screenWidth - margin * 2);
        // Height fills the screen between the margins but is kept at 240 or more even when the
        // screen is shorter than that.
        int panelHeight = Math.max(240, screenHeight - margin * 2);
        // Sidebar is 15% of the total width: 342 gives 51, which the clamp raises to 56.
        int sidebarWidth = clamp(Math.round(totalWidth * 0.15F), Dimensions.MIN_SIDEBAR_WIDTH,
                Dimensions.MAX_SIDEBAR_WIDTH);
        int mainWidth = totalWidth - sidebarWidth;
        // Header takes 27% of the panel height within 92..170: 460 gives 124.
        int headerHeight = clamp(Math.round(panelHeight * 0.27F), 92, 170);
        int padding = clamp(Math.round(mainWidth / 35.0F), Dimensions.MIN_CONTENT_PADDING, Dimensions.MAX_CONTENT_PADDING);
        int gap = clamp(Math.round(mainWidth / 70.0F), Dimensions.MIN_GRID_GAP, Dimensions.MAX_GRID_GAP);
        // Main areas narrower than 224 px switch to 3 columns.
        int columns = mainWidth < 224 ? 3 : 4;
        // Shares the main width left after both paddings, a fixed 6 px and the gaps:
        // (286-20-6-18)/4 = 60. Integer division drops the remainder, which the centring of gridX
        // absorbs.
        int buttonWidth = Math.min(Dimensions.MAX_BUTTON_WIDTH,
                (mainWidth - padding * 2 - 6 - gap * (columns - 1)) / columns);
        int gridWidth = buttonWidth * columns + gap * (columns - 1);
        // Centres the grid in the main area: 66 + (286-258)/2 = 80.
        int gridX = margin + sidebarWidth + (mainWidth - gridWidth) / 2;
        int headerX = margin + sidebarWidth + padding;
        int headerY = margin + padding;
        int headerWidth = mainWidth - padding * 2;
        // The grid starts 14 px below the header.
        int gridY = headerY + headerHeight + 14;
        int gridBottom = margin + panelHeight - padding;
        // Height is about 90% of the width, kept within 50..96: 60 gives 54.
        int buttonHeight = Math.min(Dimensions.MAX_BUTTON_HEIGHT,
                Math.max(50, Math.round(buttonWidth * 0.9F)));
        // One gap is added to the numerator because the last row has no gap after it:
        // (460-158+6)/60 = 5. At least one row is always reported.
        int visibleRows = Math.max(1, (gridBottom - gridY + gap) / (buttonHeight + gap));
        // The panel's x and y are both the margin, so the panel sits at the top-left inset.
        return new Layout(screenWidth, screenHeight, margin, margin, totalWidth, panelHeight, sidebarWidth, mainWidth,
                headerHeight, headerX, headerY, headerWidth, padding, gap, columns, buttonWidth, buttonHeight,
                gridX, gridY, gridWidth, gridBottom, visibleRows);
    }

    /**
     * If low exceeds high, the result is low.
     */
    private static int clamp(int value, int low, int high) {
        return Math.max(low, Math.min(high, value));
    }

    /**
     * All coordinates are absolute screen pixels. `headerX` and `gridX` already include the margin
     * and the sidebar width.
     */
    public record Layout(int screenWidth, int screenHeight, int panelX, int panelY, int totalWidth, int panelHeight,
                         int sidebarWidth, int mainWidth, int headerHeight, int headerX, int headerY, int headerWidth,
                         int padding, int gap, int columns, int buttonWidth, int buttonHeight,
                         int gridX, int gridY, int gridWidth, int gridBottom, int visibleRows) {
        public int mainX() {
            return panelX + sidebarWidth;
        }

        public int panelRight() {
            return panelX + totalWidth;
        }

        public int panelBottom() {
            return panelY + panelHeight;
        }

        public int gridHeight() {
            return gridBottom - gridY;
        }
    }
}
