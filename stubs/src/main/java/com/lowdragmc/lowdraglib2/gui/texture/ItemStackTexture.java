// Stand-in for LDLib2's com.lowdragmc.lowdraglib2.gui.texture.ItemStackTexture: an item icon scaled into
// its rectangle, drawn with GuiGraphics.renderItem (several stacks take turns, one a second).
package com.lowdragmc.lowdraglib2.gui.texture;

import java.util.Arrays;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemStackTexture implements IGuiTexture {
    private final ItemStack[] stacks;
    private int color = 0xFFFFFFFF;

    public ItemStackTexture(ItemStack... stacks) {
        this.stacks = stacks;
    }

    public ItemStackTexture(Item... items) {
        this(Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new));
    }

    @Override
    public ItemStackTexture setColor(int color) {
        this.color = color;
        return this;
    }

    @Override
    public void draw(GuiGraphics graphics, float x, float y, float width, float height) {
        if (stacks.length == 0) {
            return;
        }
        ItemStack stack = stacks[(int) ((Util.getMillis() / 1000) % stacks.length)];
        graphics.pose().pushPose();
        graphics.pose().translate(x, y, 0F);
        if (width > 0 && height > 0) {
            graphics.pose().scale(width / 16F, height / 16F, 1F);
        }
        graphics.renderItem(stack, 0, 0);
        graphics.pose().popPose();
    }
}
