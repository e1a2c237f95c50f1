// Stand-in for LDLib2's com.lowdragmc.lowdraglib2.gui.ui.ModularUI: holds a UI, its size on the screen and
// the element under the mouse; renders the tree through a GUIContext and routes clicks into it.
package com.lowdragmc.lowdraglib2.gui.ui;

import com.lowdragmc.lowdraglib2.gui.ui.data.Tooltips;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Button;
import com.lowdragmc.lowdraglib2.gui.ui.rendering.GUIContext;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;

public class ModularUI {
    private final UI ui;
    private boolean drawTooltips = true;
    private UIElement lastHovered;
    private float width;
    private float height;

    private ModularUI(UI ui) {
        this.ui = ui;
    }

    public static ModularUI of(UI ui) {
        return new ModularUI(ui);
    }

    public UIElement getRootElement() {
        return ui.getRoot();
    }

    /** Sizes the UI for a screen of the given size. */
    public void init(int screenWidth, int screenHeight) {
        UI.Size size = ui.size(new UI.Size(screenWidth, screenHeight));
        width = size.width();
        height = size.height();
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setDrawTooltips(boolean drawTooltips) {
        this.drawTooltips = drawTooltips;
    }

    public UIElement getLastHoveredElement() {
        return lastHovered;
    }

    public void mouseMoved(double mouseX, double mouseY) {
        lastHovered = hit(getRootElement(), mouseX, mouseY);
    }

    /** The deepest element under the mouse that input can reach, or null. */
    private static UIElement hit(UIElement element, double mouseX, double mouseY) {
        if (!element.isDisplayed() || !element.isAllowHitTest()) {
            return null;
        }
        List<UIElement> children = element.getChildren();
        for (int i = children.size() - 1; i >= 0; i--) {
            UIElement found = hit(children.get(i), mouseX, mouseY);
            if (found != null) {
                return found;
            }
        }
        return element.isMouseOver(mouseX, mouseY) ? element : null;
    }

    /** A left click: the nearest button at or above the hovered element is clicked, else that element takes focus. */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        mouseMoved(mouseX, mouseY);
        if (button != 0 || lastHovered == null) {
            return false;
        }
        for (UIElement element = lastHovered; element != null; element = element.getParent()) {
            if (element instanceof Button target) {
                return target.click();
            }
        }
        return lastHovered.focus();
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        mouseMoved(mouseX, mouseY);
        GUIContext context = new GUIContext(this, graphics, mouseX, mouseY, partialTick);
        getRootElement().drawTree(context);
        if (drawTooltips && lastHovered != null) {
            Tooltips tooltips = lastHovered.getStyle().tooltips();
            if (tooltips != null && !tooltips.isEmpty()) {
                graphics.renderTooltip(context.mc.font, tooltips.asList().getFirst(), mouseX, mouseY);
            }
        }
    }
}
