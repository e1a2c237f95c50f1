/*
 * Builds a client-side screen for composing mail: a form for title, recipient, send mode, validity
 * and body sits beside a 4×9 grid of slots drawn from ClientMailState's inventory views, used to
 * pick attachments. create() assembles the layout tree together with a ComposeModel that owns
 * every input widget and the selection state, so the toggle and slot buttons call straight back
 * into the model. After each toggle, sync() refreshes enabled states and syncLocalizedCopy() then
 * replaces the button texts and placeholders with translated ones. Publishing turns the model into
 * JSON sent as "mail_publish", and both back buttons send "mail_open".
 */
package com.caldador.menu.client;

import com.caldador.menu.client.ui.MenuTheme;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lowdragmc.lowdraglib2.gui.texture.ItemStackTexture;
import com.lowdragmc.lowdraglib2.gui.ui.ModularUI;
import com.lowdragmc.lowdraglib2.gui.ui.UI;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Button;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Label;
import com.lowdragmc.lowdraglib2.gui.ui.elements.TextArea;
import com.lowdragmc.lowdraglib2.gui.ui.elements.TextField;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.appliedenergistics.yoga.YogaAlign;
import org.appliedenergistics.yoga.YogaFlexDirection;
import org.appliedenergistics.yoga.YogaJustify;
import org.appliedenergistics.yoga.YogaPositionType;

public final class ModernMailComposeScreen extends ModernMenuScreen {
    private final ComposeModel model;

    /**
     * The public constructor delegates through create() because super() must run first and still
     * needs the finished UI, while the model has to come from the same build so it can be stored
     * afterwards.
     */
    public ModernMailComposeScreen() {
        this(create());
    }

    /**
     * Unpacks the layout pair so one build gives both the UI passed to the superclass and the
     * model kept for the screen's lifetime.
     */
    private ModernMailComposeScreen(ComposeLayout layout) {
        super(layout.ui(), Component.literal("发布邮件"));
        this.model = layout.model();
    }

    private static ComposeLayout create() {
        ComposeModel model = new ComposeModel(ClientMailState.inventory());
        UIElement root = ModernMenuUi.root();
        UIElement panel = ModernMenuUi.panel(88,88);
        panel.addChild(header());
        UIElement body = new UIElement().layout(l ->
                l.widthPercent(100).flexGrow(1).flexShrink(1).gapAll(ModernMenuUi.unit(12)).flexDirection(YogaFlexDirection.ROW));
        body.addChildren(formPane(model), attachmentsPane(model));
        panel.addChild(body);
        VirtualMenuTooltipElement tooltip = new VirtualMenuTooltipElement();
        tooltip.layout(l -> l.positionType(YogaPositionType.ABSOLUTE).left(0).top(0).widthPercent(100).heightPercent(100));
        root.addChildren(panel, tooltip);
        // The mode buttons are created with empty text, so both syncs must run once before the
        // screen opens. The order matters: sync sets the active flags, and the localized pass then
        // overwrites the texts that sync wrote.
        model.sync();
        model.syncLocalizedCopy();
        // The model is returned next to the UI because the form, grid and toggles all hold
        // references into it.
        return new ComposeLayout(ModularUI.of(UI.of(root, s -> s)), model);
    }

    private static UIElement header() {
        UIElement row = new UIElement().layout(l -> l.widthPercent(100).height(ModernMenuUi.unit(34)).flexShrink(0)
                .alignItems(YogaAlign.CENTER).justifyContent(YogaJustify.SPACE_BETWEEN).flexDirection(YogaFlexDirection.ROW));
        UIElement copy = new UIElement().layout(l -> l.flexGrow(1).heightPercent(100).gapAll(ModernMenuUi.unit(1)).flexDirection(YogaFlexDirection.COLUMN));
        Label title = ModernMenuUi.leftTitle("发布邮件", ModernMenuUi.TEXT_DARK);
        title.layout(l -> l.widthPercent(100).height(ModernMenuUi.unit(14)));
        Label hint = ModernMenuUi.leftHint("支持即时、事件与定时发送；附件仅引用您的背包格。");
        hint.layout(l -> l.widthPercent(100).height(ModernMenuUi.unit(12)));
        copy.addChildren(title, hint);
        // Sends the same "mail_open" request as the lower back button, with -1 and an empty
        // payload, so either button returns to the mailbox.
        Button back = ModernMenuUi.button("返回邮箱", ModernMenuUi.CARD, () -> CaldadorClient.send("mail_open", -1, ""));
        back.layout(l -> l.width(ModernMenuUi.unit(64)).height(ModernMenuUi.unit(24)));
        row.addChildren(copy, back);
        return row;
    }

    private static UIElement formPane(ComposeModel model) {
        UIElement pane = new UIElement().layout(l -> l.widthPercent(63).heightPercent(100).flexShrink(0)
                .gapAll(ModernMenuUi.unit(6)).flexDirection(YogaFlexDirection.COLUMN));
        // Title, target mode, event mode with its parameter field, and validity mode.
        pane.addChildren(
                fieldBlock("标题", model.title, 43),
                toggleRow(model.targetMode, model.target),
                toggleRow(model.eventModeButton, model.eventTrigger),
                expiryRow(model));
        Label contentTitle = ModernMenuUi.leftLabel("邮件内容", ModernMenuUi.TEXT_DARK);
        contentTitle.layout(l -> l.widthPercent(100).height(ModernMenuUi.unit(13)).flexShrink(0));
        // The body field is the only flexible child of the form column. It takes the space left
        // over after the fixed-height rows, but never less than the minimum height.
        model.content.layout(l -> l.widthPercent(100).flexGrow(1).flexShrink(1).minHeight(ModernMenuUi.unit(110)));
        UIElement actions = new UIElement().layout(l -> l.widthPercent(100).height(ModernMenuUi.unit(28)).flexShrink(0)
                .gapAll(ModernMenuUi.unit(6)).flexDirection(YogaFlexDirection.ROW));
        Button publish = ModernMenuUi.button("发布邮件", ModernMenuUi.SUCCESS, model::publish);
        ModernMenuUi.equalRowItem(publish);
        Button back = ModernMenuUi.button("返回邮箱", ModernMenuUi.CARD, () -> CaldadorClient.send("mail_open", -1, ""));
        ModernMenuUi.equalRowItem(back);
        actions.addChildren(publish, back);
        pane.addChildren(contentTitle, model.content, actions);
        return pane;
    }

    private static UIElement attachmentsPane(ComposeModel model) {
        UIElement pane = ModernMenuUi.inset();
        pane.layout(l -> l.flexGrow(1).heightPercent(100).flexShrink(1));
        Label head = ModernMenuUi.leftLabel("从背包选择附件", ModernMenuUi.TEXT);
        head.layout(l -> l.widthPercent(100).height(ModernMenuUi.unit(14)).flexShrink(0));
        Label hint = ModernMenuUi.leftLabel("最多 9 组；选择不会消耗物品。", 0xFFF0F4F7);
        hint.layout(l -> l.widthPercent(100).height(ModernMenuUi.unit(12)).flexShrink(0));
        UIElement grid = new UIElement().layout(l -> l.widthPercent(100).height(ModernMenuUi.unit(124)).flexShrink(0)
                .gapAll(ModernMenuUi.unit(3)).flexDirection(YogaFlexDirection.COLUMN));
        // Builds 4 rows of 9 slots, which covers slot indices 0 to 35. For example r=2, c=4 gives
        // slot 22.
        for (int r = 0;r<4;r++) {
            UIElement row = new UIElement().layout(l -> l.widthPercent(100).height(ModernMenuUi.unit(28)).flexShrink(0)
                    .justifyContent(YogaJustify.SPACE_EVENLY).flexDirection(YogaFlexDirection.ROW));
            for (int c = 0;c<9;c++) {
                int slot = r*9+c;
                // Looks up the inventory view for this slot index, or null if none exists. Slots
                // missing from the list become inactive placeholder buttons.
                ClientMailState.InventoryView view = model.inventory.stream().filter(v -> v.slot()==slot).findFirst().orElse(null);
                Button button = slotButton(model, view);
                row.addChild(button);
                // Only slots that have a view are registered, so toggleSlot finds a button only
                // for real slots.
                if (view != null) model.slotButtons.put(view.slot(), button);
            }
            grid.addChild(row);
        }
        // Assigned here, after the model is built, so the model's methods must allow for this
        // label still being null.
        model.selectionLabel = ModernMenuUi.leftLabel("未选择附件", 0xFFF0F4F7);
        model.selectionLabel.layout(l -> l.widthPercent(100).height(ModernMenuUi.unit(14)).flexShrink(0));
        pane.addChildren(head, hint, grid, model.selectionLabel);
        return pane;
    }

    private static Button slotButton(ComposeModel model, ClientMailState.InventoryView view) {
        Button button = new Button().noText();
        button.layout(l -> l.widthPercent(10).height(ModernMenuUi.unit(25)).paddingAll(ModernMenuUi.unit(4))
                .alignItems(YogaAlign.CENTER).justifyContent(YogaJustify.CENTER));
        // The click handler checks the view again, so a click on an empty slot does nothing even
        // if the button were somehow active.
        button.setOnClick(e -> { if (view != null) model.toggleSlot(view.slot()); });
        button.setActive(view != null);
        styleSlot(button, view, false);
        if (view != null) {
            UIElement icon = new UIElement().layout(l -> l.width(ModernMenuUi.unit(16)).height(ModernMenuUi.unit(16)));
            // Shows the item icon through stack(), which falls back to a barrier item when the id
            // cannot be resolved.
            icon.style(s -> s.background(new ItemStackTexture(stack(view.itemId(), view.count()))));
            button.addChild(icon);
            button.style(s -> s.tooltips(view.name() + " ×" + view.count()));
        }
        return button;
    }

    private static void styleSlot(Button button, ClientMailState.InventoryView view, boolean selected) {
        // Picks one of three fills: empty slot, selected, or normal card. The border uses the
        // accent colour only while the slot is selected.
        int fill = view == null ? 0x805E6D7C : selected ? 0xFF6E8298 : ModernMenuUi.CARD;
        button.buttonStyle(s -> s.baseTexture(ModernMenuUi.rect(fill, selected ? ModernMenuUi.ACCENT : 0x55738294, 1))
                .hoverTexture(ModernMenuUi.rect(view == null ? fill : ModernMenuUi.CARD_HOVER, ModernMenuUi.ACCENT, 1))
                .pressedTexture(ModernMenuUi.rect(0xE04A5D72, ModernMenuUi.ACCENT, 1)));
    }

    private static UIElement fieldBlock(String text, TextField field, int height) {
        UIElement block = new UIElement().layout(l -> l.widthPercent(100).height(ModernMenuUi.unit(height)).flexShrink(0)
                .gapAll(ModernMenuUi.unit(2)).flexDirection(YogaFlexDirection.COLUMN));
        Label label = ModernMenuUi.leftLabel(text, ModernMenuUi.TEXT_DARK);
        label.layout(l -> l.widthPercent(100).height(ModernMenuUi.unit(12)).flexShrink(0));
        field.layout(l -> l.widthPercent(100).height(ModernMenuUi.unit(25)).flexShrink(0).paddingHorizontal(ModernMenuUi.unit(6)));
        block.addChildren(label, field);
        return block;
    }

    /**
     * Stacks a mode button above its parameter field. Used for the recipient pair and the
     * send-mode pair.
     */
    private static UIElement toggleRow(Button toggle, TextField field) {
        UIElement row = new UIElement().layout(l -> l.widthPercent(100).height(ModernMenuUi.unit(54)).flexShrink(0)
                .gapAll(ModernMenuUi.unit(3)).flexDirection(YogaFlexDirection.COLUMN));
        toggle.layout(l -> l.widthPercent(100).height(ModernMenuUi.unit(24)).flexShrink(0));
        field.layout(l -> l.widthPercent(100).height(ModernMenuUi.unit(25)).flexShrink(0).paddingHorizontal(ModernMenuUi.unit(6)));
        row.addChildren(toggle, field);
        return row;
    }

    private static UIElement expiryRow(ComposeModel model) {
        UIElement row = new UIElement().layout(l -> l.widthPercent(100).height(ModernMenuUi.unit(28)).flexShrink(0)
                .gapAll(ModernMenuUi.unit(6)).flexDirection(YogaFlexDirection.ROW));
        // The expiry mode button and the days field share the row equally.
        ModernMenuUi.equalRowItem(model.expiryMode); ModernMenuUi.equalRowItem(model.expiryDays);
        model.expiryDays.layout(l -> l.paddingHorizontal(ModernMenuUi.unit(6)));
        row.addChildren(model.expiryMode, model.expiryDays);
        return row;
    }

    private static ItemStack stack(String itemId, int count) {
        // tryParse returns null for a malformed id. A well-formed id that is not in the item
        // registry also yields null here, and both cases show a barrier item.
        ResourceLocation key = ResourceLocation.tryParse(itemId);
        Item item = key == null ? null : BuiltInRegistries.ITEM.getOptional(key).orElse(null);
        // The count is raised to at least 1, so a reported count of 0 still draws an icon.
        return item == null ? new ItemStack(Items.BARRIER) : new ItemStack(item, Math.max(1, count));
    }

    private record ComposeLayout(ModularUI ui, ComposeModel model) {}

    /**
     * Holds all compose inputs and the choices the toggles make. Every widget is created once
     * here, and the layout methods place these same instances.
     */
    private static final class ComposeModel {
        private final List<ClientMailState.InventoryView> inventory;
        private final TextField title = ModernMenuUi.field("", "邮件标题");
        private final TextField target = ModernMenuUi.field("", "指定玩家名或 UUID");
        private final TextField eventTrigger = ModernMenuUi.field("", "进度 ID 或发布时间：yyyy-MM-dd HH:mm");
        private final TextField expiryDays = ModernMenuUi.field("30", "有效天数");
        private final TextArea content = ModernMenuUi.area("", "在此输入邮件正文，支持换行与滚动。");
        /**
         * Insertion-ordered, so the published slot list follows the order in which slots were
         * clicked, with removals closing the gaps.
         */
        private final Set<Integer> selectedSlots = new LinkedHashSet<>();
        /**
         * Maps slot index to its grid button, so a toggle can restyle the button without searching
         * the grid.
         */
        private final Map<Integer, Button> slotButtons = new HashMap<>();
        private final Button targetMode;
        private final Button eventModeButton;
        private final Button expiryMode;
        private Label selectionLabel;
        private boolean allPlayers = true;
        private boolean permanent = true;
        /**
         * Ranges over 0 to 3: 0 is immediate, 1 first join, 2 advancement, 3 scheduled. cycleEvent
         * wraps 3 back to 0.
         */
        private int eventMode = 0;

        private ComposeModel(List<ClientMailState.InventoryView> inventory) {
            this.inventory = inventory;
            // Limits the whole body to 600 characters, with each line break counted as one. For
            // example, two lines of 300 characters each add up to 601 and are rejected.
            content.setTextValidator(lines -> String.join("\n", lines).length() <= 600);
            targetMode = ModernMenuUi.button("", ModernMenuUi.CARD, this::toggleTarget);
            eventModeButton = ModernMenuUi.button("", ModernMenuUi.CARD, this::cycleEvent);
            expiryMode = ModernMenuUi.button("", ModernMenuUi.CARD, this::toggleExpiry);
        }

        /**
         * Each toggle changes one piece of state and then re-runs both syncs, so enabled states,
         * texts and placeholders always match the new mode.
         */
        private void toggleTarget() { allPlayers = !allPlayers; sync(); syncLocalizedCopy(); }
        private void cycleEvent() { eventMode = (eventMode + 1) % 4; sync(); syncLocalizedCopy(); }
        private void toggleExpiry() { permanent = !permanent; sync(); syncLocalizedCopy(); }

        private void toggleSlot(int slot) {
            // remove() returns true when the slot was already chosen, which deselects it.
            // Otherwise the slot is added only while fewer than 9 are chosen, so with 9 selected a
            // tenth click changes nothing.
            if (!selectedSlots.remove(slot) && selectedSlots.size() < 9) selectedSlots.add(slot);
            ClientMailState.InventoryView view = inventory.stream().filter(v -> v.slot() == slot).findFirst().orElse(null);
            Button button = slotButtons.get(slot);
            // Restyles the clicked button from the current set, so it shows the right state
            // whether the click added, removed or was refused.
            if (button != null) styleSlot(button, view, selectedSlots.contains(slot));
            if (selectionLabel != null) selectionLabel.setValue(MenuTheme.text(selectedSlots.isEmpty()
                    ? "未选择附件" : "已选择 " + selectedSlots.size() + "/9 组；再次点击即可移除"));
            // Writes the label again with translated text, and this replaces the literal text set
            // just above.
            if (selectionLabel != null) selectionLabel.setValue(MenuTheme.text(selectedSlots.isEmpty()
                    ? ModernMenuUi.tr("mail.no_attachments") : ModernMenuUi.tr("mail.attachments_selected", selectedSlots.size())));
        }

        private void sync() {
            // Event-triggered mail goes to the triggering player, so the target selector is disabled.
            boolean eventBased = eventMode == 1 || eventMode == 2;
            targetMode.setText(MenuTheme.text(eventBased ? "收件人：触发事件的玩家"
                    : allPlayers ? "收件人：全部玩家" : "收件人：指定玩家"));
            targetMode.setActive(!eventBased);
            // The target field is active only for non-event mail aimed at one chosen player. For
            // example, eventMode 0 with allPlayers false enables it.
            target.setActive(!eventBased && !allPlayers);
            target.textFieldStyle(s -> s.placeholder(MenuTheme.text(eventBased ? "事件邮件无需填写"
                    : allPlayers ? "全服邮件无需填写玩家" : "指定玩家名或 UUID")));
            eventModeButton.setText(MenuTheme.text(switch (eventMode) {
                case 1 -> "发送方式：首次加入服务器时触发";
                case 2 -> "发送方式：指定进度触发";
                case 3 -> "发送方式：定时自动发布";
                default -> "发送方式：立即发送";
            }));
            // Only the advancement and scheduled modes take a parameter: an advancement id or a
            // publish time. Immediate and first-join sends leave the field inactive.
            eventTrigger.setActive(eventMode == 2 || eventMode == 3);
            eventTrigger.textFieldStyle(s -> s.placeholder(MenuTheme.text(eventMode == 2
                    ? "进度 ID，例如 minecraft:story/mine_stone" : eventMode == 3
                    ? "发布时间，例如 2026-07-26 20:00" : "此方式无需事件参数")));
            expiryMode.setText(MenuTheme.text(permanent ? "有效期：永久" : "有效期：按天数过期"));
            // The day count is editable only when the mail is not permanent.
            expiryDays.setActive(!permanent);
            expiryDays.textFieldStyle(s -> s.placeholder(MenuTheme.text(permanent ? "永久邮件无需填写" : "1-3650")));
        }

        /**
         * Mirrors sync's choice logic using translation keys, but changes only texts and
         * placeholders. The active flags stay as sync set them.
         */
        private void syncLocalizedCopy() {
            boolean eventBased = eventMode == 1 || eventMode == 2;
            targetMode.setText(ModernMenuUi.tr(eventBased ? "mail.target_event"
                    : allPlayers ? "mail.target_all" : "mail.target_player"));
            target.textFieldStyle(s -> s.placeholder(MenuTheme.text(ModernMenuUi.tr(eventBased
                    ? "mail.event_no_target" : allPlayers ? "mail.all_no_target" : "mail.target_placeholder"))));
            eventModeButton.setText(ModernMenuUi.tr(switch (eventMode) {
                case 1 -> "mail.send_first_join";
                case 2 -> "mail.send_advancement";
                case 3 -> "mail.send_scheduled";
                default -> "mail.send_immediate";
            }));
            eventTrigger.textFieldStyle(s -> s.placeholder(MenuTheme.text(ModernMenuUi.tr(eventMode == 2
                    ? "mail.advancement_placeholder" : eventMode == 3
                    ? "mail.schedule_placeholder" : "mail.no_event_parameter"))));
            expiryMode.setText(ModernMenuUi.tr(permanent ? "mail.expiry_permanent" : "mail.expiry_days_mode"));
            expiryDays.textFieldStyle(s -> s.placeholder(MenuTheme.text(ModernMenuUi.tr(permanent
                    ? "mail.permanent_no_expiry_input" : "mail.expiry_days"))));
        }

        private void publish() {
            JsonObject json = new JsonObject();
            // The title is sent as typed. The content and the event trigger are trimmed.
            json.addProperty("title", title.getValue());
            json.addProperty("content", String.join("\n", content.getValue()).trim());
            // The target type comes from allPlayers alone. The event-mode check in sync affects
            // only the UI, not this field.
            json.addProperty("targetType", allPlayers ? "ALL" : "PLAYER");
            json.addProperty("target", target.getValue());
            json.addProperty("eventType", switch (eventMode) {
                case 1 -> "FIRST_JOIN";
                case 2 -> "ADVANCEMENT";
                case 3 -> "SCHEDULED";
                default -> "IMMEDIATE";
            });
            json.addProperty("eventTrigger", eventTrigger.getValue().trim());
            json.addProperty("permanent", permanent);
            int days;
            // Falls back to 30 when the field does not parse, then clamps the value to 1 to 3650.
            // For example "0" gives 1, "5000" gives 3650, and "abc" gives 30.
            try { days = Integer.parseInt(expiryDays.getValue()); } catch (NumberFormatException error) { days = 30; }
            json.addProperty("expiryDays", Math.max(1, Math.min(3650, days)));
            // Sends slot indices only; the items stay in the inventory at this point.
            JsonArray slots = new JsonArray(); selectedSlots.forEach(slots::add); json.add("slots", slots);
            // Sends the whole form as one JSON string under "mail_publish", with the same -1
            // argument the back buttons use.
            CaldadorClient.send("mail_publish", -1, json.toString());
        }
    }
}
