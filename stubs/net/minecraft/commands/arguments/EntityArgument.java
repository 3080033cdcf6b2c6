// Stand-in for Minecraft's EntityArgument: player() reads a name; getPlayer finds that player among those online.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<String> {
    public static EntityArgument player() { return new EntityArgument(); }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String playerName = context.getArgument(name, String.class);
        return context.getSource().getServer().players.stream()
                .filter(p -> p.getGameProfile().getName().equalsIgnoreCase(playerName))
                .findFirst().orElseThrow(() -> new CommandSyntaxException("No player was found"));
    }

    @Override
    public String parse(StringReader reader) {
        // Reads a plain unquoted name only, where the game also parses selectors such as @p and
        // UUIDs.
        return reader.readUnquotedString();
    }
}
