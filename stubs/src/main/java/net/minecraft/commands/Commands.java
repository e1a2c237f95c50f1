// Stand-in for Minecraft 1.21.1's net.minecraft.commands.Commands: the server's dispatcher; runs a command text and reports failures as the game does.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.logging.LogUtils;

import net.minecraft.client.main.Console;
import net.minecraft.network.chat.Component;

import org.slf4j.Logger;

public class Commands {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    /**
     * Runs the command (a leading "/" is dropped). A command that cannot be parsed gets its error, then the input from ten
     * characters before the error's position on, followed by "<--[HERE]"; one that throws gets "An unexpected error
     * occurred trying to execute that command".
     */
    public void performPrefixedCommand(CommandSourceStack source, String command) {
        String input = command.startsWith("/") ? command.substring(1) : command;
        Console.println("[server] " + source.getTextName() + " issued server command: /" + input);
        try {
            dispatcher.execute(input, source);
        } catch (CommandSyntaxException exception) {
            source.sendFailure(Component.literal(exception.getRawMessage()));
            if (exception.getInput() != null && exception.getCursor() >= 0) {
                int cursor = Math.min(exception.getInput().length(), exception.getCursor());
                int shown = CommandSyntaxException.CONTEXT_AMOUNT;
                source.sendFailure(Component.literal((cursor > shown ? "..." : "")
                        + exception.getInput().substring(Math.max(0, cursor - shown))
                        + Component.translatableWithFallback("command.context.here", "<--[HERE]").getString()));
            }
        } catch (Exception exception) {
            LOGGER.error("'/{}' threw an exception", input, exception);
            source.sendFailure(Component.translatableWithFallback("command.failed",
                    "An unexpected error occurred trying to execute that command"));
        }
    }
}
