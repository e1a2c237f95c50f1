// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.Entity: something in the world with a UUID, a name and a position.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final UUID uuid;
    private Vec3 position = Vec3.ZERO;

    protected Entity(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUUID() {
        return uuid;
    }

    public abstract Component getName();

    public Component getDisplayName() {
        return getName();
    }

    public Vec3 position() {
        return position;
    }
}
