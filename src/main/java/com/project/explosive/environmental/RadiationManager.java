/*
 * Simulates radiation as decaying point sources held in a static map keyed by block position, plus
 * a per-player exposure record keyed by UUID; both maps are shared by every level.
 * addRadiationSource fills the source map, and at the END phase of each level tick onWorldTick
 * decays and prunes that level's sources, lets each player's record recover, and every 40 ticks
 * harms non-player living entities near the sources. On each player tick, applyRadiationEffects
 * sums the field at the player's block, turns it into exposure, then applies timed effects, damage
 * and particles according to a sickness level from 0 to 4. Query helpers read the same source map,
 * and clearAllRadiation empties both maps.
 */
package com.project.explosive.environmental;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Manages radiation zones, exposure effects, and contamination
 */
@Mod.EventBusSubscriber(modid = "projectexplosive", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class RadiationManager {
    
    // Track radiation sources
    private static final Map<BlockPos, RadiationSource> radiationSources = new HashMap<>();
    // Track player exposure
    private static final Map<UUID, PlayerRadiationData> playerRadiationData = new HashMap<>();
    
    // Radiation levels (0-100)
    public static final double RADIATION_LOW = 5.0;
    /**
     * These thresholds, with RADIATION_LOW above, split the combined exposure into sickness levels
     * 1 to 4 in getSicknessLevel; MEDIUM and HIGH also gate effects and damage on non-player
     * entities.
     */
    public static final double RADIATION_MEDIUM = 15.0;
    public static final double RADIATION_HIGH = 30.0;
    public static final double RADIATION_LETHAL = 50.0;
    
    /**
     * Represents a radiation source
     */
    public static class RadiationSource {
        /**
         * The only strength that changes; it is multiplied by the configured decay rate once per
         * tick of the source's own level.
         */
        private double intensity;
        /**
         * Counts down by one per tick; the source stops being active at zero even if intensity
         * remains.
         */
        private int ticksRemaining;
        private final double x, y, z;
        private final double initialIntensity;
        /**
         * Compared by reference so a source ticks, harms entities and adds to player fields only
         * in the level it was added to; getNearestSource and removeRadiationAt do not check it.
         */
        private final Level level;
        
        public RadiationSource(Level level, double x, double y, double z, double intensity, int duration) {
            this.level = level;
            this.x = x;
            this.y = y;
            this.z = z;
            this.intensity = intensity;
            this.initialIntensity = intensity;
            this.ticksRemaining = duration;
        }
        
        /**
         * The countdown drops before decay, so a source built with a duration of 1 goes inactive
         * on its first tick.
         */
        public void tick() {
            ticksRemaining--;
            // Radiation decays over time by the configured rate
            intensity *= EnvironmentalConfig.getRadiationDecayRate();
        }
        
        public boolean isActive() {
            // Both time left and intensity above 0.1 are needed; once either fails, the next
            // onWorldTick for its level removes the entry.
            return ticksRemaining > 0 && intensity > 0.1;
        }
        
        public double getIntensity() {
            return intensity;
        }
        
        public double getInitialIntensity() {
            return initialIntensity;
        }
        
        public int getTicksRemaining() {
            return ticksRemaining;
        }
        
        public double getX() { return x; }
        public double getY() { return y; }
        public double getZ() { return z; }
    }
    
    /**
     * Tracks player radiation exposure
     */
    public static class PlayerRadiationData {
        /**
         * Long-term dose, capped at 200 and recovering 0.01% per tick; it counts at half weight in
         * getSicknessLevel.
         */
        private double totalExposure = 0;
        /**
         * Short-term dose, capped at 100 and recovering 0.2% per tick, so it roughly halves every
         * 346 ticks.
         */
        private double currentExposure = 0;
        private int sicknessTicks = 0;
        /**
         * Game tick of the last radiation damage, used so at most one damage block in
         * applyRadiationEffects hits on a given tick.
         */
        private int lastDamageTick = 0;
        /**
         * Set whenever current exposure passes RADIATION_LOW and cleared only in tick; it drives
         * the particle display.
         */
        private boolean isContaminated = false;
        
        public void addExposure(double amount) {
            // An amount of 1.0 raises current exposure by 1.0 and total exposure by 0.1 before the
            // caps apply.
            currentExposure += amount;
            totalExposure += amount * 0.1; // 10% of absorbed amount accumulates
            
            // Cap exposure
            currentExposure = Math.min(currentExposure, 100);
            totalExposure = Math.min(totalExposure, 200);
            
            // Trigger sickness at high exposure
            if (currentExposure > RADIATION_LOW) {
                // Each call while current exposure stays above RADIATION_LOW resets this, so the
                // countdown only runs down after exposure falls or the player leaves the field.
                sicknessTicks = 400; // 20 seconds
                isContaminated = true;
            }
        }
        
        /**
         * Called once per tick of the player's level by onWorldTick, whether or not the player
         * stands in a field.
         */
        public void tick() {
            if (sicknessTicks > 0) {
                sicknessTicks--;
            }
            // Gradual recovery from current exposure (about 0.2% per tick)
            currentExposure *= 0.998;
            // Slow recovery from total exposure (0.01% per tick)
            totalExposure *= 0.9999;
            
            // Contamination clears on the first tick both values are low, e.g. current 0.9 and
            // total 4.9; a total of 5 or more keeps it set however low current exposure falls.
            if (currentExposure < 1 && totalExposure < 5) {
                isContaminated = false;
            }
        }
        
        public double getCurrentExposure() { return currentExposure; }
        public double getTotalExposure() { return totalExposure; }
        /**
         * True during the 400-tick countdown or while current exposure is still above
         * RADIATION_LOW.
         */
        public boolean isSick() { return sicknessTicks > 0 || currentExposure > RADIATION_LOW; }
        public boolean isContaminated() { return isContaminated; }
        
        public int getSicknessLevel() {
            // Example: current 20 and total 40 give 20 + 20 = 40, which reaches RADIATION_HIGH but
            // not RADIATION_LETHAL, so level 3; with the caps the combined value can reach 200.
            double combined = currentExposure + (totalExposure * 0.5);
            if (combined >= RADIATION_LETHAL) return 4;
            if (combined >= RADIATION_HIGH) return 3;
            if (combined >= RADIATION_MEDIUM) return 2;
            if (combined >= RADIATION_LOW) return 1;
            return 0;
        }
        
        public void setLastDamageTick(int tick) { lastDamageTick = tick; }
        public int getLastDamageTick() { return lastDamageTick; }
    }
    
    /**
     * Add a radiation source at a position
     */
    public static void addRadiationSource(Level level, BlockPos pos, double intensity, int duration) {
        // With effects disabled nothing is stored.
        if (EnvironmentalConfig.areRadiationEffectsEnabled()) {
            // Duration is scaled by the integer config factor, e.g. 200 ticks with a factor of 3
            // gives 600.
            int adjustedDuration = duration * EnvironmentalConfig.getRadiationDurationFactor();
            // The key is the block position alone, so adding a source where one already exists,
            // even from another level, replaces the old one.
            radiationSources.put(pos, new RadiationSource(level,
                pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), 
                intensity, adjustedDuration
            ));
        }
    }
    
    /**
     * Get radiation level at a position
     */
    public static double getRadiationAtPosition(Level level, BlockPos pos) {
        double totalRadiation = 0;
        
        // Check distance to each radiation source
        for (RadiationSource source : radiationSources.values()) {
            // A null level matches sources in every level; isAreaRadioactive relies on this.
            if (!source.isActive() || level != null && source.level != level) continue;
            
            double dx = pos.m_123341_() - source.getX();
            double dy = pos.m_123342_() - source.getY();
            double dz = pos.m_123343_() - source.getZ();
            double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
            
            // Inverse square law for radiation falloff
            double radiationAtPos = source.getIntensity() / (1 + distance * distance * 0.01);
            // Each active source adds intensity / (1 + 0.01·d²): a source of 40 gives 40 at its
            // own block, 20 at 10 blocks and 8 at 20 blocks; overlapping sources add up before the
            // cap of 100.
            totalRadiation += radiationAtPos;
        }
        
        // Cap radiation at 100
        return Math.min(totalRadiation, 100);
    }
    
    /**
     * Get player's radiation data
     */
    public static PlayerRadiationData getPlayerRadiationData(Player player) {
        // Records are created on first lookup and kept by UUID until clearAllRadiation empties the
        // map.
        return playerRadiationData.computeIfAbsent(player.m_20148_(), k -> new PlayerRadiationData());
    }
    
    /**
     * Apply radiation effects to a player
     */
    public static void applyRadiationEffects(Player player) {
        if (!EnvironmentalConfig.areRadiationEffectsEnabled()) {
            return;
        }
        
        BlockPos playerPos = player.m_20183_();
        // Only sources in the player's current level count, measured at the block the player
        // occupies.
        double radiationLevel = getRadiationAtPosition(player.m_9236_(), playerPos);
        PlayerRadiationData data = getPlayerRadiationData(player);
        
        // Accumulate exposure
        if (radiationLevel > 0.5) {
            // Fields of 0.5 or less add nothing. A field R adds 0.02·R per tick while current
            // exposure loses 0.2% per tick, so in a steady field it drifts toward about 10·R,
            // capped at 100; a field of 2 settles near 20, sickness level 2 or more.
            data.addExposure(radiationLevel * 0.02); // Exposure based on radiation level
        }
        
        // Apply effects based on sickness level
        int sicknessLevel = data.getSicknessLevel();
        // Effects and damage are spaced by this tick modulo 100, 80, 60, 40 or 30, so they fire
        // only on matching ticks rather than every call.
        int gameTick = (int)player.m_9236_().m_46467_();
        
        // The level blocks are cumulative: a level-4 player also gets the effects of levels 1 to 3
        // on their own intervals.
        if (sicknessLevel >= 1) {
            // Mild sickness - nausea and hunger
            if (gameTick % 100 == 0) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 100, 0, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 200, 0, false, true));
            }
        }
        
        if (sicknessLevel >= 2) {
            // Moderate sickness - weakness and mining fatigue
            if (gameTick % 80 == 0) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 160, 0, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 160, 0, false, true));
            }
            
            // Damage over time at higher levels
            if (gameTick % 100 == 0 && gameTick != data.getLastDamageTick()) {
                // Damage blocks share lastDamageTick and run in level order, so only the first
                // matching one deals damage on a tick; at tick 300 a level-4 player takes 1 here
                // and the 2 and 4 below are skipped.
                player.m_6469_(player.m_269291_().m_269425_(), 1.0f);
                data.setLastDamageTick(gameTick);
            }
        }
        
        if (sicknessLevel >= 3) {
            // Severe sickness - heavy damage and debilitating effects
            if (gameTick % 60 == 0) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 100, 0, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 120, 1, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 60, 0, false, false));
            }
            
            // Regular damage
            if (gameTick % 60 == 0 && gameTick != data.getLastDamageTick()) {
                player.m_6469_(player.m_269291_().m_269425_(), 2.0f);
                data.setLastDamageTick(gameTick);
            }
        }
        
        if (sicknessLevel >= 4) {
            // Lethal exposure - rapid death
            if (gameTick % 40 == 0) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 80, 1, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 80, 2, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 80, 0, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 80, 2, false, true));
            }
            
            // Heavy damage
            if (gameTick % 30 == 0 && gameTick != data.getLastDamageTick()) {
                // Apart from ticks already claimed by the blocks above, a level-4 player takes 4
                // damage every 30 ticks.
                player.m_6469_(player.m_269291_().m_269425_(), 4.0f);
                data.setLastDamageTick(gameTick);
            }
        }
        
        // Contamination particles for visual feedback
        if (data.isContaminated() && player.m_9236_() instanceof ServerLevel serverLevel) {
            // While contaminated, particles appear every 10 ticks one block above the player's
            // position.
            if (gameTick % 10 == 0) {
                serverLevel.m_8767_(
                    ParticleTypes.f_123811_, 
                    player.m_20185_(), player.m_20186_() + 1, player.m_20189_(), 
                    2, 0.3, 0.5, 0.3, 0.1
                );
            }
        }
    }
    
    /**
     * Apply radiation effects to entities in radiation zones
     */
    public static void applyRadiationToEntities(ServerLevel level) {
        if (!EnvironmentalConfig.areRadiationEffectsEnabled()) {
            return;
        }
        
        // Find all entities in radiation zones
        for (RadiationSource source : radiationSources.values()) {
            // Only active sources belonging to this exact level are processed.
            if (!source.isActive() || source.level != level) continue;
            
            // Calculate affected range based on intensity
            double radius = Math.sqrt(source.getIntensity()) * 5;
            // The search radius grows with the square root of intensity: 100 gives 50 blocks, 16
            // gives 20.
            BlockPos sourcePos = BlockPos.m_274561_(source.getX(), source.getY(), source.getZ());
            
            // Apply effects to nearby entities
            if (level.m_46467_() % 40 != 0) {
                // This 40-tick check sits inside the loop, so on other ticks every source is
                // skipped and the pass does nothing.
                continue; // Only process every 2 seconds
            }
            
            // Get entities near radiation source
            for (LivingEntity entity : level.m_45976_(LivingEntity.class, 
                new AABB(sourcePos).m_82400_(radius))) {
                
                // Skip players (handled separately)
                if (entity instanceof Player) continue;
                
                // Calculate exposure based on distance
                double distance = entity.m_20182_().m_82554_(
                    new Vec3(source.getX(), source.getY(), source.getZ()));
                // Same falloff as the player field, but per source with no summing or cap; with
                // intensity 100, entities within about 24 blocks exceed RADIATION_MEDIUM and those
                // within about 15 exceed RADIATION_HIGH.
                double radiationAtEntity = source.getIntensity() / (1 + distance * distance * 0.01);
                
                // Apply effects to entity
                if (radiationAtEntity > RADIATION_MEDIUM) {
                    // Entity sickness effects
                    entity.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 60, 0, false, false));
                    entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 0, false, false));
                    
                    // Direct damage at high levels
                    if (radiationAtEntity > RADIATION_HIGH) {
                        // Damage is applied per source, so a mob inside two strong fields takes 2
                        // from each every 40 ticks.
                        entity.m_6469_(entity.m_269291_().m_269425_(), 2.0f);
                    }
                }
            }
        }
    }
    
    /**
     * Get nearest radiation source
     */
    public static RadiationSource getNearestSource(BlockPos pos) {
        RadiationSource nearest = null;
        double nearestDist = Double.MAX_VALUE;
        
        // Scans active sources of every level; returns null when none is active, and on equal
        // distances keeps whichever the map yields first.
        for (RadiationSource source : radiationSources.values()) {
            if (!source.isActive()) continue;
            
            double dist = Math.sqrt(
                Math.pow(pos.m_123341_() - source.getX(), 2) +
                Math.pow(pos.m_123342_() - source.getY(), 2) +
                Math.pow(pos.m_123343_() - source.getZ(), 2)
            );
            
            if (dist < nearestDist) {
                nearestDist = dist;
                nearest = source;
            }
        }
        
        return nearest;
    }
    
    /**
     * Check if radiation at a position exceeds the threshold
     */
    public static boolean isAreaRadioactive(BlockPos pos, double threshold) {
        // Null sums sources from all levels; the comparison is strict, so a field exactly at the
        // threshold does not count.
        return getRadiationAtPosition(null, pos) > threshold;
    }
    
    @SubscribeEvent
    public static void onWorldTick(TickEvent.LevelTickEvent event) {
        // Work happens once per level tick, at the END phase and only when m_5776_ on the level is
        // false.
        if (event.phase == TickEvent.Phase.END && !event.level.m_5776_()) {
            // Update all radiation sources
            Iterator<Map.Entry<BlockPos, RadiationSource>> iterator = radiationSources.entrySet().iterator();
            
            while (iterator.hasNext()) {
                Map.Entry<BlockPos, RadiationSource> entry = iterator.next();
                RadiationSource source = entry.getValue();
                // Sources of other levels are neither decayed nor pruned here; they wait for their
                // own level's tick.
                if (source.level != event.level) continue; // each source ticks with its own level
                
                source.tick();
                
                // Remove inactive sources
                if (!source.isActive()) {
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // pruning during iteration.
                    iterator.remove();
                }
            }
            
            // Update the radiation data of the players in this level
            for (Player player : event.level.m_6907_()) {
                // Each player's record recovers once per tick of the level the player is in.
                getPlayerRadiationData(player).tick();
            }
            
            // Apply radiation effects to entities
            if (event.level instanceof ServerLevel serverLevel) {
                applyRadiationToEntities(serverLevel);
            }
        }
    }
    
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END && !event.player.m_9236_().m_5776_()) {
            // Runs every player tick, so exposure from addExposure accrues once per tick.
            applyRadiationEffects(event.player);
        }
    }
    
    /**
     * Remove radiation sources within a radius of a position
     */
    public static void removeRadiationAt(BlockPos pos, double radius) {
        // Matches on the stored block position and ignores levels, removing sources in every level
        // within the radius, the boundary included; inactive sources not yet pruned go too.
        radiationSources.entrySet().removeIf(entry -> {
            BlockPos sourcePos = entry.getKey();
            double distance = Math.sqrt(
                Math.pow(pos.m_123341_() - sourcePos.m_123341_(), 2) +
                Math.pow(pos.m_123342_() - sourcePos.m_123342_(), 2) +
                Math.pow(pos.m_123343_() - sourcePos.m_123343_(), 2)
            );
            return distance <= radius;
        });
    }
    
    /**
     * Get active radiation sources count
     */
    public static int getActiveSourceCount() {
        // Inactive sources stay in the map until their level next ticks, so the count filters them
        // instead of using the map size.
        return (int) radiationSources.values().stream()
            .filter(RadiationSource::isActive)
            .count();
    }
    
    /**
     * Clear all radiation
     */
    public static void clearAllRadiation() {
        radiationSources.clear();
        // Player exposure is dropped as well, so each player gets a fresh record on the next
        // lookup.
        playerRadiationData.clear();
    }
}
