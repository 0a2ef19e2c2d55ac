// Stand-in for Minecraft's net.minecraft.core.particles.ParticleTypes.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions LARGE_SMOKE = new ParticleOptions() { };
    public static final ParticleOptions SOUL = new ParticleOptions() { };

    private ParticleTypes() { }
}
