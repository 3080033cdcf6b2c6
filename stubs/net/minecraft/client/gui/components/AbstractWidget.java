// Stand-in for Minecraft's AbstractWidget: a widget's place and message.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    /**
     * Final here, while Minecraft lets a widget move with setX and setY.
     */
    protected final int x, y, width, height;
    private final Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public Component getMessage() { return message; }

    public abstract void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);
}
