/*
 * A multi-line text box that passes its font, bounds, placeholder and message unchanged to
 * MultiLineEditBox and changes none of its behaviour.
 */
package com.caldador.menu.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.network.chat.Component;

/** Multi-line text box of the older mail composer. */
public class ScaledMultiLineEditBox extends MultiLineEditBox {
    public ScaledMultiLineEditBox(Font font, int x, int y, int width, int height,
                                  Component placeholder, Component message) {
        super(font, x, y, width, height, placeholder, message);
    }
}
