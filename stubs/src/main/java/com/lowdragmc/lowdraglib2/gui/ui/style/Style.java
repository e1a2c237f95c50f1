// Stand-in for LDLib2's com.lowdragmc.lowdraglib2.gui.ui.style.Style: the holder UIElement.style(...)
// configures: the background texture drawn behind the element, and its tooltips.
package com.lowdragmc.lowdraglib2.gui.ui.style;

import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;
import com.lowdragmc.lowdraglib2.gui.ui.data.Tooltips;

public final class Style extends StyleValues<Style> {
    public Style background(IGuiTexture texture) { return set("background", texture); }
    public IGuiTexture background() { return get("background", null); }
    public Style tooltips(Tooltips tooltips) { return set("tooltips", tooltips); }
    public Style tooltips(String... lines) { return set("tooltips", Tooltips.of(lines)); }
    public Tooltips tooltips() { return get("tooltips", null); }
}
