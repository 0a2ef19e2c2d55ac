// Stand-in for Minecraft's net.minecraft.client.Minecraft.
package net.minecraft.client;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /** The client level and player; null until the host sets them. */
    public Level level;
    public LocalPlayer player;
    public final Options options = new Options();
    public final Font font = new Font();
    /** Each renderer the host creates, by entity type. */
    public final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new LinkedHashMap<>();

    public static Minecraft getInstance() {
        return INSTANCE;
    }
}
