// Stand-in for Minecraft's net.minecraft.world.entity.EntityType: factory, size and eye height.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = new EntityType<>("player", null, 0.6f, 1.8f, 1.62f);
    public static final EntityType<ItemEntity> ITEM = new EntityType<>("item", null, 0.25f, 0.25f, 0.2125f);
    public static final EntityType<Entity> ARROW = new EntityType<>("arrow", null, 0.5f, 0.5f, 0.13f);

    private final String name;
    private final EntityFactory<T> factory;
    private final float width, height, eyeHeight;

    private EntityType(String name, EntityFactory<T> factory, float width, float height, float eyeHeight) {
        this.name = name;
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
    }

    /**
     * Gives null for the built-in types here, which have no factory, while Minecraft's ITEM and
     * ARROW types do create entities.
     */
    public T create(Level level, EntitySpawnReason reason) { return factory == null ? null : factory.create(this, level); }

    public float getWidth() { return width; }

    public float getHeight() { return height; }

    public float getEyeHeight() { return eyeHeight; }

    @Override
    public String toString() { return name; }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6f, height = 1.8f, eyeHeight = -1;

        private Builder(EntityFactory<T> factory) { this.factory = factory; }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public Builder<T> sized(float w, float h) {
            width = w;
            height = h;
            return this;
        }

        public Builder<T> eyeHeight(float eye) {
            eyeHeight = eye;
            return this;
        }

        /**
         * Ignored here, unlike Minecraft, where the built type becomes immune to fire.
         */
        public Builder<T> fireImmune() { return this; }

        public Builder<T> clientTrackingRange(int chunks) { return this; }

        public EntityType<T> build(ResourceKey<EntityType<?>> key) {
            return new EntityType<>(key.location().toString(), factory, width, height, eyeHeight < 0 ? height * 0.85f : eyeHeight);
        }
    }
}
