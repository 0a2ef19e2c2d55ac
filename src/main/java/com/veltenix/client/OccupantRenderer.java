package com.veltenix.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.veltenix.Occupant;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;

/**
 * Renders the Occupant with a glowing eye layer over the body texture,
 * stooping it under low ceilings, flickering it out of view during the
 * agitated acts and laying it flat in DEAD.
 */
public class OccupantRenderer extends MobRenderer<Occupant, OccupantRenderState, OccupantModel> {
    static ResourceLocation tex(String name) {
        // For example, "occupant_eyes" resolves to occupant:textures/entity/occupant_eyes.png.
        return ResourceLocation.fromNamespaceAndPath("occupant", "textures/entity/" + name + ".png");
    }

    private static final ResourceLocation SKIN = tex("occupant");
    /**
     * The eyes render type draws this texture at full brightness whatever the light.
     */
    private static final RenderType EYES = RenderType.eyes(tex("occupant_eyes"));

    public OccupantRenderer(EntityRendererProvider.Context context) {
        // 0.6 is the shadow radius.
        super(context, new OccupantModel(context.bakeLayer(ModModelLayers.OCCUPANT)), 0.6f);
        this.addLayer(new EyesLayer<OccupantRenderState, OccupantModel>(this) {
            @Override
            public RenderType renderType() {
                return EYES;
            }
        });
    }

    @Override
    public OccupantRenderState createRenderState() {
        return new OccupantRenderState();
    }

    @Override
    public void extractRenderState(Occupant entity, OccupantRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.act = entity.getAct();
        state.entityId = entity.getId();
        // Count free (non-colliding) blocks straight up from its feet, at most 4;
        // the fewer there are, the further it stoops.
        Level level = entity.level();
        BlockPos at = entity.blockPosition();
        int free = 0;
        // This checks the feet block and up to three above it, stopping at the first one with a
        // collision shape.
        while (free < 4 && level.getBlockState(at.above(free)).getCollisionShape(level, at.above(free)).isEmpty()) {
            free++;
        }
        // free 4 gives 0, free 3 gives 0.375, and free 2 or fewer gives 1.
        state.stoop = Mth.clamp((3.6f - free) / 1.6f, 0f, 1f);
    }

    @Override
    public void render(OccupantRenderState state, PoseStack pose, MultiBufferSource buffers, int packedLight) {
        /*
         * In the agitated acts (RUN, ATTACK, REVEAL) a seeded per-tick gap skips the
         * whole render now and then, so the body flickers out of view.
         */
        int act = state.act;
        if (act == Occupant.RUN || act == Occupant.REVEAL || act == Occupant.ATTACK) {
            // The tick is truncated, so a gap lasts a whole tick.
            int beat = (int) state.ageInTicks * 7 + state.entityId * 13;
            // 7 and 19 share no factor, so exactly one tick in every 19 is skipped for each
            // entity. Returning early drops the body and its eye layer for that tick.
            if (Math.floorMod(beat, 19) == 0) return;
        }
        super.render(state, pose, buffers, packedLight);
    }

    @Override
    protected void setupRotations(OccupantRenderState state, PoseStack pose, float bodyRot, float scale) {
        super.setupRotations(state, pose, bodyRot, scale);
        // This runs after the base body yaw, so it tips over along its facing direction. The small
        // lift comes before the -90° tilt about X.
        if (state.act == Occupant.DEAD) { // lying flat: tip the whole body over
            pose.translate(0f, 0.1f, 0f);
            pose.mulPose(Axis.XP.rotationDegrees(-90));
        }
    }

    @Override
    public ResourceLocation getTextureLocation(OccupantRenderState state) {
        return SKIN;
    }
}
