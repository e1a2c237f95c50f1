/*
 * Builds the sidebar's icon buttons and handles their layout, drawing, hover and clicks. The
 * constructor fills a top list with the mail button and its unread badge, and a bottom list with
 * an optional presets button followed by a close button. `layout()` places the top items downward
 * from the panel top and the bottom items upward from the panel bottom, and it must run before
 * `render`, which otherwise draws nothing. `render` draws the rounded sidebar, a dot pattern and a
 * gold right edge, then every item. Mouse events go to the items, and a click runs the first item
 * under the cursor, checking the top list first.
 */
package com.caldador.menu.client.ui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class SidebarNavigation {
    private final List<NavItem> topItems = new ArrayList<>();
    private final List<NavItem> bottomItems = new ArrayList<>();
    private MenuTheme.Layout layout;

    public SidebarNavigation(Runnable friends, Runnable menuEditor, Runnable messages, Runnable mail,
                             Runnable presets, Runnable close, boolean showPresets, int mailUnread) {
        // The mail item's badge shows `mailUnread`.
        topItems.add(new NavItem(ResourceLocation.withDefaultNamespace("paper"), MenuTheme.text("邮箱"), mail, mailUnread));
        // Presets is added before close, so after the reverse placement in `layout()` it sits just
        // above close.
        if (showPresets) {
            bottomItems.add(new NavItem(ResourceLocation.withDefaultNamespace("command_block"),
                    MenuTheme.text("管理菜单"), presets, 0));
        }
        bottomItems.add(new NavItem(ResourceLocation.withDefaultNamespace("barrier"),
                MenuTheme.text("关闭菜单"), close, 0));
    }

    public void layout(MenuTheme.Layout layout) {
        this.layout = layout;
        // A 48 px button, or 10 px narrower than the sidebar if that is smaller: a 56 px sidebar
        // gives 46.
        int size = Math.min(MenuTheme.Dimensions.SIDEBAR_BUTTON, layout.sidebarWidth() - 10);
        int x = layout.panelX() + (layout.sidebarWidth() - size) / 2;
        // Top items start 14 px below the panel top, with 12 px between them.
        int y = layout.panelY() + 14;
        for (NavItem item : topItems) {
            item.layout(x, y, size);
            y += size + 12;
        }
        // Bottom items are placed from the last one upward, so the last added (close) touches the
        // bottom. Example: panelBottom 470 and size 46 put close at y 412 and presets at 354.
        y = layout.panelBottom() - 12 - size;
        for (int index = bottomItems.size() - 1; index >= 0; index--) {
            bottomItems.get(index).layout(x, y, size);
            y -= size + 12;
        }
    }

    public void render(GuiGraphics graphics, int slideX, float alpha) {
        if (layout == null) {
            return;
        }
        int x = layout.panelX() + slideX;
        MenuRenderUtil.fillRounded(graphics, x, layout.panelY(), layout.sidebarWidth(), layout.panelHeight(),
                MenuTheme.Dimensions.PANEL_RADIUS,
                MenuRenderUtil.multiplyAlpha(MenuTheme.Colors.NAVIGATION, alpha));
        drawPattern(graphics, x, alpha);
        // A 1 px gold line on the sidebar's right edge, inset 12 px top and bottom, at 32% of the
        // alpha.
        graphics.fill(x + layout.sidebarWidth() - 1, layout.panelY() + 12,
                x + layout.sidebarWidth(), layout.panelBottom() - 12,
                MenuRenderUtil.multiplyAlpha(MenuTheme.Colors.GOLD, alpha * 0.32F));
        for (NavItem item : topItems) {
            item.render(graphics, slideX, alpha);
        }
        for (NavItem item : bottomItems) {
            item.render(graphics, slideX, alpha);
        }
    }

    private void drawPattern(GuiGraphics graphics, int x, float alpha) {
        int color = MenuRenderUtil.multiplyAlpha(MenuTheme.Colors.NAVIGATION_PATTERN, alpha * 0.55F);
        int centerX = x + layout.sidebarWidth() / 2;
        // Dots repeat every 72 px from 22 px below the top and stop 120 px above the bottom.
        for (int y = layout.panelY() + 22; y < layout.panelBottom() - 120; y += 72) {
            MenuRenderUtil.fillRounded(graphics, centerX - 2, y, 4, 4, 2, color);
        }
    }

    public void mouseMoved(double mouseX, double mouseY, boolean interactive) {
        for (NavItem item : topItems) {
            item.mouseMoved(mouseX, mouseY, interactive);
        }
        for (NavItem item : bottomItems) {
            item.mouseMoved(mouseX, mouseY, interactive);
        }
    }

    /**
     * Only the left button counts, and the first item containing the point handles the click.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0) {
            return false;
        }
        for (NavItem item : topItems) {
            if (item.click(mouseX, mouseY)) {
                return true;
            }
        }
        for (NavItem item : bottomItems) {
            if (item.click(mouseX, mouseY)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first hovered item's tooltip, checking the top list first, or null if none is
     * hovered.
     */
    public Component hoveredTooltip() {
        for (NavItem item : topItems) {
            if (item.hovered) {
                return item.tooltip;
            }
        }
        for (NavItem item : bottomItems) {
            if (item.hovered) {
                return item.tooltip;
            }
        }
        return null;
    }

    /**
     * One square sidebar button. Its position comes from `layout`, and it keeps its own hover
     * flag, eased hover amount and frame clock.
     */
    private static final class NavItem {
        private final ResourceLocation icon;
        private final Component tooltip;
        private final Runnable action;
        private final int badgeCount;
        private int x;
        private int y;
        private int size;
        private boolean hovered;
        private float hoverProgress;
        /**
         * Time of the last drawn frame, used for this item's hover step.
         */
        private long lastFrame = Util.getMillis();

        private NavItem(ResourceLocation icon, Component tooltip, Runnable action, int badgeCount) {
            this.icon = icon;
            this.tooltip = tooltip;
            this.action = action;
            this.badgeCount = badgeCount;
        }

        private void layout(int x, int y, int size) {
            this.x = x;
            this.y = y;
            this.size = size;
        }

        private void render(GuiGraphics graphics, int slideX, float alpha) {
            long now = Util.getMillis();
            // The frame step is held to 0..50 ms, so pauses or clock jumps cannot skip the 100 ms
            // hover ease.
            long frame = Math.min(50, Math.max(0, now - lastFrame));
            lastFrame = now;
            hoverProgress = MenuAnimations.approach(hoverProgress, hovered ? 1.0F : 0.0F,
                    frame, 100L);
            int drawX = x + slideX;
            if (hoverProgress > 0.02F) {
                MenuRenderUtil.fillRounded(graphics, drawX, y, size, size, MenuTheme.Dimensions.NAV_BUTTON_RADIUS,
                        MenuRenderUtil.multiplyAlpha(MenuTheme.Colors.NAVIGATION_HOVER, alpha * hoverProgress));
            }
            MenuIconRenderer.render(graphics, icon, drawX + size / 2.0F, y + size / 2.0F,
                    23.0F * (1.0F + hoverProgress * 0.03F),
                    MenuRenderUtil.multiplyAlpha(MenuTheme.Colors.TEXT_LIGHT, alpha));
            // A red dot at the top-right corner. A digit is drawn only for counts 1 to 9; larger
            // counts show the dot alone.
            if (badgeCount > 0) {
                int badgeX = drawX + size - 9;
                int badgeY = y + 8;
                MenuRenderUtil.fillRounded(graphics, badgeX - 5, badgeY - 5, 10, 10, 5,
                        MenuRenderUtil.multiplyAlpha(0xFFFF5964, alpha));
                if (badgeCount < 10) {
                    String countText = Integer.toString(badgeCount);
                    graphics.drawString(Minecraft.getInstance().font, countText,
                            badgeX - 2, badgeY - 4, MenuRenderUtil.multiplyAlpha(0xFFFFFFFF, alpha), false);
                }
            }
        }

        private void mouseMoved(double mouseX, double mouseY, boolean interactive) {
            // A non-interactive call always clears the hover.
            hovered = interactive && contains(mouseX, mouseY);
        }

        private boolean click(double mouseX, double mouseY) {
            if (!contains(mouseX, mouseY)) {
                return false;
            }
            action.run();
            return true;
        }

        /**
         * A half-open box at the unshifted layout position. `slideX` is not applied here.
         */
        private boolean contains(double mouseX, double mouseY) {
            return mouseX >= x && mouseX < x + size && mouseY >= y && mouseY < y + size;
        }
    }
}
