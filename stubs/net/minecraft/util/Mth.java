// Stand-in for Minecraft's net.minecraft.util.Mth.
package net.minecraft.util;

public final class Mth {
    public static final float RAD_TO_DEG = 180f / (float) Math.PI;

    /**
     * Exact Math.sin, unlike Minecraft, whose Mth.sin reads a lookup table; cos below is likewise
     * exact here.
     */
    public static float sin(float a) { return (float) Math.sin(a); }

    public static float cos(float a) { return (float) Math.cos(a); }

    public static double atan2(double y, double x) { return Math.atan2(y, x); }

    public static int floor(double v) { return (int) Math.floor(v); }

    public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }

    public static float clamp(float v, float min, float max) { return Math.min(Math.max(v, min), max); }

    public static double clamp(double v, double min, double max) { return Math.min(Math.max(v, min), max); }

    public static float wrapDegrees(float degrees) {
        float d = degrees % 360f;
        if (d >= 180f) d -= 360f;
        if (d < -180f) d += 360f;
        return d;
    }

    public static float lerp(float delta, float from, float to) { return from + delta * (to - from); }

    public static float approach(float from, float to, float step) {
        return from < to ? Math.min(from + step, to) : Math.max(from - step, to);
    }

    private Mth() { }
}
