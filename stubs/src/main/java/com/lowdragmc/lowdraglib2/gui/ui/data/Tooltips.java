// Stand-in for LDLib2's com.lowdragmc.lowdraglib2.gui.ui.data.Tooltips: the lines of an element's tooltip
// (string lines are translation keys, shown as-is when no translation exists).
package com.lowdragmc.lowdraglib2.gui.ui.data;

import java.util.Arrays;
import java.util.List;

import net.minecraft.network.chat.Component;

public final class Tooltips {
    private final List<Component> lines;

    private Tooltips(List<Component> lines) {
        this.lines = List.copyOf(lines);
    }

    public static Tooltips of(Component... lines) {
        return new Tooltips(Arrays.asList(lines));
    }

    public static Tooltips of(String... lines) {
        return new Tooltips(Arrays.stream(lines).map(line -> (Component) Component.translatable(line)).toList());
    }

    public boolean isEmpty() {
        return lines.isEmpty();
    }

    public List<Component> asList() {
        return lines;
    }
}
