// Stand-in for Minecraft's net.minecraft.world.level.pathfinder.Path: the steps of a straight walk.
package net.minecraft.world.level.pathfinder;

import java.util.List;

import net.minecraft.world.phys.Vec3;

public class Path {
    private final List<Vec3> nodes;
    private final boolean reaches;

    public Path(List<Vec3> nodes, boolean reaches) {
        this.nodes = nodes;
        this.reaches = reaches;
    }

    public List<Vec3> nodes() { return nodes; }

    /** Whether the walk gets all the way to the goal. */
    public boolean canReach() { return reaches; }
}
