package com.veltenix.client;

import com.veltenix.Occupant;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * The Occupant's body: a tall, hunched biped with long uneven arms, spindly
 * legs, a head carried low and forward, and a jaw lined with teeth.
 *
 * The act from the render state selects a pose on top of the walk cycle
 * (WATCH = head canted with the mouth hanging open, CREEP = hunched with the head
 * glancing around, RUN = crouched and thrashing, ATTACK = one arm raised and
 * flailing, DEAD = lying flat, REVEAL = upright with arms thrown out and the jaw wide,
 * LISTEN = head thrown back with one arm reaching up). The eye glow is a separate
 * layer added by the renderer.
 */
public class OccupantModel extends EntityModel<OccupantRenderState> {
    // 0 = right, 1 = left
    private static final String[] SIDE = {"right", "left"};

    /**
     * Every part is looked up by a name that must match one built in createBodyLayer. Index 0 of
     * each array is the right side and 1 the left, as in SIDE.
     */
    private final ModelPart waist, chest, neck, head, jaw;
    private final ModelPart[] arm = new ModelPart[2];
    private final ModelPart[] fore = new ModelPart[2];
    private final ModelPart[] hand = new ModelPart[2];
    private final ModelPart[] leg = new ModelPart[2];
    private final ModelPart[] shin = new ModelPart[2];

    /**
     * The feet are never looked up, so they only follow their shins and are not animated
     * themselves.
     */
    public OccupantModel(ModelPart root) {
        super(root);
        waist = root.getChild("waist");
        chest = waist.getChild("chest");
        neck = chest.getChild("neck");
        head = neck.getChild("head");
        jaw = head.getChild("jaw");
        for (int i = 0; i < 2; i++) {
            arm[i] = chest.getChild(SIDE[i] + "_arm");
            fore[i] = arm[i].getChild(SIDE[i] + "_fore");
            hand[i] = fore[i].getChild(SIDE[i] + "_hand");
            // The legs hang from the root, not the waist, so bending the waist leaves them in
            // place. Any drop of the waist must move the legs by the same amount.
            leg[i] = root.getChild(SIDE[i] + "_leg");
            shin[i] = leg[i].getChild(SIDE[i] + "_shin");
        }
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // ---- torso: the whole upper body lives under the waist ----
        CubeListBuilder wBox = CubeListBuilder.create().texOffs(26, 0)
                .addBox(-2.5f, -8f, -1.75f, 5f, 8f, 3.5f);
        wBox.texOffs(58, 0);
        // y runs -7, -5, -3, -1, giving four bumps.
        for (float y = -7f; y <= -1f; y += 2f) // vertebrae down the back
            wBox.addBox(-0.6f, y, 1.5f, 1.2f, 1.2f, 1.2f);
        PartDefinition waist = root.addOrReplaceChild("waist", wBox,
                PartPose.offsetAndRotation(0, -7f, 0, 0.4f, 0, 0));

        CubeListBuilder cBox = CubeListBuilder.create().texOffs(0, 0)
                .addBox(-4f, -10f, -2.5f, 8f, 10f, 5f);
        cBox.texOffs(58, 0);
        // y runs -9.5, -7.7, -5.9, -4.1, -2.3. The next step, -0.5, passes -1, so there are five
        // bumps.
        for (float y = -9.5f; y <= -1f; y += 1.8f) // vertebrae along the spine
            cBox.addBox(-0.7f, y, 2.2f, 1.4f, 1.4f, 1.4f);
        cBox.texOffs(72, 0);
        // y runs -8, -6.4, -4.8, -3.2, giving four pairs. The left rib sits 0.4 lower so the sides
        // don't mirror.
        for (float y = -8f; y <= -3f; y += 1.6f) { // ribs down the sides
            cBox.addBox(-4.4f, y, -2f, 0.6f, 0.6f, 4f);
            cBox.addBox(3.8f, y + 0.4f, -2f, 0.6f, 0.6f, 4f);
        }
        cBox.texOffs(42, 0).addBox(2f, -12.5f, -1.5f, 4f, 4f, 4f); // growth on the shoulder
        PartDefinition chest = waist.addOrReplaceChild("chest", cBox,
                PartPose.offsetAndRotation(0, -8f, 0, 0.35f, 0, -0.12f)); // hunched and listing

        // The neck leans forward to carry the head out ahead of the shoulders.
        PartDefinition neck = chest.addOrReplaceChild("neck",
                CubeListBuilder.create().texOffs(64, 0)
                        .addBox(-1.25f, -5f, -1.25f, 2.5f, 5f, 2.5f),
                PartPose.offsetAndRotation(-0.5f, -10f, -1f, 0.6f, 0, 0.1f));

        // ---- head ----
        CubeListBuilder hBox = CubeListBuilder.create().texOffs(0, 16)
                .addBox(-2.5f, -8f, -4f, 5f, 8f, 6f);
        hBox.texOffs(42, 0).addBox(-2f, -9.5f, -2.5f, 3f, 2f, 3f); // skull lump cresting the brow
        PartDefinition head = neck.addOrReplaceChild("head", hBox,
                PartPose.offsetAndRotation(0, -5f, 0, -1.05f, 0, 0.2f));

        // ---- jaw: lined with teeth ----
        CubeListBuilder jBox = CubeListBuilder.create().texOffs(24, 16)
                .addBox(-2.25f, 0f, -5f, 4.5f, 3f, 5f);
        jBox.texOffs(44, 16);
        // Teeth step 0.9 apart across the jaw, which spans x -2.25 to 2.25.
        for (float x = -1.9f; x <= 1.7f; x += 0.9f) // teeth
            jBox.addBox(x, -0.9f, -4.7f, 0.5f, 0.9f, 0.5f);
        head.addOrReplaceChild("jaw", jBox, PartPose.offsetAndRotation(0, -0.5f, 1.5f, 0.45f, 0, 0.25f));

        // ---- arms: too long for the shoulders, the right one longer and hanging lower ----
        // per side: {upper arm length, forearm length}
        float[][] armLen = {{13f, 14f}, {10f, 10f}};
        for (int i = 0; i < 2; i++) {
            float sx = i == 0 ? -1f : 1f;
            float au = armLen[i][0], af = armLen[i][1];
            CubeListBuilder uBox = CubeListBuilder.create().texOffs(0, 32)
                    .addBox(-1.5f, 0f, -1.5f, 3f, au, 3f);
            uBox.texOffs(20, 32).addBox(-2f, -1.8f, -2f, 4f, 3.5f, 4f); // shoulder blob
            uBox.texOffs(20, 32).addBox(-1.8f, au - 1.5f, -1.8f, 3.6f, 3f, 3.6f); // joint
            PartDefinition arm = chest.addOrReplaceChild(SIDE[i] + "_arm", uBox,
                    PartPose.offsetAndRotation(sx * 6.5f, i == 0 ? -9f : -10.5f, 0, -0.35f, 0, -sx * 0.35f));

            PartDefinition fore = arm.addOrReplaceChild(SIDE[i] + "_fore",
                    CubeListBuilder.create().texOffs(12, 32)
                            .addBox(-1.3f, 0f, -1.3f, 2.6f, af, 2.6f),
                    PartPose.offsetAndRotation(0, au, 0, i == 0 ? -0.15f : -0.9f, 0, i == 0 ? 0.1f : -0.7f));

            CubeListBuilder hnd = CubeListBuilder.create().texOffs(20, 40)
                    .addBox(-1.75f, 0f, -1f, 3.5f, 3f, 2f);
            hnd.texOffs(32, 32);
            for (int k = 0; k < 4; k++) // splayed claws
                hnd.addBox(-1.5f + k * 0.95f, 2.5f, -0.6f, 0.8f, k == 3 ? 3.5f : 6f, 0.8f);
            fore.addOrReplaceChild(SIDE[i] + "_hand", hnd,
                    PartPose.offsetAndRotation(0, af, 0, -0.1f, 0, 0));
        }

        // ---- legs: spindly and far too long; knotted knee and clawed foot ----
        for (int i = 0; i < 2; i++) {
            float sx = i == 0 ? -1f : 1f;
            CubeListBuilder tBox = CubeListBuilder.create().texOffs(40, 32)
                    .addBox(-1.5f, 0f, -1.5f, 3f, 13f, 3f);
            tBox.texOffs(20, 32).addBox(-1.8f, 11.5f, -1.8f, 3.6f, 3f, 3.6f); // knee knot
            PartDefinition leg = root.addOrReplaceChild(SIDE[i] + "_leg", tBox,
                    PartPose.offsetAndRotation(sx * 2.2f, -7f, 0, -0.35f, 0, sx * 0.04f));

            PartDefinition shin = leg.addOrReplaceChild(SIDE[i] + "_shin",
                    CubeListBuilder.create().texOffs(52, 32)
                            .addBox(-1.25f, 0f, -1.25f, 2.5f, 14f, 2.5f),
                    PartPose.offsetAndRotation(0, 13f, 0, 0.75f, 0, 0));

            CubeListBuilder fBox = CubeListBuilder.create().texOffs(60, 32)
                    .addBox(-1f, 0f, -1f, 2f, 6f, 2f);
            fBox.texOffs(32, 32);
            for (int k = 0; k < 3; k++) // claw toes
                fBox.addBox(-0.9f + k * 0.7f, 5.3f, -3.2f, 0.6f, 0.7f, 2.8f);
            shin.addOrReplaceChild(SIDE[i] + "_foot", fBox,
                    PartPose.offsetAndRotation(0, 14f, 0, -0.4f, 0, 0));
        }

        // This must match the 128 by 64 size of the texture files.
        return LayerDefinition.create(mesh, 128, 64);
    }

    /**
     * Layers the walk cycle, head look, idle breathing and seeded twitches,
     * then the act pose, then the stoop under low ceilings (skipped for RUN
     * and DEAD).
     */
    @Override
    public void setupAnim(OccupantRenderState state) {
        // The base call restores every part to its baked pose. That is why the += steps below
        // start fresh each frame instead of piling up.
        super.setupAnim(state);
        int act = state.act;
        float limbSwing = state.walkAnimationPos;
        float limbSwingAmount = state.walkAnimationSpeed;
        float ageInTicks = state.ageInTicks;
        float netHeadYaw = state.yRot;
        float headPitch = state.xRot;
        /*
         * Choppy motion in RUN, ATTACK and REVEAL: the limbs advance in steps rather
         * than gliding. Time is coarsened onto a 2-tick grid and the walk
         * phase is quantized to half steps.
         */
        boolean jerky = act == Occupant.RUN || act == Occupant.ATTACK || act == Occupant.REVEAL;
        // Example: ageInTicks 7.3 gives t = 6, and limbSwing 3.7 gives swing 3.5.
        float t = jerky ? (float) Math.floor(ageInTicks / 2f) * 2f : ageInTicks;
        float swing = jerky ? (float) Math.floor(limbSwing * 2f) / 2f : limbSwing;
        // walk amplitude, boosted so the strokes read even at modest speeds
        float amount = Math.min(1f, limbSwingAmount * 1.6f);

        // twitches on a slow clock, seeded by the entity id
        int beat = (int) (ageInTicks / 3f) * 31 + state.entityId * 17;
        // 31 and 37 share no factor, so this fires on one beat in 37, about every 111 ticks per
        // entity.
        boolean twitch = Math.floorMod(beat, 37) == 0;
        // 31 ≡ 8 (mod 23), so this fires on one beat in 23, about every 69 ticks, offset from the
        // head twitch.
        boolean armTwitch = Math.floorMod(beat + 9, 23) == 0;

        // where it is looking, added beneath whatever the pose sets
        head.yRot += netHeadYaw * (float) (Math.PI / 180.0) * 0.8f;
        head.xRot += headPitch * (float) (Math.PI / 180.0) * 0.6f;

        if (twitch) head.zRot += 0.7f;
        // These use the raw ageInTicks and limbSwing, so the jaw and left forearm stay smooth even
        // in the choppy acts.
        jaw.xRot += Mth.sin(ageInTicks * 0.08f) * 0.06f + amount * Mth.sin(limbSwing * 0.9f) * 0.15f;
        fore[1].xRot += Mth.sin(ageInTicks * 0.11f) * 0.12f + (armTwitch ? 0.5f : 0f);
        chest.xRot += Mth.sin(ageInTicks * 0.06f) * 0.03f; // slow breathing

        // walk: legs in opposite phase; the shin bends only on the back half of the stride
        for (int i = 0; i < 2; i++) {
            // Right and left are π apart. The right leg swings wider (0.55 against 0.4), so the
            // gait limps.
            float phase = swing * 0.5f + (i == 0 ? 0f : (float) Math.PI);
            leg[i].xRot += Mth.cos(phase) * (i == 0 ? 0.55f : 0.4f) * amount;
            // The term is non-zero only while sin(phase) < 0, which is the back half of the
            // stride.
            shin[i].xRot += Math.max(0f, -Mth.sin(phase)) * 0.4f * amount;
        }
        // Only the right arm swings, opposite in phase to the right leg.
        arm[0].xRot += Mth.cos(swing * 0.5f + (float) Math.PI) * 0.35f * amount;
        waist.zRot += Mth.sin(swing * 0.5f) * 0.07f * amount; // each stride sways the hips

        // Cases using = discard the walk and look for that part, and cases using += layer on top
        // of them.
        switch (act) {
            case Occupant.WATCH -> {
                head.zRot = 1.2f + (twitch ? 0.30f : 0f); // head canted to one side
                jaw.xRot += 0.30f;                        // mouth hangs open
            }
            case Occupant.CREEP -> {
                waist.xRot += 0.30f;
                chest.xRot += 0.25f;
                head.xRot += -0.40f;                      // head cranked up
                head.yRot += Mth.sin(t * 0.12f) * 0.5f;   // glancing around
                arm[0].xRot -= 0.5f;
                for (int i = 0; i < 2; i++) {
                    leg[i].xRot -= 0.2f;
                    shin[i].xRot += 0.3f;
                }
            }
            case Occupant.RUN -> {
                // crouched low and folded forward, arms and legs flailing
                waist.xRot = 1.1f;                   // folded right over
                chest.xRot = 0.35f;
                head.xRot -= 0.8f;                   // chin raised to look ahead
                jaw.xRot += 0.4f;
                // Arms and legs cycle at 0.75 of swing, faster than the 0.5 of the walk.
                float p = swing * 0.75f;
                arm[0].xRot = -1.4f + Mth.cos(p) * 0.9f * amount;
                fore[0].xRot = 0f;                   // forearm straight, no elbow bend
                arm[1].xRot = -1.2f + Mth.cos(p + (float) Math.PI) * 0.7f * amount; // opposite phase
                for (int i = 0; i < 2; i++) {
                    leg[i].xRot = -0.9f + Mth.cos(p + (i == 0 ? (float) Math.PI : 0f)) * 0.8f * amount;
                    shin[i].xRot = 1.3f;             // knees folded under the hips
                    // The waist gets the same +5 below, so the hips stay joined to the thighs.
                    leg[i].y += 5f;                  // lower the hips
                }
                waist.y += 5f;
            }
            case Occupant.ATTACK -> {
                // one arm raised high and flailing
                waist.xRot = 0.15f;
                chest.xRot = 0.2f;
                arm[0].xRot = -2.8f + Mth.sin(t * 0.8f) * 0.7f;
                arm[0].zRot = 0.4f;
                fore[0].xRot = -0.2f;
                jaw.xRot += 0.6f;
            }
            case Occupant.DEAD -> {
                // lying flat (the renderer tips the whole body over): limbs straight and spread
                head.zRot = 1f;
                jaw.xRot = 1.10f;
                waist.xRot = 0f;
                chest.xRot = 0f;
                arm[0].zRot = 0.9f;                  // arms out
                arm[0].xRot = 0f;
                arm[1].zRot = -0.9f;
                for (int i = 0; i < 2; i++) {
                    leg[i].xRot = 0f;                // legs straight
                    shin[i].xRot = 0.2f;
                    leg[i].zRot = (i == 0 ? 1 : -1) * 0.15f;
                }
            }
            case Occupant.REVEAL -> {
                // upright and trembling, jaw wide, arms thrown out
                waist.xRot = 0.05f;                  // barely forward, nearly straight
                chest.xRot = -0.1f;
                neck.xRot = 0.2f;
                head.xRot = -0.3f;
                head.zRot = Mth.sin(ageInTicks * 3.1f) * 0.06f;
                jaw.xRot = 1.25f;
                arm[0].zRot = 1.45f + Mth.sin(ageInTicks * 2.3f) * 0.08f;
                arm[0].xRot = -0.3f;
                arm[1].zRot = -1.1f;
                arm[1].xRot = -0.6f;
            }
            case Occupant.LISTEN -> {
                // head thrown back, mouth open, one arm reaching up and out
                head.zRot = 1f;
                head.xRot -= 0.2f;
                jaw.xRot += 0.4f;
                arm[0].xRot = -1.9f;                 // raised
                arm[0].zRot = 0.5f;
                fore[0].xRot = -0.8f;
                hand[0].xRot = -0.5f;
            }
            default -> {
                // IDLE: walk cycle only
            }
        }
        // Stoop under low ceilings: hunch the back and bend the knees, lowering the hips.
        float stoop = act == Occupant.DEAD || act == Occupant.RUN ? 0f : state.stoop;
        if (stoop > 0f) {
            waist.xRot += stoop * 0.7f;              // hunch over from the back
            head.xRot -= stoop * 0.5f;               // keep the face forward
            for (int i = 0; i < 2; i++) {            // knees give
                leg[i].xRot -= stoop * 0.8f;
                shin[i].xRot += stoop * 1.4f;
                // At full stoop the hips drop 7 units, and by 3.5 at stoop 0.5. The waist moves by
                // the same amount to stay on the legs.
                leg[i].y += stoop * 7f;
            }
            waist.y += stoop * 7f;
        }
    }
}
