// Stand-in for Minecraft 1.21.1's net.minecraft.server.MinecraftServer: the integrated server with its world folder, players, commands and console.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.nio.file.Path;

import net.minecraft.client.main.Console;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec3;

/**
 * For the launcher: {@code new MinecraftServer(worldDir)}, {@link #tick()} once a game tick, {@link #stopServer()} at
 * the end. The launcher posts the NeoForge events itself.
 */
public class MinecraftServer implements CommandSource {
    private final Path worldDirectory;
    private final PlayerList playerList = new PlayerList(this);
    private final GameProfileCache profileCache = new GameProfileCache();
    private final RegistryAccess registryAccess = new RegistryAccess() {
    };
    private final ServerLevel overworld = new ServerLevel(this);
    private final Commands commands = new Commands();

    public MinecraftServer(Path worldDirectory) {
        this.worldDirectory = worldDirectory;
    }

    public Path getWorldPath(LevelResource resource) {
        return worldDirectory.resolve(resource.getId()).normalize();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public GameProfileCache getProfileCache() {
        return profileCache;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public Commands getCommands() {
        return commands;
    }

    /** The level an integrated server gives its operators. */
    public int getOperatorUserPermissionLevel() {
        return 2;
    }

    public int getProfilePermissions(GameProfile profile) {
        return playerList.isOp(profile) ? getOperatorUserPermissionLevel() : 0;
    }

    /** The console: named "Server", level 4, its messages go to the server log. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, Vec3.ZERO, overworld, 4, "Server", Component.literal("Server"), this, null);
    }

    @Override
    public void sendSystemMessage(Component message) {
        Console.println("[server] " + message.getString());
    }

    /** One server tick: every online player ticks (and so counts play time). */
    public void tick() {
        for (ServerPlayer player : playerList.getPlayers()) {
            player.tick();
        }
    }

    /** Saves and removes every player still online. */
    public void stopServer() {
        playerList.removeAll();
    }
}
