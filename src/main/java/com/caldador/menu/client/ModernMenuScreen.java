package com.caldador.menu.client;

import com.lowdragmc.lowdraglib2.gui.ui.ModularUI;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** Common behavior for non-pausing menu screens built from LDLib widgets. */
abstract class ModernMenuScreen extends VirtualModularUIScreen {
    protected ModernMenuScreen(ModularUI ui, Component title) {
        super(ui, title);
        // Tooltips are drawn by screen-specific overlay elements instead, such as the editor's
        // tooltip layer.
        getModularUI().setDrawTooltips(false);
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY,
                                 float partialTick) {
        // Intentionally draws no background.
    }

    /**
     * The game keeps running while these screens are open.
     */
    @Override public boolean isPauseScreen() { return false; }
}
