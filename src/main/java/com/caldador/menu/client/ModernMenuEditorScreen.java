/*
 * Builds an editor for the client's list of menu buttons and turns each edit into a request sent
 * through CaldadorClient.send. A static factory reads ClientMenuState.buttons() once and clamps
 * the requested index. It then builds a left pane, which lists the entries with reorder, add and
 * delete controls, and a right form bound to an EditorModel copy of the selected entry. Choosing
 * another entry or leaving opens a fresh screen instead of changing this one, so each model stays
 * tied to one selection. Save, move, add and delete each send an action name, an index and either
 * a JSON string or an empty body.
 */
package com.caldador.menu.client;

import com.caldador.menu.client.ui.MenuTheme;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lowdragmc.lowdraglib2.gui.ui.ModularUI;
import com.lowdragmc.lowdraglib2.gui.ui.UI;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Button;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Label;
import com.lowdragmc.lowdraglib2.gui.ui.elements.ScrollerView;
import com.lowdragmc.lowdraglib2.gui.ui.elements.TextField;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.appliedenergistics.yoga.YogaAlign;
import org.appliedenergistics.yoga.YogaFlexDirection;
import org.appliedenergistics.yoga.YogaJustify;
import org.appliedenergistics.yoga.YogaPositionType;

/** Editor for the menu buttons: a list with ordering controls beside an edit form. */
public final class ModernMenuEditorScreen extends ModernMenuScreen {
    /**
     * Kept for the screen's lifetime because every widget callback built in create points back
     * into this model.
     */
    private final EditorModel model;

    /**
     * Takes two steps because super(...) needs the finished ModularUI before this.model can be
     * assigned, so create builds both and hands them over in one record.
     */
    public ModernMenuEditorScreen(int selected) { this(create(selected)); }

    private ModernMenuEditorScreen(EditorLayout layout) {
        super(layout.ui, Component.translatable("screen.caldador_menu.editor"));
        this.model = layout.model;
    }

    /**
     * Clamps the request into [0, size-1], or uses -1 when there are no buttons. With 5 buttons, a
     * request of 9 selects 4 and a request of -3 selects 0. With none, the model has no current
     * entry, which disables delete and reorder and makes the form show only its hint.
     */
    private static EditorLayout create(int requested) {
        List<ClientMenuState.ButtonView> buttons = ClientMenuState.buttons();
        int selected = buttons.isEmpty() ? -1 : Math.max(0, Math.min(requested, buttons.size() - 1));
        EditorModel model = new EditorModel(selected, selected < 0 ? null : buttons.get(selected));
        UIElement root = ModernMenuUi.root();
        UIElement shell = ModernMenuUi.panel(88f, 88f);
        // Leaving through the header sends nothing, so any unsaved text in the form is dropped.
        shell.addChild(header("菜单管理", () -> Minecraft.getInstance().setScreen(new MainMenuScreen())));
        UIElement content = new UIElement().layout(l -> l.widthPercent(100f).flexGrow(1f).flexShrink(1f)
                .gapAll(ModernMenuUi.unit(10f)).flexDirection(YogaFlexDirection.ROW));
        content.addChildren(listPane(model, buttons), formPane(model));
        shell.addChild(content);
        // Added after the shell and stretched absolutely over the whole root, so it sits on top of
        // the editor; the base class turns off the ModularUI's own tooltip drawing.
        VirtualMenuTooltipElement tooltip = new VirtualMenuTooltipElement();
        tooltip.layout(l -> l.positionType(YogaPositionType.ABSOLUTE).left(0f).top(0f).widthPercent(100f)
                .heightPercent(100f));
        root.addChildren(shell, tooltip);
        return new EditorLayout(ModularUI.of(UI.of(root, screen -> screen)), model);
    }

    /**
     * The title column grows to take all leftover width, which pushes the fixed 66-unit back
     * button to the right edge of the row.
     */
    private static UIElement header(String title, Runnable back) {
        UIElement row = new UIElement().layout(l -> l.widthPercent(100f).height(ModernMenuUi.unit(34f))
                .flexShrink(0f).alignItems(YogaAlign.CENTER).justifyContent(YogaJustify.SPACE_BETWEEN)
                .flexDirection(YogaFlexDirection.ROW));
        UIElement names = new UIElement().layout(l -> l.flexGrow(1f).heightPercent(100f)
                .justifyContent(YogaJustify.CENTER).flexDirection(YogaFlexDirection.COLUMN));
        Label label = ModernMenuUi.leftTitle(title, ModernMenuUi.TEXT_DARK);
        label.layout(l -> l.widthPercent(100f).height(ModernMenuUi.unit(18f)));
        names.addChild(label);
        Button button = ModernMenuUi.button("返回菜单", ModernMenuUi.CARD, back);
        button.layout(l -> l.width(ModernMenuUi.unit(66f)).height(ModernMenuUi.unit(24f)));
        row.addChildren(names, button);
        return row;
    }

    /**
     * The pane keeps 28% of the width and does not shrink, so the form pane absorbs any change in
     * size. Entry captions use 1-based numbers taken from view.index().
     */
    private static UIElement listPane(EditorModel model, List<ClientMenuState.ButtonView> buttons) {
        UIElement pane = ModernMenuUi.inset();
        pane.layout(l -> l.widthPercent(28f).heightPercent(100f).flexShrink(0f));
        Label head = ModernMenuUi.label("功能列表（最多 32 个）", ModernMenuUi.TEXT);
        head.layout(l -> l.widthPercent(100f).height(ModernMenuUi.unit(14f)).flexShrink(0f));
        ScrollerView list = ModernMenuUi.verticalScroller();
        list.layout(l -> l.widthPercent(100f).flexGrow(1f).flexShrink(1f));
        for (ClientMenuState.ButtonView view : buttons) {
            // Selecting an entry replaces this screen with a new editor for that index; unsaved
            // edits in the current form are not sent.
            Button item = ModernMenuUi.button((view.index() + 1) + ". " + view.label(),
                    view.index() == model.selected ? 0xFF796A55 : ModernMenuUi.CARD,
                    () -> Minecraft.getInstance().setScreen(new ModernMenuEditorScreen(view.index())));
            item.layout(l -> l.widthPercent(100f).height(ModernMenuUi.unit(27f)).flexShrink(0f)
                    .marginBottom(ModernMenuUi.unit(4f)));
            // When the description is blank, the tooltip falls back to the label, so every entry
            // has a non-empty hint.
            item.style(s -> s.tooltips(new String[]{
                    view.description().isBlank() ? view.label() : view.description()}));
            list.addScrollViewChild(item);
        }
        // The scroller gets a placeholder only when the list is empty; otherwise it holds just the
        // entry buttons.
        if (buttons.isEmpty()) {
            Label empty = ModernMenuUi.centeredLabel("尚无功能", ModernMenuUi.TEXT_MUTED);
            empty.layout(l -> l.widthPercent(100f).height(ModernMenuUi.unit(36f)));
            list.addScrollViewChild(empty);
        }
        UIElement order = new UIElement().layout(l -> l.widthPercent(100f).height(ModernMenuUi.unit(25f))
                .flexShrink(0f).gapAll(ModernMenuUi.unit(3f)).flexDirection(YogaFlexDirection.ROW));
        // Targets are fixed when the screen is built: 0, selected-1, selected+1 and the last
        // index. With 4 buttons and entry 0 selected, top targets 0, which equals the selection,
        // and up targets -1, so both are disabled; down targets 1 and bottom targets 3.
        order.addChildren(
                sortButton("置顶", model, 0),
                sortButton("上移", model, model.selected - 1),
                sortButton("下移", model, model.selected + 1),
                sortButton("置底", model, buttons.size() - 1));
        UIElement actions = new UIElement().layout(l -> l.widthPercent(100f).height(ModernMenuUi.unit(25f))
                .flexShrink(0f).gapAll(ModernMenuUi.unit(4f)).flexDirection(YogaFlexDirection.ROW));
        Button add = ModernMenuUi.button("新增功能", ModernMenuUi.SUCCESS,
                () -> CaldadorClient.send("add", -1, ""));
        ModernMenuUi.equalRowItem(add);
        Button delete = ModernMenuUi.button("删除功能", ModernMenuUi.DANGER, model::requestDelete);
        // Delete is enabled only when an entry is selected. The reference is stored so
        // requestDelete can change its caption on the first click.
        ModernMenuUi.equalRowItem(delete); delete.setActive(model.selected >= 0);
        model.deleteButton = delete;
        actions.addChildren(add, delete);
        pane.addChildren(head, list, order, actions);
        return pane;
    }

    /**
     * Enables the button only when move(target) would pass its own guards. It reads the current
     * button count again rather than using the list passed to listPane.
     */
    private static Button sortButton(String title, EditorModel model, int target) {
        Button button = ModernMenuUi.button(title, ModernMenuUi.CARD, () -> model.move(target));
        ModernMenuUi.equalRowItem(button);
        button.setActive(model.selected >= 0 && target >= 0 && target < ClientMenuState.buttons().size()
                && target != model.selected);
        return button;
    }

    /**
     * The form takes the width the list pane leaves. When no entry is selected, it holds only a
     * hint and none of the model's button references are set.
     */
    private static UIElement formPane(EditorModel model) {
        UIElement ui = new UIElement().layout(l -> l.flexGrow(1f).heightPercent(100f)
                .gapAll(ModernMenuUi.unit(7f)).flexDirection(YogaFlexDirection.COLUMN));
        if (model.current == null) {
            Label empty = ModernMenuUi.centeredLabel("点击“新增功能”创建第一个图标。", ModernMenuUi.TEXT_MUTED);
            empty.layout(l -> l.widthPercent(100f).height(ModernMenuUi.unit(42f)));
            ui.addChild(empty);
            return ui;
        }
        Label title = ModernMenuUi.leftTitle("编辑功能：" + model.current.label(), ModernMenuUi.TEXT_DARK);
        title.layout(l -> l.widthPercent(100f).height(ModernMenuUi.unit(16f)).flexShrink(0f));
        ui.addChild(title);
        // Each field block places one of the model's own TextFields, so data() reads whatever the
        // user has typed at the moment a request is sent.
        ui.addChildren(
                fieldBlock("名称", model.label, 46),
                fieldBlock("说明（鼠标悬停提示）", model.description, 46),
                fieldBlock("原版物品 ID", model.icon, 46),
                fieldBlock("执行命令", model.command, 46));
        UIElement row1 = row(28);
        Button iconMode = ModernMenuUi.button(model.iconModeText(), ModernMenuUi.CARD, model::toggleIconMode);
        ModernMenuUi.equalRowItem(iconMode);
        Button picker = ModernMenuUi.button("选择预设图标", ModernMenuUi.CARD, model::openIconPicker);
        ModernMenuUi.equalRowItem(picker);
        // The reference is assigned during the build, before any click can happen, so
        // toggleIconMode can relabel this button.
        row1.addChildren(iconMode, picker); model.iconModeButton = iconMode;
        UIElement row2 = row(28);
        Button executor = ModernMenuUi.button(model.executorText(), ModernMenuUi.CARD, model::toggleExecutor);
        ModernMenuUi.equalRowItem(executor);
        Button enabled = ModernMenuUi.button(model.enabledText(), ModernMenuUi.CARD, model::toggleEnabled);
        ModernMenuUi.equalRowItem(enabled);
        // Both references must be set before toggleExecutor and toggleEnabled run, because those
        // methods call setText on them.
        row2.addChildren(executor, enabled); model.executorButton = executor; model.enabledButton = enabled;
        UIElement row3 = row(28);
        Button type = ModernMenuUi.button(model.typeText(), ModernMenuUi.CARD, model::toggleType);
        ModernMenuUi.equalRowItem(type);
        Button edit = ModernMenuUi.button("编辑关联选项", ModernMenuUi.CARD, model::openDestinations);
        // Enabled only for the SUBMENU type; toggleType keeps this in step when the type changes.
        ModernMenuUi.equalRowItem(edit); edit.setActive("SUBMENU".equals(model.actionType));
        row3.addChildren(type, edit); model.typeButton = type; model.destinationsButton = edit;
        UIElement footer = row(28);
        // Saving only sends the update; the form is not reloaded from the reply.
        Button save = ModernMenuUi.button("保存修改", ModernMenuUi.SUCCESS, model::save);
        ModernMenuUi.equalRowItem(save);
        Button discard = ModernMenuUi.button("放弃并返回", ModernMenuUi.CARD,
                () -> Minecraft.getInstance().setScreen(new MainMenuScreen()));
        ModernMenuUi.equalRowItem(discard);
        footer.addChildren(save, discard);
        ui.addChildren(row1, row2, row3, footer);
        return ui;
    }

    /**
     * Label, gap and field add up to 12 + 2 + 25 = 39 units, which fits inside the 46-unit block
     * passed by formPane.
     */
    private static UIElement fieldBlock(String caption, TextField field, int heightUnits) {
        UIElement block = new UIElement().layout(l -> l.widthPercent(100f).height(ModernMenuUi.unit(heightUnits))
                .flexShrink(0f).gapAll(ModernMenuUi.unit(2f)).flexDirection(YogaFlexDirection.COLUMN));
        Label label = ModernMenuUi.leftLabel(caption, ModernMenuUi.TEXT_DARK);
        label.layout(l -> l.widthPercent(100f).height(ModernMenuUi.unit(12f)).flexShrink(0f));
        field.layout(l -> l.widthPercent(100f).height(ModernMenuUi.unit(25f)).flexShrink(0f)
                .paddingHorizontal(ModernMenuUi.unit(6f)));
        block.addChildren(label, field);
        return block;
    }

    /**
     * Fixed-height horizontal row with a 6-unit gap; buttons inside it share the width through
     * equalRowItem.
     */
    private static UIElement row(int heightUnits) {
        return new UIElement().layout(l -> l.widthPercent(100f).height(ModernMenuUi.unit(heightUnits))
                .flexShrink(0f).gapAll(ModernMenuUi.unit(6f)).flexDirection(YogaFlexDirection.ROW));
    }

    /**
     * Carries both results of create through the constructor chain so the private constructor can
     * keep the model.
     */
    private record EditorLayout(ModularUI ui, EditorModel model) {}

    /**
     * Editable state for a single entry, with the selection fixed at construction. The three
     * string modes always hold one of two uppercase values, and toggling swaps between them.
     */
    private static final class EditorModel {
        private final int selected;
        private final ClientMenuState.ButtonView current;
        private final TextField label;
        private final TextField description;
        private final TextField icon;
        private final TextField command;
        private String iconMode, presetIcon, customIcon, executor, actionType;
        private boolean enabled, deleteArmed;
        /**
         * Filled in by listPane and formPane after the model is built. They are null until then,
         * and the form buttons stay null when no entry is selected.
         */
        private Button deleteButton, iconModeButton, executorButton, enabledButton,
                typeButton, destinationsButton;

        private EditorModel(int selected, ClientMenuState.ButtonView current) {
            this.selected = selected;
            this.current = current;
            label = ModernMenuUi.field(current == null ? "" : current.label(), "显示名称");
            description = ModernMenuUi.field(current == null ? "" : current.description(), "功能说明");
            icon = ModernMenuUi.field(current == null ? "minecraft:compass" : current.icon(), "例如 minecraft:compass");
            command = ModernMenuUi.field(current == null ? "" : current.command(), "命令不需要 /");
            // Matching ignores case and anything else falls back to the default. For example,
            // "preset" becomes "PRESET", while "" or null becomes "ITEM". Executor and action type
            // are normalized the same way.
            iconMode = current != null && "PRESET".equalsIgnoreCase(current.iconMode()) ? "PRESET" : "ITEM";
            presetIcon = current == null ? "" : current.presetIcon();
            customIcon = current == null ? "" : current.customIcon();
            executor = current != null && "SERVER".equalsIgnoreCase(current.executor()) ? "SERVER" : "PLAYER";
            // A model without an entry starts enabled.
            enabled = current == null || current.enabled();
            actionType = current != null && "SUBMENU".equalsIgnoreCase(current.actionType()) ? "SUBMENU" : "COMMAND";
        }

        /**
         * Deletion takes two clicks: the first arms the model and changes the caption, and the
         * second sends the request. The armed flag lives only on this model, so any newly opened
         * screen starts unarmed.
         */
        private void requestDelete() {
            if (selected < 0) return;
            if (!deleteArmed) {
                deleteArmed = true;
                deleteButton.setText(MenuTheme.text("确认删除"));
                return;
            }
            CaldadorClient.send("delete", selected, "");
        }

        /**
         * The guards repeat sortButton's enable test. The body carries the target together with
         * the current form data, so unsaved edits travel with the move. For example, moving entry
         * 2 to the top sends ("move", 2, {"toIndex":0,"button":{...}}).
         */
        private void move(int target) {
            if (selected < 0 || target < 0 || target >= ClientMenuState.buttons().size()
                    || target == selected) return;
            JsonObject body = new JsonObject();
            body.addProperty("toIndex", target); body.add("button", data());
            CaldadorClient.send("move", selected, body.toString());
        }

        private void toggleIconMode() {
            iconMode = "ITEM".equals(iconMode) ? "PRESET" : "ITEM";
            iconModeButton.setText(ModernMenuUi.text(iconModeText()));
        }

        /**
         * The picker's callback chooses a preset, clears the custom icon, forces preset mode and
         * saves at once, so the choice is sent even without pressing save. The screen open now is
         * passed to the picker.
         */
        private void openIconPicker() {
            Minecraft client = Minecraft.getInstance();
            client.setScreen(new ModernAssetPickerScreen(client.screen, ModernAssetPickerScreen.Mode.ICON,
                    asset -> { presetIcon = asset.id(); customIcon = ""; iconMode = "PRESET"; save(); }));
        }

        private void toggleExecutor() {
            executor = "PLAYER".equals(executor) ? "SERVER" : "PLAYER";
            executorButton.setText(ModernMenuUi.text(executorText()));
        }

        private void toggleEnabled() {
            enabled = !enabled;
            enabledButton.setText(ModernMenuUi.text(enabledText()));
        }

        private void toggleType() {
            actionType = "COMMAND".equals(actionType) ? "SUBMENU" : "COMMAND";
            typeButton.setText(ModernMenuUi.text(typeText()));
            destinationsButton.setActive("SUBMENU".equals(actionType));
        }

        /**
         * The check repeats the button's enabled rule; the destination editor opens for the
         * selected index, starting at 0.
         */
        private void openDestinations() {
            if ("SUBMENU".equals(actionType))
                Minecraft.getInstance().setScreen(new ModernDestinationEditorScreen(selected, 0));
        }

        private String iconModeText() { return "PRESET".equals(iconMode) ? "图标：预设资源" : "图标：原版物品"; }
        private String executorText() { return "SERVER".equals(executor) ? "执行：服务器" : "执行：玩家"; }
        private String enabledText() { return enabled ? "状态：已启用" : "状态：未启用"; }
        private String typeText() { return "SUBMENU".equals(actionType) ? "类型：关联选项" : "类型：执行命令"; }

        /**
         * Does nothing when no entry is selected, because there is no index to update.
         */
        private void save() { if (selected >= 0) CaldadorClient.send("update", selected, data().toString()); }

        /**
         * Text values are read at call time, while the mode and flag fields hold the latest
         * toggles. Destinations are copied unchanged from the snapshot taken when the screen was
         * built, since this form has no controls for them.
         */
        private JsonObject data() {
            JsonObject data = new JsonObject();
            data.addProperty("label", label.getValue()); data.addProperty("description", description.getValue());
            data.addProperty("icon", icon.getValue()); data.addProperty("iconMode", iconMode);
            data.addProperty("customIcon", customIcon); data.addProperty("presetIcon", presetIcon);
            data.addProperty("command", command.getValue()); data.addProperty("executor", executor);
            data.addProperty("enabled", enabled); data.addProperty("actionType", actionType);
            JsonArray destinations = new JsonArray();
            // With no current entry, "destinations" is sent as an empty array.
            if (current != null) for (ClientMenuState.DestinationView destination : current.destinations()) {
                JsonObject item = new JsonObject();
                item.addProperty("label", destination.label());
                item.addProperty("description", destination.description());
                item.addProperty("icon", destination.icon());
                item.addProperty("iconMode", destination.iconMode());
                item.addProperty("presetIcon", destination.presetIcon());
                item.addProperty("command", destination.command());
                item.addProperty("executor", destination.executor());
                item.addProperty("enabled", destination.enabled());
                destinations.add(item);
            }
            data.add("destinations", destinations);
            return data;
        }
    }
}
