// Stand-in for Minecraft's ServerPlayer: a logged-in account on the server, with its permission level.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public int permissionLevel;

    public ServerPlayer(GameProfile gameProfile) {
        super(gameProfile, new Inventory());
    }
}
