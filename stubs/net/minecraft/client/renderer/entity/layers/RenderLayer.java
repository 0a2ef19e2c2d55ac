// Stand-in for Minecraft's net.minecraft.client.renderer.entity.layers.RenderLayer.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

public abstract class RenderLayer<S extends EntityRenderState, M extends EntityModel<? super S>> {
    /**
     * Ignores parent; the game's RenderLayer keeps it for getParentModel.
     */
    public RenderLayer(RenderLayerParent<S, M> parent) {
    }

    public abstract void render(PoseStack pose, MultiBufferSource buffers, int packedLight, S state, float yRot, float xRot);
}
