/*
 * Editor for the child options of one top-level menu button, looked up in ClientMenuState.buttons
 * by parentIndex. The left column lists the children as buttons that reopen this screen on another
 * child, with add, delete and back controls below them. The right side edits the selected child's
 * fields. Every change, including add and delete, goes to the server as an update_submenu message
 * carrying the whole parent serialized as JSON; the screen itself does not write to
 * ClientMenuState.
 */
package com.caldador.menu.client;

import com.caldador.menu.client.ui.MenuRenderUtil;
import com.caldador.menu.client.ui.MenuTheme;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

public final class DestinationEditorScreen extends ScaleIndependentScreen {

    private final int parentIndex;
    private final int requestedChild;
    private ClientMenuState.ButtonView parent;
    private int selected;

    private EditBox labelBox;
    private EditBox descriptionBox;
    private EditBox iconBox;
    private EditBox commandBox;
    /**
     * Working copies of the selected child's icon mode, preset id, executor and enabled flag. The
     * buttons change only these fields, and only save sends them.
     */
    private String iconMode = "ITEM";
    private String presetIcon = "";
    private String executor = "PLAYER";
    private boolean enabled = true;
    private GlowButton executorButton;
    private GlowButton enabledButton;
    private int panelX, panelY, panelWidth, panelHeight;

    public DestinationEditorScreen(int parentIndex, int requestedChild) {
        super(Component.literal("二级菜单管理"));
        this.parentIndex = parentIndex;
        this.requestedChild = requestedChild;
    }

    @Override protected void init() {
        prepareVirtualCanvas();
        List<ClientMenuState.ButtonView> buttons = ClientMenuState.buttons();
        // An out-of-range index leaves parent null and adds no widgets, and renderVirtual checks
        // parent for this case.
        if (parentIndex < 0 || parentIndex >= buttons.size()) return;
        // Clamps the requested child into the list, e.g. 5 with three children gives 2, and any
        // request with no children gives 0.
        parent = buttons.get(parentIndex); selected = Math.max(0, Math.min(requestedChild, Math.max(0, parent.destinations().size() - 1)));
        panelWidth = Math.min(720, width - 24); panelHeight = Math.min(350, height - 24);
        panelX = (width - panelWidth) / 2; panelY = (height - panelHeight) / 2;
        int listWidth = 190, editorX = panelX + listWidth + 26, editorWidth = panelWidth - listWidth - 44;
        // Each entry opens a fresh editor on that child, rebuilt from ClientMenuState, so unsaved
        // text in the boxes is dropped. The selected entry gets the warm accent.
        for (int i = 0; i < parent.destinations().size(); i++) { int item = i; addRenderableWidget(new GlowButton(panelX + 14, panelY + 52 + i * 29, listWidth - 24, 23, Component.literal((i + 1) + ". " + parent.destinations().get(i).label()), i == selected ? 0xFF98693B : 0xFF52657A, () -> minecraft.setScreen(new DestinationEditorScreen(parentIndex, item)))); }
        addRenderableWidget(new GlowButton(panelX + 14, panelY + panelHeight - 68, (listWidth - 30) / 2, 24, Component.literal("新增"), 0xFF1A765F, this::addDestination));
        // Delete is greyed out when there is nothing to remove.
        GlowButton delete = new GlowButton(panelX + 18 + (listWidth - 30) / 2, panelY + panelHeight - 68, (listWidth - 30) / 2, 24, Component.literal("删除"), 0xFF7A4F55, this::deleteDestination); delete.active = !parent.destinations().isEmpty(); addRenderableWidget(delete);
        addRenderableWidget(new GlowButton(panelX + 14, panelY + panelHeight - 38, listWidth - 24, 24, Component.literal("返回主按钮"), 0xFF52657A, () -> minecraft.setScreen(new MenuEditorScreen(parentIndex))));
        // With no children the edit boxes stay null, which renderVirtual uses to skip the field
        // labels, and the save button is never added.
        if (parent.destinations().isEmpty()) return;
        // Any value other than PRESET or SERVER, in any case, falls back to ITEM or PLAYER.
        ClientMenuState.DestinationView d = parent.destinations().get(selected); iconMode = "PRESET".equalsIgnoreCase(d.iconMode()) ? "PRESET" : "ITEM"; presetIcon = d.presetIcon(); executor = "SERVER".equalsIgnoreCase(d.executor()) ? "SERVER" : "PLAYER"; enabled = d.enabled();
        // Max lengths are 32 for label, 72 for description, 96 for icon id and 256 for command.
        labelBox = field(editorX, panelY + 66, editorWidth, 32, d.label()); descriptionBox = field(editorX, panelY + 108, editorWidth, 72, d.description()); iconBox = field(editorX, panelY + 150, editorWidth, 96, d.icon()); commandBox = field(editorX, panelY + 192, editorWidth, 256, d.command());
        // Changes only the working copy; it takes effect on the next save.
        addRenderableWidget(new GlowButton(editorX, panelY + 228, (editorWidth - 8) / 2, 24, Component.literal("使用原版物品图标"), 0xFF52657A, () -> { iconMode = "ITEM"; presetIcon = ""; }));
        addRenderableWidget(new GlowButton(editorX + (editorWidth + 8) / 2, panelY + 228, (editorWidth - 8) / 2, 24, Component.literal("选择预设图标"), 0xFF52657A, this::openPresetPicker));
        executorButton = new GlowButton(editorX, panelY + 258, (editorWidth - 8) / 2, 24, executorMessage(), 0xFF52657A, this::toggleExecutor); enabledButton = new GlowButton(editorX + (editorWidth + 8) / 2, panelY + 258, (editorWidth - 8) / 2, 24, enabledMessage(), 0xFF52657A, this::toggleEnabled); addRenderableWidget(executorButton); addRenderableWidget(enabledButton);
        addRenderableWidget(new GlowButton(editorX, panelY + panelHeight - 38, (editorWidth - 8) / 2, 24, Component.literal("保存选项"), 0xFF1A765F, this::save));
        // The preview gets a fresh MainMenuScreen as its parent, so backing out of it lands on the
        // main menu rather than this editor.
        addRenderableWidget(new GlowButton(editorX + (editorWidth + 8) / 2, panelY + panelHeight - 38, (editorWidth - 8) / 2, 24, Component.literal("预览选择界面"), 0xFF52657A, () -> minecraft.setScreen(new DestinationSelectionScreen(new MainMenuScreen(), parent))));
    }

    private EditBox field(int x, int y, int width, int max, String value) { EditBox box = new EditBox(font, x, y, width, 22, Component.empty()); box.setMaxLength(max); box.setValue(value == null ? "" : value); addRenderableWidget(box); return box; }
    /**
     * Capped at 8 children. The new entry starts disabled with placeholder text, a compass icon,
     * the help command and PLAYER, and its index is the current list size, i.e. the next position.
     */
    private void addDestination() { if (parent.destinations().size() >= 8) return; List<ClientMenuState.DestinationView> next = new ArrayList<>(parent.destinations()); next.add(new ClientMenuState.DestinationView(next.size(), "新选项", "请设置功能说明", "minecraft:compass", "ITEM", "", "help", "PLAYER", false)); sendParent(next); }
    /**
     * Removes the currently selected child from a copy of the list and sends the result.
     */
    private void deleteDestination() { if (parent.destinations().isEmpty()) return; List<ClientMenuState.DestinationView> next = new ArrayList<>(parent.destinations()); next.remove(selected); sendParent(next); }
    /**
     * Rebuilds the selected child from the box values and working copies, keeping its position in
     * the list.
     */
    private void save() { List<ClientMenuState.DestinationView> next = new ArrayList<>(parent.destinations()); next.set(selected, new ClientMenuState.DestinationView(selected, labelBox.getValue(), descriptionBox.getValue(), iconBox.getValue(), iconMode, presetIcon, commandBox.getValue(), executor, enabled)); sendParent(next); }
    /**
     * The picker's callback applies the chosen preset and saves straight away, using whatever text
     * the boxes hold at that moment.
     */
    private void openPresetPicker() { minecraft.setScreen(new AssetPickerScreen(this, AssetPickerScreen.Mode.ICON, asset -> { presetIcon = asset.id(); iconMode = "PRESET"; save(); })); }
    private void sendParent(List<ClientMenuState.DestinationView> children) { CaldadorClient.send("update_submenu", parentIndex, serializeParent(children).toString()); }

    /**
     * Copies every parent field unchanged and forces actionType to SUBMENU. Children are written
     * in list order without their index field, so their order is their position in the array.
     */
    private JsonObject serializeParent(List<ClientMenuState.DestinationView> children) {
        JsonObject root = new JsonObject(); root.addProperty("label", parent.label()); root.addProperty("description", parent.description()); root.addProperty("icon", parent.icon()); root.addProperty("iconMode", parent.iconMode()); root.addProperty("customIcon", parent.customIcon()); root.addProperty("presetIcon", parent.presetIcon()); root.addProperty("command", parent.command()); root.addProperty("executor", parent.executor()); root.addProperty("enabled", parent.enabled()); root.addProperty("actionType", "SUBMENU");
        JsonArray array = new JsonArray(); for (ClientMenuState.DestinationView d : children) { JsonObject destination = new JsonObject(); destination.addProperty("label", d.label()); destination.addProperty("description", d.description()); destination.addProperty("icon", d.icon()); destination.addProperty("iconMode", d.iconMode()); destination.addProperty("presetIcon", d.presetIcon()); destination.addProperty("command", d.command()); destination.addProperty("executor", d.executor()); destination.addProperty("enabled", d.enabled()); array.add(destination); }
        root.add("destinations", array); return root;
    }

    private void toggleExecutor() { executor = "PLAYER".equals(executor) ? "SERVER" : "PLAYER"; executorButton.setMessage(executorMessage()); }
    private void toggleEnabled() { enabled = !enabled; enabledButton.setMessage(enabledMessage()); }
    private Component executorMessage() { return Component.literal("SERVER".equals(executor) ? "执行身份：服务器" : "执行身份：玩家"); }
    private Component enabledMessage() { return Component.literal(enabled ? "状态：已启用" : "状态：未启用"); }
    /**
     * Draws the shadow, panel and left list strip, then the text, and calls super last so the
     * widgets sit on top. The label x of panelX + 216 matches editorX for the 190-wide list.
     */
    @Override protected void renderVirtual(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { MainMenuScreen.drawEditorBackdrop(graphics); MenuRenderUtil.fillRounded(graphics, panelX + 6, panelY + 7, panelWidth, panelHeight, 16, 0x65081220); MenuRenderUtil.roundedOutline(graphics, panelX, panelY, panelWidth, panelHeight, 16, 1, MenuTheme.Colors.BORDER_GOLD, 0xF4F3EFE5); MenuRenderUtil.fillRounded(graphics, panelX + 8, panelY + 8, 184, panelHeight - 16, 12, 0xEE35465B); graphics.drawString(font, Component.literal("二级菜单管理"), panelX + 208, panelY + 18, MenuTheme.Colors.TEXT_DARK, false); if (parent != null) graphics.drawString(font, Component.literal(parent.label() + " · 最多 8 个选项"), panelX + 208, panelY + 36, 0xFF738294, false); if (parent != null && parent.destinations().isEmpty()) graphics.drawCenteredString(font, Component.literal("点击左下角“新增”创建第一个选项"), panelX + 440, panelY + 170, 0xFF738294); if (labelBox != null) { int x = panelX + 216; graphics.drawString(font, Component.literal("名称"), x, panelY + 54, MenuTheme.Colors.TEXT_DARK, false); graphics.drawString(font, Component.literal("说明"), x, panelY + 96, MenuTheme.Colors.TEXT_DARK, false); graphics.drawString(font, Component.literal("物品图标 ID"), x, panelY + 138, MenuTheme.Colors.TEXT_DARK, false); graphics.drawString(font, Component.literal("执行命令（不需要 /）"), x, panelY + 180, MenuTheme.Colors.TEXT_DARK, false); } super.renderVirtual(graphics, mouseX, mouseY, partialTick); }
    /**
     * Left empty because renderVirtual paints its own backdrop.
     */
    @Override public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { }
    @Override public boolean isPauseScreen() { return false; }
}
