// Stand-in for Minecraft 1.21.1's net.minecraft.network.chat.MutableComponent: a literal or translatable text with its style.
package net.minecraft.network.chat;

import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.locale.Language;

/**
 * Holds one text or translation with a style and no siblings, so unlike the game's
 * MutableComponent nothing can be appended to it.
 */
public final class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

    private final String text;
    private final String key;
    private final String fallback;
    private final Object[] args;
    private Style style = Style.EMPTY;

    private MutableComponent(String text, String key, String fallback, Object[] args) {
        this.text = text;
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, null, new Object[0]);
    }

    static MutableComponent translatable(String key, String fallback, Object[] args) {
        return new MutableComponent(null, key, fallback, args.clone());
    }

    static MutableComponent copyOf(Component component) {
        MutableComponent copy = component instanceof MutableComponent mutable
                ? new MutableComponent(mutable.text, mutable.key, mutable.fallback, mutable.args)
                : literal(component.getString());
        copy.style = component.getStyle();
        return copy;
    }

    public MutableComponent withStyle(UnaryOperator<Style> change) {
        style = change.apply(style);
        return this;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public String getString() {
        if (key == null) {
            return text;
        }
        Language language = Language.getInstance();
        String template = fallback == null ? language.getOrDefault(key) : language.getOrDefault(key, fallback);
        return format(template);
    }

    /** Fills %s and %n$s with the arguments (%% is a percent sign); a template that does not fit is shown as it is. */
    private String format(String template) {
        StringBuilder result = new StringBuilder();
        Matcher matcher = FORMAT.matcher(template);
        int position = 0;
        int next = 0;
        while (matcher.find(position)) {
            result.append(template, position, matcher.start());
            String type = matcher.group(2);
            if (type.equals("%") && matcher.group(1) == null) {
                result.append('%');
            } else if (type.equals("s")) {
                int index = matcher.group(1) == null ? next++ : Integer.parseInt(matcher.group(1)) - 1;
                if (index < 0 || index >= args.length) {
                    return template;
                }
                Object arg = args[index];
                result.append(arg instanceof Component component ? component.getString() : String.valueOf(arg));
            } else {
                return template;
            }
            position = matcher.end();
        }
        return result.append(template.substring(position)).toString();
    }

    @Override
    public String toString() {
        // Gives the resolved text, where the game's MutableComponent gives a debug form of its
        // contents, siblings and style.
        return getString();
    }
}
