// Stand-in for Minecraft's net.minecraft.client.renderer.entity.LivingEntityRenderer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState,
        M extends EntityModel<? super S>> extends EntityRenderer<T, S> implements RenderLayerParent<S, M> {
    protected M model;
    protected final List<RenderLayer<S, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    protected final boolean addLayer(RenderLayer<S, M> layer) {
        return layers.add(layer);
    }

    @Override
    public M getModel() {
        return model;
    }

    public abstract ResourceLocation getTextureLocation(S state);

    @Override
    public void extractRenderState(T entity, S state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.bodyRot = entity.yBodyRot;
        state.yRot = Mth.wrapDegrees(entity.yHeadRot - entity.yBodyRot);
        state.xRot = entity.getXRot();
        state.walkAnimationPos = entity.walkPos;
        state.walkAnimationSpeed = entity.walkSpeed;
    }

    /** Poses the model, turns it to face bodyRot, asks for its buffer, then renders each layer. */
    @Override
    public void render(S state, PoseStack pose, MultiBufferSource buffers, int packedLight) {
        pose.pushPose();
        model.setupAnim(state);
        // The game's render also scales, flips and lowers the stack and draws the model into the
        // buffer; this stub only asks for the buffer.
        setupRotations(state, pose, state.bodyRot, state.scale);
        buffers.getBuffer(RenderType.entityCutoutNoCull(getTextureLocation(state)));
        for (RenderLayer<S, M> layer : layers) layer.render(pose, buffers, packedLight, state, state.yRot, state.xRot);
        pose.popPose();
    }

    protected void setupRotations(S state, PoseStack pose, float bodyRot, float scale) {
        // Body turn only; the game's version also handles sleeping and the death tilt.
        pose.mulPose(Axis.YP.rotationDegrees(180f - bodyRot));
    }
}
