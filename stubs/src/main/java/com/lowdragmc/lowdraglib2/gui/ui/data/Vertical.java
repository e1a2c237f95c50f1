// Stand-in for LDLib2's com.lowdragmc.lowdraglib2.gui.ui.data.Vertical: vertical text alignment.
package com.lowdragmc.lowdraglib2.gui.ui.data;

public enum Vertical {
    TOP, CENTER, BOTTOM
}
