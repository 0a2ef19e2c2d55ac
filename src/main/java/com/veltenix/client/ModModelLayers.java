/*
 * Defines the model layer key for the occupant entity, and register() attaches OccupantModel's
 * body layer definition to that key when OccupantClient forwards the layer-registration event.
 */
package com.veltenix.client;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

public final class ModModelLayers {

    public static final ModelLayerLocation OCCUPANT = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("occupant", "occupant"), "main");

    static void register(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(OCCUPANT, OccupantModel::createBodyLayer);
    }

    private ModModelLayers() {
    }
}
