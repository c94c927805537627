/*
 * Registers seven particle types under the "projectexplosive" namespace through one Forge
 * DeferredRegister. Each constant is a RegistryObject handle whose supplier runs only once the
 * register is attached to an event bus and the registry event fires. Calling get() on a handle
 * before that point fails.
 */
package com.project.explosive.particle;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModParticles {
    /**
     * Every entry below is queued on this register, and its registry name joins the namespace with
     * the given string, so the first becomes "projectexplosive:smoke".
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "projectexplosive");

    /**
     * Each supplier passes true to SimpleParticleType, the vanilla flag that lets these particles
     * bypass the client's particle limiter.
     */
    public static final RegistryObject<SimpleParticleType> SMOKE_PARTICLE =
            PARTICLE_TYPES.register("smoke", () -> new SimpleParticleType(true));

    public static final RegistryObject<SimpleParticleType> EXPLOSION_SMOKE_PARTICLE =
            PARTICLE_TYPES.register("explosion_smoke", () -> new SimpleParticleType(true));

    public static final RegistryObject<SimpleParticleType> SMOKE2_PARTICLE =
            PARTICLE_TYPES.register("smoke2", () -> new SimpleParticleType(true));

    public static final RegistryObject<SimpleParticleType> SMOKE3_PARTICLE =
            PARTICLE_TYPES.register("smoke3", () -> new SimpleParticleType(true));
    public static final RegistryObject<SimpleParticleType> SECONDARY_SHOCKWAVE_PARTICLE =
            PARTICLE_TYPES.register("secondary_shockwave", () -> new SimpleParticleType(true));
    public static final RegistryObject<SimpleParticleType> WATER_SPLASH_PARTICLE =
            PARTICLE_TYPES.register("water_splash", () -> new SimpleParticleType(true));

    public static final RegistryObject<SimpleParticleType> MUSHROOM_CLOUD_PARTICLE =
            PARTICLE_TYPES.register("mushroom_cloud", () -> new SimpleParticleType(true));
}
