/*
 * A deprecated subclass of the main menu that only forwards its backdrop helper to MainMenuScreen.
 */
package com.caldador.menu.client;

import net.minecraft.client.gui.GuiGraphics;

@Deprecated(forRemoval = false)
public final class CaldadorScreen extends MainMenuScreen {
    public static void drawBackdrop(GuiGraphics graphics) {
        MainMenuScreen.drawEditorBackdrop(graphics);
    }
}
