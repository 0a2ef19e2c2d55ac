// Stand-in for Minecraft's net.minecraft.world.entity.Mob: navigation and path maluses.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathType;

public abstract class Mob extends LivingEntity {
    private final Map<PathType, Float> malus = new EnumMap<>(PathType.class);
    private boolean persistenceRequired;
    protected PathNavigation navigation;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        navigation = new GroundPathNavigation(this, level);
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16);
    }

    @Override
    public void tick() {
        super.tick();
        navigation.tick();
    }

    public PathNavigation getNavigation() { return navigation; }

    /**
     * Unset types give 0 here, unlike Minecraft, which falls back to the path type's own default
     * malus.
     */
    public float getPathfindingMalus(PathType type) { return malus.getOrDefault(type, 0f); }

    public void setPathfindingMalus(PathType type, float value) { malus.put(type, value); }

    public void setPersistenceRequired() { persistenceRequired = true; }
}
