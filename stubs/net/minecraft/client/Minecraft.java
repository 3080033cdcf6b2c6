// Stand-in for Minecraft's client: one per logged-in player, all in this process; getInstance() is the one being handled.
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class Minecraft {
    /** The client of each logged-in player, by UUID. */
    public static final Map<UUID, Minecraft> CLIENTS = new HashMap<>();
    private static Minecraft instance;

    public final Options options = new Options();
    /** This client's account on the integrated server, which its packets come from. */
    public final ServerPlayer connection;
    public final AbstractClientPlayer player;
    public final Level level;
    public Screen screen;

    public Minecraft(ServerPlayer connection, Level level) {
        this.connection = connection;
        this.player = new AbstractClientPlayer(connection.getGameProfile(), connection.getInventory());
        this.level = level;
    }

    public static Minecraft getInstance() { return instance; }

    /** Makes a client the one being handled; returns the one that was. */
    public static Minecraft setInstance(Minecraft client) {
        Minecraft previous = instance;
        instance = client;
        return previous;
    }

    /** Calls removed() on the old screen and init() on the new one, at a window of 480x270 GUI pixels. */
    public void setScreen(Screen screen) {
        if (this.screen != null) this.screen.removed();
        this.screen = screen;
        System.out.println("[" + player.getGameProfile().getName() + "] screen: " + (screen == null ? "closed" : screen.getTitle().getString()));
        if (screen != null) screen.init(this, 480, 270);
    }
}
