package com.veltenix.client;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

/**
 * Per-frame render state for {@link OccupantRenderer}. Carries the entity's
 * act (so the model can choose its pose) and the entity id (which seeds the
 * twitches, so each one moves on its own).
 */
public class OccupantRenderState extends LivingEntityRenderState {
    /**
     * Values other than 1 to 7 fall to the plain walk cycle in the model.
     */
    public int act;
    public int entityId;
    /** 0..1 — how far it stoops under a low ceiling. */
    public float stoop;
}
