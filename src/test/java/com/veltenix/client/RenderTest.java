/*
 * Checks the occupant's client rendering against a server started in a fresh temporary directory
 * before each test and stopped after it. One test sends a command, finds an occupant, extracts its
 * render state, and renders 19 consecutive ticks per act, counting the ticks on which nothing
 * asked the buffer source for a render type. The other test poses a freshly baked model for each
 * act, with and without stoop. It also turns a pose stack through setupRotations, using the
 * renderer that start takes from the client's renderer map.
 */
package com.veltenix.client;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.mojang.blaze3d.vertex.PoseStack;
import com.veltenix.ModEntities;
import com.veltenix.Occupant;

import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

class RenderTest {
    @TempDir
    Path dir;
    MinecraftServer server;
    OccupantRenderer renderer;

    @BeforeEach
    void start() throws Exception {
        Main.load(dir, "com.veltenix.OccupantMod", "com.veltenix.client.OccupantClient");
        server = Main.startServer(dir);
        renderer = (OccupantRenderer) Minecraft.getInstance().renderers.get(ModEntities.OCCUPANT.get());
    }

    @AfterEach
    void stop() { server.stop(); }

    /** The renderer takes act, id and stoop from the entity, skips one tick in 19 in RUN, ATTACK and REVEAL, and draws glowing eyes. */
    @Test
    void rendererDrawsTheOccupant() {
        var dev = server.getPlayerList().getPlayers().get(0);
        server.getCommands().performPrefixedCommand(dev.createCommandSourceStack(), "occupant send watch");
        server.tick();
        ServerLevel level = server.overworld();
        // Takes the first occupant in a box around the origin; get(0) throws if there is none.
        Occupant it = level.getEntitiesOfClass(Occupant.class, new AABB(-64, 0, -64, 64, 99, 64)).get(0);
        OccupantRenderState s = renderer.createRenderState();
        renderer.extractRenderState(it, s, 0);
        assertEquals(List.of(Occupant.WATCH, it.getId(), 0f), List.of(s.act, s.entityId, s.stoop));
        // Stone two blocks above the entity's block, placed with flags 3, is what the next
        // extraction must read as full stoop.
        level.setBlock(it.blockPosition().above(2), Blocks.STONE.defaultBlockState(), 3);
        renderer.extractRenderState(it, s, 0);
        assertEquals(1, s.stoop, 1e-6f);
        List<RenderType> asked = new ArrayList<>();
        // Records each render type requested and returns null, so a render call that adds no entry
        // asked for nothing and counts as skipped.
        MultiBufferSource buffers = t -> {
            asked.add(t);
            return null;
        };
        for (int act = 0; act < 8; act++) {
            s.act = act;
            int skipped = 0;
            for (int t = 0; t < 19; t++) {
                s.ageInTicks = t + 100;
                int before = asked.size();
                renderer.render(s, new PoseStack(), buffers, 0);
                if (asked.size() == before) skipped++;
            }
            assertEquals(act == 3 || act == 4 || act == 6 ? 1 : 0, skipped, "act " + act);
        }
        // Render types compare by name and texture here, so any of the 152 render calls that asked
        // for these eyes satisfies this.
        assertTrue(asked.contains(RenderType.eyes(ResourceLocation.fromNamespaceAndPath("occupant", "textures/entity/occupant_eyes.png"))));
    }

    private String pose(OccupantModel model, OccupantRenderState s) {
        model.setupAnim(s);
        // Only y and the three rotations of each part, in tree order, go into the compared string.
        return model.root().getAllParts().stream().map(p -> List.of(p.y, p.xRot, p.yRot, p.zRot)).toList().toString();
    }

    /** The baked model poses each act its own way from its baked pose, stoops but not in acts 3 and 5, and act 5 lies flat. */
    @Test
    void modelPosesEachAct() {
        OccupantModel model = new OccupantModel(OccupantModel.createBodyLayer().bakeRoot());
        OccupantRenderState s = new OccupantRenderState();
        s.ageInTicks = 40;
        s.entityId = 1;
        Set<String> poses = new HashSet<>();
        for (int act = 0; act < 8; act++) {
            s.act = act;
            s.stoop = 0;
            String upright = pose(model, s);
            // Posing twice must give the same string, so setupAnim may not build on the previous
            // call's pose.
            assertEquals(upright, pose(model, s));
            poses.add(upright);
            s.stoop = 1;
            assertEquals(act == 3 || act == 5, upright.equals(pose(model, s)), "act " + act);
        }
        assertEquals(8, poses.size());
        for (int act : new int[] {0, 5}) {
            s.act = act;
            PoseStack stack = new PoseStack();
            renderer.setupRotations(s, stack, 0, 1);
            // transformDirection skips translation, so the y of the turned up vector is 1 when
            // upright and 0 when lying flat.
            assertEquals(act == 0 ? 1 : 0, stack.last().pose().transformDirection(new Vector3f(0, 1, 0)).y, 1e-5);
        }
    }
}
