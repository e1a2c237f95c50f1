// Stand-in for blaze3d's com.mojang.blaze3d.systems.RenderSystem: render state calls; there is no GPU here,
// so they change nothing.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private RenderSystem() {
    }

    /**
     * Does nothing in this stub; in the game it turns writing to the depth buffer on or off.
     */
    public static void depthMask(boolean enabled) {
    }
}
