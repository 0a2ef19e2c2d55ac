// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

/** Draws nothing: keeps the strings drawn, in order, and the fills as {x1, y1, x2, y2, color}. */
public class GuiGraphics {
    public final List<String> strings = new ArrayList<>();
    public final List<int[]> fills = new ArrayList<>();
    private final int width, height;

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public void drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        strings.add(text);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        strings.add(text);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        fills.add(new int[] {x1, y1, x2, y2, color});
    }
}
