// Stand-in launcher part (no counterpart in the game): the console where the stand-ins print what the
// game would show or log. The launcher points it at its own output.
package net.minecraft.client.main;

import java.io.PrintStream;

public final class Console {
    private static volatile PrintStream out = System.out;

    private Console() {
    }

    public static void use(PrintStream stream) {
        out = stream;
    }

    public static void println(String line) {
        out.println(line);
    }
}
