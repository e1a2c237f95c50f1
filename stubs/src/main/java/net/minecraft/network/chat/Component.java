// Stand-in for Minecraft 1.21.1's net.minecraft.network.chat.Component: chat text, literal or translated through the language files.
package net.minecraft.network.chat;

public interface Component {
    /** The plain text, with translations resolved and their arguments filled in. */
    String getString();

    Style getStyle();

    default MutableComponent copy() {
        return MutableComponent.copyOf(this);
    }

    static MutableComponent literal(String text) {
        return MutableComponent.literal(text);
    }

    static MutableComponent empty() {
        return MutableComponent.literal("");
    }

    static MutableComponent translatable(String key, Object... args) {
        return MutableComponent.translatable(key, null, args);
    }

    /** A translation shown as the fallback text when no language file has the key. */
    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
        return MutableComponent.translatable(key, fallback, args);
    }
}
