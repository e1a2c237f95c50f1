// Stand-in for Minecraft 1.21.1's net.minecraft.client.KeyMapping: a named key binding that counts
// presses until consumeClick() takes them; the launcher presses it with click().
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final InputConstants.Type type;
    private final int keyCode;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.type = type;
        this.keyCode = keyCode;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** Launcher: one press of the bound key. */
    public void click() {
        clickCount++;
    }

    public boolean matches(int keyCode) {
        return type == InputConstants.Type.KEYSYM && this.keyCode == keyCode;
    }
}
