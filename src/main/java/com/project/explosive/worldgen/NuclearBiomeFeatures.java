package com.project.explosive.worldgen;

import com.project.explosive.block.ModBlocks;
import com.project.explosive.environmental.EnvironmentalConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class NuclearBiomeFeatures {
    private static final int SCAN_HEIGHT = 64;

    // Permanent zone of radioactive fallout: the surface around the centre turns into the dead blocks
    public static void createNuclearFalloutArea(BlockPos center, ServerLevel level, double intensity) {
        if (!EnvironmentalConfig.areBiomeEffectsEnabled()) return;

        int radius = (int) Math.max(1, intensity * 20);
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                if (x * x + z * z > radius * radius) continue;

                // Top solid block of the column
                BlockPos pos = center.m_7918_(x, SCAN_HEIGHT, z);
                while (pos.m_123342_() > center.m_123342_() - SCAN_HEIGHT && !level.m_8055_(pos).m_280296_()) {
                    pos = pos.m_7495_();
                }

                BlockState dead = getDeadSurface(level.m_8055_(pos).m_60734_());
                if (dead != null) {
                    level.m_7731_(pos, dead, 3);
                }
            }
        }
    }

    private static BlockState getDeadSurface(Block block) {
        if (block == Blocks.f_50440_ || block == Blocks.f_50493_ || block == Blocks.f_50546_ ||
                block == Blocks.f_152549_ || block == Blocks.f_50195_ || block == Blocks.f_50599_) {
            return ModBlocks.DEAD_DIRT.get().m_49966_();
        }
        if (block == Blocks.f_49999_ || block == Blocks.f_50011_ || block == Blocks.f_50010_ || block == Blocks.f_50044_) {
            return ModBlocks.DEAD_OAK_LOG.get().m_49966_();
        }
        if (block == Blocks.f_50705_) {
            return ModBlocks.DEAD_OAK_PLANKS.get().m_49966_();
        }
        return null;
    }
}
