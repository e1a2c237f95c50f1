// Stand-in for blaze3d's com.mojang.blaze3d.platform.InputConstants: GLFW key codes and input types.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_V = 86;
    public static final int KEY_ESCAPE = 256;

    private InputConstants() {
    }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE
    }
}
