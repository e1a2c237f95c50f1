// Stand-in for Minecraft 1.21.1's net.minecraft.client.player.LocalPlayer: the client-side player
// (the game puts AbstractClientPlayer in between; its getSkin() is here), with the default skin for its UUID.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private static final String[] DEFAULT_SKINS = {
        "alex", "ari", "efe", "kai", "makena", "noor", "steve", "sunny", "zuri"};

    public LocalPlayer(GameProfile profile) {
        super(profile);
    }

    /** The default skin the game gives a profile without a custom one, picked by its UUID. */
    public PlayerSkin getSkin() {
        int index = Math.floorMod(getUUID().hashCode(), DEFAULT_SKINS.length * 2);
        String model = index < DEFAULT_SKINS.length ? "slim" : "wide";
        String name = DEFAULT_SKINS[index % DEFAULT_SKINS.length];
        return new PlayerSkin(ResourceLocation.withDefaultNamespace(
                "textures/entity/player/" + model + "/" + name + ".png"), model);
    }
}
