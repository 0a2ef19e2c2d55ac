// Stand-in for Minecraft's net.minecraft.world.entity.projectile.Projectile.
package net.minecraft.world.entity.projectile;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class Projectile extends Entity {
    /**
     * Holds the owner entity itself; Minecraft's Projectile keeps a reference it resolves by UUID.
     */
    private Entity owner;

    protected Projectile(EntityType<?> type, Level level) { super(type, level); }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) { }

    public Entity getOwner() { return owner; }

    public void setOwner(Entity owner) { this.owner = owner; }
}
