/*
 * Builds the mailbox screen from a snapshot of ClientMailState. create picks the tab, finds the
 * selected mail by id and lays out a header, a list pane and a detail pane inside one ModularUI.
 * The screen never changes in place: switching tabs, selecting a mail or a network refresh each
 * build a new instance from the tab and selected id, and setScreen swaps it in. MailboxModel
 * carries the tab, the mail list and the current mail, and listPane, detailPane and
 * refreshFromNetwork all read it. Action buttons send named actions with the mail id as text
 * through CaldadorClient and do not touch the screen themselves.
 */
package com.caldador.menu.client;

import com.lowdragmc.lowdraglib2.gui.texture.ItemStackTexture;
import com.lowdragmc.lowdraglib2.gui.ui.ModularUI;
import com.lowdragmc.lowdraglib2.gui.ui.UI;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.data.Tooltips;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Button;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Label;
import com.lowdragmc.lowdraglib2.gui.ui.elements.ScrollerView;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.appliedenergistics.yoga.YogaAlign;
import org.appliedenergistics.yoga.YogaFlexDirection;
import org.appliedenergistics.yoga.YogaJustify;
import org.appliedenergistics.yoga.YogaPositionType;

/** Mailbox: the inbox (and, for operators, the sent mail) beside the selected mail's details. */
public final class ModernMailboxScreen extends ModernMenuScreen {
    /**
     * Shared by time() for the sent, expiry and scheduled-publish lines.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /**
     * Marks both the active tab button and the chosen mail in the list.
     */
    private static final int SELECTED = 0xFF796A55;
    /**
     * Attachments are cut into rows of this size; for example, 8 attachments give one row of 6 and
     * one row of 2.
     */
    private static final int TILES_PER_ROW = 6;
    /**
     * Kept so refreshFromNetwork can rebuild on the same tab with the same selection.
     */
    private final MailboxModel model;

    /**
     * Opens the inbox with no selection; -1 is also what selectedId returns when no mail is
     * chosen.
     */
    public ModernMailboxScreen() { this(Tab.INBOX, -1L); }

    /**
     * create runs before the super call so the UI and the model it was built from can both reach
     * the constructor through MailboxLayout.
     */
    private ModernMailboxScreen(Tab tab, long selectedId) { this(create(tab, selectedId)); }

    private ModernMailboxScreen(MailboxLayout layout) {
        super(layout.ui, ModernMenuUi.text("邮箱"));
        this.model = layout.model;
    }

    /** Reopens the mailbox from the new client state, on the same tab with the same mail selected. */
    public void refreshFromNetwork() {
        // Rebuilds only while this instance is still the open screen, so a late refresh does not
        // reopen the mailbox after the player has moved on.
        if (Minecraft.getInstance().screen == this) {
            Minecraft.getInstance().setScreen(new ModernMailboxScreen(model.tab, model.selectedId()));
        }
    }

    private static MailboxLayout create(Tab requested, long selectedId) {
        // A request for SENT is honoured only while canEdit holds; otherwise it falls back to
        // INBOX, so a player who is no longer allowed cannot land on the sent tab.
        Tab tab = requested == Tab.SENT && ClientMailState.canEdit() ? Tab.SENT : Tab.INBOX;
        List<ClientMailState.MailView> mails = tab == Tab.SENT ? ClientMailState.sent() : ClientMailState.inbox();
        // The selection is looked up by id in the fresh list; if that mail is gone, current is
        // null and the detail pane shows its prompt.
        ClientMailState.MailView current = mails.stream().filter(mail -> mail.id() == selectedId)
                .findFirst().orElse(null);
        MailboxModel model = new MailboxModel(tab, mails, current);
        UIElement root = ModernMenuUi.root();
        UIElement shell = ModernMenuUi.panel(88f, 88f);
        shell.addChild(header(tab));
        UIElement content = new UIElement().layout(l -> l.widthPercent(100f).flexGrow(1f).flexShrink(1f)
                .gapAll(ModernMenuUi.unit(10f)).flexDirection(YogaFlexDirection.ROW));
        content.addChildren(listPane(model), detailPane(model));
        shell.addChild(content);
        // Added after the shell and stretched to cover the whole root, so tooltips have the full
        // screen area.
        VirtualMenuTooltipElement tooltip = new VirtualMenuTooltipElement();
        tooltip.layout(l -> l.positionType(YogaPositionType.ABSOLUTE).left(0f).top(0f).widthPercent(100f)
                .heightPercent(100f));
        root.addChildren(shell, tooltip);
        return new MailboxLayout(ModularUI.of(UI.of(root, screen -> screen)), model);
    }

    /**
     * Builds the title with the unread count on the left and the tab buttons on the right; the
     * sent and compose buttons are added only when canEdit holds.
     */
    private static UIElement header(Tab tab) {
        UIElement row = new UIElement().layout(l -> l.widthPercent(100f).height(ModernMenuUi.unit(34f))
                .flexShrink(0f).alignItems(YogaAlign.CENTER).justifyContent(YogaJustify.SPACE_BETWEEN)
                .flexDirection(YogaFlexDirection.ROW));
        UIElement names = new UIElement().layout(l -> l.flexGrow(1f).heightPercent(100f)
                .gapAll(ModernMenuUi.unit(1f)).justifyContent(YogaJustify.CENTER)
                .flexDirection(YogaFlexDirection.COLUMN));
        Label title = ModernMenuUi.leftTitle("邮箱", ModernMenuUi.TEXT_DARK);
        title.layout(l -> l.widthPercent(100f).height(ModernMenuUi.unit(16f)));
        // Read once at build time, so the count changes only when the screen is rebuilt.
        Label unread = ModernMenuUi.leftHint("未读 " + ClientMailState.unread());
        unread.layout(l -> l.widthPercent(100f).height(ModernMenuUi.unit(12f)));
        names.addChildren(title, unread);
        UIElement buttons = new UIElement().layout(l -> l.heightPercent(100f).flexShrink(0f)
                .gapAll(ModernMenuUi.unit(6f)).alignItems(YogaAlign.CENTER).flexDirection(YogaFlexDirection.ROW));
        buttons.addChild(headerButton("收件箱", tab == Tab.INBOX ? SELECTED : ModernMenuUi.CARD,
                () -> Minecraft.getInstance().setScreen(new ModernMailboxScreen(Tab.INBOX, -1L))));
        if (ClientMailState.canEdit()) {
            buttons.addChild(headerButton("已发送", tab == Tab.SENT ? SELECTED : ModernMenuUi.CARD,
                    () -> Minecraft.getInstance().setScreen(new ModernMailboxScreen(Tab.SENT, -1L))));
            buttons.addChild(headerButton("写邮件", ModernMenuUi.SUCCESS,
                    () -> Minecraft.getInstance().setScreen(new ModernMailComposeScreen())));
        }
        buttons.addChild(headerButton("返回菜单", ModernMenuUi.CARD,
                () -> Minecraft.getInstance().setScreen(new MainMenuScreen())));
        row.addChildren(names, buttons);
        return row;
    }

    private static Button headerButton(String text, int fill, Runnable action) {
        Button button = ModernMenuUi.button(text, fill, action);
        button.layout(l -> l.width(ModernMenuUi.unit(66f)).height(ModernMenuUi.unit(24f)));
        return button;
    }

    /**
     * Fixed at 30% width; the scroller grows to fill the height below the heading.
     */
    private static UIElement listPane(MailboxModel model) {
        UIElement pane = ModernMenuUi.inset();
        pane.layout(l -> l.widthPercent(30f).heightPercent(100f).flexShrink(0f));
        Label head = ModernMenuUi.label(model.tab == Tab.SENT ? "已发送" : "收件箱", ModernMenuUi.TEXT);
        head.layout(l -> l.widthPercent(100f).height(ModernMenuUi.unit(14f)).flexShrink(0f));
        ScrollerView list = ModernMenuUi.verticalScroller();
        list.layout(l -> l.widthPercent(100f).flexGrow(1f).flexShrink(1f));
        for (ClientMailState.MailView mail : model.mails) {
            // A selected mail beats the unread highlight, and unread mails are highlighted only on
            // the inbox tab.
            int fill = mail == model.current ? SELECTED
                    : model.tab == Tab.INBOX && mail.unread() ? ModernMenuUi.SUCCESS : ModernMenuUi.CARD;
            Button item = ModernMenuUi.button(mail.title(), fill, () -> select(model.tab, mail));
            item.layout(l -> l.widthPercent(100f).height(ModernMenuUi.unit(27f)).flexShrink(0f)
                    .marginBottom(ModernMenuUi.unit(4f)));
            // The hover text names the recipient on the sent tab and the sender in the inbox.
            item.style(s -> s.tooltips(Tooltips.of(ModernMenuUi.text(model.tab == Tab.SENT
                    ? "收件人：" + mail.target() : "发件人：" + mail.sender()))));
            list.addScrollViewChild(item);
        }
        // A placeholder row is added so an empty list still shows a message.
        if (model.mails.isEmpty()) {
            Label empty = ModernMenuUi.centeredLabel(model.tab == Tab.SENT ? "还没有已发送的邮件" : "邮箱为空",
                    ModernMenuUi.TEXT_MUTED);
            empty.layout(l -> l.widthPercent(100f).height(ModernMenuUi.unit(36f)));
            list.addScrollViewChild(empty);
        }
        pane.addChildren(head, list);
        return pane;
    }

    /**
     * The new screen is built before the read request is sent, so it shows the read state as it
     * stood; only unread inbox mails send mail_read.
     */
    private static void select(Tab tab, ClientMailState.MailView mail) {
        Minecraft.getInstance().setScreen(new ModernMailboxScreen(tab, mail.id()));
        if (tab == Tab.INBOX && mail.unread()) CaldadorClient.send("mail_read", -1, Long.toString(mail.id()));
    }

    private static UIElement detailPane(MailboxModel model) {
        UIElement pane = new UIElement().layout(l -> l.flexGrow(1f).heightPercent(100f)
                .gapAll(ModernMenuUi.unit(5f)).flexDirection(YogaFlexDirection.COLUMN));
        ClientMailState.MailView mail = model.current;
        // With nothing selected, only the prompt is shown and no actions row is built.
        if (mail == null) {
            Label empty = ModernMenuUi.centeredLabel("选择左侧邮件查看详情", ModernMenuUi.TEXT_MUTED);
            empty.layout(l -> l.widthPercent(100f).height(ModernMenuUi.unit(42f)));
            pane.addChild(empty);
            return pane;
        }
        Label title = ModernMenuUi.leftTitle(mail.title(), ModernMenuUi.TEXT_DARK);
        title.layout(l -> l.widthPercent(100f).height(ModernMenuUi.unit(16f)).flexShrink(0f));
        pane.addChild(title);
        for (String line : infoLines(mail)) {
            Label info = ModernMenuUi.leftLabel(line, ModernMenuUi.TEXT_MUTED);
            info.layout(l -> l.widthPercent(100f).height(ModernMenuUi.unit(12f)).flexShrink(0f));
            pane.addChild(info);
        }
        ScrollerView body = ModernMenuUi.verticalScroller();
        body.layout(l -> l.widthPercent(100f).flexGrow(1f).flexShrink(1f));
        // The -1 limit keeps trailing empty strings, so "a\n\nb\n" gives four lines: a, an empty
        // line, b and an empty line.
        for (String line : mail.content().split("\\n", -1)) {
            Label text = ModernMenuUi.topLeftLabel(line, ModernMenuUi.TEXT_DARK);
            text.layout(l -> l.widthPercent(100f).height(ModernMenuUi.unit(12f)).flexShrink(0f));
            body.addScrollViewChild(text);
        }
        List<ClientMailState.AttachmentView> attachments = mail.attachments();
        // Walks the attachments in steps of TILES_PER_ROW; for 7 attachments start takes the
        // values 0 and 6, and the second row holds only index 6.
        for (int start = 0; start < attachments.size(); start += TILES_PER_ROW) {
            UIElement row = new UIElement().layout(l -> l.widthPercent(100f).height(ModernMenuUi.unit(62f))
                    .flexShrink(0f).gapAll(ModernMenuUi.unit(6f)).alignItems(YogaAlign.CENTER)
                    .flexDirection(YogaFlexDirection.ROW));
            // Math.min stops the last row at the end of the list.
            for (int index = start; index < Math.min(start + TILES_PER_ROW, attachments.size()); index++) {
                row.addChild(attachmentTile(attachments.get(index)));
            }
            body.addScrollViewChild(row);
        }
        // The actions row follows the flexible body, so it stays at the bottom outside the scroll
        // area.
        pane.addChildren(body, actions(model.tab, mail));
        return pane;
    }

    private static List<String> infoLines(ClientMailState.MailView mail) {
        List<String> lines = new ArrayList<>();
        lines.add("发件人：" + mail.sender());
        lines.add("收件人：" + mail.target());
        lines.add("时间：" + time(mail.sentAt()));
        // An expiry of zero or less adds no expiry line.
        if (mail.expiresAt() > 0L) lines.add("有效至：" + time(mail.expiresAt()));
        // The publish time is shown only for scheduled mails that have not been published yet.
        if ("SCHEDULED".equals(mail.eventType()) && !mail.scheduledPublished())
            lines.add("定时发布：" + time(mail.publishAt()));
        if ("ADVANCEMENT".equals(mail.eventType())) lines.add("事件：获得进度 " + mail.eventTrigger());
        if ("FIRST_JOIN".equals(mail.eventType())) lines.add("事件：首次加入服务器");
        return lines;
    }

    private static UIElement actions(Tab tab, ClientMailState.MailView mail) {
        UIElement row = new UIElement().layout(l -> l.widthPercent(100f).height(ModernMenuUi.unit(28f))
                .flexShrink(0f).gapAll(ModernMenuUi.unit(6f)).flexDirection(YogaFlexDirection.ROW));
        String id = Long.toString(mail.id());
        // On the sent tab, recall is the only action, and the early return skips claim and delete.
        if (tab == Tab.SENT) {
            row.addChild(ModernMenuUi.equalRowItem(ModernMenuUi.button("撤回邮件", ModernMenuUi.DANGER,
                    () -> CaldadorClient.send("mail_admin_delete", -1, id))));
            return row;
        }
        if (!mail.attachments().isEmpty()) {
            // A claimed mail gets a no-op button that setActive then disables; an unclaimed one
            // sends mail_claim.
            Button claim = mail.claimed()
                    ? ModernMenuUi.button("附件已领取", ModernMenuUi.CARD, () -> {})
                    : ModernMenuUi.button("领取附件", ModernMenuUi.SUCCESS,
                            () -> CaldadorClient.send("mail_claim", -1, id));
            claim.setActive(!mail.claimed());
            row.addChild(ModernMenuUi.equalRowItem(claim));
        }
        row.addChild(ModernMenuUi.equalRowItem(ModernMenuUi.button("删除邮件", ModernMenuUi.DANGER,
                () -> CaldadorClient.send("mail_delete", -1, id))));
        return row;
    }

    private static UIElement attachmentTile(ClientMailState.AttachmentView attachment) {
        UIElement tile = new UIElement().layout(l -> l.width(ModernMenuUi.unit(56f)).height(ModernMenuUi.unit(56f))
                .flexShrink(0f).paddingAll(ModernMenuUi.unit(4f)).gapAll(ModernMenuUi.unit(2f))
                .alignItems(YogaAlign.CENTER).flexDirection(YogaFlexDirection.COLUMN));
        tile.style(s -> s.background(ModernMenuUi.rect(ModernMenuUi.CARD, ModernMenuUi.ACCENT, 1)));
        // A bad item id still yields a tile, because stack falls back to a barrier item.
        ItemStack stack = stack(attachment.itemId(), attachment.itemCount());
        tile.addChild(new UIElement()
                .layout(l -> l.width(ModernMenuUi.unit(30f)).height(ModernMenuUi.unit(30f)).flexShrink(0f))
                .style(s -> s.background(new ItemStackTexture(stack))));
        // Shows the raw count even when stack raised it to 1 for the icon.
        Label count = ModernMenuUi.centeredLabel("×" + attachment.itemCount(), ModernMenuUi.TEXT);
        count.layout(l -> l.widthPercent(100f).height(ModernMenuUi.unit(13f)).flexShrink(0f));
        tile.addChild(count);
        return tile;
    }

    /**
     * Uses the client's default time zone, so the same timestamp can read differently on different
     * machines; 1000 ms in UTC gives 1970-01-01 00:00.
     */
    private static String time(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).format(TIME);
    }

    private static ItemStack stack(String itemId, int count) {
        ResourceLocation id = ResourceLocation.tryParse(itemId);
        // An unparseable id (null from tryParse) or an id missing from the item registry both fall
        // back to Items.BARRIER.
        Item item = id == null ? Items.BARRIER : BuiltInRegistries.ITEM.getOptional(id).orElse(Items.BARRIER);
        // Counts of zero or below are raised to 1 so the stack can still be drawn.
        return new ItemStack(item, Math.max(1, count));
    }

    private enum Tab { INBOX, SENT }

    /**
     * Carries the UI for the super call together with the model kept in the field.
     */
    private record MailboxLayout(ModularUI ui, MailboxModel model) {}

    private record MailboxModel(Tab tab, List<ClientMailState.MailView> mails,
                                ClientMailState.MailView current) {
        /**
         * Returns -1 when no mail is selected, the same value used to open with no selection.
         */
        private long selectedId() { return current == null ? -1L : current.id(); }
    }
}
