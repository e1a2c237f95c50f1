// Stand-in for Minecraft 1.21.1's net.minecraft.Util: the monotonic millisecond clock the screens animate by.
package net.minecraft;

public final class Util {
    private Util() {
    }

    public static long getMillis() {
        return System.nanoTime() / 1_000_000L;
    }
}
