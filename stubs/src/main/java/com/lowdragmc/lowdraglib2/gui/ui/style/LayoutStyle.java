// Stand-in for LDLib2's com.lowdragmc.lowdraglib2.gui.ui.style.LayoutStyle: the Yoga layout holder that
// UIElement.layout(...) configures; it keeps the values; no layout is computed, so sizes and positions stay 0.
package com.lowdragmc.lowdraglib2.gui.ui.style;

import org.appliedenergistics.yoga.YogaAlign;
import org.appliedenergistics.yoga.YogaFlexDirection;
import org.appliedenergistics.yoga.YogaJustify;
import org.appliedenergistics.yoga.YogaPositionType;

public final class LayoutStyle extends StyleValues<LayoutStyle> {
    public LayoutStyle width(float value) { return set("width", value); }
    public LayoutStyle widthPercent(float value) { return set("widthPercent", value); }
    public LayoutStyle widthAuto() { return set("width", "auto"); }
    public LayoutStyle height(float value) { return set("height", value); }
    public LayoutStyle heightPercent(float value) { return set("heightPercent", value); }
    public LayoutStyle minWidth(float value) { return set("minWidth", value); }
    public LayoutStyle minHeight(float value) { return set("minHeight", value); }
    public LayoutStyle left(float value) { return set("left", value); }
    public LayoutStyle top(float value) { return set("top", value); }
    public LayoutStyle right(float value) { return set("right", value); }
    public LayoutStyle bottom(float value) { return set("bottom", value); }
    public LayoutStyle paddingAll(float value) { return set("padding", value); }
    public LayoutStyle paddingHorizontal(float value) { return set("paddingHorizontal", value); }
    public LayoutStyle paddingVertical(float value) { return set("paddingVertical", value); }
    public LayoutStyle paddingRight(float value) { return set("paddingRight", value); }
    public LayoutStyle marginBottom(float value) { return set("marginBottom", value); }
    public LayoutStyle gapAll(float value) { return set("gap", value); }
    public LayoutStyle flexGrow(float value) { return set("flexGrow", value); }
    public LayoutStyle flexShrink(float value) { return set("flexShrink", value); }
    public LayoutStyle flexBasis(float value) { return set("flexBasis", value); }
    public LayoutStyle flexDirection(YogaFlexDirection value) { return set("flexDirection", value); }
    public LayoutStyle alignItems(YogaAlign value) { return set("alignItems", value); }
    public LayoutStyle justifyContent(YogaJustify value) { return set("justifyContent", value); }
    public LayoutStyle positionType(YogaPositionType value) { return set("positionType", value); }
}
