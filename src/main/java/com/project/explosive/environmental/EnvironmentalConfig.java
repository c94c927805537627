/*
 * Declares the mod's environmental settings (radiation, block contamination and biome effects, and
 * radioactive particles) as a Forge config spec. A single static initializer builds all the
 * entries under one outer section with three subsections, and then builds SPEC from them. Static
 * getters unwrap each entry's current value for callers elsewhere in the mod.
 */
package com.project.explosive.environmental;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = "projectexplosive", bus = Mod.EventBusSubscriber.Bus.MOD)
public class EnvironmentalConfig {
    /**
     * Shared only by the static initializer; every push must be matched by a pop before build() so
     * that the nesting is closed.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    // Radiation Settings
    public static final ForgeConfigSpec.DoubleValue RADIATION_DECAY_RATE;
    public static final ForgeConfigSpec.IntValue RADIATION_DURATION_FACTOR;
    public static final ForgeConfigSpec.BooleanValue ENABLE_RADIATION_EFFECTS;

    // Block Transformation
    public static final ForgeConfigSpec.BooleanValue ENABLE_BLOCK_CONTAMINATION;
    public static final ForgeConfigSpec.DoubleValue CONTAMINATION_SPREAD_RATE;
    public static final ForgeConfigSpec.BooleanValue ENABLE_BIOME_EFFECTS;

    // Particle Effects
    public static final ForgeConfigSpec.BooleanValue ENABLE_RADIOACTIVE_PARTICLES;
    public static final ForgeConfigSpec.IntValue RADIOACTIVE_PARTICLE_DENSITY;

    static {
        // Entries nest under this path, so the decay rate's full key is
        // environmental_effects.radiation.radiation_decay_rate.
        BUILDER.push("environmental_effects");

        BUILDER.push("radiation");
        // Accepts values from 0.9 to 1.0 and defaults to 0.999; Forge range validation rejects
        // file values outside these bounds.
        RADIATION_DECAY_RATE = BUILDER
                .comment("How quickly radiation decreases over time (lower = slower decay)")
                .defineInRange("radiation_decay_rate", 0.999, 0.9, 1.0);
        // Ranges from 0 to 100 and defaults to 1, so 0 is a permitted setting.
        RADIATION_DURATION_FACTOR = BUILDER
                .comment("Multiplier for how long radiation persists (ticks)")
                .defineInRange("radiation_duration_factor", 1, 0, 100);
        ENABLE_RADIATION_EFFECTS = BUILDER
                .comment("Enable radiation effects on players and entities")
                .define("enable_radiation_effects", true);
        BUILDER.pop();

        BUILDER.push("transformation");
        ENABLE_BLOCK_CONTAMINATION = BUILDER
                .comment("Enable block contamination and transformation effects")
                .define("enable_block_contamination", true);
        // Stored as a fraction from 0.0 to 1.0, defaulting to 0.1.
        CONTAMINATION_SPREAD_RATE = BUILDER
                .comment("How quickly contamination spreads to adjacent blocks")
                .defineInRange("contamination_spread_rate", 0.1, 0.0, 1.0);
        ENABLE_BIOME_EFFECTS = BUILDER
                .comment("Enable nuclear fallout biome effects")
                .define("enable_biome_effects", true);
        BUILDER.pop();

        BUILDER.push("particles");
        ENABLE_RADIOACTIVE_PARTICLES = BUILDER
                .comment("Enable radioactive particle effects")
                .define("enable_radioactive_particles", true);
        // Ranges from 0 to 100 and defaults to 10.
        RADIOACTIVE_PARTICLE_DENSITY = BUILDER
                .comment("Density of radioactive particles (higher = more particles)")
                .defineInRange("radioactive_particle_density", 10, 0, 100);
        BUILDER.pop();

        // Closes the outer section opened first; the three inner pops must already have run.
        BUILDER.pop();
        // Built last so that the spec holds every entry defined above; assigning the final field
        // before its textual declaration is legal because it is written here, not read.
        SPEC = BUILDER.build();
    }

    public static final ForgeConfigSpec SPEC;

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
    }

    // Getter methods for easy access
    public static double getRadiationDecayRate() {
        // Each getter simply calls get() on its matching spec value.
        return RADIATION_DECAY_RATE.get();
    }

    public static int getRadiationDurationFactor() {
        return RADIATION_DURATION_FACTOR.get();
    }

    public static boolean areRadiationEffectsEnabled() {
        return ENABLE_RADIATION_EFFECTS.get();
    }

    public static boolean isBlockContaminationEnabled() {
        return ENABLE_BLOCK_CONTAMINATION.get();
    }

    public static double getContaminationSpreadRate() {
        return CONTAMINATION_SPREAD_RATE.get();
    }

    public static boolean areBiomeEffectsEnabled() {
        return ENABLE_BIOME_EFFECTS.get();
    }

    public static boolean areRadioactiveParticlesEnabled() {
        return ENABLE_RADIOACTIVE_PARTICLES.get();
    }

    public static int getRadioactiveParticleDensity() {
        return RADIOACTIVE_PARTICLE_DENSITY.get();
    }
}
