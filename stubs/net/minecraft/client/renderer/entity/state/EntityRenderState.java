// Stand-in for Minecraft's net.minecraft.client.renderer.entity.state.EntityRenderState.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
    public float ageInTicks;
}
