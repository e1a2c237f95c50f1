// Stand-in for Minecraft 1.21.1's net.minecraft.commands.CommandSource: where the messages of a command go (a player's chat, the server log).
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

/**
 * The game's CommandSource also says whether success and failure messages are accepted; this one
 * only takes messages.
 */
public interface CommandSource {
    void sendSystemMessage(Component message);
}
