/*
 * Builds a slide-in main menu panel and animates it on and off screen. createMenu lays out a
 * sidebar, a profile header and a four-column scrolling grid filled from ClientMenuState, then
 * returns both the ModularUI and the panel element that gets animated. init stamps the open time,
 * and each render calls updatePanelTransition to slide the panel in from the left, turning clicks
 * on only once the slide has finished. Closing goes through beginClosing, which plays the slide in
 * reverse, and tick clears the screen once the close duration has passed. Several actions swap in
 * a new instance, which rebuilds the whole layout from the current client state.
 */
package com.caldador.menu.client;

import com.caldador.menu.client.ui.MenuIconRenderer;
import com.caldador.menu.client.ui.MenuTheme;
import com.lowdragmc.lowdraglib2.gui.texture.ColorRectTexture;
import com.lowdragmc.lowdraglib2.gui.texture.GuiTextureGroup;
import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;
import com.lowdragmc.lowdraglib2.gui.texture.ItemStackTexture;
import com.lowdragmc.lowdraglib2.gui.texture.SDFRectTexture;
import com.lowdragmc.lowdraglib2.gui.texture.SpriteTexture;
import com.lowdragmc.lowdraglib2.gui.ui.ModularUI;
import com.lowdragmc.lowdraglib2.gui.ui.UI;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.data.Horizontal;
import com.lowdragmc.lowdraglib2.gui.ui.data.ScrollDisplay;
import com.lowdragmc.lowdraglib2.gui.ui.data.ScrollerMode;
import com.lowdragmc.lowdraglib2.gui.ui.data.Tooltips;
import com.lowdragmc.lowdraglib2.gui.ui.data.Vertical;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Button;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Label;
import com.lowdragmc.lowdraglib2.gui.ui.elements.ScrollerView;
import com.lowdragmc.lowdraglib2.gui.ui.rendering.GUIContext;

import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

import org.appliedenergistics.yoga.YogaAlign;
import org.appliedenergistics.yoga.YogaFlexDirection;
import org.appliedenergistics.yoga.YogaJustify;
import org.appliedenergistics.yoga.YogaPositionType;

public class MainMenuScreen extends VirtualModularUIScreen {
    /**
     * Used as the header background whenever ClientPresetSelection has no card asset selected.
     */
    private static final ResourceLocation FALLBACK_CARD = ResourceLocation.fromNamespaceAndPath("caldador_menu", "textures/gui/celestial_hub.png");
    private static final int PANEL = 0xF4F3EFE6;
    private static final int PANEL_BORDER = 0xFFD7C89D;
    private static final int SIDEBAR = 0xF2384B63;
    private static final int CARD = 0xF05B6E82;

    private static final int CARD_HOVER = 0xF06E8298;
    private static final int CARD_PRESS = 0xF04A5D72;

    private static final int TEXT_LIGHT = 0xFFF7F4EC;
    private static final int TEXT_MUTED = 0xFFC4CED8;
    private static final int ACCENT = 0xFFD7C58F;
    private static final int PROFILE_CARD_BACKDROP = 0xFF4E6777;
    /**
     * These sizes pass through unit, which returns its argument unchanged, so they are used as raw
     * layout units.
     */
    private static final float SIDEBAR_WIDTH = 46.0F;
    private static final float PROFILE_HEIGHT = 162.0F;

    /**
     * Durations in milliseconds, compared against differences of Util.getMillis timestamps.
     */
    private static final long OPEN_TRANSITION_MS = 200L;
    private static final long CLOSE_TRANSITION_MS = 180L;

    /**
     * The 42%-wide body panel. It is the only element that is translated and has hit testing
     * toggled, so the root backdrop and the overlay stay fixed.
     */
    private final UIElement shell;
    /**
     * openedAt is set in init. closingAt is -1 while not closing, and otherwise holds the
     * millisecond time closing began. transitionComplete becomes true once the close has finished
     * and blocks any further close work.
     */
    private long openedAt;
    private long closingAt = -1L;
    private boolean transitionComplete;

    /**
     * Every call builds a fresh layout, so a new instance reflects the button list, permissions
     * and card selection at the moment it is created.
     */
    public MainMenuScreen() {
        this(createMenu());
    }

    /**
     * The record lets one static call produce both the ModularUI needed by super and the shell
     * reference, since no statement may run before this(...) or super(...).
     */
    private MainMenuScreen(MenuLayout layout) {
        super(layout.ui(), Component.translatable("screen.caldador_menu.title"));
        this.shell = layout.shell();
        // Built-in tooltip drawing is turned off here. Root instead carries a full-size
        // VirtualMenuTooltipElement, added as its last child.
        getModularUI().setDrawTooltips(false);
    }

    private record MenuLayout(ModularUI ui, UIElement shell) {}

    private static MenuLayout createMenu() {
        // Full-size, mostly transparent dark backdrop behind the panel.
        UIElement root = new UIElement()
                .layout(layout -> layout.widthPercent(100).heightPercent(100))
                .style(style -> style.background(new ColorRectTexture(0x2A101D2B)));

        // Row layout: the sidebar has a fixed width, and the workspace takes the remaining width
        // through flexGrow(1).
        UIElement body = new UIElement()
                .layout(layout -> layout.widthPercent(42).heightPercent(100)
                        .paddingAll(unit(4)).gapAll(unit(6)).flexDirection(YogaFlexDirection.ROW))
                .style(style -> style.background(roundRect(PANEL, PANEL_BORDER, 0, 1)));

        UIElement sidebar = createSidebar();
        UIElement workspace = new UIElement()
                .layout(layout -> layout.flexGrow(1).flexShrink(1).heightPercent(100).gapAll(unit(6)).flexDirection(YogaFlexDirection.COLUMN));
        workspace.addChildren(createProfileHeader(), createGrid());
        body.addChildren(sidebar, workspace);

        // Absolutely positioned over the whole root and added after body, so it sits later in the
        // child order than the panel.
        VirtualMenuTooltipElement overlay = new VirtualMenuTooltipElement();
        overlay.layout(layout -> layout.positionType(YogaPositionType.ABSOLUTE)
                .left(0).top(0).widthPercent(100).heightPercent(100));

        root.addChildren(body, overlay);
        // The screen function passes the screen through unchanged. Body is returned as the shell
        // that the transition code moves.
        return new MenuLayout(ModularUI.of(UI.of(root, screen -> screen)), body);
    }

    private static UIElement createSidebar() {
        UIElement sidebar = new UIElement()
                .layout(layout -> layout.width(unit(SIDEBAR_WIDTH)).heightPercent(100)
                        .paddingVertical(unit(8)).alignItems(YogaAlign.CENTER)
                        .justifyContent(YogaJustify.SPACE_BETWEEN).flexDirection(YogaFlexDirection.COLUMN))
                .style(style -> style.background(roundRect(SIDEBAR, 0, 0, 0)));

        UIElement top = new UIElement()
                .layout(layout -> layout.gapAll(unit(9)).alignItems(YogaAlign.CENTER).flexDirection(YogaFlexDirection.COLUMN));
        // The badge text is the unread count only when it is positive. Zero produces an empty
        // string, which makes sideButton skip the badge. The mail action sends index -1 and an
        // empty payload.
        top.addChild(sideButton("paper", ClientMenuState.mailUnread() > 0 ? Integer.toString(ClientMenuState.mailUnread()) : "", "\u90ae\u7bb1", () -> CaldadorClient.send("mail_open", -1, "")));

        UIElement bottom = new UIElement()
                .layout(layout -> layout.gapAll(unit(9)).alignItems(YogaAlign.CENTER).flexDirection(YogaFlexDirection.COLUMN));
        // Checked once at build time. A permission change only shows after a new MainMenuScreen is
        // created, for example through refresh.
        if (ClientMenuState.canEdit()) {
            bottom.addChild(sideButton("manage", "", "\u83dc\u5355\u7ba1\u7406", () -> CaldadorClient.send("editor", -1, "")));
        }
        // Goes through requestCloseCurrent so that the close button plays the slide-out animation.
        bottom.addChild(sideButton("barrier", "", "\u5173\u95ed\u83dc\u5355", MainMenuScreen::requestCloseCurrent));

        sidebar.addChildren(top, bottom);
        return sidebar;
    }

    /**
     * Builds a 42x42 icon button that is transparent at rest and gains an accent border on hover
     * and press. A non-blank badge adds an 8x8 red box pinned to the top-right corner. badge must
     * be non-null because isBlank is called on it.
     */
    private static Button sideButton(String icon, String badge, String tooltip, Runnable action) {
        Button button = new Button()
                .noText()
                .setOnClick(event -> action.run());
        button.layout(layout -> layout.width(unit(42)).height(unit(42)).alignItems(YogaAlign.CENTER).justifyContent(YogaJustify.CENTER));
                button.buttonStyle(style -> style
                        .baseTexture(roundRect(0x00384B63, 0, 0, 0))
                        .hoverTexture(roundRect(0x506C8096, ACCENT, 0, 1))
                        .pressedTexture(roundRect(0x80506478, ACCENT, 0, 1)));
                button.style(style -> style.tooltips(Tooltips.of(ModernMenuUi.text(tooltip))));
        LegacyMenuGlyphElement iconElement = new LegacyMenuGlyphElement(icon, TEXT_LIGHT);
        iconElement.layout(layout -> layout.width(unit(22)).height(unit(22)));
        button.addChild(iconElement);
        if (!badge.isBlank()) {
            UIElement badgeBox = new UIElement();
            badgeBox.layout(layout -> layout.positionType(YogaPositionType.ABSOLUTE).right(unit(0)).top(unit(0)).width(unit(8)).height(unit(8)));
            badgeBox.style(style -> style.background(roundRect(0xFFF15E62, 0, 1, 0)));
            Label text = label(badge, 6, 0xFFFFFFFF);
            text.layout(layout -> layout.widthPercent(100).heightPercent(100));
            text.textStyle(style -> style.textAlignHorizontal(Horizontal.CENTER).textAlignVertical(Vertical.CENTER));
            badgeBox.addChild(text);
            button.addChild(badgeBox);
        }
        return button;
    }

    private static UIElement createProfileHeader() {
        PresetAssetCatalog.PresetAsset cardAsset = ClientPresetSelection.cardAsset();
        // A null asset falls back to the bundled card texture.
        ResourceLocation cardTexture = cardAsset == null ? FALLBACK_CARD : cardAsset.texture();

        UIElement header = new UIElement()
                .layout(layout -> layout.widthPercent(100).height(unit(PROFILE_HEIGHT)).paddingAll(unit(12)).gapAll(unit(12)).alignItems(YogaAlign.CENTER).flexDirection(YogaFlexDirection.ROW))
                .style(style -> style.background(roundRect(PROFILE_CARD_BACKDROP, PANEL_BORDER, 0, 0.5f)));

        // The card sprite is layered under a translucent dark tint and stretched over the whole
        // header, behind the header's other children.
        UIElement pattern = new UIElement()
                .style(style -> style.background(GuiTextureGroup.of(
                        SpriteTexture.of(cardTexture),
                        new ColorRectTexture(0x6813243A))));
        pattern.layout(layout -> layout.positionType(YogaPositionType.ABSOLUTE)
                .left(0)
                .top(0)
                .widthPercent(100)
                .heightPercent(100));

        // Pinned 12 units from the top-right corner. It opens the card picker, which replaces this
        // screen.
        Button replace = new Button()
                .noText()
                .setOnClick(event -> openCardPicker());
        replace.layout(layout -> layout.positionType(YogaPositionType.ABSOLUTE).right(unit(12)).top(unit(12))
                .width(unit(28)).height(unit(28)).alignItems(YogaAlign.CENTER).justifyContent(YogaJustify.CENTER));
                replace.buttonStyle(style -> style
                        .baseTexture(roundRect(0xC9F1EEE4, PANEL_BORDER, 0, 1))
                        .hoverTexture(roundRect(0xFFF8F5EC, ACCENT, 0, 1))
                        .pressedTexture(roundRect(0xFFE0DCCF, ACCENT, 0, 1)));
                replace.style(style -> style.tooltips("\u66f4\u6362\u73a9\u5bb6\u540d\u7247"));
                replace.style(style -> style.tooltips(Tooltips.of(ModernMenuUi.tr("main.change_card"))));
        LegacyMenuGlyphElement replaceIcon = new LegacyMenuGlyphElement("image_upload", 0xFF5C6D7E);
        replaceIcon.layout(layout -> layout.width(unit(16)).height(unit(16)));
        replace.addChild(replaceIcon);

        // The balance widget is created only when ViScriptShopCompat reports it is available.
        // Otherwise it stays null and both null checks skip it.
        ShopBalanceElement balance = ViScriptShopCompat.available() ? new ShopBalanceElement() : null;
        if (balance != null) {
            balance.layout(layout -> layout.positionType(YogaPositionType.ABSOLUTE).right(unit(12)).bottom(unit(12)).width(unit(96)).height(unit(22)));
        }
        header.addChildren(pattern, replace);
        if (balance != null) {
            header.addChild(balance);
        }
        return header;
    }

    /**
     * Builds a vertical-only scroller. Every 0x00FFFFFF background has zero alpha, so only the
     * scroll track and bar are visible.
     */
    private static ScrollerView createGrid() {
        ScrollerView scroller = new ScrollerView();
        scroller.layout(layout -> layout.widthPercent(100).flexGrow(1).flexShrink(1));
        scroller.style(style -> style.background(new ColorRectTexture(0x00FFFFFF)));
        scroller.scrollerStyle(style -> style.mode(ScrollerMode.VERTICAL)
                .horizontalScrollDisplay(ScrollDisplay.NEVER)
                .verticalScrollDisplay(ScrollDisplay.AUTO)
                .adaptiveWidth(false)
                .adaptiveHeight(false)
                .scrollerViewStyle(unit(2))
                .minScrollPixel(unit(2))
                .maxScrollPixel(unit(12)));
        scroller.viewPort(viewPort -> {
            viewPort.layout(layout -> layout.widthPercent(100).flexGrow(1));
            viewPort.style(style -> style.background(new ColorRectTexture(0x00FFFFFF)));
        });
        scroller.verticalContainer(container -> {
            container.layout(layout -> layout.widthPercent(100));
            container.style(style -> style.background(new ColorRectTexture(0x00FFFFFF)));
        });
        scroller.verticalScroller(bar -> {
            bar.layout(layout -> layout.width(unit(5)));
            bar.style(style -> style.background(new ColorRectTexture(0x00FFFFFF)));
            bar.scrollerStyle(style -> style.scrollBarSize(unit(4)).scrollDelta(unit(12)));
            bar.headButton(button -> button.setDisplay(false));
            bar.tailButton(button -> button.setDisplay(false));
            bar.scrollContainer(container -> container.style(style -> style.background(roundRect(0x245E6D7C, 0, 0, 0))));
            bar.scrollBar(button -> button.buttonStyle(style -> style
                    .baseTexture(roundRect(0xA66E8091, 0, 0, 0))
                    .hoverTexture(roundRect(0xE08A9BAA, ACCENT, 0, 0.5f))
                    .pressedTexture(roundRect(0xFF586B7D, ACCENT, 0, 0.5f))));
        });
        scroller.viewContainer(container -> container.layout(layout -> layout.widthPercent(100)
                .paddingAll(unit(2))
                .flexDirection(YogaFlexDirection.COLUMN))
                .style(style -> style.background(new ColorRectTexture(0x00FFFFFF))));

        List<ClientMenuState.ButtonView> buttons = ClientMenuState.buttons();
        // Buttons are chunked into rows of four. For example, 6 buttons give row 0 with indexes 0
        // to 3, and row 4 with indexes 4 and 5 plus two placeholders. An empty list produces no
        // rows.
        for (int row = 0; row < buttons.size(); row += 4) {
            UIElement rowElement = new UIElement()
                    .layout(layout -> layout.widthPercent(100).height(unit(MenuTheme.Dimensions.GRID_ROW_HEIGHT)).alignItems(YogaAlign.FLEX_START)
                            .justifyContent(YogaJustify.SPACE_EVENLY).flexDirection(YogaFlexDirection.ROW))
                    .style(style -> style.background(new ColorRectTexture(0x00FFFFFF)));
            for (int column = 0; column < 4; column++) {
                int index = row + column;
                if (index < buttons.size()) {
                    rowElement.addChild(menuButton(buttons.get(index)));
                } else {
                    // Placeholders have the same width and height as real buttons. This keeps
                    // SPACE_EVENLY spacing in the last row aligned with the columns above it.
                    UIElement empty = new UIElement()
                            .layout(layout -> layout.widthPercent(MenuTheme.Dimensions.GRID_BUTTON_WIDTH_PERCENT).height(unit(MenuTheme.Dimensions.GRID_BUTTON_HEIGHT)))
                            .style(style -> style.background(new ColorRectTexture(0x00FFFFFF)));
                    // Stops the invisible filler from taking clicks.
                    empty.setAllowHitTest(false);
                    rowElement.addChild(empty);
                }
            }
            scroller.addScrollViewChild(rowElement);
        }
        return scroller;

    }

    private static Button menuButton(ClientMenuState.ButtonView view) {
        Button button = new Button()
                .noText()
                .setOnClick(event -> {
                    // Disabled buttons still render and show tooltips, but their click does
                    // nothing.
                    if (!view.enabled()) {
                        return;
                    }
                    // A case-insensitive SUBMENU action opens the destination picker. The current
                    // MainMenuScreen is reused as its parent when it is on screen, and a freshly
                    // built one is used otherwise.
                    if ("SUBMENU".equalsIgnoreCase(view.actionType())) {
                        Minecraft minecraft = Minecraft.getInstance();
                        MainMenuScreen parent = minecraft.screen instanceof MainMenuScreen mainMenu ? mainMenu : new MainMenuScreen();
                        minecraft.setScreen(new DestinationSelectionScreen(parent, view));
                    } else {
                        // Any other action type sends its index to the server as execute, then
                        // closes with the slide-out animation.
                        CaldadorClient.send("execute", view.index(), "");
                        requestCloseCurrent();
                    }
                });
        button.layout(layout -> layout.widthPercent(MenuTheme.Dimensions.GRID_BUTTON_WIDTH_PERCENT).minWidth(unit(46)).height(unit(MenuTheme.Dimensions.GRID_BUTTON_HEIGHT))
                .paddingAll(unit(5)).gapAll(unit(5)).alignItems(YogaAlign.CENTER).justifyContent(YogaJustify.CENTER).flexDirection(YogaFlexDirection.COLUMN));
        // Disabled buttons use the same fill and border for base, hover and pressed, so they give
        // no hover or press feedback.
        button.buttonStyle(style -> style
                .baseTexture(roundRect(view.enabled() ? CARD : 0xD04E5E6F, view.enabled() ? 0x506F8192 : 0x405E6D7C, 0, 1))
                .hoverTexture(roundRect(view.enabled() ? CARD_HOVER : 0xD04E5E6F, view.enabled() ? ACCENT : 0x405E6D7C, 0, 1))
                .pressedTexture(roundRect(view.enabled() ? CARD_PRESS : 0xD04E5E6F, view.enabled() ? ACCENT : 0x405E6D7C, 0, 1)));
        // A blank description falls back to the label as the tooltip.
        button.style(style -> style.tooltips(view.description().isBlank() ? view.label() : view.description()));

        UIElement iconHolder = new UIElement()
                .layout(layout -> layout.width(unit(35)).height(unit(35)).flexShrink(0));
        UIElement icon = new UIElement()
                .layout(layout -> layout.widthPercent(100).heightPercent(100))
                .style(style -> style.background(iconTexture(view)));
        iconHolder.addChild(icon);

        // Disabled button lock icon
        if (!view.enabled()) {
            // A lock overlay, 11x11 and absolutely positioned at the top-right, marks disabled
            // buttons.
            DisabledLockElement lockIcon = new DisabledLockElement();
            lockIcon.layout(layout -> layout.positionType(YogaPositionType.ABSOLUTE).right(unit(3)).top(unit(3)).width(unit(11)).height(unit(11)));
            button.addChild(lockIcon);
        }

        // Disabled labels use the muted text color.
        CrispMenuTextElement text = new CrispMenuTextElement(view.label(), view.enabled() ? TEXT_LIGHT : TEXT_MUTED);
        text.layout(layout -> layout.widthPercent(100).height(unit(14)).flexShrink(0));
        button.addChildren(iconHolder, text);
        return button;
    }

    private static IGuiTexture iconTexture(ClientMenuState.ButtonView view) {
        // Alpha 0x92 dims the icon of a disabled button. Enabled icons are drawn untinted at full
        // opacity.
        int iconTint = view.enabled() ? 0xFFFFFFFF : 0x92FFFFFF;
        // PRESET mode uses the catalog sprite only when the lookup finds an asset. Otherwise it
        // falls through to the item path below.
        if ("PRESET".equalsIgnoreCase(view.iconMode())) {
            PresetAssetCatalog.PresetAsset asset = PresetAssetCatalog.icon(view.presetIcon());
            if (asset != null) {
                return SpriteTexture.of(asset.texture()).setColor(iconTint);
            }
        }
        // An icon string that cannot be parsed as an id, or an id with no registered item, falls
        // back to a compass.
        ResourceLocation registryId = ResourceLocation.tryParse(view.icon());
        Item item = registryId == null ? Items.COMPASS : BuiltInRegistries.ITEM.getOptional(registryId).orElse(Items.COMPASS);
        return new ItemStackTexture(item).setColor(iconTint);
    }

    private static Label label(String text, float size, int color) {
        // A null text is rendered as an empty string.
        Label label = new Label().setValue(MenuTheme.text(text == null ? "" : text));
        label.textStyle(style -> style.fontSize(unit(size))
                .textColor(color)
                .textShadow(false)
                .adaptiveWidth(false)
                .adaptiveHeight(true));
        return label;
    }

    /**
     * Radius and stroke go through unit. A stroke of 0 is passed where no border is wanted.
     */
    private static SDFRectTexture roundRect(int color, int borderColor, float radius, float stroke) {
        return SDFRectTexture.of(color)
                .setRadius(unit(radius))
                .setBorderColor(borderColor)
                .setStroke(unit(stroke));
    }


    /**
     * Returns its argument unchanged. Most sizes in this class go through it.
     */
    static float unit(float value) {
        return value;
    }

    private static void openCardPicker() {
        Minecraft minecraft = Minecraft.getInstance();
        // The picker gets the current screen as its parent. Choosing a card stores its id and
        // opens a new MainMenuScreen, so the header is rebuilt with the new texture.
        minecraft.setScreen(new ModernAssetPickerScreen(minecraft.screen, ModernAssetPickerScreen.Mode.CARD, asset -> {
            ClientPresetSelection.selectCard(asset.id());
            minecraft.setScreen(new MainMenuScreen());
        }));
    }

    public void refresh() {
        // Rebuilds only while this instance is the displayed screen. Otherwise nothing happens.
        if (Minecraft.getInstance().screen == this) {
            Minecraft.getInstance().setScreen(new MainMenuScreen());
        }
    }

    @Override
    public void init() {
        super.init();
        // Resetting all three fields means every init call restarts the opening slide from off
        // screen and cancels a close in progress.
        openedAt = Util.getMillis();
        closingAt = -1L;
        transitionComplete = false;
        // Clicks are blocked until updatePanelTransition sees the opening slide finish.
        shell.setAllowHitTest(false);
        updatePanelTransition();
    }

    @Override
    public void tick() {
        super.tick();
        // The close is finished on tick rather than during render.
        finishCloseWhenReady();
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The shell transform is updated before drawing, so each frame uses the offset for the
        // current time.
        updatePanelTransition();
        super.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void onClose() {
        // Escape and other close requests start the slide-out instead of removing the screen
        // immediately.
        beginClosing();
    }

    /**
     * Static so lambdas can call it. If the displayed screen is not a MainMenuScreen, it simply
     * clears the screen without any animation.
     */
    private static void requestCloseCurrent() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.screen instanceof MainMenuScreen screen) {
            screen.beginClosing();
        } else {
            minecraft.setScreen(null);
        }
    }

    private void beginClosing() {
        // Repeated close requests are ignored while closing is under way or after it has finished.
        if (closingAt >= 0L || transitionComplete) {
            return;
        }
        closingAt = Util.getMillis();
        // Clicks are blocked for the whole slide-out.
        shell.setAllowHitTest(false);
        updatePanelTransition();
    }

    private void updatePanelTransition() {
        long now = Util.getMillis();
        boolean closing = closingAt >= 0L;
        // Progress is elapsed time divided by the active duration, clamped to 0..1. For example,
        // 100 ms into opening gives 100/200 = 0.5.
        float progress = Math.min(1f, Math.max(0f, (float) (now - (closing ? closingAt : openedAt)) / (closing ? CLOSE_TRANSITION_MS : OPEN_TRANSITION_MS)));
        // When opening, eased rises from 0 to 1 through easeOutQuart. When closing, 1 -
        // easeOutCubic falls from 1 to 0, so the same formula below reverses direction.
        float eased = closing ? 1f - easeOutCubic(progress) : easeOutQuart(progress);
        // Until the shell has a measured width, the off-screen offset is estimated from 42% of the
        // screen width. Once measured, it is the shell width plus a 6-unit margin.
        float offscreenX = -(width * 0.42f + unit(6));
        float measuredWidth = shell.getSizeWidth();
        if (measuredWidth > 0f) {
            offscreenX = -(measuredWidth + unit(6));
        }
        // For example, a measured width of 300 gives offscreenX = -306. At opening progress 0.5,
        // eased is 1 - 0.5^4 = 0.9375, so translateX = -306 * 0.0625 = about -19.1.
        float translateX = offscreenX * (1f - eased);
        shell.transform(transform -> transform.translate(translateX, 0));
        // Hit testing is switched on only when opening has finished. This runs again on every
        // later render.
        if (!closing && progress >= 1f) {
            shell.setAllowHitTest(true);
        }
    }

    private void finishCloseWhenReady() {
        if (closingAt < 0L || transitionComplete) {
            return;
        }
        // For example, at 180 ms or later after closingAt, progress reaches 1 and the screen is
        // cleared.
        float progress = Math.min(1f, Math.max(0f, (Util.getMillis() - closingAt) / (float) CLOSE_TRANSITION_MS));
        if (progress >= 1f) {
            // Set before setScreen so that later ticks and beginClosing return early.
            transitionComplete = true;
            Minecraft.getInstance().setScreen(null);
        }
    }

    /**
     * Does not clamp its input. Its only caller passes an already clamped value.
     */
    private static float easeOutCubic(float value) {
        float v = 1f - value;
        return 1f - v * v * v;
    }

    /**
     * Clamps its own input before easing.
     */
    private static float easeOutQuart(float value) {
        float v = 1f - Math.min(1f, Math.max(0f, value));
        return 1f - v * v * v * v;
    }

    /**
     * Left empty, so no default background is drawn. The root element supplies its own translucent
     * backdrop.
     */
    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false means the menu does not pause a singleplayer game.
        return false;
    }


    /**
     * Static helper that fills a half-window-sized area with the selected card, center-cropped to
     * cover it, under a dark tint. With no card selected, it uses a solid fill instead.
     */
    public static void drawEditorBackdrop(GuiGraphics graphics) {
        Minecraft minecraft = Minecraft.getInstance();
        // Half the window's pixel size, never less than 1, so the aspect ratio division is safe.
        int screenWidth = Math.max(1, minecraft.getWindow().getWidth() / 2);
        int screenHeight = Math.max(1, minecraft.getWindow().getHeight() / 2);

        PresetAssetCatalog.PresetAsset cardAsset = ClientPresetSelection.cardAsset();
        if (cardAsset != null) {
            float imageAspect = cardAsset.width() / (float) cardAsset.height();
            float screenAspect = screenWidth / (float) Math.max(1, screenHeight);
            int sourceX = 0;
            int sourceY = 0;
            int sourceWidth = cardAsset.width();
            int sourceHeight = cardAsset.height();
            // Crops whichever source dimension is too long. For example, a 1024x512 image on a
            // 480x270 area has 2.0 > 1.778, so sourceWidth = round(512*480/270) = 910 and sourceX
            // = (1024-910)/2 = 57.
            if (imageAspect > screenAspect) {
                sourceWidth = Math.max(1, Math.round(sourceHeight * screenAspect));
                sourceX = (cardAsset.width() - sourceWidth) / 2;
            } else {
                sourceHeight = Math.max(1, Math.round(sourceWidth / screenAspect));
                sourceY = (cardAsset.height() - sourceHeight) / 2;
            }
            graphics.blit(cardAsset.texture(), 0, 0, screenWidth, screenHeight, sourceX, sourceY, sourceWidth, sourceHeight, cardAsset.width(), cardAsset.height());
        } else {
            graphics.fill(0, 0, screenWidth, screenHeight, 0xFF172A3E);
        }
        // A translucent tint drawn over both branches darkens the backdrop.
        graphics.fill(0, 0, screenWidth, screenHeight, 0x8C172A3E);
    }

    /**
     * Small lock overlay for disabled buttons.
     */
    private static final class DisabledLockElement extends UIElement {
        private DisabledLockElement() {
            // Lets clicks pass through the lock to the button underneath.
            setAllowHitTest(false);
        }

        @Override
        public void drawContents(GUIContext guiContext) {
            // Uses the smaller content dimension so the lock stays square and is centered in its
            // box.
            float size = Math.min(getContentWidth(), getContentHeight());
            MenuIconRenderer.renderLock(guiContext.graphics,
                    getContentX() + getContentWidth() * 0.5f,
                    getContentY() + getContentHeight() * 0.5f,
                    size, MenuTheme.Colors.LOCK);
        }
    }

}
