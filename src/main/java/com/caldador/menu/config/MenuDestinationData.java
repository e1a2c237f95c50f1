/*
 * Holds one submenu destination. sanitized() returns a new copy built with the same helpers and
 * length caps as MenuButtonData: ITEM or PRESET icon mode, a SERVER or PLAYER executor, and
 * fallbacks for blank text.
 */
package com.caldador.menu.config;

public final class MenuDestinationData {
    public String label;
    public String description;
    public String icon;
    public String iconMode;
    public String presetIcon;
    public String command;
    public String executor;
    public boolean enabled;

    public MenuDestinationData() {
    }

    public MenuDestinationData(String label, String description, String icon, String command, String executor, boolean enabled) {
        this(label, description, icon, "ITEM", "", command, executor, enabled);
    }

    public MenuDestinationData(String label, String description, String icon, String iconMode,
                               String presetIcon, String command, String executor, boolean enabled) {
        this.label = label;
        this.description = description;
        this.icon = icon;
        this.iconMode = iconMode;
        this.presetIcon = presetIcon;
        this.command = command;
        this.executor = executor;
        this.enabled = enabled;
    }

    public MenuDestinationData sanitized() {
        String cleanPreset = MenuButtonData.cleanPresetIcon(this.presetIcon);
        // PRESET survives only with a valid preset icon; PRESET with an empty or invalid preset
        // becomes ITEM. Unlike buttons, a destination has no custom icon and no nested
        // destinations to clean.
        String cleanMode = "PRESET".equalsIgnoreCase(this.iconMode) && !cleanPreset.isBlank()
            ? "PRESET" : "ITEM";
        return new MenuDestinationData(
            MenuButtonData.clean(this.label, 32, "未命名选项"),
            MenuButtonData.clean(this.description, 72, ""),
            MenuButtonData.clean(this.icon, 96, "minecraft:compass"),
            cleanMode,
            cleanPreset,
            MenuButtonData.cleanCommand(this.command, "help"),
            "SERVER".equalsIgnoreCase(this.executor) ? "SERVER" : "PLAYER",
            this.enabled
        );
    }
}
