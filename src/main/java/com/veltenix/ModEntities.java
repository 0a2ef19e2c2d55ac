/*
 * Registers the Occupant entity type under the "occupant" namespace and supplies its attributes
 * when the attribute-creation event fires. onAttributes calls OCCUPANT.get(), so that event must
 * come after the deferred register has run.
 */
package com.veltenix;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModEntities {

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "occupant");

    /**
     * The hitbox is 0.8 wide and 2.9 tall, with eyes at 2.8. The type is immune to fire, and
     * clients track it within 10 chunks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<Occupant>> OCCUPANT =
            ENTITY_TYPES.register("occupant", () -> EntityType.Builder
                    .<Occupant>of(Occupant::new, MobCategory.MISC)
                    .sized(0.8F, 2.9F)
                    .eyeHeight(2.8F)
                    .fireImmune()
                    .clientTrackingRange(10)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE,
                            ResourceLocation.fromNamespaceAndPath("occupant", "occupant"))));

    static void onAttributes(EntityAttributeCreationEvent event) {
        event.put(OCCUPANT.get(), Occupant.createAttributes().build());
    }

    private ModEntities() { }
}
