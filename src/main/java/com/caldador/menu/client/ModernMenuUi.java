/*
 * Builds the shared widgets of the menu screens from LowDragLib2 elements laid out with Yoga
 * flexbox: full-screen roots, panels, labels, buttons, text inputs and a vertical scroller, styled
 * with the color constants and the square SDF rectangles made by rect. Plain display phrases are
 * turned into translation components in three steps. The code first looks them up in a fixed
 * phrase-to-key table, then tries a few prefix rules that pass the rest of the text as an
 * argument. Failing both, it retries after a GBK-to-UTF-8 byte recovery and otherwise keeps the
 * text as a literal. The String-taking factories run this lookup and then reuse the Component
 * path, which applies the styling. Buttons draw their caption through a private button subclass,
 * so later setText calls keep writing to that same caption child.
 */
package com.caldador.menu.client;

import com.caldador.menu.client.ui.MenuTheme;
import com.lowdragmc.lowdraglib2.gui.texture.ColorRectTexture;
import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;
import com.lowdragmc.lowdraglib2.gui.texture.SDFRectTexture;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.data.Horizontal;
import com.lowdragmc.lowdraglib2.gui.ui.data.ScrollDisplay;
import com.lowdragmc.lowdraglib2.gui.ui.data.ScrollerMode;
import com.lowdragmc.lowdraglib2.gui.ui.data.Vertical;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Button;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Label;
import com.lowdragmc.lowdraglib2.gui.ui.elements.ScrollerView;
import com.lowdragmc.lowdraglib2.gui.ui.elements.TextArea;
import com.lowdragmc.lowdraglib2.gui.ui.elements.TextField;
import com.lowdragmc.lowdraglib2.gui.ui.rendering.GUIContext;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import net.minecraft.network.chat.Component;

import org.appliedenergistics.yoga.YogaAlign;
import org.appliedenergistics.yoga.YogaFlexDirection;
import org.appliedenergistics.yoga.YogaJustify;
import org.appliedenergistics.yoga.YogaPositionType;

/**
 * Static-only factory holder; the private constructor keeps it from being instantiated.
 */
final class ModernMenuUi {
    /**
     * Used only to re-encode text whose UTF-8 bytes were read as GBK, so recoverMojibake can
     * rebuild the intended characters.
     */
    private static final Charset GBK = Charset.forName("GBK");
    /**
     * Exact-match table from a fixed UI phrase to its key suffix, which tr turns into a full key.
     * It is checked before the prefix rules in localizedCandidate. Because of that order, whole
     * phrases such as the three recipient choices map to their own keys instead of falling into
     * the generic recipient prefix rule.
     */
    private static final Map<String, String> STATIC_TEXT_KEYS = Map.ofEntries(
            Map.entry("返回", "common.back"),
            Map.entry("返回菜单", "common.back_menu"),
            Map.entry("返回邮箱", "mail.back"),
            Map.entry("返回管理", "common.back_manager"),
            Map.entry("邮箱", "mail.title"),
            Map.entry("已发送", "mail.sent"),
            Map.entry("写邮件", "mail.compose"),
            Map.entry("发布邮件", "mail.compose_title"),
            Map.entry("收件箱", "mail.inbox"),
            Map.entry("邮箱为空", "mail.empty_inbox"),
            Map.entry("还没有已发送的邮件", "mail.empty_sent"),
            Map.entry("选择左侧邮件查看详情", "mail.select_left"),
            Map.entry("领取附件", "mail.claim"),
            Map.entry("附件已领取", "mail.claimed"),
            Map.entry("删除邮件", "mail.delete"),
            Map.entry("撤回邮件", "mail.recall"),
            Map.entry("从背包选择附件", "mail.attachments"),
            Map.entry("未选择附件", "mail.no_attachments"),
            Map.entry("标题", "mail.subject"),
            Map.entry("邮件内容", "mail.content"),
            Map.entry("邮件标题", "mail.subject_placeholder"),
            Map.entry("指定玩家名或 UUID", "mail.target_placeholder"),
            Map.entry("有效天数", "mail.expiry_days"),
            Map.entry("在此输入邮件正文，支持换行与滚动。", "mail.content_placeholder"),
            Map.entry("菜单管理", "editor.title"),
            Map.entry("功能列表（最多 32 个）", "editor.list"),
            Map.entry("尚无功能", "editor.empty"),
            Map.entry("置顶", "editor.move_top"),
            Map.entry("上移", "editor.move_up"),
            Map.entry("下移", "editor.move_down"),
            Map.entry("置底", "editor.move_bottom"),
            Map.entry("新增功能", "editor.add"),
            Map.entry("删除功能", "editor.delete"),
            Map.entry("确认删除", "editor.confirm_delete"),
            Map.entry("名称", "editor.name"),
            Map.entry("说明（鼠标悬停提示）", "editor.description"),
            Map.entry("原版物品 ID", "editor.item_id"),
            Map.entry("执行命令", "editor.command"),
            Map.entry("选择预设图标", "editor.pick_icon"),
            Map.entry("编辑关联选项", "editor.destinations"),
            Map.entry("保存修改", "editor.save"),
            Map.entry("放弃并返回", "editor.cancel"),
            Map.entry("显示名称", "editor.name_placeholder"),
            Map.entry("功能说明", "editor.description_placeholder"),
            Map.entry("例如 minecraft:compass", "editor.item_placeholder"),
            Map.entry("命令不需要 /", "editor.command_placeholder"),
            Map.entry("关联选项管理", "destination.title"),
            Map.entry("选项列表", "destination.list"),
            Map.entry("还没有选项", "destination.empty"),
            Map.entry("新增", "common.add"),
            Map.entry("删除", "common.delete"),
            Map.entry("使用原版物品", "editor.use_item"),
            Map.entry("保存选项", "destination.save"),
            Map.entry("预览选择页", "destination.preview"),
            Map.entry("选择玩家名片", "asset_picker.card.title"),
            Map.entry("选择功能图标", "asset_picker.icon.title"),
            Map.entry("名片来自 textures/menu/cards，仅保存在当前客户端", "asset_picker.card.hint"),
            Map.entry("图标来自 textures/menu/icons，可由管理员在资源包中维护。", "asset_picker.icon.hint"),
            Map.entry("更换玩家名片", "main.change_card"),
            Map.entry("关闭菜单", "main.close"),
            Map.entry("请选择一个功能", "destination.choose"),
            Map.entry("管理员尚未配置选项", "destination.unconfigured"),
            Map.entry("未开放", "destination.disabled"),
            Map.entry("未找到对应功能", "destination.parent_missing"),
            Map.entry("点击“新增”创建关联选项。", "destination.create_first"),
            Map.entry("点击“新增功能”创建第一个图标。", "editor.create_first"),
            Map.entry("进度 ID 或发布时间：yyyy-MM-dd HH:mm", "mail.event_trigger_placeholder"),
            Map.entry("事件邮件无需填写", "mail.event_no_target"),
            Map.entry("全服邮件无需填写玩家", "mail.all_no_target"),
            Map.entry("进度 ID，例如 minecraft:story/mine_stone", "mail.advancement_placeholder"),
            Map.entry("发布时间，例如 2026-07-26 20:00", "mail.schedule_placeholder"),
            Map.entry("此方式无需事件参数", "mail.no_event_parameter"),
            Map.entry("永久邮件无需填写", "mail.permanent_no_expiry_input"),
            Map.entry("支持即时、事件与定时发送；附件仅引用您的背包格。", "mail.compose_hint"),
            Map.entry("最多 9 组；选择不会消耗物品。", "mail.attachments_hint"),
            Map.entry("图标：预设资源", "editor.icon_preset"),
            Map.entry("图标：原版物品", "editor.icon_item"),
            Map.entry("执行：玩家", "editor.executor_player"),
            Map.entry("执行：服务器", "editor.executor_server"),
            Map.entry("状态：已启用", "editor.enabled"),
            Map.entry("状态：未启用", "editor.disabled"),
            Map.entry("类型：执行命令", "editor.type_command"),
            Map.entry("类型：关联选项", "editor.type_submenu"),
            Map.entry("收件人：全部玩家", "mail.target_all"),
            Map.entry("收件人：指定玩家", "mail.target_player"),
            Map.entry("收件人：触发事件的玩家", "mail.target_event"),
            Map.entry("发送方式：立即发送", "mail.send_immediate"),
            Map.entry("发送方式：首次加入服务器时触发", "mail.send_first_join"),
            Map.entry("发送方式：指定进度触发", "mail.send_advancement"),
            Map.entry("发送方式：定时自动发布", "mail.send_scheduled"),
            Map.entry("有效期：永久", "mail.expiry_permanent"),
            Map.entry("有效期：按天数过期", "mail.expiry_days_mode"));

    /**
     * ARGB colors with alpha in the high byte. Entries starting with 0xFF are opaque, and the 0xF0
     * and 0xE0 entries let a little of the backdrop show through.
     */
    static final int PANEL = 0xFFF4F1E9;
    static final int PANEL_ALT = 0xFFF8F5EE;
    static final int INSET = 0xF034465B;
    static final int CARD = 0xF05B6E82;
    static final int CARD_HOVER = 0xF06E8298;
    static final int ACCENT = 0xFFD7C58F;
    static final int TEXT = 0xFFF7F4EC;
    static final int TEXT_DARK = 0xFF26394A;
    static final int TEXT_MUTED = 0xFF596D80;
    static final int SUCCESS = 0xE05A7862;
    static final int DANGER = 0xE07A4F55;

    private ModernMenuUi() {
    }

    /**
     * Prefixes every key with the mod's screen namespace. For example, tr("mail.back") resolves
     * "screen.caldador_menu.mail.back", and args fill the translation's placeholders in order.
     */
    static Component tr(String key, Object... args) {
        return Component.translatable("screen.caldador_menu." + key, args);
    }

    /**
     * Localizes the static vocabulary of this UI, retrying with a GBK-to-UTF-8 recovery for
     * mojibake strings. Unknown text is returned as a literal.
     */
    static Component text(String text) {
        return localized(text);
    }

    /**
     * Shared by text, label, button, field and area. It never returns null: a phrase the table and
     * prefix rules do not recognize, even after recovery, comes back as a literal of the input.
     */
    private static Component localized(String text) {
        // Null becomes the empty string so the map lookup and startsWith calls below cannot throw.
        String value = text == null ? "" : text;
        Component component = localizedCandidate(value);
        if (component != null) {
            return component;
        }
        // Second attempt on the GBK-recovered string. The literal fallback still uses the
        // unrecovered value, so unknown text is shown exactly as it was passed in.
        Component recovered = localizedCandidate(recoverMojibake(value));
        return recovered == null ? Component.literal(value) : recovered;
    }

    /**
     * Returns null when nothing matches, which tells localized to try recovery or fall back to a
     * literal. Prefix rules pass the text after the prefix as the single translation argument; for
     * example, "时间：12:00" becomes tr("mail.time", "12:00").
     */
    private static Component localizedCandidate(String text) {
        // Exact phrases take priority over every prefix rule below.
        String key = STATIC_TEXT_KEYS.get(text);
        if (key != null) {
            return tr(key);
        }
        if (text.startsWith("发件人：")) {
            return tr("mail.sender", text.substring(4));
        }
        if (text.startsWith("收件人：")) {
            return tr("mail.recipient", text.substring(4));
        }
        if (text.startsWith("时间：")) {
            return tr("mail.time", text.substring(3));
        }
        if (text.startsWith("有效至：")) {
            return tr("mail.expiry_at", text.substring(4));
        }
        if (text.startsWith("定时发布：")) {
            return tr("mail.scheduled", text.substring(5));
        }
        if (text.startsWith("事件：获得进度")) {
            return tr("mail.advancement_event", text.substring(8));
        }
        // Exact comparison, unlike the other event rule, because this event carries no trailing
        // value to pass along.
        if (text.equals("事件：首次加入服务器")) {
            return tr("mail.first_join_event");
        }
        if (text.startsWith("未读 ")) {
            return tr("mail.unread", text.substring(3));
        }
        if (text.startsWith("编辑功能：")) {
            return tr("editor.editing", text.substring(5));
        }
        return null;
    }

    /**
     * Encodes the text to GBK bytes and decodes those bytes as UTF-8. Any runtime exception leaves
     * the input unchanged, so the caller simply gets another failed lookup.
     */
    private static String recoverMojibake(String text) {
        try {
            return new String(text.getBytes(GBK), StandardCharsets.UTF_8);
        } catch (RuntimeException ignored) {
            return text;
        }
    }

    /**
     * Returns its argument unchanged. The padding, gap, stroke, radius and scroller sizes in this
     * class pass through it, so scaling them would only need a change here; font sizes do not use
     * it.
     */
    static float unit(float value) {
        return value;
    }

    /**
     * Full-screen column that centers its content and carries the editor backdrop.
     */
    static UIElement root() {
        UIElement root = new UIElement().layout(layout -> layout
                .widthPercent(100).heightPercent(100)
                .alignItems(YogaAlign.CENTER).justifyContent(YogaJustify.CENTER)
                .flexDirection(YogaFlexDirection.COLUMN));

        // Positioned absolutely at the top-left and sized to 100% on both axes, so it covers the
        // root without taking space in the centered flex column.
        EditorBackdropElement backdrop = new EditorBackdropElement();
        backdrop.layout(layout -> layout
                .positionType(YogaPositionType.ABSOLUTE)
                .left(0)
                .top(0)
                .widthPercent(100)
                .heightPercent(100));
        // Added before any caller-supplied children.
        root.addChild(backdrop);
        return root;
    }

    /**
     * Same centered full-screen column as root, but without the backdrop.
     */
    static UIElement modalRoot() {
        return new UIElement().layout(layout -> layout
                .widthPercent(100).heightPercent(100)
                .alignItems(YogaAlign.CENTER).justifyContent(YogaJustify.CENTER)
                .flexDirection(YogaFlexDirection.COLUMN));
    }

    /**
     * Width and height are percentages of the parent, not pixels; for example, panel(80, 70) fills
     * 80% by 70% of the root.
     */
    static UIElement panel(float width, float height) {
        return new UIElement()
                .layout(layout -> layout
                        .widthPercent(width).heightPercent(height)
                        .paddingAll(unit(12)).gapAll(unit(8))
                        .flexDirection(YogaFlexDirection.COLUMN))
                .style(style -> style
                        .background(rect(PANEL, 0x8FA7B1BC, 1)));
    }

    /**
     * Darker, tighter container than panel, with smaller padding and gaps, meant for nesting
     * inside one.
     */
    static UIElement inset() {
        return new UIElement()
                .layout(layout -> layout.paddingAll(unit(8)).gapAll(unit(6))
                        .flexDirection(YogaFlexDirection.COLUMN))
                .style(style -> style.background(rect(INSET, 0x59738294, 1)));
    }

    /**
     * Localizes first, so any phrase in the table renders translated.
     */
    static Label label(String text, int color) {
        return label(localized(text), color);
    }

    /**
     * A null component becomes empty text instead of failing inside MenuTheme.text.
     */
    static Label label(Component component, int color) {
        // Adaptive sizing is turned off so the label keeps the size its layout gives it and does
        // not grow to fit the text.
        Label label = new Label().setValue(MenuTheme.text(
                component == null ? Component.empty() : component));
        label.textStyle(style -> style
                .font(MenuTheme.UI_FONT)
                .fontSize(9.0F)
                .textColor(color)
                .textShadow(false)
                .adaptiveWidth(false)
                .adaptiveHeight(false)
                .textAlignHorizontal(Horizontal.CENTER)
                .textAlignVertical(Vertical.CENTER));
        // Hit testing is off so clicks pass through a label to whatever lies under it, such as a
        // button.
        label.setAllowHitTest(false);
        return label;
    }

    /**
     * Each variant below builds on a simpler factory and overrides one text-style property, so the
     * base font, color and centering still apply. For example, leftTitle is label plus left
     * alignment plus 12pt.
     */
    static Label leftLabel(String text, int color) {
        Label label = label(text, color);
        label.textStyle(style -> style.textAlignHorizontal(Horizontal.LEFT));
        return label;
    }

    static Label leftLabel(Component component, int color) {
        Label label = label(component, color);
        label.textStyle(style -> style.textAlignHorizontal(Horizontal.LEFT));
        return label;
    }

    static Label topLeftLabel(String text, int color) {
        Label label = leftLabel(text, color);
        label.textStyle(style -> style.textAlignVertical(Vertical.TOP));
        return label;
    }

    static Label topLeftLabel(Component component, int color) {
        Label label = leftLabel(component, color);
        label.textStyle(style -> style.textAlignVertical(Vertical.TOP));
        return label;
    }

    /**
     * Same as label at 12pt instead of 9pt.
     */
    static Label title(String text, int color) {
        Label label = label(text, color);
        label.textStyle(style -> style.fontSize(12.0F));
        return label;
    }

    static Label title(Component component, int color) {
        Label label = label(component, color);
        label.textStyle(style -> style.fontSize(12.0F));
        return label;
    }

    static Label leftTitle(String text, int color) {
        Label label = leftLabel(text, color);
        label.textStyle(style -> style.fontSize(12.0F));
        return label;
    }

    static Label leftTitle(Component component, int color) {
        Label label = leftLabel(component, color);
        label.textStyle(style -> style.fontSize(12.0F));
        return label;
    }

    /**
     * Muted color at 8pt, smaller than the 9pt body labels.
     */
    static Label hint(String text) {
        Label label = label(text, TEXT_MUTED);
        label.textStyle(style -> style.fontSize(8.0F));
        return label;
    }

    static Label hint(Component component) {
        Label label = label(component, TEXT_MUTED);
        label.textStyle(style -> style.fontSize(8.0F));
        return label;
    }

    static Label leftHint(String text) {
        Label label = leftLabel(text, TEXT_MUTED);
        label.textStyle(style -> style.fontSize(8.0F));
        return label;
    }

    static Label leftHint(Component component) {
        Label label = leftLabel(component, TEXT_MUTED);
        label.textStyle(style -> style.fontSize(8.0F));
        return label;
    }

    /**
     * Same as {@link #label(String, int)}, whose text is already centered on both axes.
     */
    static Label centeredLabel(String text, int color) {
        return label(text, color);
    }

    static Label centeredLabel(Component component, int color) {
        return label(component, color);
    }

    /**
     * Localizes the caption, then builds the same button as the Component overload.
     */
    static Button button(String text, int fill, Runnable action) {
        return button(localized(text), fill, action);
    }

    /**
     * action must be non-null because the click handler calls it directly. Each press runs it
     * once.
     */
    static Button button(Component component, int fill, Runnable action) {
        Button button = new CenteredButton(component)
                .setOnClick(event -> action.run());
        // Keeps the caption child clipped to the button's bounds.
        button.setOverflowVisible(false);
        button.buttonStyle(style -> style
                .baseTexture(rect(fill, 0x52738294, 1))
                .hoverTexture(rect(CARD_HOVER, ACCENT, 1))
                .pressedTexture(rect(0xF0485B70, ACCENT, 1)));
        return button;
    }

    /**
     * Flex basis 0 with grow and shrink 1 sizes siblings from the row's free space only, ignoring
     * their content. minWidth 0 lets long content shrink below its natural width. For example,
     * three items in a 300-wide row with no gaps each get 100.
     */
    static <T extends UIElement> T equalRowItem(T element) {
        element.layout(layout -> layout
                .widthAuto()
                .minWidth(0)
                .flexBasis(0)
                .flexGrow(1)
                .flexShrink(1)
                .heightPercent(100));
        return element;
    }

    static TextField field(String text, String placeholder) {
        return field(text, localized(placeholder));
    }

    /**
     * Text fields use 10pt dark text on a light fill, unlike labels, which default to 9pt.
     */
    static TextField field(String text, Component placeholder) {
        // Null text starts as an empty field.
        TextField field = new TextField().setText(text == null ? "" : text);
        field.layout(layout -> layout.paddingHorizontal(unit(6)));
        field.style(style -> style.background(rect(0xEAF7F5ED, 0x80738294, 1)));
        field.textFieldStyle(style -> style
                .font(MenuTheme.UI_FONT)
                .fontSize(10.0F)
                .textColor(TEXT_DARK)
                .cursorColor(ACCENT)
                .textShadow(false)
                .placeholder(MenuTheme.text(placeholder == null ? Component.empty() : placeholder))
                .focusOverlay(rect(0x00FFFFFF, ACCENT, 1)));
        return field;
    }

    static TextArea area(String text, String placeholder) {
        return area(text, localized(placeholder));
    }

    static TextArea area(String text, Component placeholder) {
        TextArea area = new TextArea();
        // The -1 limit keeps trailing empty strings. "a\n" becomes two lines, "a" and "", so a
        // trailing newline survives, and null or "" yields one empty line.
        area.setLines((text == null ? "" : text).split("\\n", -1), false);
        area.layout(layout -> layout.paddingAll(unit(6)));
        area.style(style -> style.background(rect(0xEAF7F5ED, 0x80738294, 1)));
        // The content view gets its own background and border inside the area's outer fill.
        area.contentView.style(style -> style.background(rect(PANEL_ALT, 0x80738294, 1)));
        area.textAreaStyle(style -> style
                .font(MenuTheme.UI_FONT)
                .fontSize(10.0F)
                .textColor(TEXT_DARK)
                .cursorColor(ACCENT)
                .textShadow(false)
                .placeholder(MenuTheme.text(placeholder == null ? Component.empty() : placeholder))
                .verticalScrollDisplay(ScrollDisplay.AUTO)
                .horizontalScrollDisplay(ScrollDisplay.NEVER)
                .focusOverlay(rect(0x00FFFFFF, ACCENT, 1)));
        return area;
    }

    /**
     * Vertical-only scroll list. Its bar shows only when the content overflows, and children are
     * stacked in a column inside the viewport.
     */
    static ScrollerView verticalScroller() {
        ScrollerView view = new ScrollerView();
        // Fully transparent, because alpha is 0, so only the viewport background shows.
        view.style(style -> style.background(new ColorRectTexture(0x00FFFFFF)));
        view.scrollerStyle(style -> style
                .mode(ScrollerMode.VERTICAL)
                .horizontalScrollDisplay(ScrollDisplay.NEVER)
                .verticalScrollDisplay(ScrollDisplay.AUTO)
                .adaptiveWidth(false)
                .adaptiveHeight(false)
                .scrollerViewStyle(unit(3))
                .minScrollPixel(unit(2))
                .maxScrollPixel(unit(12)));
        // A thin 4-unit bar on a faint, borderless track. The thumb gains the accent border when
        // hovered or pressed.
        view.verticalScroller(scroller -> {
            scroller.layout(layout -> layout.width(unit(4)));
            scroller.scrollContainer(container -> container.style(style ->
                    style.background(rect(0x26384B63, 0, 0))));
            scroller.scrollBar(button -> button.buttonStyle(style -> style
                    .baseTexture(rect(0xA66E8091, 0, 0))
                    .hoverTexture(rect(0xE08A9BAA, ACCENT, 1))
                    .pressedTexture(rect(0xFF586B7D, ACCENT, 1))));
        });
        // The viewport spans the full width and reserves 5 units on the right so content does not
        // sit under the 4-unit bar.
        view.viewContainer(viewport -> {
            viewport.layout(layout -> layout.widthPercent(100)
                    .paddingRight(unit(5)).flexDirection(YogaFlexDirection.COLUMN));
            viewport.style(style -> style.background(rect(PANEL_ALT, 0x406B7B8B, 1)));
        });
        return view;
    }

    /**
     * Square corners, because the radius is 0. Passing border 0 and stroke 0, as the scroller
     * does, gives a plain fill with no visible border.
     */
    static IGuiTexture rect(int fill, int border, float stroke) {
        return SDFRectTexture.of(fill)
                .setRadius(unit(0))
                .setBorderColor(border)
                .setStroke(unit(stroke));
    }

    /**
     * Button whose text is drawn by a CrispMenuTextElement child rather than the built-in label.
     */
    private static final class CenteredButton extends Button {
        private final CrispMenuTextElement caption;

        private CenteredButton(Component component) {
            // Switches off the superclass's own text so only the caption child draws.
            noText();
            // The caption always starts in the TEXT color, whatever fill the button uses.
            this.caption = new CrispMenuTextElement(component, TEXT);
            caption.layout(layout -> layout.widthPercent(100).heightPercent(100));
            addChild(caption);
        }

        // caption is still null while the superclass constructor runs
        @Override
        public Button setText(Component component) {
            if (caption == null) {
                return super.setText(component);
            }
            // Round-trips through getString and localized, so the caption uses the same phrase
            // lookup as button(String, ...). A component whose resolved string is not in the
            // vocabulary becomes a literal of that string.
            caption.setText(localized(component == null ? "" : component.getString()));
            return this;
        }

        @Override
        public Button setText(String text) {
            if (caption == null) {
                return super.setText(text);
            }
            // Unlike the Component overload, String text skips the phrase lookup and goes straight
            // to MenuTheme.text.
            caption.setText(MenuTheme.text(text));
            return this;
        }

        @Override
        public Button setText(String text, boolean force) {
            // Once the caption exists, the force flag has no effect; the text is always replaced.
            if (caption == null) {
                return super.setText(text, force);
            }
            caption.setText(MenuTheme.text(text));
            return this;
        }
    }

    /**
     * Full-area layer that delegates its drawing to the main menu screen's backdrop routine.
     */
    private static final class EditorBackdropElement extends UIElement {
        private EditorBackdropElement() {
            // Ignores hit tests so it never takes clicks meant for the elements above it.
            setAllowHitTest(false);
        }

        /**
         * Draws nothing itself; it hands the context's graphics to
         * MainMenuScreen.drawEditorBackdrop each frame it is rendered.
         */
        public void drawContents(GUIContext context) {
            MainMenuScreen.drawEditorBackdrop(context.graphics);
        }
    }
}
