/*
 * Applies the same virtual-canvas mapping to a ModularUI screen: the canvas is derived from the
 * window at the design scale, the whole render is scaled to the real GUI Scale, and each mouse
 * event is converted back into virtual units before the base screen handles it. Unlike
 * ScaleIndependentScreen, its overrides are not final and there is no separate effects pass.
 */
package com.caldador.menu.client;

import com.lowdragmc.lowdraglib2.gui.holder.ModularUIScreen;
import com.lowdragmc.lowdraglib2.gui.ui.ModularUI;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** Renders in a virtual canvas sized for the design GUI Scale. */
public abstract class VirtualModularUIScreen extends ModularUIScreen {
    private static final double DESIGN_GUI_SCALE = 2.0;

    protected VirtualModularUIScreen(ModularUI modularUI, Component title) {
        super(modularUI, title);
    }

    /**
     * On a 2560x1440 window the canvas is 1280x720; the minimum of 1 keeps a zero-size window from
     * giving an empty canvas.
     */
    private void prepareVirtualCanvas() {
        if (minecraft == null) return;
        width = Math.max(1, (int) Math.round(minecraft.getWindow().getWidth() / DESIGN_GUI_SCALE));
        height = Math.max(1, (int) Math.round(minecraft.getWindow().getHeight() / DESIGN_GUI_SCALE));
    }

    @Override
    public void init() {
        // Runs before super.init so the UI is laid out against the virtual size, not the vanilla
        // scaled size.
        prepareVirtualCanvas();
        super.init();
    }

    @Override
    public void resize(Minecraft minecraft, int width, int height) {
        // Set first because prepareVirtualCanvas does nothing while minecraft is null; the passed
        // size is ignored.
        this.minecraft = minecraft;
        prepareVirtualCanvas();
        repositionElements();
    }

    private float renderScale() {
        return (float) (DESIGN_GUI_SCALE / Minecraft.getInstance().getWindow().getGuiScale());
    }

    private double inputScale() {
        return Minecraft.getInstance().getWindow().getGuiScale() / DESIGN_GUI_SCALE;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.pose().pushPose();
        // At GUI Scale 4 this is 0.5, so the 1280-wide canvas fills 640 GUI units, the full scaled
        // screen width.
        guiGraphics.pose().scale(renderScale(), renderScale(), 1.0F);
        // At GUI Scale 4 the input factor is 2, so a cursor at 100 GUI units reaches the UI as
        // 200, rounded to an int.
        super.render(guiGraphics, (int) Math.round(mouseX * inputScale()), (int) Math.round(mouseY * inputScale()), partialTick);
        guiGraphics.pose().popPose();
    }

    @Override
    public void mouseMoved(double mouseX, double mouseY) {
        super.mouseMoved(mouseX * inputScale(), mouseY * inputScale());
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return super.mouseClicked(mouseX * inputScale(), mouseY * inputScale(), button);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        return super.mouseReleased(mouseX * inputScale(), mouseY * inputScale(), button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Drag deltas are distances in the same space, so they get the same factor as the
        // position.
        return super.mouseDragged(mouseX * inputScale(), mouseY * inputScale(), button, dragX * inputScale(), dragY * inputScale());
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Scroll amounts are left as wheel steps.
        return super.mouseScrolled(mouseX * inputScale(), mouseY * inputScale(), scrollX, scrollY);
    }
}
