// Stand-in for Minecraft's net.minecraft.client.model.geom.ModelPart.
package net.minecraft.client.model.geom;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public final class ModelPart {
    public float x, y, z, xRot, yRot, zRot;
    /** Each cube as {x, y, z, width, height, depth}. */
    public final List<float[]> cubes;
    public final Map<String, ModelPart> children;
    private final PartPose baked;

    public ModelPart(List<float[]> cubes, Map<String, ModelPart> children, PartPose pose) {
        this.cubes = cubes;
        this.children = children;
        this.baked = pose;
        resetPose();
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    /** This part and every part below it. */
    public List<ModelPart> getAllParts() {
        List<ModelPart> all = new ArrayList<>(List.of(this));
        children.values().forEach(c -> all.addAll(c.getAllParts()));
        return all;
    }

    /**
     * Restores offsets and rotations only; the game's ModelPart also resets scale fields that this
     * stub lacks.
     */
    public void resetPose() {
        x = baked.x(); y = baked.y(); z = baked.z();
        xRot = baked.xRot(); yRot = baked.yRot(); zRot = baked.zRot();
    }
}
