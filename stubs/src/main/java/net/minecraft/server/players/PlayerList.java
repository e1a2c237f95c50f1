// Stand-in for Minecraft 1.21.1's net.minecraft.server.players.PlayerList: the online players, the operators and the players' statistics.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.LevelResource;

/**
 * {@link #op} gives a player the integrated server's operator level, 2; {@link #deop} takes it away.
 */
public final class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();
    private final Map<UUID, ServerStatsCounter> stats = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return Collections.unmodifiableList(players);
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : players) {
            if (player.getGameProfile().getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    /** A player joins: one already online with the same UUID is removed first; everyone is told. */
    public void placeNewPlayer(ServerPlayer player) {
        for (ServerPlayer online : List.copyOf(players)) {
            if (online.getUUID().equals(player.getUUID())) {
                remove(online);
            }
        }
        server.getProfileCache().add(player.getGameProfile());
        players.add(player);
        broadcastSystemMessage(Component.translatableWithFallback("multiplayer.player.joined", "%s joined the game",
                player.getDisplayName()));
    }

    /** A player leaves: its statistics are saved and everyone left is told. */
    public void remove(ServerPlayer player) {
        if (!players.remove(player)) {
            return;
        }
        stats.remove(player.getUUID());
        player.getStats().save();
        broadcastSystemMessage(Component.translatableWithFallback("multiplayer.player.left", "%s left the game",
                player.getDisplayName()));
    }

    public void removeAll() {
        for (ServerPlayer player : List.copyOf(players)) {
            remove(player);
        }
    }

    public void op(ServerPlayer player) {
        ops.add(player.getUUID());
    }

    public void deop(ServerPlayer player) {
        ops.remove(player.getUUID());
    }

    public boolean isOp(GameProfile profile) {
        return ops.contains(profile.getId());
    }

    public ServerStatsCounter getPlayerStats(Player player) {
        return stats.computeIfAbsent(player.getUUID(), uuid -> new ServerStatsCounter(
                server.getWorldPath(LevelResource.ROOT).resolve("stats").resolve(uuid + ".json")));
    }

    /** The message goes to the server log and to every online player. */
    public void broadcastSystemMessage(Component message) {
        server.sendSystemMessage(message);
        for (ServerPlayer player : players) {
            player.sendSystemMessage(message);
        }
    }
}
