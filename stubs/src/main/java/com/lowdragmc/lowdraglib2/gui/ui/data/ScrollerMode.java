// Stand-in for LDLib2's com.lowdragmc.lowdraglib2.gui.ui.data.ScrollerMode: the scroll axes.
package com.lowdragmc.lowdraglib2.gui.ui.data;

public enum ScrollerMode {
    VERTICAL, HORIZONTAL, BOTH
}
