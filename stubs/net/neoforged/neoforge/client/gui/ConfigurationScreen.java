// Stand-in for NeoForge's net.neoforged.neoforge.client.gui.ConfigurationScreen.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModContainer;

/** The configuration screen for a mod's settings, opened from the mod list. */
public class ConfigurationScreen extends Screen {
    public final ModContainer mod;
    public final Screen parent;

    public ConfigurationScreen(ModContainer mod, Screen parent) {
        this.mod = mod;
        this.parent = parent;
    }
}
