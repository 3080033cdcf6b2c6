// Stand-in for Minecraft's Level: one side's world, server or client, with the players it sees.
package net.minecraft.world.level;

import java.util.Collection;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public class Level {
    private final boolean clientSide;
    private final Collection<? extends Player> players;

    public Level(boolean clientSide, Collection<? extends Player> players) {
        this.clientSide = clientSide;
        this.players = players;
    }

    public boolean isClientSide() { return clientSide; }

    public Player getPlayerByUUID(UUID id) {
        return players.stream().filter(p -> p.getUUID().equals(id)).findFirst().orElse(null);
    }
}
