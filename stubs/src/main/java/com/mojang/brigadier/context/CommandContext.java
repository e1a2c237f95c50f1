// Stand-in for Brigadier's com.mojang.brigadier.context.CommandContext: what a running command gets: its source.
package com.mojang.brigadier.context;

public final class CommandContext<S> {
    private final S source;

    public CommandContext(S source) {
        this.source = source;
    }

    public S getSource() {
        return source;
    }
}
