// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.PathNavigation: a straight walk, the only movement.
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.NodeEvaluator;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    protected final NodeEvaluator nodeEvaluator = new NodeEvaluator();
    private Path path;
    private int index;
    private double speed;

    protected PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public NodeEvaluator getNodeEvaluator() { return nodeEvaluator; }

    /** How many blocks a single step may rise. */
    protected int maxRise() { return 1; }

    /**
     * Always returns true and always replaces the path, unlike the game, which gives false when no
     * path is found. The path here runs straight toward the goal and stops at the first blocked
     * step, with no search around obstacles.
     */
    public boolean moveTo(double x, double y, double z, double speed) {
        this.speed = speed;
        index = 0;
        path = walk(mob.position(), new Vec3(x, y, z));
        return true;
    }

    /** Half-block steps toward the goal, until one is blocked. */
    private Path walk(Vec3 from, Vec3 to) {
        List<Vec3> nodes = new ArrayList<>();
        double dx = to.x - from.x, dz = to.z - from.z, len = Math.sqrt(dx * dx + dz * dz);
        int steps = (int) Math.ceil(len / 0.5);
        int feet = Mth.floor(from.y + 0.01);
        for (int i = 1; i <= steps; i++) {
            double t = Math.min(1, i * 0.5 / len), px = from.x + dx * t, pz = from.z + dz * t;
            Integer next = step(Mth.floor(px), feet, Mth.floor(pz));
            if (next == null) return new Path(nodes, false);
            feet = next;
            nodes.add(new Vec3(px, feet, pz));
        }
        return new Path(nodes, Math.abs(feet - to.y) < 1.5);
    }

    /** The feet height in this column, or null where the body can't go. */
    private Integer step(int x, int feet, int z) {
        for (int rise = 0; rise <= maxRise(); rise++) {
            if (!fits(x, feet + rise, z)) continue;
            int y = feet + rise;
            while (y > feet - 64 && free(new BlockPos(x, y - 1, z))) y--;
            for (int i = 0; i < bodyBlocks(); i++) {
                boolean water = !level.getBlockState(new BlockPos(x, y + i, z)).getFluidState().isEmpty();
                if (water && mob.getPathfindingMalus(PathType.WATER) < 0) return null;
            }
            return y;
        }
        return null;
    }

    private int bodyBlocks() { return (int) Math.ceil(mob.getType().getHeight()); }

    private boolean fits(int x, int y, int z) {
        for (int i = 0; i < bodyBlocks(); i++) if (!free(new BlockPos(x, y + i, z))) return false;
        return true;
    }

    /** Free of collision; a wooden door passes when the navigation can open doors. */
    private boolean free(BlockPos pos) {
        BlockState s = level.getBlockState(pos);
        return s.getCollisionShape(level, pos).isEmpty() || DoorBlock.isWoodenDoor(s) && nodeEvaluator.canOpenDoors();
    }

    /**
     * Places the mob directly, up to speed times movement speed blocks along the path each tick,
     * and sets horizontalCollision itself. The game's navigation instead gives target points to
     * the mob's move control.
     */
    public void tick() {
        if (isDone()) {
            mob.setDeltaMovement(0, 0, 0);
            mob.horizontalCollision = path != null && !path.canReach();
            return;
        }
        Vec3 start = mob.position(), at = start;
        double budget = speed * mob.getAttributeValue(Attributes.MOVEMENT_SPEED);
        List<Vec3> nodes = path.nodes();
        while (budget > 1e-9 && index < nodes.size()) {
            Vec3 n = nodes.get(index);
            double d = Math.sqrt((n.x - at.x) * (n.x - at.x) + (n.z - at.z) * (n.z - at.z));
            if (d <= budget) {
                at = n;
                budget -= d;
                index++;
            } else {
                at = new Vec3(at.x + (n.x - at.x) * budget / d, n.y, at.z + (n.z - at.z) * budget / d);
                budget = 0;
            }
        }
        mob.setPos(at.x, at.y, at.z);
        mob.setDeltaMovement(at.subtract(start));
        mob.horizontalCollision = isDone() && !path.canReach();
    }

    public boolean isDone() { return path == null || index >= path.nodes().size(); }

    public void stop() { path = null; }

    public Path getPath() { return path; }
}
