/*
 * Builds an editor screen for composing and publishing a mail. It opens only when
 * ClientMailState.canEdit() allows it; otherwise init switches back to the main menu. Form fields,
 * three mode buttons and a grid of the sender's inventory share the flags allPlayers, eventMode
 * and permanent, along with the set of selected slots. Each button flips a flag and re-runs the
 * update helpers so labels, hints and which inputs are active follow those flags. publish gathers
 * the form into a JSON object and passes it to CaldadorClient.send under "mail_publish", while the
 * back button sends "mail_open".
 */
package com.caldador.menu.client;

import com.caldador.menu.client.ui.MenuRenderUtil;
import com.caldador.menu.client.ui.MenuTheme;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class MailComposeScreen extends ScaleIndependentScreen {
    /**
     * Inventory snapshot taken from ClientMailState in init; until then the list is empty and the
     * grid shows only empty cells.
     */
    private List<ClientMailState.InventoryView> inventory = List.of();
    private EditBox titleBox;
    private EditBox targetBox;
    private EditBox eventTriggerBox;
    private EditBox expiryDaysBox;
    private MultiLineEditBox contentBox;
    private GlowButton targetModeButton;
    private GlowButton eventModeButton;
    private GlowButton expiryModeButton;
    private boolean allPlayers = true;
    private boolean permanent = true;
    /**
     * Send mode: 0 immediate, 1 first join, 2 advancement, 3 scheduled; publish maps the same
     * numbers to the event type strings.
     */
    private int eventMode;
    /**
     * Raw slot numbers of the chosen attachments. LinkedHashSet rejects duplicates and keeps click
     * order, so the published "slots" array lists items in the order they were picked.
     */
    private final Set<Integer> selectedSlots = new LinkedHashSet<>();
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    private int inventoryX;
    private int inventoryY;

    public MailComposeScreen() {
        super(Component.literal("发布邮件"));
    }

    @Override protected void init() {
        prepareVirtualCanvas();
        // Returns before any widget is created, so nothing below runs for a user without edit
        // rights.
        if (!ClientMailState.canEdit()) { minecraft.setScreen(new MainMenuScreen()); return; }
        inventory = ClientMailState.inventory();
        // Panel is capped at 760×480 with a 16 px margin each side; on a 900-wide canvas
        // panelWidth is 760 and fieldWidth below is max(260, 760 - 330) = 430.
        panelWidth = Math.min(760, width - 32);
        panelHeight = Math.min(480, height - 32);
        panelX = (width - panelWidth) / 2;
        panelY = (height - panelHeight) / 2;
        int left = panelX + 28;
        int fieldWidth = Math.max(260, panelWidth - 330);
        titleBox = field(left, panelY + 62, fieldWidth, 48, "");
        targetBox = field(left, panelY + 112, fieldWidth, 64, "");
        eventTriggerBox = field(left, panelY + 164, fieldWidth, 128, "");
        // Placed beside the expiry button on the same row, each taking half of fieldWidth minus an
        // 8 px gap; the 4-character limit still allows values above 3650, which publish clamps.
        expiryDaysBox = field(left + (fieldWidth + 8) / 2, panelY + 190, (fieldWidth - 8) / 2, 4, "30");
        contentBox = new ScaledMultiLineEditBox(font, left, panelY + 232, fieldWidth, 96,
            Component.literal("在这里输入邮件正文，支持换行和滚动"), Component.literal("邮件内容"));
        contentBox.setCharacterLimit(600);
        addRenderableWidget(contentBox);
        targetModeButton = new GlowButton(left, panelY + 86, fieldWidth, 22, targetModeText(), 0xE052657A,
            this::toggleTargetMode);
        addRenderableWidget(targetModeButton);
        eventModeButton = new GlowButton(left, panelY + 138, fieldWidth, 22, eventModeText(), 0xE052657A,
            this::cycleEventMode);
        addRenderableWidget(eventModeButton);
        expiryModeButton = new GlowButton(left, panelY + 190, (fieldWidth - 8) / 2, 22, expiryModeText(), 0xE052657A,
            this::toggleExpiryMode);
        addRenderableWidget(expiryModeButton);
        addRenderableWidget(new GlowButton(left, panelY + panelHeight - 42, (fieldWidth - 8) / 2, 25,
            Component.literal("发布邮件"), 0xE05A7862, this::publish));
        addRenderableWidget(new GlowButton(left + (fieldWidth + 8) / 2, panelY + panelHeight - 42, (fieldWidth - 8) / 2, 25,
            Component.literal("返回邮箱"), 0xE052657A, () -> CaldadorClient.send("mail_open", -1, "")));
        // The nine 26 px columns span 234 px, so starting 270 px from the panel's right edge
        // leaves a margin on the right.
        inventoryX = panelX + panelWidth - 270;
        inventoryY = panelY + 70;
        // Run only after every widget exists, because both helpers dereference the buttons and
        // boxes; this sets initial labels, hints and active states.
        updateTargetBox();
        updateEventControls();
    }

    private EditBox field(int x, int y, int width, int max, String value) {
        EditBox box = new EditBox(font, x, y, width, 22, Component.empty());
        box.setMaxLength(max);
        box.setValue(value);
        box.setTextColor(MenuTheme.Colors.TEXT_DARK);
        addRenderableWidget(box);
        return box;
    }

    private void toggleTargetMode() {
        allPlayers = !allPlayers;
        targetModeButton.setMessage(targetModeText());
        updateTargetBox();
    }

    private void updateTargetBox() {
        // Modes 1 and 2 choose recipients by trigger, so the target toggle and box are disabled,
        // although allPlayers keeps its value and is still sent by publish.
        boolean eventTarget = eventMode == 1 || eventMode == 2;
        targetModeButton.active = !eventTarget;
        targetBox.active = !eventTarget && !allPlayers;
        targetBox.setHint(Component.literal(eventTarget ? "事件邮件自动发送给符合条件的玩家"
            : allPlayers ? "全服邮件无需填写玩家" : "在线玩家名或 UUID"));
    }

    private Component targetModeText() {
        return Component.literal(eventMode == 1 || eventMode == 2 ? "收件人：触发事件的玩家"
            : allPlayers ? "收件人：所有玩家" : "收件人：指定玩家");
    }

    private void cycleEventMode() {
        // Cycles 0 → 1 → 2 → 3 → 0 on each press.
        eventMode = (eventMode + 1) % 4;
        eventModeButton.setMessage(eventModeText());
        updateEventControls();
    }

    private Component eventModeText() {
        return Component.literal(switch (eventMode) {
            case 1 -> "发送方式：首次加入服务器时触发";
            case 2 -> "发送方式：获得指定进度/成就时触发";
            case 3 -> "发送方式：定时自动发布";
            default -> "发送方式：立即发送";
        });
    }

    private void updateEventControls() {
        // Only advancement and scheduled modes take a trigger parameter; in the other modes the
        // box is inactive but its text is still sent.
        eventTriggerBox.active = eventMode == 2 || eventMode == 3;
        eventTriggerBox.setHint(Component.literal(eventMode == 2 ? "进度 ID，例如 minecraft:story/mine_stone"
            : eventMode == 3 ? "发布时间，例如 2026-07-22 20:00" : "此发送方式无需事件参数"));
        // The recipient label depends on eventMode, so it has to be refreshed here and not only
        // when the target toggle is pressed.
        targetModeButton.setMessage(targetModeText());
        updateTargetBox();
        updateExpiryControls();
    }

    private void toggleExpiryMode() {
        permanent = !permanent;
        updateExpiryControls();
    }

    private void updateExpiryControls() {
        expiryModeButton.setMessage(expiryModeText());
        expiryDaysBox.active = !permanent;
        expiryDaysBox.setHint(Component.literal(permanent ? "永久邮件无需填写" : "有效天数（1-3650）"));
    }

    private Component expiryModeText() {
        return Component.literal(permanent ? "有效期：永久" : "有效期：按天数过期");
    }

    private void publish() {
        JsonObject object = new JsonObject();
        object.addProperty("title", titleBox.getValue());
        // Content and trigger are trimmed; title and target are sent exactly as typed.
        object.addProperty("content", contentBox.getValue().trim());
        // Target text is included even in all-players mode, when the box is inactive.
        object.addProperty("targetType", allPlayers ? "ALL" : "PLAYER");
        object.addProperty("target", targetBox.getValue());
        String event = switch (eventMode) {
            case 1 -> "FIRST_JOIN";
            case 2 -> "ADVANCEMENT";
            case 3 -> "SCHEDULED";
            default -> "IMMEDIATE";
        };
        object.addProperty("eventType", event);
        object.addProperty("eventTrigger", eventTriggerBox.getValue().trim());
        object.addProperty("permanent", permanent);
        int expiryDays;
        // Blank or non-numeric input falls back to 30; the result is then clamped, so "0" becomes
        // 1 and "9999" becomes 3650. The value is sent even when permanent is true.
        try { expiryDays = Integer.parseInt(expiryDaysBox.getValue()); }
        catch (NumberFormatException ignored) { expiryDays = 30; }
        object.addProperty("expiryDays", Math.max(1, Math.min(3650, expiryDays)));
        JsonArray slots = new JsonArray();
        selectedSlots.forEach(slots::add);
        object.add("slots", slots);
        CaldadorClient.send("mail_publish", -1, object.toString());
    }

    @Override protected void renderVirtual(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        MainMenuScreen.drawEditorBackdrop(graphics);
        MenuRenderUtil.fillRounded(graphics, panelX + 6, panelY + 7, panelWidth, panelHeight, 16, 0x66081220);
        MenuRenderUtil.roundedOutline(graphics, panelX, panelY, panelWidth, panelHeight, 16, 1, MenuTheme.Colors.BORDER_GOLD,
            MenuTheme.Colors.PANEL);
        graphics.drawString(font, Component.literal("发布邮件"), panelX + 28, panelY + 20, MenuTheme.Colors.TEXT_DARK, false);
        graphics.drawString(font, Component.literal("标题"), panelX + 28, panelY + 50, 0xFF52657A, false);
        graphics.drawString(font, Component.literal("邮件内容"), panelX + 28, panelY + 218, 0xFF52657A, false);
        graphics.drawString(font, Component.literal("从背包选择附件，最多 9 组（不会消耗管理员物品）"),
            inventoryX, panelY + 50, 0xFF52657A, false);
        renderInventory(graphics, mouseX, mouseY);
        super.renderVirtual(graphics, mouseX, mouseY, partialTick);
    }

    private void renderInventory(GuiGraphics graphics, int mouseX, int mouseY) {
        int cell = 26;
        int perRow = 9;
        // All 36 cells are drawn first so slots with no item still show an empty frame; each cell
        // is 23 px with a 3 px gap.
        for (int i = 0; i < 36; i++) {
            int slotX = inventoryX + (i % perRow) * cell;
            int slotY = inventoryY + (i / perRow) * cell;
            MenuRenderUtil.roundedOutline(graphics, slotX, slotY, 23, 23, 5, 1, 0x66738294,
                0xD552657A);
        }
        for (ClientMailState.InventoryView view : inventory) {
            // Clamping keeps out-of-range slots on the grid; for slot 13 the column is 13 % 9 = 4
            // and the row is 1, giving inventoryX + 104, inventoryY + 26.
            int slot = Math.max(0, Math.min(35, view.slot()));
            int slotX = inventoryX + (slot % perRow) * cell;
            int slotY = inventoryY + (slot / perRow) * cell;
            // Checks the unclamped slot, the same value that clicks store in selectedSlots.
            if (selectedSlots.contains(view.slot())) {
                MenuRenderUtil.strokeRounded(graphics, slotX - 1, slotY - 1, 25, 25, 6, 2, MenuTheme.Colors.ACCENT_GOLD);
            }
            graphics.renderItem(stack(view.itemId(), view.count()), slotX + 3, slotY + 3);
            // Shows the raw count, even when stack() raised it to 1 for drawing.
            graphics.drawString(font, Integer.toString(view.count()), slotX + 13, slotY + 14, -1, true);
            if (mouseX >= slotX && mouseX < slotX + 23 && mouseY >= slotY && mouseY < slotY + 23) {
                graphics.renderTooltip(font, Component.literal(view.name() + " ×" + view.count()), mouseX, mouseY);
            }
        }
        // Status text sits at inventoryY + 116, just below the four grid rows (4 × 26 = 104).
        if (selectedSlots.isEmpty()) {
            graphics.drawString(font, Component.literal("未选择附件"), inventoryX, inventoryY + 116, 0xFF738294, false);
        } else {
            graphics.drawString(font, Component.literal("已选择 " + selectedSlots.size() + "/9 组；再次点击可取消"),
                inventoryX, inventoryY + 116, 0xFF738294, false);
        }
    }

    @Override protected boolean mouseClickedVirtual(double mouseX, double mouseY, int button) {
        // Widgets get the click first, so the grid only sees clicks that no field or button
        // consumed; only the left button selects.
        if (super.mouseClickedVirtual(mouseX, mouseY, button)) return true;
        if (button != 0) return false;
        int cell = 26;
        for (ClientMailState.InventoryView view : inventory) {
            // Same clamping and cell math as renderInventory, so the hit area matches the drawn
            // cell.
            int slot = Math.max(0, Math.min(35, view.slot()));
            int slotX = inventoryX + (slot % 9) * cell;
            int slotY = inventoryY + (slot / 9) * cell;
            if (mouseX >= slotX && mouseX < slotX + 23 && mouseY >= slotY && mouseY < slotY + 23) {
                // A second click on a selected slot deselects it; at most 9 attachments
                if (!selectedSlots.remove(view.slot()) && selectedSlots.size() < 9) selectedSlots.add(view.slot());
                return true;
            }
        }
        return false;
    }

    /**
     * An unparsable or unregistered id is drawn as a barrier; the count is raised to at least 1
     * because an ItemStack with count 0 is empty and draws no icon.
     */
    private ItemStack stack(String itemId, int count) {
        ResourceLocation id = ResourceLocation.tryParse(itemId);
        Item item = id == null ? null : BuiltInRegistries.ITEM.getOptional(id).orElse(null);
        return item == null ? new ItemStack(Items.BARRIER) : new ItemStack(item, Math.max(1, count));
    }

    @Override public void removed() {
        super.removed();
    }

    /**
     * Left empty because renderVirtual paints its own backdrop through drawEditorBackdrop.
     */
    @Override public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {}

    /**
     * Returning false keeps a single-player world running while the screen is open.
     */
    @Override public boolean isPauseScreen() { return false; }
}
