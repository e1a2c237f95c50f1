// Stand-in for LDLib2's com.lowdragmc.lowdraglib2.gui.ui.style.Transform: the holder UIElement.transform
// configures: a translation applied to the pose while the element and its children are drawn.
package com.lowdragmc.lowdraglib2.gui.ui.style;

public final class Transform extends StyleValues<Transform> {
    public Transform translate(float x, float y) { return set("translateX", x).set("translateY", y); }
    public float translateX() { return get("translateX", 0F); }
    public float translateY() { return get("translateY", 0F); }
}
