// Stand-in for Minecraft's net.minecraft.world.level.pathfinder.NodeEvaluator.
package net.minecraft.world.level.pathfinder;

/**
 * Stores the door flag and evaluates no nodes.
 */
public class NodeEvaluator {
    private boolean canOpenDoors;

    public void setCanOpenDoors(boolean can) { canOpenDoors = can; }

    public boolean canOpenDoors() { return canOpenDoors; }
}
