// Stand-in for Minecraft 1.20.1 net.minecraft.core.particles.ParticleType (plain host replacement).
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
    /**
     * overrideLimiter is dropped here; vanilla keeps it.
     */
    protected ParticleType(boolean overrideLimiter) {
    }
}
