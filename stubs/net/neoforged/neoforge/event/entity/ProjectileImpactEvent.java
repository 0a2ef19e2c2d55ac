// Stand-in for NeoForge's net.neoforged.neoforge.event.entity.ProjectileImpactEvent.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.HitResult;

/**
 * Not cancellable here, unlike NeoForge's ProjectileImpactEvent.
 */
public class ProjectileImpactEvent extends EntityEvent {
    private final HitResult ray;

    public ProjectileImpactEvent(Projectile projectile, HitResult ray) {
        super(projectile);
        this.ray = ray;
    }

    public Projectile getProjectile() { return (Projectile) getEntity(); }

    public HitResult getRayTraceResult() { return ray; }
}
