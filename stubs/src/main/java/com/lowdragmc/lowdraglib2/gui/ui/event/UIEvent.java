// Stand-in for LDLib2's com.lowdragmc.lowdraglib2.gui.ui.event.UIEvent: an input event and its target.
package com.lowdragmc.lowdraglib2.gui.ui.event;

import com.lowdragmc.lowdraglib2.gui.ui.UIElement;

public class UIEvent {
    public final UIElement target;

    public UIEvent(UIElement target) {
        this.target = target;
    }
}
