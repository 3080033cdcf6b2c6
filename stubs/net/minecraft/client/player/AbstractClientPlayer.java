// Stand-in for Minecraft's AbstractClientPlayer: how a client sees a player, with the skin it has loaded for them.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class AbstractClientPlayer extends Player {
    public AbstractClientPlayer(GameProfile gameProfile, Inventory inventory) {
        super(gameProfile, inventory);
    }

    public PlayerSkin getSkin() {
        return new PlayerSkin(ResourceLocation.withDefaultNamespace("skins/" + getUUID()));
    }
}
