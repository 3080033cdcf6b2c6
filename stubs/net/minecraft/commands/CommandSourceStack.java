// Stand-in for Minecraft's CommandSourceStack: who runs a command (a player or the console) and where its replies go.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permissionLevel;

    /** A player's source has that player's level; the console's (player null) is 4. */
    public CommandSourceStack(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
        this.permissionLevel = player != null ? player.permissionLevel : 4;
    }

    public MinecraftServer getServer() { return server; }
    public boolean hasPermission(int level) { return permissionLevel >= level; }
    public Player getEntity() { return player; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public Collection<String> getOnlinePlayerNames() {
        return server.players.stream().map(p -> p.getGameProfile().getName()).toList();
    }

    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        print(message.get().getString());
    }

    public void sendFailure(Component message) {
        print("(failure) " + message.getString());
    }

    private void print(String text) {
        // Colour codes (§ and one character) are left out, as on a console
        System.out.println("[" + (player != null ? player.getGameProfile().getName() : "console") + "] " + text.replaceAll("§.", ""));
    }
}
