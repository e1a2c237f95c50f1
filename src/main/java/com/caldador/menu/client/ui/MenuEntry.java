package com.caldador.menu.client.ui;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Holds one menu item's texts, icon choice, click action, enabled flag and sourceIndex.
 */
public record MenuEntry(Component title, Component description, ResourceLocation icon,String iconMode,String customIcon,
                        String presetIcon, Runnable action,
                        boolean enabled, int sourceIndex) {
}
