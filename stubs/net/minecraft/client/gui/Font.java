// Stand-in for Minecraft's net.minecraft.client.gui.Font.
package net.minecraft.client.gui;

public class Font {
    /** Every character is 6 pixels wide. */
    public int width(String text) {
        return text.length() * 6;
    }
}
