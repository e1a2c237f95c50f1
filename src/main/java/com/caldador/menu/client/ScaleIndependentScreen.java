/*
 * Gives Menu screens a virtual canvas sized as if GUI Scale were 2, whatever scale the player
 * picked. The canvas size comes from the physical window, drawing is scaled by 2 divided by the
 * real scale, and each incoming mouse position is multiplied by the inverse, so widgets receive
 * the same coordinates they are drawn at. Subclasses override the ...Virtual hooks and
 * renderScreenEffect, not the final methods that do the conversion.
 */
package com.caldador.menu.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Keeps the whole Menu UI and all input coordinates identical across GUI Scale settings. */
public abstract class ScaleIndependentScreen extends Screen {
    /**
     * Scale all layout numbers are written for; at a real GUI Scale of 2 both factors below become
     * 1.
     */
    private static final double DESIGN_GUI_SCALE = 2.0;

    protected ScaleIndependentScreen(Component title) {
        super(title);
    }

    protected final void prepareVirtualCanvas() {
        if (minecraft == null) {
            return;
        }
        // The UI was designed for GUI Scale 2, so the canvas is recomputed for it.
        width = Math.max(1, (int) Math.round(minecraft.getWindow().getWidth() / DESIGN_GUI_SCALE));
        height = Math.max(1, (int) Math.round(minecraft.getWindow().getHeight() / DESIGN_GUI_SCALE));
    }

    @Override
    public void resize(Minecraft minecraft, int width, int height) {
        // Stored first because prepareVirtualCanvas returns early while minecraft is null; the
        // passed width and height are ignored in favour of the window-derived canvas.
        this.minecraft = minecraft;
        prepareVirtualCanvas();
        repositionElements();
    }

    /**
     * Converts virtual units to the GUI-scaled units the pose draws in; at GUI Scale 3 it is 2/3,
     * so a 150-unit panel covers 100 GUI units.
     */
    private float renderScale() {
        return (float) (DESIGN_GUI_SCALE / Minecraft.getInstance().getWindow().getGuiScale());
    }

    /**
     * Converts a clip rectangle from virtual units by hand with the same ratio; start values are
     * floored and the others ceiled, so at GUI Scale 4 a start of 15 becomes 7 and a size of 15
     * becomes 8.
     */
    public static void enableVirtualScissor(GuiGraphics graphics, int virtualX, int virtualY, int width, int height) {
        double ratio = DESIGN_GUI_SCALE / Minecraft.getInstance().getWindow().getGuiScale();
        graphics.enableScissor(
                (int) Math.floor(virtualX * ratio),
                (int) Math.floor(virtualY * ratio),
                (int) Math.ceil(width * ratio),
                (int) Math.ceil(height * ratio));
    }

    /**
     * Inverse of renderScale: at GUI Scale 3 a cursor at 100 GUI units maps to 150 virtual units,
     * where a widget drawn at 150 appears.
     */
    private double inputScale() {
        return Minecraft.getInstance().getWindow().getGuiScale() / DESIGN_GUI_SCALE;
    }

    @Override
    public final void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Full-screen effects work in real window pixels. Rendering them first prevents the
        // virtual canvas scale from stretching them beyond the physical window.
        renderScreenEffect(guiGraphics, partialTick);
        float scale = renderScale();
        double inputScale = inputScale();
        // Rounded because the render chain takes int mouse coordinates.
        int virtualMouseX = (int) Math.round(mouseX * inputScale);
        int virtualMouseY = (int) Math.round(mouseY * inputScale);

        // The scale holds only until popPose, so drawing after render returns is back in plain GUI
        // units.
        guiGraphics.pose().pushPose();
        guiGraphics.pose().scale(scale, scale, 1.0F);
        renderVirtual(guiGraphics, virtualMouseX, virtualMouseY, partialTick);
        guiGraphics.pose().popPose();
    }

    protected void renderScreenEffect(GuiGraphics guiGraphics, float partialTick) {

    }

    protected void renderVirtual(GuiGraphics guiGraphics, int virtualMouseX, int virtualMouseY, float partialTick) {
        super.render(guiGraphics, virtualMouseX, virtualMouseY, partialTick);
    }

    @Override
    public final void mouseMoved(double mouseX, double mouseY) {
        double inputScale = inputScale();
        mouseMovedVirtual(mouseX * inputScale, mouseY * inputScale);
    }

    protected void mouseMovedVirtual(double mouseX, double mouseY) {
        super.mouseMoved(mouseX, mouseY);
    }

    @Override
    public final boolean mouseClicked(double mouseX, double mouseY, int button) {
        double inputScale = inputScale();
        return mouseClickedVirtual(mouseX * inputScale, mouseY * inputScale, button);
    }

    protected boolean mouseClickedVirtual(double mouseX, double mouseY, int button) {
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public final boolean mouseReleased(double mouseX, double mouseY, int button) {
        double inputScale = inputScale();
        return mouseReleasedVirtual(mouseX * inputScale, mouseY * inputScale, button);
    }

    protected boolean mouseReleasedVirtual(double mouseX, double mouseY, int button) {
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public final boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        double inputScale = inputScale();
        // Drag deltas are distances in the same space, so they are scaled like the position.
        return super.mouseDragged(
                mouseX * inputScale,
                mouseY * inputScale,
                button,
                dragX * inputScale,
                dragY * inputScale);
    }

    @Override
    public final boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        double inputScale = inputScale();
        // Scroll amounts are wheel steps, not positions, so only the cursor is converted.
        return mouseScrolledVirtual(mouseX * inputScale, mouseY * inputScale, scrollX, scrollY);
    }

    protected boolean mouseScrolledVirtual(double mouseX, double mouseY, double scrollX, double scrollY) {
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }
}
