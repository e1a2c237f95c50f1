// Stand-in for LDLib2's com.lowdragmc.lowdraglib2.gui.holder.ModularUIScreen: a Screen showing a ModularUI;
// it sizes the UI on init, renders its tree after the screen's own widgets and passes input to it.
package com.lowdragmc.lowdraglib2.gui.holder;

import com.lowdragmc.lowdraglib2.gui.ui.ModularUI;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.rendering.GUIContext;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ModularUIScreen extends Screen {
    private final ModularUI modularUI;

    public ModularUIScreen(ModularUI modularUI, Component title) {
        super(title);
        this.modularUI = modularUI;
    }

    public ModularUI getModularUI() {
        return modularUI;
    }

    @Override
    public void init() {
        modularUI.init(width, height);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        modularUI.render(graphics, mouseX, mouseY, partialTick);
    }

    /** Launcher: draws one element of the tree (and its children) into the graphics, as a frame would. */
    public void drawElement(GuiGraphics graphics, UIElement element) {
        element.drawTree(new GUIContext(modularUI, graphics, 0F, 0F, 0F));
    }

    @Override
    public void mouseMoved(double mouseX, double mouseY) {
        modularUI.mouseMoved(mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return modularUI.mouseClicked(mouseX, mouseY, button) || super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
