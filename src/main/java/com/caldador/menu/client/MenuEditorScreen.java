/*
 * Builds and runs the editor form for one entry of the client's menu button list, and sends every
 * change to the server through `CaldadorClient.send`. `init` reads the selected button from
 * `ClientMenuState`, copies its settings into the screen's fields, and lays out four groups: a
 * paged list, reorder buttons, add and delete buttons, and the form. Navigating to another entry
 * or page does not update this screen; it opens a new `MenuEditorScreen` with a different index.
 * The toggle buttons change only local fields. `save`, `move` and the preset picker put those
 * fields together with the edit-box text through `buttonData`.
 */
package com.caldador.menu.client;

import com.caldador.menu.client.ui.MenuRenderUtil;
import com.caldador.menu.client.ui.MenuTheme;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

public final class MenuEditorScreen extends ScaleIndependentScreen {
    /**
     * Requested index of the button to edit; `init` clamps it into the list's range, so it may be
     * out of range when passed in.
     */
    private final int selected;
    private EditBox labelBox;
    private EditBox descriptionBox;
    private EditBox iconBox;
    private EditBox commandBox;
    private String iconMode = "ITEM";
    private String customIcon = "";
    private String presetIcon = "";
    private String executor = "PLAYER";
    private boolean enabled = true;
    private String actionType = "COMMAND";
    private GlowButton executorButton;
    private GlowButton enabledButton;
    private GlowButton iconModeButton;
    private GlowButton pickIconButton;
    private GlowButton deleteFeatureButton;
    private GlowButton actionTypeButton;
    private GlowButton destinationsButton;
    /**
     * Set by the first click on the delete button; only a click while it is set sends the delete.
     */
    private boolean deleteArmed;
    /**
     * Written by `init` and read again by `renderVirtual`, so the drawn panel matches the widget
     * positions.
     */
    private int panelLeft;
    private int panelTop;
    private int panelWidth;
    private int panelHeight;

    public MenuEditorScreen(int selected) {
        super(Component.translatable("screen.caldador_menu.editor"));
        this.selected = selected;
    }

    @Override
    protected void init() {
        prepareVirtualCanvas();
        List<ClientMenuState.ButtonView> buttons = ClientMenuState.buttons();
        // With no buttons nothing is laid out, so the panel fields stay zero and the edit boxes
        // stay null.
        if (buttons.isEmpty()) return;
        // Clamps the request to 0..size-1; for example, 9 with five buttons edits index 4, and -2
        // edits index 0.
        int index = Math.max(0, Math.min(selected, buttons.size() - 1));
        ClientMenuState.ButtonView button = buttons.get(index);
        // Anything other than exactly "SERVER" becomes "PLAYER", and action type and icon mode are
        // narrowed to two values the same way, so the toggles below only ever see known strings.
        executor = "SERVER".equals(button.executor()) ? "SERVER" : "PLAYER";
        enabled = button.enabled();
        actionType = "SUBMENU".equalsIgnoreCase(button.actionType()) ? "SUBMENU" : "COMMAND";
        iconMode = normalizeIconMode(button.iconMode());
        customIcon = button.customIcon() == null ? "" : button.customIcon();
        presetIcon = button.presetIcon() == null ? "" : button.presetIcon();

        // The panel is capped at 740x366 and keeps a 12-pixel margin on each side on smaller
        // canvases, centred by the next two lines.
        panelWidth = Math.min(740, width - 24);
        panelHeight = Math.min(366, height - 24);
        panelLeft = (width - panelWidth) / 2;
        panelTop = (height - panelHeight) / 2;
        int listWidth = Math.min(178, panelWidth / 3);
        int formX = panelLeft + listWidth + 28;
        int formWidth = panelLeft + panelWidth - formX - 18;

        int listTop = panelTop + 58;
        int rowHeight = 29;
        // Rows per page follow the panel height, clamped to 4..7; at full height (366-107-78)/29+1
        // = 6+1 = 7, and at height 300 the result is 115/29+1 = 4.
        int pageSize = Math.max(4, Math.min(7, (panelHeight - 107 - 78) / rowHeight + 1));
        // The page is derived from the edited index, so the list always shows the page that holds
        // the selection.
        int page = index / pageSize;
        int start = page * pageSize;
        int end = Math.min(buttons.size(), start + pageSize);
        for (int i = start; i < end; i++) {
            int finalIndex = i;
            // The entry being edited gets the highlight colour; clicking any row rebuilds the
            // editor for that index.
            addRenderableWidget(new GlowButton(panelLeft + 14, listTop + (i - start) * rowHeight, listWidth - 20, 23,
                    Component.literal((i + 1) + ". " + buttons.get(i).label()),
                    i == index ? 0xFF98693B : 0xFF174B69,
                    () -> minecraft.setScreen(new MenuEditorScreen(finalIndex))));
        }
        // "Previous page" opens `start - 1`, the last entry of the previous page, which makes
        // `init` show that page.
        if (start > 0) {
            addRenderableWidget(new GlowButton(panelLeft + 14, panelTop + panelHeight - 69, (listWidth - 26) / 2, 25,
                    Component.literal("‹ 上一页"), 0xFF174B69, () -> minecraft.setScreen(new MenuEditorScreen(start - 1))));
        }
        // "Next page" opens index `end`, the first entry of the next page.
        if (end < buttons.size()) {
            addRenderableWidget(new GlowButton(panelLeft + 18 + (listWidth - 26) / 2, panelTop + panelHeight - 69, (listWidth - 26) / 2, 25,
                    Component.literal("下一页 ›"), 0xFF174B69, () -> minecraft.setScreen(new MenuEditorScreen(end))));
        }
        // The four reorder buttons split the list width into quarters with 3-pixel gaps; each one
        // passes a target index to `move`.
        int orderY = panelTop + panelHeight - 96;
        int smallWidth = (listWidth - 20 - 9) / 4;
        GlowButton top = new GlowButton(panelLeft + 14, orderY, smallWidth, 23, Component.literal("置顶"), 0xFF52657A, () -> move(index, 0));
        GlowButton up = new GlowButton(panelLeft + 14 + smallWidth + 3, orderY, smallWidth, 23, Component.literal("上移"), 0xFF52657A, () -> move(index, index - 1));
        GlowButton down = new GlowButton(panelLeft + 14 + (smallWidth + 3) * 2, orderY, smallWidth, 23, Component.literal("下移"), 0xFF52657A, () -> move(index, index + 1));
        GlowButton bottom = new GlowButton(panelLeft + 14 + (smallWidth + 3) * 3, orderY, smallWidth, 23, Component.literal("置底"), 0xFF52657A, () -> move(index, buttons.size() - 1));
        // Moving up is disabled on the first entry and moving down on the last; `move` also
        // rejects these targets itself.
        top.active = index > 0;
        up.active = index > 0;
        down.active = index < buttons.size() - 1;
        bottom.active = index < buttons.size() - 1;
        addRenderableWidget(top);
        addRenderableWidget(up);
        addRenderableWidget(down);
        addRenderableWidget(bottom);

        int sideWidth = (listWidth - 28) / 2;
        // Adding sends index -1 with an empty payload, because no existing entry is involved.
        addRenderableWidget(new GlowButton(panelLeft + 14, panelTop + panelHeight - 42, sideWidth, 25, Component.literal("新增"), 0xFF1A765F,
                () -> CaldadorClient.send("add", -1, "")));
        deleteFeatureButton = new GlowButton(panelLeft + 18 + sideWidth, panelTop + panelHeight - 42, sideWidth, 25, Component.literal("删除"), 0xFF7A4F55,
                () -> requestDelete(index));
        addRenderableWidget(deleteFeatureButton);

        // The last argument of `field` is the maximum text length: 32 for the label, 72 for the
        // description, 96 for the icon and 256 for the command.
        labelBox = field(formX, panelTop + 72, formWidth, 32, button.label());
        descriptionBox = field(formX, panelTop + 114, formWidth, 72, button.description());
        iconBox = field(formX, panelTop + 156, formWidth, 96, button.icon());
        commandBox = field(formX, panelTop + 198, formWidth, 256, button.command());
        // Both icon buttons pass the edited index so the picker callback can save straight to this
        // entry.
        iconModeButton = addRenderableWidget(new GlowButton(formX, panelTop + 226, (formWidth - 8) / 2, 24,
                iconModeMessage(), 0xFF52657A, () -> cycleIconMode(index)));
        pickIconButton = addRenderableWidget(new GlowButton(formX + (formWidth + 8) / 2, panelTop + 226, (formWidth - 8) / 2, 24,
                Component.literal("选择预设图标"), 0xFF52657A, () -> openPresetPicker(index)));

        executorButton = new GlowButton(formX, panelTop + 254, (formWidth - 8) / 2, 24, executorMessage(), 0xFF165D7B, this::toggleExecutor);
        enabledButton = new GlowButton(formX + (formWidth + 8) / 2, panelTop + 254, (formWidth - 8) / 2, 24, enabledMessage(), 0xFF165D7B, this::toggleEnabled);
        addRenderableWidget(executorButton);
        addRenderableWidget(enabledButton);

        actionTypeButton = new GlowButton(formX, panelTop + 282, (formWidth - 8) / 2, 24, actionTypeMessage(), 0xFF52657A, this::toggleActionType);
        destinationsButton = new GlowButton(formX + (formWidth + 8) / 2, panelTop + 282, (formWidth - 8) / 2, 24,
                Component.literal("编辑二级菜单"), 0xFF52657A, () -> minecraft.setScreen(new DestinationEditorScreen(index, 0)));
        // "Edit submenu" is only clickable while the action type is SUBMENU; `toggleActionType`
        // keeps this in step.
        destinationsButton.active = "SUBMENU".equals(actionType);
        addRenderableWidget(actionTypeButton);
        addRenderableWidget(destinationsButton);

        // Nothing in the form reaches the server until Save, a move, or a preset pick sends it.
        addRenderableWidget(new GlowButton(formX, panelTop + panelHeight - 30, (formWidth - 8) / 2, 25,
                Component.translatable("screen.caldador_menu.save"), 0xFF1A765F, () -> save(index)));
        // Back opens the main menu without sending anything, so unsaved edits are dropped.
        addRenderableWidget(new GlowButton(formX + (formWidth + 8) / 2, panelTop + panelHeight - 30, (formWidth - 8) / 2, 25,
                Component.translatable("screen.caldador_menu.back"), 0xFF704C6D, () -> minecraft.setScreen(new MainMenuScreen())));
    }

    /**
     * Edit boxes are always 22 pixels high; a null value becomes an empty box, and each box is
     * registered as a widget before it is returned.
     */
    private EditBox field(int x, int y, int width, int max, String value) {
        EditBox box = new EditBox(font, x, y, width, 22, Component.empty());
        box.setMaxLength(max);
        box.setValue(value == null ? "" : value);
        addRenderableWidget(box);
        return box;
    }

    private void toggleExecutor() {
        executor = "PLAYER".equals(executor) ? "SERVER" : "PLAYER";
        executorButton.setMessage(executorMessage());
    }

    /**
     * Two-step delete: the first click only relabels the button to ask for confirmation, and the
     * second click sends the delete for this index.
     */
    private void requestDelete(int index) {
        if (!deleteArmed) {
            deleteArmed = true;
            deleteFeatureButton.setMessage(Component.literal("确认删除"));
            return;
        }
        CaldadorClient.send("delete", index, "");
    }

    /**
     * Out-of-range targets and moving to the same index send nothing; otherwise the payload
     * carries the target index plus the full current form, so unsaved edits travel with the move.
     */
    private void move(int index, int target) {
        if (target < 0 || target >= ClientMenuState.buttons().size() || index == target) return;
        JsonObject payload = new JsonObject();
        payload.addProperty("toIndex", target);
        payload.add("button", buttonData(index));
        CaldadorClient.send("move", index, payload.toString());
    }

    /**
     * In ITEM mode with no preset chosen yet, switching would leave PRESET mode with nothing to
     * show, so the picker opens instead; otherwise the mode just flips.
     */
    private void cycleIconMode(int index) {
        if ("ITEM".equals(iconMode) && presetIcon.isBlank()) {
            openPresetPicker(index);
            return;
        }
        iconMode = "ITEM".equals(iconMode) ? "PRESET" : "ITEM";
        iconModeButton.setMessage(iconModeMessage());
    }

    /**
     * This screen is passed as the picker's parent; picking an icon clears any custom icon,
     * switches to PRESET, and saves at once.
     */
    private void openPresetPicker(int index) {
        minecraft.setScreen(new AssetPickerScreen(this, AssetPickerScreen.Mode.ICON, icon -> {
            presetIcon = icon.id();
            customIcon = "";
            iconMode = "PRESET";
            save(index);
        }));
    }

    private String normalizeIconMode(String value) {
        return "PRESET".equalsIgnoreCase(value) ? "PRESET" : "ITEM";
    }

    private Component iconModeMessage() {
        return Component.literal("PRESET".equals(iconMode) ? "图标：预设资源" : "图标：原版物品");
    }

    private void toggleEnabled() {
        enabled = !enabled;
        enabledButton.setMessage(enabledMessage());
    }

    /**
     * Flipping the type also turns the submenu button on or off so it matches.
     */
    private void toggleActionType() {
        actionType = "COMMAND".equals(actionType) ? "SUBMENU" : "COMMAND";
        actionTypeButton.setMessage(actionTypeMessage());
        destinationsButton.active = "SUBMENU".equals(actionType);
    }

    private Component actionTypeMessage() {
        return Component.literal("SUBMENU".equals(actionType) ? "类型：二级菜单" : "类型：执行命令");
    }

    private Component executorMessage() {
        return Component.translatable("SERVER".equals(executor)
                ? "screen.caldador_menu.executor.server" : "screen.caldador_menu.executor.player");
    }

    private Component enabledMessage() {
        return Component.translatable(enabled ? "screen.caldador_menu.enabled" : "screen.caldador_menu.disabled");
    }

    /**
     * Sends the whole form as one JSON update for the entry at `index`.
     */
    private void save(int index) {
        CaldadorClient.send("update", index, buttonData(index).toString());
    }

    /**
     * Fields come from the edit boxes and the local toggles, so all four boxes must already exist,
     * which means `init` must have passed its empty-list check.
     */
    private JsonObject buttonData(int index) {
        JsonObject data = new JsonObject();
        data.addProperty("label", labelBox.getValue());
        data.addProperty("description", descriptionBox.getValue());
        data.addProperty("icon", iconBox.getValue());
        data.addProperty("iconMode", iconMode);
        data.addProperty("customIcon", customIcon);
        data.addProperty("presetIcon", presetIcon);
        data.addProperty("command", commandBox.getValue());
        data.addProperty("executor", executor);
        data.addProperty("enabled", enabled);
        data.addProperty("actionType", actionType);
        JsonArray destinationArray = new JsonArray();
        // This form cannot edit destinations, so they are copied unchanged from the current client
        // state for the same index; an update or move therefore resends them as they are.
        for (ClientMenuState.DestinationView destination : ClientMenuState.buttons().get(index).destinations()) {
            JsonObject destinationData = new JsonObject();
            destinationData.addProperty("label", destination.label());
            destinationData.addProperty("description", destination.description());
            destinationData.addProperty("icon", destination.icon());
            destinationData.addProperty("iconMode", destination.iconMode());
            destinationData.addProperty("presetIcon", destination.presetIcon());
            destinationData.addProperty("command", destination.command());
            destinationData.addProperty("executor", destination.executor());
            destinationData.addProperty("enabled", destination.enabled());
            destinationArray.add(destinationData);
        }
        data.add("destinations", destinationArray);
        return data;
    }

    /**
     * The widgets are drawn last, through the superclass call, so they sit on top of the panel and
     * labels.
     */
    @Override
    protected void renderVirtual(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        MainMenuScreen.drawEditorBackdrop(g);
        MenuRenderUtil.fillRounded(g, panelLeft + 6, panelTop + 7, panelWidth, panelHeight, 16, 0x64081220);
        MenuRenderUtil.roundedOutline(g, panelLeft, panelTop, panelWidth, panelHeight, 16, 1, MenuTheme.Colors.BORDER_GOLD, MenuTheme.Colors.PANEL);
        // Recomputes the same list width and form x as `init`; both formulas must stay identical
        // or the labels drift from their fields.
        int listWidth = Math.min(178, panelWidth / 3);
        MenuRenderUtil.fillRounded(g, panelLeft + 8, panelTop + 8, listWidth - 2, panelHeight - 16, 12, 0xEE35465B);
        g.drawString(font, Component.translatable("screen.caldador_menu.editor"), panelLeft + listWidth + 18, panelTop + 17, MenuTheme.Colors.TEXT_DARK, false);
        g.drawString(font, Component.translatable("screen.caldador_menu.editor_tip"), panelLeft + listWidth + 18, panelTop + 34, 0xFF738294, false);
        int formX = panelLeft + Math.min(178, panelWidth / 3) + 28;
        // Each label sits 12 pixels above its edit box (60 over 72, 102 over 114, and so on).
        g.drawString(font, Component.translatable("screen.caldador_menu.label"), formX, panelTop + 60, MenuTheme.Colors.TEXT_DARK, false);
        g.drawString(font, Component.translatable("screen.caldador_menu.description"), formX, panelTop + 102, MenuTheme.Colors.TEXT_DARK, false);
        g.drawString(font, Component.translatable("screen.caldador_menu.icon"), formX, panelTop + 144, MenuTheme.Colors.TEXT_DARK, false);
        g.drawString(font, Component.translatable("screen.caldador_menu.command"), formX, panelTop + 186, MenuTheme.Colors.TEXT_DARK, false);
        super.renderVirtual(g, mouseX, mouseY, partialTick);
    }

    @Override
    public void removed() {
        super.removed();
    }

    /**
     * Left empty so the default background is not drawn; `renderVirtual` paints the backdrop
     * instead.
     */
    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    /**
     * Returning false keeps the game running while the editor is open.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
