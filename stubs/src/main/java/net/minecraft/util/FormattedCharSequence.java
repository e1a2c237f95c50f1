// Stand-in for Minecraft 1.21.1's net.minecraft.util.FormattedCharSequence: a line of text ready to draw
// (here it keeps the plain characters; styles only pick a font, which the stand-in Font does not tell apart).
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    /** The characters of the sequence, in order. */
    String plainText();

    static FormattedCharSequence forward(String text, Style style) {
        // A null text gives an empty sequence in this stub, while Minecraft's forward throws
        // NullPointerException.
        String value = text == null ? "" : text;
        return () -> value;
    }
}
