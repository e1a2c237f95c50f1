// Stand-in for LDLib2's com.lowdragmc.lowdraglib2.gui.ui.style.StyleValues: base of the style holders
// (layout, style, text, button, scroller, transform); keeps each value under its property name, computes nothing.
package com.lowdragmc.lowdraglib2.gui.ui.style;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class StyleValues<T extends StyleValues<T>> {
    private final Map<String, Object> values = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    protected T set(String property, Object value) {
        values.put(property, value);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    protected <V> V get(String property, V fallback) {
        return values.containsKey(property) ? (V) values.get(property) : fallback;
    }
}
