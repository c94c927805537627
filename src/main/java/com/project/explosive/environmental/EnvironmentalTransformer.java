/*
 * Tracks contamination sources in one static map keyed by center position, turns nearby blocks
 * into the mod's dead variants when a source is registered, and applies status effects and damage
 * to entities near active sources. contaminateArea registers a source and rolls each block in
 * range through transformBlock and getDeadBlockVariant. Each end-phase level tick prunes faded
 * sources and ages that level's sources, and every 40 game ticks it calls
 * applyRadiationEffectToEntity for the level's entities. getContaminationLevelAtPosition is the
 * read path for all effect code, and decontaminateArea removes sources without restoring blocks.
 */
package com.project.explosive.environmental;

import com.project.explosive.block.ModBlocks;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "projectexplosive", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class EnvironmentalTransformer {

    /**
     * Shared by every level; each entry carries its own Level, and readers filter on it.
     * Registering a second source at the same position replaces the first, restarting its strength
     * at 1.0 and its tick count at 0.
     */
    private static final Map<BlockPos, ContaminationData> contaminatedAreas = new HashMap<>();

    /**
     * Strength of one source over time: it holds at 1.0 for 2400 ticks, then shrinks by 0.1% per
     * tick, falling below the 0.05 cut-off after about 2995 more ticks, so a source lasts roughly
     * 5400 ticks of its level.
     */
    public static class ContaminationData {
        private double contaminationLevel;
        private int ticksSinceContamination;
        private final BlockPos centerPos;
        private final Level level;

        public ContaminationData(BlockPos centerPos, Level level) {
            this.contaminationLevel = 1.0; // Start at full contamination
            this.ticksSinceContamination = 0;
            this.centerPos = centerPos;
            this.level = level;
        }

        /**
         * Called from onWorldTick once per end-phase tick of this source's level; the strict
         * comparison means the first decay happens on tick 2401.
         */
        public void tick() {
            this.ticksSinceContamination++;

            // Starting decay after 2 minutes (2400 ticks)
            if (this.ticksSinceContamination > 2400) {
                this.contaminationLevel *= 0.999; // Very slow decay
            }
        }

        /**
         * A source below this threshold is skipped by getContaminationLevelAtPosition and dropped
         * on the next onWorldTick.
         */
        public boolean isStillContaminated() {
            return this.contaminationLevel > 0.05; // Keep contaminated until very low
        }

        public double getContaminationLevel() {
            return contaminationLevel;
        }

        public int getTicksSinceContamination() {
            return ticksSinceContamination;
        }
    }

    /**
     * Apply contamination to blocks in an area around a center position
     */
    public static void contaminateArea(BlockPos centerPos, net.minecraft.server.level.ServerLevel level, double intensity) {
        // When disabled, no source is recorded either, so this call leads to no later effects.
        if (!EnvironmentalConfig.isBlockContaminationEnabled()) return;

        // The source is registered before any block roll, so entity effects apply even when no
        // block ends up transformed.
        contaminatedAreas.put(centerPos, new ContaminationData(centerPos, level));

        // Truncated: intensity 0.5 gives radius 2 and 1.0 gives 5. Below 0.2 the radius is 0, the
        // only offset in range is the center at distance 0, and 0/0 yields NaN, which no random
        // double is less than, so no block changes.
        int radius = (int) (intensity * 5); // Radius scales with intensity
        Random random = new Random();

        // Apply immediate surface contamination
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                // The vertical band is fixed at seven layers whatever the radius, and offsets are
                // still filtered by the full spherical distance below.
                for (int y = -3; y <= 3; y++) { // Check 3 blocks up and down
                    BlockPos pos = centerPos.m_7918_(x, y, z);
                    double distance = Math.sqrt(x * x + y * y + z * z);

                    if (distance <= radius) {
                        // Linear falloff: with intensity 1.0 and radius 5, an offset at distance
                        // 2.5 gets 0.5 before the config spread rate scales it; the sphere's edge
                        // gets 0.
                        double contaminationProbability = (1.0 - (distance / radius)) * intensity;
                        contaminationProbability *= EnvironmentalConfig.getContaminationSpreadRate();

                        if (random.nextDouble() < contaminationProbability) {
                            transformBlock(pos, level);
                        }
                    }
                }
            }
        }
    }

    private static void transformBlock(BlockPos pos, net.minecraft.server.level.ServerLevel level) {
        BlockState currentState = level.m_8055_(pos);
        BlockState newState = getDeadBlockVariant(currentState);

        // Reference comparison: when getDeadBlockVariant hands back originalState itself, the
        // block is neither rewritten nor given particles.
        if (newState != currentState) {
            level.m_7731_(pos, newState, 3);

            // Add radioactive particles at the transformation site
            if (EnvironmentalConfig.areRadioactiveParticlesEnabled() &&
                    EnvironmentalConfig.getRadioactiveParticleDensity() > 0 &&
                    level.f_46441_.m_188503_(EnvironmentalConfig.getRadioactiveParticleDensity()) == 0) {
                // The density > 0 test comes before the roll so the random bound passed to it is
                // positive.
                level.m_8767_(ParticleTypes.f_123783_,
                        pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                        3, 0.3, 0.3, 0.3, 0.01);
            }
        }
    }

    /**
     * Mapped results are default states of mod blocks, so any properties the original state
     * carried are not kept.
     */
    public static BlockState getDeadBlockVariant(BlockState originalState) {
        Block originalBlock = originalState.m_60734_();

        // Natural blocks to dead variants
        if (originalBlock == Blocks.f_50493_ || originalBlock == Blocks.f_50546_ ||
                originalBlock == Blocks.f_152549_ || originalBlock == Blocks.f_50440_ ||
                originalBlock == Blocks.f_50195_ || originalBlock == Blocks.f_50599_) {
            return ModBlocks.DEAD_DIRT.get().m_49966_();
        }

        if (originalBlock == Blocks.f_49999_ || originalBlock == Blocks.f_50011_ ||
                originalBlock == Blocks.f_50010_ || originalBlock == Blocks.f_50044_) {
            return ModBlocks.DEAD_OAK_LOG.get().m_49966_();
        }

        if (originalBlock == Blocks.f_50705_) {
            return ModBlocks.DEAD_OAK_PLANKS.get().m_49966_();
        }

        // Default transformation for unmapped solid blocks; air, fluids and plants stay as they are
        return originalState.m_280296_() ? ModBlocks.DEAD_DIRT.get().m_49966_() : originalState;
    }

    /**
     * Apply radiation effects to a player standing in a contaminated area
     */
    public static void applyRadiationEffectToEntity(Entity entity) {
        if (!EnvironmentalConfig.areRadiationEffectsEnabled()) return;

        // Only players are affected; other entities passed in from onWorldTick fall through with
        // no effect.
        if (entity instanceof Player player) {
            BlockPos playerPos = player.m_20183_();
            double contaminationLevel = getContaminationLevelAtPosition(playerPos, player.m_9236_());

            if (contaminationLevel > 0.3) {
                // Progressive radiation effects
                int duration = (int) (contaminationLevel * 100); // 5 seconds max
                // Truncated: 0.5 gives 1, 0.9 gives 2, 1.0 gives 3, which the base effect caps at
                // 2.
                int amplifier = (int) (contaminationLevel * 3); // 0-3 levels

                // Apply base effect
                player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, duration, Math.min(amplifier, 2)));

                // Apply a second effect for high contamination
                if (contaminationLevel > 0.6) {
                    // Above 0.6 the amplifier is at least 1 (0.61 * 3 = 1.83), so amplifier - 1
                    // never goes negative here.
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, duration,
                            Math.min(amplifier - 1, 1)));
                }

                // Apply a third effect at extreme levels
                if (contaminationLevel > 0.8) {
                    // Above 0.8 the amplifier is at least 2 (0.81 * 3 = 2.43), so amplifier - 2 is
                    // 0 or 1; this effect lasts half the base duration.
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, duration / 2,
                            Math.min(amplifier - 2, 1)));
                }
            }
        }
    }

    /**
     * Returns the strongest reading from any active source in the same level rather than a sum, so
     * overlapping sources do not stack.
     */
    public static double getContaminationLevelAtPosition(BlockPos pos, Level level) {
        double maxContamination = 0.0;

        for (var entry : contaminatedAreas.entrySet()) {
            ContaminationData data = entry.getValue();
            // Levels are compared by identity, so a source registered in one level never affects
            // another.
            if (!data.isStillContaminated() || data.level != level) continue;

            double distance = Math.sqrt(Math.pow(pos.m_123341_() - data.centerPos.m_123341_(), 2) +
                    Math.pow(pos.m_123342_() - data.centerPos.m_123342_(), 2) +
                    Math.pow(pos.m_123343_() - data.centerPos.m_123343_(), 2));

            // Contamination falls off with distance
            double contaminationAtPos = data.getContaminationLevel() / (1.0 + distance * 0.05);
            // At 20 blocks from a full-strength source the reading is 1.0 / (1 + 1) = 0.5; at 56
            // blocks it is about 0.26, under the 0.3 effect threshold.
            maxContamination = Math.max(maxContamination, contaminationAtPos);
        }

        // Each reading is at most its source's level, which starts at 1.0 and only decays, so the
        // cap just bounds the result.
        return Math.min(maxContamination, 1.0);
    }

    /**
     * Update contamination over time and apply ongoing effects
     */
    @SubscribeEvent
    public static void onWorldTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.level.m_5776_()) return;
        if (!(event.level instanceof ServerLevel serverLevel)) return;

        // Remove areas whose contamination has faded
        contaminatedAreas.entrySet().removeIf(entry -> !entry.getValue().isStillContaminated());

        // Update contamination over time, each area with its own level
        for (ContaminationData data : contaminatedAreas.values()) {
            // Pruning above covers every level's sources but aging covers only this level's, so
            // each source ages once per tick of its own level.
            if (data.level == serverLevel) data.tick();
        }

        // Apply radiation effects to entities near contaminated areas
        if (serverLevel.m_46467_() % 40 == 0) { // Every 2 seconds
            // The 0.3 check below matches the one inside applyRadiationEffectToEntity, which
            // recomputes the reading and acts only on players.
            for (Entity entity : serverLevel.m_8583_()) {
                BlockPos entityPos = entity.m_20183_();
                double contaminationLevel = getContaminationLevelAtPosition(entityPos, serverLevel);

                if (contaminationLevel > 0.3) {
                    applyRadiationEffectToEntity(entity);
                }
            }
        }
    }


    /**
     * Damage living entities in highly contaminated areas
     */
    @SubscribeEvent
    public static void onLivingUpdate(LivingEvent.LivingTickEvent event) {
        // Runs on every tick of every living entity, so the lookup over all sources happens each
        // time even though damage can only land on game ticks divisible by 100.
        if (event.getEntity().m_9236_().m_5776_() || !EnvironmentalConfig.areRadiationEffectsEnabled()) return;

        Entity entity = event.getEntity();
        BlockPos entityPos = entity.m_20183_();
        double contaminationLevel = getContaminationLevelAtPosition(entityPos, entity.m_9236_());

        // On those ticks the random value must fall under contaminationLevel * 0.1, 0.08 at a
        // reading of 0.8, and the hit then deals half the reading, 0.4.
        if (contaminationLevel > 0.5) {
            // Random chance to apply radiation damage for highly contaminated areas
            if (entity.m_9236_().m_46467_() % 100 == 0 && entity.m_9236_().f_46441_.m_188500_() < contaminationLevel * 0.1) {
                entity.m_6469_(entity.m_9236_().m_269111_().m_269264_(), (float)(contaminationLevel * 0.5));
            }
        }
    }

    /**
     * Remove contamination sources within a radius of the given position
     */
    public static void decontaminateArea(BlockPos centerPos, double radius) {
        // Matches by distance from each source's center only, with no level compared; blocks
        // already turned dead stay as they are.
        contaminatedAreas.entrySet().removeIf(entry -> {
            BlockPos sourcePos = entry.getKey();
            double distance = Math.sqrt(Math.pow(centerPos.m_123341_() - sourcePos.m_123341_(), 2) +
                    Math.pow(centerPos.m_123342_() - sourcePos.m_123342_(), 2) +
                    Math.pow(centerPos.m_123343_() - sourcePos.m_123343_(), 2));
            return distance <= radius;
        });
    }
}
