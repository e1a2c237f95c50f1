// Stand-in for LDLib2's com.lowdragmc.lowdraglib2.gui.ui.elements.Scroller: a scroll bar (head button,
// track with its bar, tail button) whose parts the caller styles.
package com.lowdragmc.lowdraglib2.gui.ui.elements;

import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.style.ScrollerStyle;

import java.util.function.Consumer;

public class Scroller extends UIElement {
    private final Button headButton = new Button().noText();
    private final UIElement scrollContainer = new UIElement();
    private final Button scrollBar = new Button().noText();
    private final Button tailButton = new Button().noText();
    private final ScrollerStyle scrollerStyle = new ScrollerStyle();

    public Scroller() {
        scrollContainer.addChild(scrollBar);
        addChildren(headButton, scrollContainer, tailButton);
    }

    public Scroller headButton(Consumer<Button> configurator) {
        configurator.accept(headButton);
        return this;
    }

    public Scroller tailButton(Consumer<Button> configurator) {
        configurator.accept(tailButton);
        return this;
    }

    public Scroller scrollContainer(Consumer<UIElement> configurator) {
        configurator.accept(scrollContainer);
        return this;
    }

    public Scroller scrollBar(Consumer<Button> configurator) {
        configurator.accept(scrollBar);
        return this;
    }

    public Scroller scrollerStyle(Consumer<ScrollerStyle> configurator) {
        configurator.accept(scrollerStyle);
        return this;
    }
}
