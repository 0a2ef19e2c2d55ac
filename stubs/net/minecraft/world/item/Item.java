// Stand-in for Minecraft's net.minecraft.world.item.Item.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Item {
    private final Properties properties;

    public Item(Properties properties) { this.properties = properties; }

    /**
     * Always PASS, so food such as bread is not eaten here as it is in the game.
     */
    public InteractionResult use(Level level, Player player, InteractionHand hand) { return InteractionResult.PASS; }

    @Override
    public String toString() {
        Object id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? getClass().getSimpleName() : id.toString();
    }

    public static class Properties {
        int maxStackSize = 64;
        Rarity rarity = Rarity.COMMON;

        public Properties stacksTo(int max) {
            maxStackSize = max;
            return this;
        }

        public Properties rarity(Rarity r) {
            rarity = r;
            return this;
        }
    }
}
