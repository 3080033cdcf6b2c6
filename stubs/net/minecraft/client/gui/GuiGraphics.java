// Stand-in for Minecraft's GuiGraphics: draws no pixels, records each fill, blit and string.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();

    public void fill(int x1, int y1, int x2, int y2, int color) {
        drawn.add(String.format("fill %d,%d to %d,%d #%08X", x1, y1, x2, y2, color));
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        blit(texture, x, y, width, height, u, v, width, height, textureWidth, textureHeight);
    }

    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int textureWidth, int textureHeight) {
        drawn.add(String.format("blit %s at %d,%d size %dx%d from %d,%d %dx%d of %dx%d",
                texture, x, y, width, height, (int) u, (int) v, uWidth, vHeight, textureWidth, textureHeight));
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        drawn.add(String.format("text \"%s\" at %d,%d #%06X", text, x, y, color));
        // Assumes six pixels per character and ignores the font, where Minecraft returns the end
        // measured with the font.
        return x + text.length() * 6;
    }
}
