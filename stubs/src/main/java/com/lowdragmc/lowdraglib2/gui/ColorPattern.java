// Stand-in for LDLib2's com.lowdragmc.lowdraglib2.gui.ColorPattern: named ARGB colours.
package com.lowdragmc.lowdraglib2.gui;

public enum ColorPattern {
    LIGHT_GRAY(0xFFAAAAAA);

    public final int color;

    ColorPattern(int color) {
        this.color = color;
    }
}
