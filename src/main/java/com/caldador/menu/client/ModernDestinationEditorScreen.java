/*
 * Edits the sub-options of one menu button from ClientMenuState: a list of destinations on the
 * left and a form for the selected one on the right. create resolves the parent and clamps the
 * selection, then builds a DestinationModel that owns the text fields and the pending icon,
 * executor and enabled values. Add, delete, save and icon picking each copy the parent's list,
 * change it and pass it to send, which posts the whole submenu as an update_submenu message.
 * Choosing another destination opens a new instance of this screen.
 */
package com.caldador.menu.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lowdragmc.lowdraglib2.gui.ui.ModularUI;
import com.lowdragmc.lowdraglib2.gui.ui.UI;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Button;
import com.lowdragmc.lowdraglib2.gui.ui.elements.TextField;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.appliedenergistics.yoga.YogaAlign;
import org.appliedenergistics.yoga.YogaFlexDirection;
import org.appliedenergistics.yoga.YogaJustify;
import org.appliedenergistics.yoga.YogaPositionType;

public final class ModernDestinationEditorScreen extends ModernMenuScreen {
    private final DestinationModel model;

    /**
     * Layout and model are built together first, because super needs the UI before the model can
     * be stored in a field.
     */
    public ModernDestinationEditorScreen(int parentIndex, int selectedIndex) {
        this(create(parentIndex, selectedIndex));
    }

    private ModernDestinationEditorScreen(DestinationLayout layout) {
        super(layout.ui, Component.literal("关联选项管理"));
        this.model = layout.model;
    }

    /**
     * The parent is null for an out-of-range index. The selection is clamped into the list: with 3
     * destinations, 5 becomes 2 and -4 becomes 0. A missing parent or an empty list gives -1,
     * meaning nothing is selected.
     */
    private static DestinationLayout create(int parentIndex, int selectedIndex) {
        var buttons = ClientMenuState.buttons();
        ClientMenuState.ButtonView parent = parentIndex >= 0 && parentIndex < buttons.size()
                ? buttons.get(parentIndex) : null;
        int selected = parent == null || parent.destinations().isEmpty() ? -1
                : Math.max(0, Math.min(selectedIndex, parent.destinations().size() - 1));
        var model = new DestinationModel(parentIndex, selected, parent);

        var root = ModernMenuUi.root();
        var panel = ModernMenuUi.panel(84, 84);

        var header = new UIElement().layout(layout -> layout.widthPercent(100).height(ModernMenuUi.unit(34))
                .flexShrink(0)
                .alignItems(YogaAlign.CENTER)
                .justifyContent(YogaJustify.SPACE_BETWEEN)
                .flexDirection(YogaFlexDirection.ROW));
        var titles = new UIElement().layout(layout -> layout.flexGrow(1).heightPercent(100)
                .gapAll(ModernMenuUi.unit(1))
                .flexDirection(YogaFlexDirection.COLUMN));
        var title = ModernMenuUi.label("关联选项管理", ModernMenuUi.TEXT_DARK);
        title.layout(layout -> layout.widthPercent(100).height(ModernMenuUi.unit(14)));
        var subtitle = ModernMenuUi.label(parent == null ? "未找到对应功能"
                : parent.label() + " · 最多 8 个选项", ModernMenuUi.TEXT_MUTED);
        subtitle.layout(layout -> layout.widthPercent(100).height(ModernMenuUi.unit(12)));
        titles.addChildren(title, subtitle);
        var back = ModernMenuUi.button("返回管理", ModernMenuUi.CARD,
                () -> Minecraft.getInstance().setScreen(new ModernMenuEditorScreen(Math.max(0, parentIndex))));
        back.layout(layout -> layout.width(ModernMenuUi.unit(66)).height(ModernMenuUi.unit(24)));
        header.addChildren(titles, back);

        var body = new UIElement().layout(layout -> layout.widthPercent(100).flexGrow(1).flexShrink(1)
                .gapAll(ModernMenuUi.unit(10))
                .flexDirection(YogaFlexDirection.ROW));
        body.addChildren(listPane(model), formPane(model));

        panel.addChildren(header, body);
        var tooltip = new VirtualMenuTooltipElement();
        // Positioned absolutely at the root's top-left corner and sized to cover the whole root;
        // it is added after the panel.
        tooltip.layout(layout -> layout.positionType(YogaPositionType.ABSOLUTE)
                .left(0).top(0)
                .widthPercent(100).heightPercent(100));
        root.addChildren(panel, tooltip);
        return new DestinationLayout(ModularUI.of(UI.of(root, size -> size)), model);
    }

    /**
     * Shows the parent's destinations as numbered buttons counting from 1, while the indices start
     * at 0. The selected one gets a distinct background, and clicking any of them opens a fresh
     * editor for that index.
     */
    private static UIElement listPane(DestinationModel model) {
        var pane = ModernMenuUi.inset();
        pane.layout(layout -> layout.widthPercent(30).heightPercent(100).flexShrink(0));
        var label = ModernMenuUi.label("选项列表", ModernMenuUi.TEXT);
        label.layout(layout -> layout.widthPercent(100).height(ModernMenuUi.unit(14)).flexShrink(0));
        var scroller = ModernMenuUi.verticalScroller();
        scroller.layout(layout -> layout.widthPercent(100).flexGrow(1).flexShrink(1));
        if (model.parent != null) {
            for (var destination : model.parent.destinations()) {
                var item = ModernMenuUi.button(destination.index() + 1 + ". " + destination.label(),
                        destination.index() == model.selected ? 0xFF796A55 : ModernMenuUi.CARD,
                        () -> Minecraft.getInstance().setScreen(new ModernDestinationEditorScreen(model.parentIndex, destination.index())));
                item.layout(layout -> layout.widthPercent(100).height(ModernMenuUi.unit(27)).flexShrink(0)
                        .marginBottom(ModernMenuUi.unit(4)));
                // The tooltip falls back to the label when the description is blank.
                item.style(style -> style.tooltips(destination.description().isBlank()
                        ? destination.label() : destination.description()));
                scroller.addScrollViewChild(item);
            }
        }
        // The placeholder appears when there is no parent or it has no destinations.
        if (model.parent == null || model.parent.destinations().isEmpty()) {
            var empty = ModernMenuUi.centeredLabel("还没有选项", ModernMenuUi.TEXT_MUTED);
            empty.layout(layout -> layout.widthPercent(100).height(ModernMenuUi.unit(32)));
            scroller.addScrollViewChild(empty);
        }
        var actions = new UIElement().layout(layout -> layout.widthPercent(100).height(ModernMenuUi.unit(26))
                .flexShrink(0)
                .gapAll(ModernMenuUi.unit(5))
                .flexDirection(YogaFlexDirection.ROW));
        var add = ModernMenuUi.button("新增", ModernMenuUi.SUCCESS, model::add);
        ModernMenuUi.equalRowItem(add);
        // Add is disabled at 8 destinations, and delete is disabled with no selection; add and
        // delete repeat these checks themselves.
        add.setActive(model.parent != null && model.parent.destinations().size() < 8);
        var delete = ModernMenuUi.button("删除", ModernMenuUi.DANGER, model::delete);
        ModernMenuUi.equalRowItem(delete);
        delete.setActive(model.selected >= 0);
        actions.addChildren(add, delete);
        pane.addChildren(label, scroller, actions);
        return pane;
    }

    private static UIElement formPane(DestinationModel model) {
        var pane = new UIElement().layout(layout -> layout.flexGrow(1).heightPercent(100)
                .gapAll(ModernMenuUi.unit(7))
                .flexDirection(YogaFlexDirection.COLUMN));
        // With nothing selected, only the hint is shown and the executor and enabled buttons are
        // never created. The toggles that use them are reachable only from those buttons.
        if (model.current == null) {
            var empty = ModernMenuUi.centeredLabel("点击“新增”创建关联选项。", ModernMenuUi.TEXT_MUTED);
            empty.layout(layout -> layout.widthPercent(100).height(ModernMenuUi.unit(42)));
            pane.addChild(empty);
            return pane;
        }
        pane.addChildren(fieldBlock("名称", model.label),
                fieldBlock("说明", model.description),
                fieldBlock("原版物品 ID", model.icon),
                fieldBlock("执行命令", model.command));
        var iconRow = row();
        // This only switches the mode in the model and takes effect on the next save. Picking a
        // preset icon, by contrast, saves at once.
        var useItem = ModernMenuUi.button("使用原版物品", ModernMenuUi.CARD, () -> model.iconMode = "ITEM");
        ModernMenuUi.equalRowItem(useItem);
        var pickIcon = ModernMenuUi.button("选择预设图标", ModernMenuUi.CARD, model::pickIcon);
        ModernMenuUi.equalRowItem(pickIcon);
        iconRow.addChildren(useItem, pickIcon);

        var executorRow = row();
        var executor = ModernMenuUi.button(model.executorText(), ModernMenuUi.CARD, model::toggleExecutor);
        ModernMenuUi.equalRowItem(executor);
        var enabled = ModernMenuUi.button(model.enabledText(), ModernMenuUi.CARD, model::toggleEnabled);
        ModernMenuUi.equalRowItem(enabled);
        // The model keeps these buttons so the toggles can rewrite their text in place without
        // rebuilding the screen.
        model.executorButton = executor;
        model.enabledButton = enabled;
        executorRow.addChildren(executor, enabled);

        var saveRow = row();
        var save = ModernMenuUi.button("保存选项", ModernMenuUi.SUCCESS, model::save);
        ModernMenuUi.equalRowItem(save);
        var preview = ModernMenuUi.button("预览选择页", ModernMenuUi.CARD, model::preview);
        ModernMenuUi.equalRowItem(preview);
        saveRow.addChildren(save, preview);
        pane.addChildren(iconRow, executorRow, saveRow);
        return pane;
    }

    /**
     * Wraps one of the model's text fields with a caption and sets the field's own size and
     * padding.
     */
    private static UIElement fieldBlock(String labelText, TextField field) {
        var block = new UIElement().layout(layout -> layout.widthPercent(100).height(ModernMenuUi.unit(42))
                .flexShrink(0)
                .gapAll(ModernMenuUi.unit(2))
                .flexDirection(YogaFlexDirection.COLUMN));
        var label = ModernMenuUi.label(labelText, ModernMenuUi.TEXT_DARK);
        label.layout(layout -> layout.widthPercent(100).height(ModernMenuUi.unit(12)).flexShrink(0));
        field.layout(layout -> layout.widthPercent(100).height(ModernMenuUi.unit(25)).flexShrink(0)
                .paddingHorizontal(ModernMenuUi.unit(6)));
        block.addChildren(label, field);
        return block;
    }

    private static UIElement row() {
        return new UIElement().layout(layout -> layout.widthPercent(100).height(ModernMenuUi.unit(28))
                .flexShrink(0)
                .gapAll(ModernMenuUi.unit(6))
                .flexDirection(YogaFlexDirection.ROW));
    }

    private record DestinationLayout(ModularUI ui, DestinationModel model) {
    }

    /**
     * Holds the state behind one editor instance: the resolved parent, the selected index and its
     * destination, the editable fields, and the pending values that save writes back. parent,
     * selected and current are fixed at construction, so a different selection needs a new model.
     */
    private static final class DestinationModel {
        private final int parentIndex;
        private final int selected;
        private final ClientMenuState.ButtonView parent;
        private final ClientMenuState.DestinationView current;
        private final TextField label;
        private final TextField description;
        private final TextField icon;
        private final TextField command;
        private String iconMode;
        private String presetIcon;
        private String executor;
        private boolean enabled;
        private Button executorButton;
        private Button enabledButton;

        private DestinationModel(int parentIndex, int selected, ClientMenuState.ButtonView parent) {
            this.parentIndex = parentIndex;
            this.selected = selected;
            this.parent = parent;
            this.current = parent == null || selected < 0 ? null : parent.destinations().get(selected);
            this.label = ModernMenuUi.field(current == null ? "" : current.label(), "显示名称");
            this.description = ModernMenuUi.field(current == null ? "" : current.description(), "功能说明");
            this.icon = ModernMenuUi.field(current == null ? "minecraft:compass" : current.icon(), "例如 minecraft:compass");
            this.command = ModernMenuUi.field(current == null ? "" : current.command(), "命令不需要 /");
            // Unknown or missing values fall back to ITEM and PLAYER, so iconMode and executor
            // only ever hold ITEM or PRESET and PLAYER or SERVER. A new destination starts
            // enabled.
            this.iconMode = current != null && "PRESET".equalsIgnoreCase(current.iconMode()) ? "PRESET" : "ITEM";
            this.presetIcon = current == null ? "" : current.presetIcon();
            this.executor = current != null && "SERVER".equalsIgnoreCase(current.executor()) ? "SERVER" : "PLAYER";
            this.enabled = current == null || current.enabled();
        }

        /**
         * The new entry's index is the list size before appending, which is its position; with 3
         * destinations it gets index 3. The limit of 8 is checked here too.
         */
        private void add() {
            if (parent == null || parent.destinations().size() >= 8) {
                return;
            }
            var next = new ArrayList<>(parent.destinations());
            next.add(new ClientMenuState.DestinationView(next.size(), "新选项", "请设置功能说明",
                    "minecraft:compass", "ITEM", "", "help", "PLAYER", true));
            send(next);
        }

        private void delete() {
            if (parent == null || selected < 0) {
                return;
            }
            var next = new ArrayList<>(parent.destinations());
            // Later entries keep their old indices in their records, but send writes no index, so
            // array order alone defines positions.
            next.remove(selected);
            send(next);
        }

        /**
         * Opens the asset picker with this screen as the one to return to. The chosen asset's ID
         * becomes the preset icon and is saved at once, along with whatever is currently typed in
         * the fields.
         */
        private void pickIcon() {
            var minecraft = Minecraft.getInstance();
            minecraft.setScreen(new ModernAssetPickerScreen(minecraft.screen,
                    ModernAssetPickerScreen.Mode.ICON, asset -> {
                        presetIcon = asset.id();
                        iconMode = "PRESET";
                        save();
                    }));
        }

        private void toggleExecutor() {
            // Anything other than PLAYER flips to PLAYER; after the constructor's normalisation,
            // that can only be SERVER.
            executor = "PLAYER".equals(executor) ? "SERVER" : "PLAYER";
            executorButton.setText(ModernMenuUi.text(executorText()));
        }

        private void toggleEnabled() {
            enabled = !enabled;
            enabledButton.setText(ModernMenuUi.text(enabledText()));
        }

        private String executorText() {
            return "SERVER".equals(executor) ? "执行：服务器" : "执行：玩家";
        }

        private String enabledText() {
            return enabled ? "状态：已启用" : "状态：未启用";
        }

        /**
         * Only the selected entry is replaced with the current field text and pending values; the
         * rest of the list is sent unchanged.
         */
        private void save() {
            if (parent == null || selected < 0) {
                return;
            }
            var next = new ArrayList<>(parent.destinations());
            next.set(selected, new ClientMenuState.DestinationView(selected, label.getValue(),
                    description.getValue(), icon.getValue(), iconMode, presetIcon,
                    command.getValue(), executor, enabled));
            send(next);
        }

        private void preview() {
            if (parent == null) {
                return;
            }
            // The selection page is given the parent as it was loaded, not the form's unsaved
            // values, on top of a new main menu screen.
            Minecraft.getInstance().setScreen(new DestinationSelectionScreen(new MainMenuScreen(), parent));
        }

        /**
         * Rebuilds the whole submenu: the parent's own properties are copied unchanged, actionType
         * is forced to SUBMENU, and each destination is written in list order without its index.
         * The result is sent under parentIndex.
         */
        private void send(List<ClientMenuState.DestinationView> destinations) {
            if (parent == null) {
                return;
            }
            var payload = new JsonObject();
            payload.addProperty("label", parent.label());
            payload.addProperty("description", parent.description());
            payload.addProperty("icon", parent.icon());
            payload.addProperty("iconMode", parent.iconMode());
            payload.addProperty("customIcon", parent.customIcon());
            payload.addProperty("presetIcon", parent.presetIcon());
            payload.addProperty("command", parent.command());
            payload.addProperty("executor", parent.executor());
            payload.addProperty("enabled", parent.enabled());
            payload.addProperty("actionType", "SUBMENU");
            var array = new JsonArray();
            for (var destination : destinations) {
                var item = new JsonObject();
                item.addProperty("label", destination.label());
                item.addProperty("description", destination.description());
                item.addProperty("icon", destination.icon());
                item.addProperty("iconMode", destination.iconMode());
                item.addProperty("presetIcon", destination.presetIcon());
                item.addProperty("command", destination.command());
                item.addProperty("executor", destination.executor());
                item.addProperty("enabled", destination.enabled());
                array.add(item);
            }
            payload.add("destinations", array);
            CaldadorClient.send("update_submenu", parentIndex, payload.toString());
        }
    }
}
