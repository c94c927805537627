// Stand-in for Minecraft 1.20.1 net.minecraft.core.particles.ParticleTypes (plain host replacement).
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class ParticleTypes {
    public static final SimpleParticleType f_123744_ = simple("flame");
    public static final SimpleParticleType f_123762_ = simple("smoke");
    /**
     * Minecraft registers this type with the limiter override true; the stub passes false.
     */
    public static final SimpleParticleType f_123777_ = simple("campfire_cosy_smoke");
    public static final SimpleParticleType f_123783_ = simple("ash");
    public static final SimpleParticleType f_123790_ = simple("white_ash");
    public static final ParticleType<BlockParticleOption> f_123794_ = register("block", new ParticleType<BlockParticleOption>(false) { });
    public static final SimpleParticleType f_123811_ = simple("entity_effect");
    /**
     * Minecraft registers both explosion types with the limiter override true; the stub passes
     * false.
     */
    public static final SimpleParticleType f_123812_ = simple("explosion_emitter");
    public static final SimpleParticleType f_123813_ = simple("explosion");

    private ParticleTypes() {
    }

    private static SimpleParticleType simple(String path) {
        return register(path, new SimpleParticleType(false));
    }

    private static <T extends ParticleType<?>> T register(String path, T type) {
        ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation(path), type);
        return type;
    }
}
