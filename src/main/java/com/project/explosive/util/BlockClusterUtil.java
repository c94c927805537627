/*
 * Gathers a connected group of blocks around a start position with a breadth-first flood fill over
 * the six face neighbours, stopping once maxBlocks entries are stored. Each accepted block is
 * keyed by m_121996_ of its position and the start. The midpoint of the keys' bounding box is then
 * computed, and both are wrapped in a ClusterData.
 */
package com.project.explosive.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BlockClusterUtil {

    /**
     * Returns null when level.f_46443_ is set, when the start block matches Blocks.f_50752_, or
     * when no position passes the inclusion test. A maxBlocks of zero or less skips the loop and
     * so also yields null.
     */
    public static ClusterData collectBlockCluster(Level level, BlockPos startPos, int maxBlocks) {
        if (level.f_46443_) return null;

        BlockState startState = level.m_8055_(startPos);
        if (startState.m_60713_(Blocks.f_50752_)) {
            return null;
        }

        Map<BlockPos, BlockState> cluster = new HashMap<>();
        Queue<BlockPos> toCheck = new LinkedList<>();
        // Positions are marked as checked when queued, not when polled, so each one is enqueued at
        // most once even if several accepted blocks border it.
        Set<BlockPos> checked = new HashSet<>();

        toCheck.add(startPos);
        checked.add(startPos);

        while (!toCheck.isEmpty() && cluster.size() < maxBlocks) {
            BlockPos current = toCheck.poll();
            BlockState state = level.m_8055_(current);

            // A rejected block is polled but not expanded, so the fill spreads only through
            // accepted blocks.
            if (!state.m_60795_() && !state.m_60713_(Blocks.f_50752_) &&
                    state.m_60800_(level, current) >= 0) {

                cluster.put(current.m_121996_(startPos), state);

                for (Direction dir : Direction.values()) {
                    BlockPos neighbor = current.m_121945_(dir);
                    if (!checked.contains(neighbor)) {
                        BlockState neighborState = level.m_8055_(neighbor);
                        if (!neighborState.m_60713_(Blocks.f_50752_)) {
                            checked.add(neighbor);
                            toCheck.add(neighbor);
                        }
                    }
                }
            }
        }

        if (!cluster.isEmpty()) {
            BlockPos centerOffset = calculateCenterOffset(cluster.keySet());
            return new ClusterData(cluster, centerOffset);
        }

        return null;
    }

    private static BlockPos calculateCenterOffset(Set<BlockPos> positions) {
        if (positions.isEmpty()) return BlockPos.f_121853_;

        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;

        for (BlockPos pos : positions) {
            minX = Math.min(minX, pos.m_123341_());
            minY = Math.min(minY, pos.m_123342_());
            minZ = Math.min(minZ, pos.m_123343_());
            maxX = Math.max(maxX, pos.m_123341_());
            maxY = Math.max(maxY, pos.m_123342_());
            maxZ = Math.max(maxZ, pos.m_123343_());
        }

        // Integer division truncates toward zero, so x from -3 to 0 gives -1, and y from 0 to 5
        // gives 2.
        return new BlockPos((minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2);
    }

    public static class ClusterData {
        private final Map<BlockPos, BlockState> blocks;
        private final BlockPos centerOffset;

        public ClusterData(Map<BlockPos, BlockState> blocks, BlockPos centerOffset) {
            // The map is kept by reference, so changes made through getBlocks() or by the caller
            // show up here.
            this.blocks = blocks;
            this.centerOffset = centerOffset;
        }

        public Map<BlockPos, BlockState> getBlocks() {
            return blocks;
        }

        public BlockPos getCenterOffset() {
            return centerOffset;
        }
    }
}
