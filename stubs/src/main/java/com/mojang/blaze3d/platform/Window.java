// Stand-in for blaze3d's com.mojang.blaze3d.platform.Window: the game window's pixel size and GUI scale.
// As in the game, a chosen scale is kept while the GUI stays at least 320x240; 0 (auto) or a larger one
// gives the largest scale that does.
package com.mojang.blaze3d.platform;

public final class Window {
    private final int width;
    private final int height;
    private final double guiScale;

    public Window(int width, int height, int chosenScale) {
        this.width = width;
        this.height = height;
        int largest = 1;
        while (width / (largest + 1) >= 320 && height / (largest + 1) >= 240) {
            largest++;
        }
        this.guiScale = chosenScale >= 1 && chosenScale <= largest ? chosenScale : largest;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public double getGuiScale() {
        return guiScale;
    }

    public int getGuiScaledWidth() {
        return (int) Math.ceil(width / guiScale);
    }

    public int getGuiScaledHeight() {
        return (int) Math.ceil(height / guiScale);
    }
}
