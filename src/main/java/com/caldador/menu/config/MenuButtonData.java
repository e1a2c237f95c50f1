/*
 * Holds one menu button as it is read from or written to JSON. sanitized() builds a normalized
 * copy and leaves the original untouched. Each text field goes through clean() with its own length
 * cap and fallback. The executor becomes SERVER or PLAYER, and at most eight sanitized
 * destinations are kept. The helpers cleanPresetIcon, clean and cleanCommand are shared with
 * MenuDestinationData, so both kinds of entry follow the same rules.
 */
package com.caldador.menu.config;

import java.util.ArrayList;
import java.util.List;

public final class MenuButtonData {
    public String label;
    public String description;
    public String icon;
    public String iconMode;
    public String customIcon;
    public String presetIcon;
    public String command;
    public String executor;
    public boolean enabled;
    public String actionType;
    public List<MenuDestinationData> destinations;

    public MenuButtonData() {
    }

    public MenuButtonData(String label, String description, String icon, String command, String executor, boolean enabled) {
        this(label, description, icon, "ITEM", "", "", command, executor, enabled);
    }

    public MenuButtonData(String label, String description, String icon, String iconMode,
                          String customIcon, String presetIcon, String command, String executor, boolean enabled) {
        this.label = label;
        this.description = description;
        this.icon = icon;
        this.iconMode = iconMode;
        this.customIcon = customIcon;
        this.presetIcon = presetIcon;
        this.command = command;
        this.executor = executor;
        this.enabled = enabled;
        this.actionType = "COMMAND";
        this.destinations = new ArrayList<>();
    }

    public MenuButtonData sanitized() {
        String cleanPreset = cleanPresetIcon(this.presetIcon);
        String cleanIconMode = normalizeIconMode(this.iconMode, cleanPreset);
        MenuButtonData clean = new MenuButtonData(
            clean(this.label, 32, "未命名按钮"),
            clean(this.description, 72, ""),
            clean(this.icon, 96, "minecraft:compass"),
            cleanIconMode,
            "",
            cleanPreset,
            cleanCommand(this.command, "help"),
            "SERVER".equalsIgnoreCase(this.executor) ? "SERVER" : "PLAYER",
            this.enabled
        );
        // Any other actionType becomes COMMAND, in any letter case and including null.
        clean.actionType = "SUBMENU".equalsIgnoreCase(this.actionType) ? "SUBMENU" : "COMMAND";
        clean.destinations = new ArrayList<>();
        if (this.destinations != null) {
            for (MenuDestinationData destination : this.destinations) {
                // Null entries are dropped, and entries past the eighth are ignored.
                if (destination != null && clean.destinations.size() < 8) {
                    clean.destinations.add(destination.sanitized());
                }
            }
        }
        return clean;
    }

    private static String normalizeIconMode(String value, String cleanPreset) {
        // "PRESET" is only kept when a valid preset icon is set.
        if ("PRESET".equalsIgnoreCase(value) && !cleanPreset.isBlank()) {
            return "PRESET";
        }
        return "ITEM";
    }

    static String cleanPresetIcon(String value) {
        if (value == null) {
            return "";
        }
        String clean = value.trim().toLowerCase();
        // Example: " Star_1 " becomes "star_1". Anything longer than 48 characters, or containing
        // a space or a dot, yields the empty string.
        return clean.matches("[a-z0-9_/-]{1,48}") ? clean : "";
    }

    static String clean(String value, int maximumLength, String fallback) {
        // Line breaks become spaces before trimming, so the value stays on one line. A blank
        // result uses the fallback, and the length cap applies to whichever value was chosen.
        String cleaned = value == null ? fallback : value.replace('\n', ' ').replace('\r', ' ').trim();
        if (cleaned.isBlank()) {
            cleaned = fallback;
        }
        return cleaned.length() > maximumLength ? cleaned.substring(0, maximumLength) : cleaned;
    }

    static String cleanCommand(String value, String fallback) {
        String command = clean(value, 256, fallback);
        // Example: "//spawn" becomes "spawn", while "///" strips to empty and returns the
        // fallback. The 256-character cap applies before the slashes are removed.
        while (command.startsWith("/")) {
            command = command.substring(1);
        }
        return command.isBlank() ? fallback : command;
    }
}
