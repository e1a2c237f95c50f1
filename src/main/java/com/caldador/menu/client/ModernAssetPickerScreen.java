/*
 * Shows a scrollable grid of preset assets from `PresetAssetCatalog`, either player cards or
 * icons, and hands the clicked asset to a caller-supplied consumer. The whole layout is built in a
 * static method because it is passed to the superclass constructor before any field is set. Rows
 * hold two cards or four icons, and the last row is padded with blank spacers. Both the back
 * button and closing the screen return to the parent screen; choosing an asset only calls the
 * consumer and leaves any screen change to it.
 */
package com.caldador.menu.client;

import com.lowdragmc.lowdraglib2.gui.texture.GuiTextureGroup;
import com.lowdragmc.lowdraglib2.gui.texture.SpriteTexture;
import com.lowdragmc.lowdraglib2.gui.ui.ModularUI;
import com.lowdragmc.lowdraglib2.gui.ui.UI;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.data.Tooltips;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Button;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Label;
import com.lowdragmc.lowdraglib2.gui.ui.elements.ScrollerView;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.appliedenergistics.yoga.YogaAlign;
import org.appliedenergistics.yoga.YogaFlexDirection;
import org.appliedenergistics.yoga.YogaJustify;
import org.appliedenergistics.yoga.YogaPositionType;

public final class ModernAssetPickerScreen extends ModernMenuScreen {
    /**
     * Only `onClose` uses this field; `build` takes the parent as a parameter because it runs
     * before the field is assigned.
     */
    private final Screen parent;

    public enum Mode { ICON, CARD }

    public ModernAssetPickerScreen(Screen parent, Mode mode, Consumer<PresetAssetCatalog.PresetAsset> onSelect) {
        super(build(mode, parent, onSelect), Component.literal(mode == Mode.CARD ? "选择玩家名片" : "选择功能图标"));
        this.parent = parent;
    }

    private static ModularUI build(Mode mode, Screen parent, Consumer<PresetAssetCatalog.PresetAsset> onSelect) {
        List<PresetAssetCatalog.PresetAsset> assets = mode == Mode.CARD ? PresetAssetCatalog.cards() : PresetAssetCatalog.icons();
        UIElement root = ModernMenuUi.root();
        UIElement panel = ModernMenuUi.panel(70, mode == Mode.CARD ? 88 : 84);
        UIElement header = new UIElement().layout(layout -> layout
                .widthPercent(100).height(ModernMenuUi.unit(32)).flexShrink(0).alignItems(YogaAlign.CENTER)
                .justifyContent(YogaJustify.SPACE_BETWEEN).flexDirection(YogaFlexDirection.ROW));
        UIElement titleColumn = new UIElement().layout(layout -> layout
                .flexGrow(1).heightPercent(100).gapAll(ModernMenuUi.unit(1)).flexDirection(YogaFlexDirection.COLUMN));
        Label title = ModernMenuUi.title(mode == Mode.CARD ? "选择玩家名片" : "选择功能图标", ModernMenuUi.TEXT_DARK);
        title.layout(layout -> layout.height(ModernMenuUi.unit(15)).widthPercent(100));
        Label hint = ModernMenuUi.hint(mode == Mode.CARD ? "名片来自 textures/menu/cards，仅保存在当前客户端" : "图标来自 textures/menu/icons，可由管理员在资源包中维护。");
        hint.layout(layout -> layout.height(ModernMenuUi.unit(12)).widthPercent(100));
        titleColumn.addChildren(title, hint);
        Button back = ModernMenuUi.button("返回", ModernMenuUi.CARD, () -> Minecraft.getInstance().setScreen(parent));
        back.layout(layout -> layout.width(ModernMenuUi.unit(58)).height(ModernMenuUi.unit(24)));
        header.addChildren(titleColumn, back);

        ScrollerView scroller = ModernMenuUi.verticalScroller();
        scroller.layout(layout -> layout.widthPercent(100).flexGrow(1).flexShrink(1));
        // Card mode shows two wider tiles per row (46% each) and icon mode shows four (22% each),
        // so both leave room for even spacing.
        int columns = mode == Mode.CARD ? 2 : 4;
        // Steps through the list one row at a time; for example, 10 icons give rows starting at 0,
        // 4 and 8, and the last row holds two icons and two spacers.
        for (int index = 0; index < assets.size(); index += columns) {
            UIElement row = new UIElement().layout(layout -> layout
                    .widthPercent(100).height(ModernMenuUi.unit(mode == Mode.CARD ? 184 : 144)).alignItems(YogaAlign.FLEX_START)
                    .justifyContent(YogaJustify.SPACE_EVENLY).flexDirection(YogaFlexDirection.ROW));
            for (int column = 0; column < columns; column++) {
                int assetIndex = index + column;
                if (assetIndex < assets.size()) {
                    row.addChild(assetButton(assets.get(assetIndex), mode, parent, onSelect));
                } else {
                    // A spacer has the same width as a tile, so a short last row lines up with the
                    // full rows above it, and it is made transparent to clicks.
                    UIElement spacer = new UIElement().layout(layout -> layout
                            .widthPercent(mode == Mode.CARD ? 46 : 22).heightPercent(100));
                    spacer.setAllowHitTest(false);
                    row.addChild(spacer);
                }
            }
            scroller.addScrollViewChild(row);
        }

        panel.addChildren(header, scroller);
        // The tooltip layer covers the whole root in absolute position and is added after the
        // panel, so it is laid out on top of the grid.
        VirtualMenuTooltipElement tooltip = new VirtualMenuTooltipElement();
        tooltip.layout(layout -> layout.positionType(YogaPositionType.ABSOLUTE)
                .left(0).top(0).widthPercent(100).heightPercent(100));
        root.addChildren(panel, tooltip);
        return ModularUI.of(UI.of(root, size -> size));
    }

    private static Button assetButton(PresetAssetCatalog.PresetAsset asset, Mode mode, Screen parent,
                                      Consumer<PresetAssetCatalog.PresetAsset> onSelect) {
        // A click only passes this tile's asset to `onSelect`.
        Button button = new Button().noText().setOnClick(event -> onSelect.accept(asset));
        button.layout(layout -> layout
                .widthPercent(mode == Mode.CARD ? 46 : 22)
                .height(ModernMenuUi.unit(mode == Mode.CARD ? 174 : 136))
                .paddingAll(ModernMenuUi.unit(mode == Mode.CARD ? 5 : 8))
                .gapAll(ModernMenuUi.unit(mode == Mode.CARD ? 4 : 7))
                .alignItems(YogaAlign.CENTER)
                .justifyContent(YogaJustify.CENTER)
                .flexDirection(YogaFlexDirection.COLUMN));
        // Cards use a light fill; icons use the theme's card colours. Both highlight the border
        // with the accent colour on hover and press.
        button.buttonStyle(style -> style
                .baseTexture(ModernMenuUi.rect(mode == Mode.CARD ? 0xD6E7E7E2 : ModernMenuUi.CARD, 0x66738294, 1))
                .hoverTexture(ModernMenuUi.rect(mode == Mode.CARD ? 0xFFF8F5EC : ModernMenuUi.CARD_HOVER, ModernMenuUi.ACCENT, 1))
                .pressedTexture(ModernMenuUi.rect(0xFFD8D6CE, ModernMenuUi.ACCENT, 1)));
        button.style(style -> style.tooltips(Tooltips.of(PresetAssetCatalog.displayName(asset))));
        UIElement image = new UIElement();
        image.layout(layout -> layout
                .widthPercent(mode == Mode.CARD ? 100 : 58)
                .height(ModernMenuUi.unit(mode == Mode.CARD ? 148 : 56))
                .flexShrink(0));
        // Card art is wrapped in a texture group, while icons use the sprite directly; a card
        // image fills the tile width at 148 units tall, and an icon is 58% wide and 56 units tall.
        image.style(style -> style.background(mode == Mode.CARD
                ? GuiTextureGroup.of(SpriteTexture.of(asset.texture()))
                : SpriteTexture.of(asset.texture())));
        Label name = ModernMenuUi.centeredLabel(PresetAssetCatalog.displayName(asset),
                mode == Mode.CARD ? ModernMenuUi.TEXT_DARK : ModernMenuUi.TEXT);
        name.layout(layout -> layout
                .widthPercent(100).height(ModernMenuUi.unit(mode == Mode.CARD ? 13 : 15)).flexShrink(0));
        button.addChildren(image, name);
        return button;
    }

    @Override
    public void onClose() {
        // Closing the screen, for example with Escape, returns to the parent instead of leaving
        // the menus entirely.
        Minecraft.getInstance().setScreen(parent);
    }
}
