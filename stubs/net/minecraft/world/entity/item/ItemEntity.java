// Stand-in for Minecraft's net.minecraft.world.entity.item.ItemEntity.
package net.minecraft.world.entity.item;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack item;
    private int pickupDelay;
    private boolean unlimitedLifetime;

    /**
     * Starts at rest, where the game gives a new item a small random sideways push and a 0.2
     * upward motion.
     */
    public ItemEntity(Level level, double x, double y, double z, ItemStack item) { this(level, x, y, z, item, 0, 0, 0); }

    public ItemEntity(Level level, double x, double y, double z, ItemStack item, double dx, double dy, double dz) {
        super(EntityType.ITEM, level);
        this.item = item;
        setPos(x, y, z);
        setDeltaMovement(dx, dy, dz);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) { }

    public ItemStack getItem() { return item; }

    public void setPickUpDelay(int ticks) { pickupDelay = ticks; }

    public void setUnlimitedLifetime() { unlimitedLifetime = true; }

    public boolean hasUnlimitedLifetime() { return unlimitedLifetime; }
}
