// Example host (the start): loads the mod on the stand-in of Minecraft and NeoForge in stubs/, starts the server on
// the world folder given, then plays the console lines read from standard input until "stop" (see README).
package example;

import com.mojang.authlib.GameProfile;

import fr.velsanex.chronotowncni.chronotowncni;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public class CniHost {
    private final IEventBus modBus = BusBuilder.builder().build();
    private final Map<ResourceKey<?>, Object> registered;
    private final Map<ResourceKey<CreativeModeTab>, List<ItemLike>> tabs = new LinkedHashMap<>();
    private final MinecraftServer server;
    private final Level serverLevel;
    private final List<Player> clientPlayers = new ArrayList<>();
    /** What every client sees: the online players. */
    private final Level clientLevel = new Level(true, clientPlayers);
    /** Every account that has joined, online or not, by its current name. */
    private final Map<String, ServerPlayer> accounts = new HashMap<>();

    public static void main(String[] args) throws IOException {
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        CniHost host = new CniHost(Path.of(args.length > 0 ? args[0] : "world"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
            host.handle(line);
        }
        say("console", "Stopping the server");
        host.server.stop();
    }

    @SuppressWarnings("unchecked")
    CniHost(Path world) {
        new chronotowncni(modBus, new ModContainer());
        for (Class<?> c : chronotowncni.class.getDeclaredClasses()) {
            EventBusSubscriber subscriber = c.getAnnotation(EventBusSubscriber.class);
            // Only nested classes of the main mod class are scanned, and each match goes on the
            // mod bus; NeoForge finds annotated classes anywhere in the mod.
            if (subscriber != null && List.of(subscriber.value()).contains(FMLEnvironment.dist)) modBus.register(c);
        }
        // One RegisterEvent gathers every registry's entries into one map here, where NeoForge
        // posts one event per registry.
        registered = modBus.post(new RegisterEvent()).registered;
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new FMLClientSetupEvent());
        registered.forEach((key, value) -> {
            if (value instanceof CreativeModeTab tab) tabs.put((ResourceKey<CreativeModeTab>) key, tab.getDisplayItems());
        });
        // The vanilla tab starts empty here, so the tabs line shows only what the mod adds to it.
        tabs.put(CreativeModeTabs.TOOLS_AND_UTILITIES, new ArrayList<>());
        tabs.forEach((key, items) -> modBus.post(new BuildCreativeModeTabContentsEvent(key, items)));

        server = new MinecraftServer(world);
        serverLevel = new Level(false, server.players);
        server.start();
    }

    void handle(String line) {
        String[] words = line.split(" ", 3);
        switch (words[0]) {
            case "" -> {}
            case "join" -> join(words[1], words.length > 2 ? Integer.parseInt(words[2].trim()) : 0);
            case "leave" -> leave(words[1]);
            case "rename" -> rename(words[1], words[2]);
            case "tabs" -> tabs.forEach((key, items) -> say("console", "tab " + key.location()
                    + (registered.get(key) instanceof CreativeModeTab tab ? " \"" + tab.getDisplayName().getString() + "\" icon " + describe(tab.getIconItem()) : "")
                    + ": " + items.stream().map(this::name).collect(Collectors.joining(", "))));
            default -> {
                if (line.startsWith("/")) {
                    server.getCommands().performPrefixedCommand(new CommandSourceStack(server, null), line);
                } else {
                    playerLine(words[0], line.substring(words[0].length()).stripLeading());
                }
            }
        }
    }

    private void join(String name, int permissionLevel) {
        ServerPlayer player = accounts.computeIfAbsent(name, n -> new ServerPlayer(
                new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + n).getBytes(StandardCharsets.UTF_8)), n)));
        if (server.players.contains(player)) {
            say("console", name + " is already online");
            return;
        }
        player.permissionLevel = permissionLevel;
        server.players.add(player);
        Minecraft client = new Minecraft(player, clientLevel);
        Minecraft.CLIENTS.put(player.getUUID(), client);
        clientPlayers.add(client.player);
        say("console", name + " joined the game");
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /**
     * Unlike join, no PlayerLoggedOutEvent is posted here, which NeoForge fires when a player
     * leaves.
     */
    private void leave(String name) {
        ServerPlayer player = online(name);
        if (player == null) return;
        server.players.remove(player);
        clientPlayers.remove(Minecraft.CLIENTS.remove(player.getUUID()).player);
        say("console", name + " left the game");
    }

    private void rename(String oldName, String newName) {
        ServerPlayer player = accounts.get(oldName);
        if (player == null || server.players.contains(player) || accounts.containsKey(newName)) {
            say("console", "rename needs a logged-out account " + oldName + " and a free name " + newName);
            return;
        }
        // The UUID is kept, as for a renamed online account, although join derives a new account's
        // UUID from its name.
        player.gameProfile = new GameProfile(player.getUUID(), newName);
        accounts.put(newName, accounts.remove(oldName));
        say("console", oldName + " is now " + newName);
    }

    private void playerLine(String name, String rest) {
        ServerPlayer player = online(name);
        if (player == null) return;
        Minecraft client = Minecraft.CLIENTS.get(player.getUUID());
        // Mod code that calls Minecraft.getInstance() must see this player's client, since all
        // clients share one process here.
        Minecraft.setInstance(client);
        Inventory inventory = player.getInventory();
        String[] words = rest.split(" ", 2);
        String argument = words.length > 1 ? words[1] : "";
        Screen screen = client.screen;
        if (rest.startsWith("/")) {
            server.getCommands().performPrefixedCommand(new CommandSourceStack(server, player), rest);
            return;
        }
        switch (words[0]) {
            case "tab" -> say(name, "completions: " + String.join(", ", server.getCommands().getDispatcher()
                    .getCompletionSuggestions(argument.startsWith("/") ? argument.substring(1) : argument, new CommandSourceStack(server, player))));
            case "use" -> {
                ItemStack held = player.getMainHandItem();
                if (held.isEmpty()) {
                    say(name, "nothing in the main hand");
                } else {
                    // Client side then server side, as in the game, but both run here at once on
                    // one shared inventory instead of by packet.
                    held.getItem().use(clientLevel, client.player, InteractionHand.MAIN_HAND);
                    held.getItem().use(serverLevel, player, InteractionHand.MAIN_HAND);
                }
            }
            case "select" -> inventory.selected = Integer.parseInt(argument.trim());
            case "drop" -> {
                say(name, "drops " + describe(player.getMainHandItem()));
                // The stack is just cleared; the game would spawn it as an item entity.
                inventory.setItem(inventory.selected, ItemStack.EMPTY);
            }
            case "inv" -> {
                boolean empty = true;
                for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
                    if (!inventory.getItem(slot).isEmpty()) {
                        say(name, "slot " + slot + ": " + describe(inventory.getItem(slot)));
                        empty = false;
                    }
                }
                if (empty) say(name, "inventory empty");
            }
            case "screen" -> {
                if (screen == null) {
                    say(name, "no screen");
                } else {
                    GuiGraphics graphics = new GuiGraphics();
                    screen.render(graphics, 0, 0, 0.0F);
                    say(name, "screen " + screen.getTitle().getString());
                    graphics.drawn.forEach(d -> say(name, "  " + d));
                    int boxes = 0, buttons = 0;
                    for (AbstractWidget widget : screen.children()) {
                        if (widget instanceof EditBox box) say(name, "  text box " + ++boxes + ": \"" + box.getValue() + "\"");
                        if (widget instanceof Button button) say(name, "  button " + ++buttons + ": " + button.getMessage().getString());
                    }
                }
                Options options = client.options;
                say(name, "options: screenEffectScale=" + options.screenEffectScale().get()
                        + " menuBackgroundBlurriness=" + options.menuBackgroundBlurriness().get());
            }
            case "type" -> {
                String[] numberAndText = argument.split(" ", 2);
                EditBox box = widget(name, screen, EditBox.class, numberAndText[0]);
                if (box != null) box.setValue(numberAndText.length > 1 ? numberAndText[1] : "");
            }
            case "click" -> {
                Button button = widget(name, screen, Button.class, argument);
                if (button != null) button.onPress();
            }
            case "close" -> {
                if (screen != null) screen.onClose();
            }
            default -> say("console", "unknown line: " + name + " " + rest);
        }
    }

    /** The n-th widget of that type (from 1) on the screen, or null, said so. */
    private <T extends AbstractWidget> T widget(String name, Screen screen, Class<T> type, String number) {
        T found = screen == null ? null : screen.children().stream().filter(type::isInstance).map(type::cast)
                .skip(Integer.parseInt(number.trim()) - 1L).findFirst().orElse(null);
        if (found == null) say(name, "no " + type.getSimpleName() + " " + number + " on the screen");
        return found;
    }

    private ServerPlayer online(String name) {
        ServerPlayer player = accounts.get(name);
        if (player != null && server.players.contains(player)) return player;
        say("console", name + " is not online");
        return null;
    }

    private String name(ItemLike item) {
        return registered.entrySet().stream().filter(e -> e.getValue() == item.asItem())
                .map(e -> e.getKey().location().toString()).findFirst().orElse("?");
    }

    private String describe(ItemStack stack) {
        if (stack.isEmpty()) return "nothing";
        var data = stack.get(DataComponents.CUSTOM_DATA);
        return name(stack.getItem()) + " x" + stack.getCount() + (data != null ? " " + data : "");
    }

    private static void say(String who, String text) {
        System.out.println("[" + who + "] " + text);
    }
}
