// Stand-in for Minecraft 1.21.1's net.minecraft.server.level.ServerLevel: the server's world (one overworld here).
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;

public final class ServerLevel {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }
}
