// Stand-in for LDLib2's com.lowdragmc.lowdraglib2.gui.ui.data.ScrollDisplay: when a scroll bar shows
// (AUTO: only when the content overflows the view).
package com.lowdragmc.lowdraglib2.gui.ui.data;

public enum ScrollDisplay {
    ALWAYS, AUTO, NEVER
}
