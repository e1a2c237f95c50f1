// Stand-in for Minecraft 1.21.1's net.minecraft.server.level.ServerPlayer: a player on the server with its permissions, stats, commands and chat.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.function.Consumer;

import net.minecraft.client.main.Console;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Its chat goes to the listener the launcher sets with {@link #setMessageListener} (the player's connection).
 */
public class ServerPlayer extends Player implements CommandSource {
    private final MinecraftServer server;
    private final ServerStatsCounter stats;
    private Consumer<Component> messageListener;

    public ServerPlayer(MinecraftServer server, GameProfile profile) {
        super(profile);
        this.server = server;
        this.stats = server.getPlayerList().getPlayerStats(this);
    }

    /** Where this player's chat goes; with none, it is printed as "[to NAME] text". */
    public void setMessageListener(Consumer<Component> listener) {
        this.messageListener = listener;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel serverLevel() {
        return server.overworld();
    }

    public ServerStatsCounter getStats() {
        return stats;
    }

    public int getPermissionLevel() {
        return server.getProfilePermissions(getGameProfile());
    }

    public boolean hasPermissions(int level) {
        return getPermissionLevel() >= level;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, position(), serverLevel(), getPermissionLevel(), getName().getString(),
                getDisplayName(), server, this);
    }

    /** One server tick of this player: it counts towards the play time. */
    public void tick() {
        stats.increment(Stats.CUSTOM, Stats.PLAY_TIME, 1);
    }

    /** Throws the stack on the ground in front of the player. */
    public void drop(ItemStack stack, boolean throwRandomly) {
        if (!stack.isEmpty()) {
            Console.println("[server] " + getGameProfile().getName() + " dropped " + stack.getCount() + " "
                    + BuiltInRegistries.ITEM.getKey(stack.getItem()));
        }
    }

    public void displayClientMessage(Component message, boolean overlay) {
        if (messageListener != null) {
            messageListener.accept(message);
        } else {
            Console.println("[to " + getGameProfile().getName() + "] " + message.getString());
        }
    }

    @Override
    public void sendSystemMessage(Component message) {
        displayClientMessage(message, false);
    }
}
