/*
 * Replaces the block that each column's downward scan stops on with its dead variant, across a
 * disc around the centre, whenever the config enables biome effects. The disc's radius scales with
 * intensity.
 */
package com.project.explosive.worldgen;

import com.project.explosive.environmental.EnvironmentalConfig;
import com.project.explosive.environmental.EnvironmentalTransformer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public class NuclearBiomeFeatures {
    private static final int SCAN_HEIGHT = 64;

    // Permanent zone of radioactive fallout: the surface around the centre turns into the dead blocks
    public static void createNuclearFalloutArea(BlockPos center, ServerLevel level, double intensity) {
        if (!EnvironmentalConfig.areBiomeEffectsEnabled()) return;

        // Twenty blocks per unit of intensity, truncated: 0.57 gives 11, and anything under 0.1
        // gives 1.
        int radius = (int) Math.max(1, intensity * 20);
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                if (x * x + z * z > radius * radius) continue;

                // Top solid block of the column
                BlockPos pos = center.m_7918_(x, SCAN_HEIGHT, z);
                // The scan runs from 64 above the centre down to 64 below it; a column where
                // nothing matches is left unchanged.
                while (pos.m_123342_() > center.m_123342_() - SCAN_HEIGHT && !level.m_8055_(pos).m_280296_()) {
                    pos = pos.m_7495_();
                }
                if (level.m_8055_(pos).m_280296_()) {
                    level.m_7731_(pos, EnvironmentalTransformer.getDeadBlockVariant(level.m_8055_(pos)), 3);
                }
            }
        }
    }
}
