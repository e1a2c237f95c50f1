/*
 * Keeps the menu's title, subtitle and ordered button list, and provides a default set of eight
 * enabled player commands. normalize() cleans and caps both texts and swaps in the defaults when
 * the list is missing or ends up empty. It then rebuilds the list from sanitized copies of at most
 * MAX_BUTTONS entries.
 */
package com.caldador.menu.config;

import java.util.ArrayList;
import java.util.List;

public final class MenuConfigData {
    /**
     * Upper bound on the number of buttons; normalize() applies it, and MenuConfigManager.add
     * checks it before appending.
     */
    public static final int MAX_BUTTONS = 32;

    public String title = "方神菜单";
    public String subtitle = "方块世界，自由探索";
    public List<MenuButtonData> buttons = new ArrayList<>();

    public static MenuConfigData defaults() {
        MenuConfigData config = new MenuConfigData();
        config.buttons.add(new MenuButtonData("生存传送", "返回服务器出生点", "minecraft:compass", "spawn", "PLAYER", true));
        config.buttons.add(new MenuButtonData("任务大厅", "查看任务与进度", "minecraft:writable_book", "quests", "PLAYER", true));
        config.buttons.add(new MenuButtonData("玩家商店", "打开服务器商店", "minecraft:emerald", "shop", "PLAYER", true));
        config.buttons.add(new MenuButtonData("每日奖励", "领取今天的补给", "minecraft:chest", "daily", "PLAYER", true));
        config.buttons.add(new MenuButtonData("地标导航", "浏览公共传送点", "minecraft:ender_pearl", "warps", "PLAYER", true));
        config.buttons.add(new MenuButtonData("返回主城", "前往服务器大厅", "minecraft:lodestone", "hub", "PLAYER", true));
        config.buttons.add(new MenuButtonData("组队中心", "寻找同行的冒险者", "minecraft:player_head", "party", "PLAYER", true));
        config.buttons.add(new MenuButtonData("帮助指南", "查看服务器常用帮助", "minecraft:knowledge_book", "help", "PLAYER", true));
        return config;
    }

    public void normalize() {
        this.title = sanitize(this.title, 48, "方神菜单");
        this.subtitle = sanitize(this.subtitle, 96, "方块世界，自由探索");

        // Replace the old default texts with the current ones.
        if ("星路导航".equals(this.title)) {
            this.title = "方神菜单";
        }
        if ("选择你的下一站".equals(this.subtitle)) {
            this.subtitle = "方块世界，自由探索";
        }

        if (this.buttons == null || this.buttons.isEmpty()) {
            // A missing or empty list is replaced before sanitizing. The later check covers a list
            // that held only nulls.
            this.buttons = defaults().buttons;
        }

        List<MenuButtonData> clean = new ArrayList<>();
        for (MenuButtonData button : this.buttons) {
            // Null entries are skipped, so from 40 non-null entries only the first 32 survive.
            if (button != null && clean.size() < MAX_BUTTONS) {
                clean.add(button.sanitized());
            }
        }
        if (clean.isEmpty()) {
            clean.addAll(defaults().buttons);
        }
        this.buttons = clean;
    }

    private static String sanitize(String value, int maximumLength, String fallback) {
        String cleaned = value == null ? fallback : value.replace('\n', ' ').replace('\r', ' ').trim();
        if (cleaned.isBlank()) {
            cleaned = fallback;
        }
        return cleaned.length() > maximumLength ? cleaned.substring(0, maximumLength) : cleaned;
    }
}
