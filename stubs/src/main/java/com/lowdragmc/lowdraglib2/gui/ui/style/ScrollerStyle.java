// Stand-in for LDLib2's com.lowdragmc.lowdraglib2.gui.ui.style.ScrollerStyle: the holder of
// ScrollerView.scrollerStyle and Scroller.scrollerStyle (scroll axes, when bars show, sizes).
package com.lowdragmc.lowdraglib2.gui.ui.style;

import com.lowdragmc.lowdraglib2.gui.ui.data.ScrollDisplay;
import com.lowdragmc.lowdraglib2.gui.ui.data.ScrollerMode;

public final class ScrollerStyle extends StyleValues<ScrollerStyle> {
    public ScrollerStyle mode(ScrollerMode mode) { return set("mode", mode); }
    public ScrollerStyle horizontalScrollDisplay(ScrollDisplay display) { return set("horizontalScrollDisplay", display); }
    public ScrollDisplay horizontalScrollDisplay() { return get("horizontalScrollDisplay", ScrollDisplay.AUTO); }
    public ScrollerStyle verticalScrollDisplay(ScrollDisplay display) { return set("verticalScrollDisplay", display); }
    public ScrollDisplay verticalScrollDisplay() { return get("verticalScrollDisplay", ScrollDisplay.AUTO); }
    public ScrollerStyle adaptiveWidth(boolean adaptive) { return set("adaptiveWidth", adaptive); }
    public ScrollerStyle adaptiveHeight(boolean adaptive) { return set("adaptiveHeight", adaptive); }
    public ScrollerStyle scrollerViewStyle(float size) { return set("scrollerViewStyle", size); }
    public ScrollerStyle minScrollPixel(float pixels) { return set("minScrollPixel", pixels); }
    public ScrollerStyle maxScrollPixel(float pixels) { return set("maxScrollPixel", pixels); }
    public ScrollerStyle scrollBarSize(float size) { return set("scrollBarSize", size); }
    public ScrollerStyle scrollDelta(float delta) { return set("scrollDelta", delta); }
}
