// Stand-in for LDLib2's com.lowdragmc.lowdraglib2.gui.ui.rendering.GUIContext: what an element draws with
// (graphics, pose, client, its ModularUI, the mouse relative to the UI).
package com.lowdragmc.lowdraglib2.gui.ui.rendering;

import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;
import com.lowdragmc.lowdraglib2.gui.ui.ModularUI;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

public class GUIContext {
    public final ModularUI modularUI;
    public final GuiGraphics graphics;
    public final PoseStack pose;
    public final Minecraft mc;
    public final float localMouseX;
    public final float localMouseY;
    public final float partialTick;

    public GUIContext(ModularUI modularUI, GuiGraphics graphics, float mouseX, float mouseY, float partialTick) {
        this.modularUI = modularUI;
        this.graphics = graphics;
        this.pose = graphics.pose();
        this.mc = Minecraft.getInstance();
        this.localMouseX = mouseX;
        this.localMouseY = mouseY;
        this.partialTick = partialTick;
    }

    public void drawTexture(IGuiTexture texture, float x, float y, float width, float height) {
        if (texture != null) {
            texture.draw(graphics, x, y, width, height);
        }
    }
}
