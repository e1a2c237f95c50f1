/*
 * Holds the menu's timing constants and easing math. Progress values are clamped to 0..1 and then
 * eased. approach moves a value part of the way toward a target each frame, and entryAlpha
 * staggers the card fade-ins by index. ScreenTransition times one open and close cycle from clock
 * readings taken when it is created and when it starts closing.
 */
package com.caldador.menu.client.ui;

import net.minecraft.Util;

/**
 * Centralizza tempi e curve della UI menu.
 */
public final class MenuAnimations {
    public static final long OPEN_DURATION_MS = 200L;
    public static final long CLOSE_DURATION_MS = 180L;
    public static final long BUTTON_STAGGER_MS = 18L;
    public static final long BUTTON_FADE_MS = 170L;
    public static final long SCROLL_RESPONSE_MS = 165L;
    public static final float SCROLL_WHEEL_RATIO = 0.34F;
    public static final float SCROLL_MIN_STEP = 22.0F;
    public static final float SCROLL_MAX_STEP = 42.0F;

    private MenuAnimations() {}

    public static float clamp(float value) {
        return Math.max(0.0F, Math.min(1.0F, value));
    }

    public static float easeOutCubic(float progress) {
        // Clamping first means a negative elapsed time eases to 0 and anything past the duration
        // stays at 1. For example, progress 0.5 gives 1 - 0.125 = 0.875.
        float value = 1.0F - clamp(progress);
        return 1.0F - value * value * value;
    }

    public static float easeOutQuart(float progress) {
        float value = 1.0F - clamp(progress);
        return 1.0F - value * value * value * value;
    }

    public static float approach(float current, float target, long frameMs, long durationMs) {
        // Each call covers an eased fraction of the remaining gap. A 16 ms frame against 105 ms
        // gives easeOutCubic(0.152) ≈ 0.39, so the value lands on the target only when the frame
        // lasts at least durationMs.
        if (durationMs <= 0L) return target;
        float factor = easeOutCubic(clamp((float)frameMs / durationMs));
        return current + (target - current) * factor;
    }

    public static float entryAlpha(long openedAt, int index) {
        // Index 3 starts 54 ms after opening. Until then local is negative and the alpha clamps to
        // 0.
        long local = Util.getMillis() - openedAt - index * BUTTON_STAGGER_MS;
        return easeOutCubic((float)local / BUTTON_FADE_MS);
    }

    public static final class ScreenTransition {
        private final long openedAt = Util.getMillis();
        /**
         * -1 means the screen is not closing. beginClose records only its first call, so calling
         * it again does not restart the fade.
         */
        private long closeStarted = -1L;

        public void beginClose() {
            if (closeStarted < 0L) closeStarted = Util.getMillis();
        }

        public boolean closing() {
            return closeStarted >= 0L;
        }

        public boolean finishedClosing() {
            return closing() && Util.getMillis() - closeStarted >= CLOSE_DURATION_MS;
        }

        /**
         * Progress visuale 0..1.
         *
         * <p>In apertura va da 0 a 1. In chiusura scende da 1 a 0.</p>
         */
        public float progress() {
            if (closing()) {
                // A 180 ms close at 90 ms gives 1 - 0.875 = 0.125.
                return 1.0F - easeOutCubic((float)(Util.getMillis() - closeStarted) / CLOSE_DURATION_MS);
            }
            return easeOutQuart((float)(Util.getMillis() - openedAt) / OPEN_DURATION_MS);
        }

        public boolean interactive() {
            // Eased-quart progress reaches 0.98 about 125 ms into the 200 ms open. Once closing
            // starts, input is never accepted.
            return !closing() && progress() >= 0.98F;
        }

        public long openedAt() {
            return openedAt;
        }
    }
}
