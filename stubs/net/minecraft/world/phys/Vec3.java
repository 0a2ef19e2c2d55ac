// Stand-in for Minecraft's net.minecraft.world.phys.Vec3.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);
    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static Vec3 atCenterOf(BlockPos p) { return new Vec3(p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5); }

    public static Vec3 atBottomCenterOf(BlockPos p) { return new Vec3(p.getX() + 0.5, p.getY(), p.getZ() + 0.5); }

    /** The look vector for a pitch and yaw in degrees; yaw 0 faces +z, yaw 90 faces -x. */
    public static Vec3 directionFromRotation(float pitch, float yaw) {
        // Uses exact Math trig, where Minecraft's Vec3 uses the table-based sine of Mth, so
        // results can differ slightly.
        double p = Math.toRadians(pitch), w = Math.toRadians(yaw);
        return new Vec3(-Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    public Vec3 add(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }

    public Vec3 add(Vec3 v) { return add(v.x, v.y, v.z); }

    public Vec3 subtract(Vec3 v) { return add(-v.x, -v.y, -v.z); }

    public Vec3 scale(double f) { return new Vec3(x * f, y * f, z * f); }

    public Vec3 multiply(double fx, double fy, double fz) { return new Vec3(x * fx, y * fy, z * fz); }

    public double dot(Vec3 v) { return x * v.x + y * v.y + z * v.z; }

    public double lengthSqr() { return dot(this); }

    public double length() { return Math.sqrt(lengthSqr()); }

    public Vec3 normalize() {
        double l = length();
        return l < 1.0E-5 ? ZERO : scale(1 / l);
    }

    public double horizontalDistanceSqr() { return x * x + z * z; }

    public double horizontalDistance() { return Math.sqrt(horizontalDistanceSqr()); }

    public double distanceToSqr(Vec3 v) { return subtract(v).lengthSqr(); }

    public double distanceTo(Vec3 v) { return Math.sqrt(distanceToSqr(v)); }

    @Override
    public boolean equals(Object o) { return o instanceof Vec3 v && v.x == x && v.y == y && v.z == z; }

    @Override
    public int hashCode() { return Double.hashCode(x) * 31 * 31 + Double.hashCode(y) * 31 + Double.hashCode(z); }

    @Override
    public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
