// Stand-in for LDLib2's com.lowdragmc.lowdraglib2.gui.ui.UIElement: a node of the UI tree with its layout,
// style and transform holders. No layout is computed, so positions and sizes stay 0. drawTree draws the
// style background, then drawBackgroundAdditional and drawContents, then the children in order.
package com.lowdragmc.lowdraglib2.gui.ui;

import com.lowdragmc.lowdraglib2.gui.ui.rendering.GUIContext;
import com.lowdragmc.lowdraglib2.gui.ui.style.LayoutStyle;
import com.lowdragmc.lowdraglib2.gui.ui.style.Style;
import com.lowdragmc.lowdraglib2.gui.ui.style.Transform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

public class UIElement {
    private final List<UIElement> children = new ArrayList<>();
    private final LayoutStyle layoutStyle = new LayoutStyle();
    private final Style style = new Style();
    private final Transform transform = new Transform();
    private UIElement parent;
    private boolean allowHitTest = true;
    private boolean display = true;
    private boolean active = true;
    private boolean focused;
    private boolean overflowVisible = true;
    private float positionX;
    private float positionY;
    private float sizeWidth;
    private float sizeHeight;

    public UIElement layout(Consumer<LayoutStyle> configurator) {
        configurator.accept(layoutStyle);
        return this;
    }

    public UIElement style(Consumer<Style> configurator) {
        configurator.accept(style);
        return this;
    }

    public UIElement transform(Consumer<Transform> configurator) {
        configurator.accept(transform);
        return this;
    }

    public Style getStyle() {
        return style;
    }

    public UIElement addChild(UIElement child) {
        if (child.parent != null) {
            child.parent.removeChild(child);
        }
        child.parent = this;
        children.add(child);
        return this;
    }

    public UIElement addChildren(UIElement... elements) {
        for (UIElement element : elements) {
            addChild(element);
        }
        return this;
    }

    public boolean removeChild(UIElement child) {
        if (children.remove(child)) {
            child.parent = null;
            return true;
        }
        return false;
    }

    public List<UIElement> getChildren() {
        return Collections.unmodifiableList(children);
    }

    public UIElement getParent() {
        return parent;
    }

    public UIElement getRoot() {
        UIElement root = this;
        while (root.parent != null) {
            root = root.parent;
        }
        return root;
    }

    public UIElement setAllowHitTest(boolean allow) {
        allowHitTest = allow;
        return this;
    }

    public boolean isAllowHitTest() {
        return allowHitTest;
    }

    public UIElement setDisplay(boolean display) {
        this.display = display;
        return this;
    }

    public boolean isDisplayed() {
        return display;
    }

    public UIElement setActive(boolean active) {
        this.active = active;
        return this;
    }

    public boolean isActive() {
        return active;
    }

    public UIElement setOverflowVisible(boolean visible) {
        overflowVisible = visible;
        return this;
    }

    /** Whether input can reach this element: it and every ancestor are displayed and allow hit testing. */
    public boolean canBeHit() {
        for (UIElement element = this; element != null; element = element.parent) {
            if (!element.allowHitTest || !element.display) {
                return false;
            }
        }
        return true;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= positionX && mouseY >= positionY
                && mouseX < positionX + sizeWidth && mouseY < positionY + sizeHeight;
    }

    public boolean isFocused() {
        return focused;
    }

    /** Takes the focus from the rest of the tree; refused when inactive or out of input's reach. */
    public boolean focus() {
        if (!active || !canBeHit()) {
            return false;
        }
        getRoot().blurTree();
        focused = true;
        return true;
    }

    private void blurTree() {
        focused = false;
        children.forEach(UIElement::blurTree);
    }

    public float getPositionX() {
        return positionX;
    }

    public float getPositionY() {
        return positionY;
    }

    public float getSizeWidth() {
        return sizeWidth;
    }

    public float getSizeHeight() {
        return sizeHeight;
    }

    /**
     * The content box here is the element's whole box; LDLib2 insets it by the padding and border
     * from its layout, which this stub does not compute.
     */
    public float getContentX() {
        return positionX;
    }

    public float getContentY() {
        return positionY;
    }

    public float getContentWidth() {
        return sizeWidth;
    }

    public float getContentHeight() {
        return sizeHeight;
    }

    /** Draws this element (background, additional background, contents), then its children; hidden ones are skipped. */
    public void drawTree(GUIContext context) {
        if (!display) {
            return;
        }
        context.pose.pushPose();
        context.pose.translate(transform.translateX(), transform.translateY(), 0F);
        context.drawTexture(style.background(), positionX, positionY, sizeWidth, sizeHeight);
        drawBackgroundAdditional(context);
        drawContents(context);
        for (UIElement child : List.copyOf(children)) {
            child.drawTree(context);
        }
        context.pose.popPose();
    }

    public void drawBackgroundAdditional(GUIContext context) {
    }

    public void drawContents(GUIContext context) {
    }
}
