// Stand-in for LDLib2's com.lowdragmc.lowdraglib2.gui.ui.elements.ScrollerView: a view port holding the
// view container (where addScrollViewChild puts children) beside a vertical scroller, which shows as its
// style says (AUTO: only while the content is taller than the view port; with no layout, it never is).
package com.lowdragmc.lowdraglib2.gui.ui.elements;

import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.data.ScrollDisplay;
import com.lowdragmc.lowdraglib2.gui.ui.style.ScrollerStyle;

import java.util.function.Consumer;

public class ScrollerView extends UIElement {
    private final UIElement viewPort = new UIElement();
    private final UIElement viewContainer = new UIElement();
    private final UIElement verticalContainer = new UIElement();
    private final Scroller verticalScroller = new Scroller();
    private final ScrollerStyle scrollerStyle = new ScrollerStyle();

    public ScrollerView() {
        viewPort.addChild(viewContainer);
        verticalContainer.addChild(verticalScroller);
        addChildren(viewPort, verticalContainer);
        updateScrollers();
    }

    public ScrollerView addScrollViewChild(UIElement child) {
        viewContainer.addChild(child);
        updateScrollers();
        return this;
    }

    public ScrollerView viewPort(Consumer<UIElement> configurator) {
        configurator.accept(viewPort);
        return this;
    }

    public ScrollerView viewContainer(Consumer<UIElement> configurator) {
        configurator.accept(viewContainer);
        return this;
    }

    public ScrollerView verticalContainer(Consumer<UIElement> configurator) {
        configurator.accept(verticalContainer);
        return this;
    }

    public ScrollerView verticalScroller(Consumer<Scroller> configurator) {
        configurator.accept(verticalScroller);
        return this;
    }

    public ScrollerView scrollerStyle(Consumer<ScrollerStyle> configurator) {
        configurator.accept(scrollerStyle);
        updateScrollers();
        return this;
    }

    private void updateScrollers() {
        float contentHeight = 0F;
        for (UIElement child : viewContainer.getChildren()) {
            contentHeight = Math.max(contentHeight, child.getPositionY() + child.getSizeHeight());
        }
        ScrollDisplay display = scrollerStyle.verticalScrollDisplay();
        verticalContainer.setDisplay(display == ScrollDisplay.ALWAYS
                || display == ScrollDisplay.AUTO && contentHeight > viewPort.getSizeHeight());
    }
}
