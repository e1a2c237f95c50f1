/*
 * A modal grid for picking one preset icon or player card from PresetAssetCatalog, handing the
 * chosen asset to a callback. init loads the asset list and fixes the panel and viewport geometry,
 * and renderVirtual draws either the icon grid or the card grid inside a clipped viewport. While
 * drawing, the grid records which cell is under the pointer in hovered, and a later left click
 * selects that cell. So a click only works after at least one frame has been rendered.
 * mouseScrolledVirtual repeats the layout constants of both grid methods to bound the scroll
 * offset, so the three must change together.
 */
package com.caldador.menu.client;

import com.caldador.menu.client.ui.MenuRenderUtil;
import com.caldador.menu.client.ui.MenuTheme;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class AssetPickerScreen extends ScaleIndependentScreen {

    public enum Mode {
        ICON,
        CARD
    }

    private final Screen parent;
    private final Mode mode;
    private final Consumer<PresetAssetCatalog.PresetAsset> onSelected;
    /**
     * Stays empty until init runs, so clicks and scrolling before then find no assets.
     */
    private List<PresetAssetCatalog.PresetAsset> assets = List.of();
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    private int viewportTop;
    private int viewportBottom;
    /**
     * Index into assets of the cell under the pointer in the last rendered frame, or -1 for none;
     * mouseClickedVirtual reads it.
     */
    private int hovered = -1;
    /**
     * Vertical scroll offset in virtual pixels, kept between 0 and the maxScroll computed in
     * mouseScrolledVirtual.
     */
    private double scroll;

    public AssetPickerScreen(Screen parent, Mode mode, Consumer<PresetAssetCatalog.PresetAsset> onSelected) {
        super(Component.literal(mode == Mode.ICON ? "选择功能图标" : "选择玩家名片"));
        this.parent = parent;
        this.mode = mode;
        this.onSelected = onSelected;
    }

    @Override
    protected void init() {
        prepareVirtualCanvas();
        assets = mode == Mode.ICON ? PresetAssetCatalog.icons() : PresetAssetCatalog.cards();
        // The width is capped per mode and leaves a 14 px margin on each side of the screen; for
        // example, a 500 px wide icon picker gets min(610, 472) = 472.
        panelWidth = Math.min(mode == Mode.ICON ? 610 : 650, width - 28);
        panelHeight = Math.min(470, height - 28);
        panelX = (width - panelWidth) / 2;
        panelY = (height - panelHeight) / 2;
        // The scrolling grid lives between a 58 px header for the title and hint and a 48 px
        // footer that holds the back button.
        viewportTop = panelY + 58;
        viewportBottom = panelY + panelHeight - 48;
    }

    @Override
    protected void renderVirtual(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        MainMenuScreen.drawEditorBackdrop(graphics);
        MenuRenderUtil.fillRounded(graphics, panelX + 5, panelY + 6, panelWidth, panelHeight, 14, 0x6D000000);
        MenuRenderUtil.roundedOutline(graphics, panelX, panelY, panelWidth, panelHeight, 14, 1,
                MenuTheme.Colors.BORDER_GOLD, 0xF4F3EFE5);
        graphics.drawString(font, title, panelX + 22, panelY + 18, 0xFF35465B, false);
        graphics.drawString(font, Component.literal(mode == Mode.ICON
                ? "预设图标来自 textures/menu/icons，可在清单中继续添加"
                : "预设名片来自 textures/menu/cards，选择只保存在当前客户端"),
                panelX + 22, panelY + 34, 0xFF738294, false);
        // Cleared before the grid is drawn, so only a cell under the pointer in this frame can be
        // picked by the next click.
        hovered = -1;
        // The scissor clips cells that are scrolled partly or fully out of the viewport; it is
        // disabled again right after the grid is drawn.
        ScaleIndependentScreen.enableVirtualScissor(graphics, panelX + 12, viewportTop, panelX + panelWidth - 12, viewportBottom);
        if (mode == Mode.ICON) {
            renderIcons(graphics, mouseX, mouseY);
        } else {
            renderCards(graphics, mouseX, mouseY);
        }
        graphics.disableScissor();
        int backX = panelX + panelWidth - 82;
        int backY = panelY + panelHeight - 35;
        // The back button sits outside the viewport, so it uses the unclipped hit test.
        boolean backHovered = insideRaw(mouseX, mouseY, backX, backY, 62, 22);
        MenuRenderUtil.fillRounded(graphics, backX, backY, 62, 22, 8,
                backHovered ? MenuTheme.Colors.ACCENT_GOLD : 0xFF52657A);
        MutableComponent back = Component.literal("返回");
        graphics.drawString(font, back, backX + (62 - font.width(back)) / 2, backY + 7,
                backHovered ? 0xFF35465B : 0xFFF7F5ED, false);
    }

    private void renderIcons(GuiGraphics graphics, int mouseX, int mouseY) {
        // Narrow panels get 4 columns, otherwise 6.
        int columns = panelWidth < 500 ? 4 : 6;
        int gap = 10;
        // The cell size is capped at 82; for example, a 610 px panel gives (610 - 44 - 50) / 6 =
        // 86, which is capped to 82.
        int size = Math.min(82, (panelWidth - 44 - gap * (columns - 1)) / columns);
        // The grid is centred as a block; with 6 cells of 82 px and 5 gaps of 10 px it is 542 px
        // wide, so in a 610 px panel it starts 34 px in.
        int startX = panelX + (panelWidth - (size * columns + gap * (columns - 1))) / 2;
        // Each row adds 22 px below the tile for the name label.
        int cellHeight = size + 22;
        for (int i = 0; i < assets.size(); i++) {
            int column = i % columns;
            int row = i / columns;
            int x = startX + column * (size + gap);
            // Subtracting the scroll offset moves the rows up as the user scrolls down.
            int y = viewportTop + 7 + row * cellHeight - (int) scroll;
            // The hit area extends 16 px below the tile so that hovering the label also selects
            // the cell.
            boolean active = inside(mouseX, mouseY, x, y, size, size + 16);
            if (active) {
                hovered = i;
            }
            MenuRenderUtil.roundedOutline(graphics, x, y, size, size, 11, 1,
                    active ? MenuTheme.Colors.BORDER_GOLD : 0x55738294,
                    active ? 0xFFFDFBF4 : 0xE8E7E7E2);
            PresetAssetCatalog.PresetAsset asset = assets.get(i);
            // The texture is inset 12 px on each side of the tile but never drawn smaller than 36
            // px.
            int draw = Math.max(36, size - 24);
            graphics.blit(asset.texture(), x + (size - draw) / 2, y + (size - draw) / 2,
                    draw, draw, 0.0F, 0.0F, asset.width(), asset.height(), asset.width(), asset.height());
            MutableComponent name = Component.literal(asset.name());
            graphics.drawString(font, name, x + (size - font.width(name)) / 2,
                    y + size + 5, 0xFF4D5562, false);
        }
    }

    private void renderCards(GuiGraphics graphics, int mouseX, int mouseY) {
        // Cards use two columns unless the panel is narrower than 520 px.
        int columns = panelWidth < 520 ? 1 : 2;
        int gap = 14;
        // For example, a 650 px panel gives (650 - 52 - 14) / 2 = 292 px per card, and a height of
        // round(292 * 0.48) = 140.
        int cardWidth = (panelWidth - 52 - gap * (columns - 1)) / columns;
        int cardHeight = Math.round(cardWidth * 0.48F);
        int rowHeight = cardHeight + 30;
        int startX = panelX + 20;
        for (int i = 0; i < assets.size(); i++) {
            int column = i % columns;
            int row = i / columns;
            int x = startX + column * (cardWidth + gap);
            int y = viewportTop + 8 + row * rowHeight - (int) scroll;
            boolean active = inside(mouseX, mouseY, x, y, cardWidth, cardHeight + 20);
            if (active) {
                hovered = i;
            }
            MenuRenderUtil.fillRounded(graphics, x - 2, y - 2, cardWidth + 4, cardHeight + 4, 12,
                    active ? MenuTheme.Colors.ACCENT_GOLD : 0x88738294);
            PresetAssetCatalog.PresetAsset asset = assets.get(i);
            float targetRatio = cardWidth / (float) cardHeight;
            float textureRatio = asset.width() / (float) Math.max(1, asset.height());
            int uWidth = asset.width();
            int vHeight = asset.height();
            int u = 0;
            int v = 0;
            // The texture is cropped to fill the card without stretching. A wider texture loses
            // its sides, and a taller one loses its top and bottom. For example, a 512x256 texture
            // (ratio 2.0) on a 292x140 card (ratio about 2.086) keeps the full width, with vHeight
            // = round(512 / 2.086) = 245 and v = (256 - 245) / 2 = 5.
            if (textureRatio > targetRatio) {
                uWidth = Math.max(1, Math.round(asset.height() * targetRatio));
                u = (asset.width() - uWidth) / 2;
            } else {
                vHeight = Math.max(1, Math.round(asset.width() / targetRatio));
                v = (asset.height() - vHeight) / 2;
            }
            graphics.blit(asset.texture(), x, y, cardWidth, cardHeight, u, v, uWidth, vHeight,
                    asset.width(), asset.height());
            // Paints the card's corners in the panel colour so the square texture appears rounded.
            MenuRenderUtil.maskRoundedCorners(graphics, x, y, cardWidth, cardHeight, 10, 0xFFF3EFE5);
            MutableComponent name = Component.literal(asset.name());
            graphics.drawString(font, name, x + (cardWidth - font.width(name)) / 2,
                    y + cardHeight + 8, 0xFF4D5562, false);
        }
    }

    /**
     * The hit test also requires the pointer to be inside the viewport, so cells clipped by the
     * scissor cannot be hovered or clicked.
     */
    private boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseY >= viewportTop && mouseY < viewportBottom
                && mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    @Override
    protected boolean mouseClickedVirtual(double mouseX, double mouseY, int button) {
        // Only the left button is handled here; other buttons go to the base class.
        if (button != 0) {
            return super.mouseClickedVirtual(mouseX, mouseY, button);
        }
        if (insideRaw(mouseX, mouseY, panelX + panelWidth - 82, panelY + panelHeight - 35, 62, 22)) {
            onClose();
            return true;
        }
        // Uses the index recorded by the last render. The bounds check guards against a stale
        // index if the asset list has changed.
        if (hovered >= 0 && hovered < assets.size()) {
            // The picker stays open after a selection; closing or navigating is left to the
            // callback.
            onSelected.accept(assets.get(hovered));
            return true;
        }
        return false;
    }

    @Override
    protected boolean mouseScrolledVirtual(double mouseX, double mouseY, double horizontal, double vertical) {
        // These column and row-height formulas must match renderIcons and renderCards. For cards,
        // the integer division happens before the 0.48 factor, just as it does there.
        int columns = mode == Mode.ICON ? (panelWidth < 500 ? 4 : 6) : (panelWidth < 520 ? 1 : 2);
        int rowHeight = mode == Mode.ICON ? Math.min(82, (panelWidth - 44 - 10 * (columns - 1)) / columns) + 22 : Math.round((panelWidth - 52 - 14 * (columns - 1)) / columns * 0.48F) + 30;
        int rows = (assets.size() + columns - 1) / columns;
        // For example, 20 icons in 6 columns make 4 rows of 104 px, or 416 px. In a 470 px panel
        // the viewport is 364 px tall, so maxScroll = 416 - 364 + 14 = 66.
        int maxScroll = Math.max(0, rows * rowHeight - (viewportBottom - viewportTop) + 14);
        // Each wheel step moves 28 px. A positive vertical value (wheel up) lowers the offset, and
        // the result is clamped to [0, maxScroll].
        scroll = Math.max(0, Math.min(maxScroll, scroll - vertical * 28D));
        return true;
    }

    private boolean insideRaw(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    @Override
    public void onClose() {
        // minecraft is only set once the screen has been shown, so closing earlier does nothing.
        if (minecraft != null) {
            minecraft.setScreen(parent);
        }
    }

    /**
     * Left empty so the default background is not drawn; renderVirtual draws its own backdrop.
     */
    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public void removed() {
        super.removed();
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the picker is open.
        return false;
    }
}
