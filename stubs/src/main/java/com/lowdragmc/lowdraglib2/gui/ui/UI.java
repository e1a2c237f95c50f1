// Stand-in for LDLib2's com.lowdragmc.lowdraglib2.gui.ui.UI: a root element and the rule that turns the
// screen size into the UI's size.
package com.lowdragmc.lowdraglib2.gui.ui;

import java.util.function.UnaryOperator;

public final class UI {
    /** A width and height in GUI pixels. */
    public record Size(float width, float height) {
    }

    private final UIElement root;
    private final UnaryOperator<Size> sizer;

    private UI(UIElement root, UnaryOperator<Size> sizer) {
        this.root = root;
        this.sizer = sizer;
    }

    public static UI of(UIElement root, UnaryOperator<Size> sizer) {
        return new UI(root, sizer);
    }

    public UIElement getRoot() {
        return root;
    }

    public Size size(Size screen) {
        return sizer.apply(screen);
    }
}
