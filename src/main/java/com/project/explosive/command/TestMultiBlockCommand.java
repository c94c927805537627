/*
 * Registers a command that takes a block position and a block limit from 1 to 100, gathers a
 * cluster of blocks there through BlockClusterUtil, removes those blocks from the level and spawns
 * one MultiBlockEntity that carries them. The cluster's keys are offsets relative to the given
 * position, so both the removal loop and the entity placement work from that same position.
 */
package com.project.explosive.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.project.explosive.entity.ModEntities;
import com.project.explosive.entity.MultiBlockEntity;
import com.project.explosive.util.BlockClusterUtil;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Comando para probar la recolección de bloques adyacentes
 */
public class TestMultiBlockCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
            Commands.m_82127_("testmultiblock")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
                    .then(Commands.m_82129_("maxBlocks", IntegerArgumentType.integer(1, 100))
                        .executes(context -> {
                            BlockPos pos = BlockPosArgument.m_118242_(context, "pos");
                            int maxBlocks = IntegerArgumentType.getInteger(context, "maxBlocks");
                            ServerPlayer player = context.getSource().m_81375_();
                            ServerLevel level = player.m_284548_();
                            
                            // Recolectar cluster de bloques
                            BlockClusterUtil.ClusterData clusterData = BlockClusterUtil.collectBlockCluster(level, pos, maxBlocks);
                            
                            // A null result and an empty cluster are both treated as failure:
                            // nothing is removed or spawned, and the command returns 0.
                            if (clusterData == null || clusterData.getBlocks().isEmpty()) {
                                context.getSource().m_81352_(Component.m_237113_("No block cluster found at the specified position"));
                                return 0;
                            }
                            
                            // Quitar los bloques del mundo
                            for (BlockPos relativePos : clusterData.getBlocks().keySet()) {
                                // Keys are relative offsets, so the world position is the base
                                // plus the offset; for example base (10,64,10) with offset
                                // (1,0,-1) gives (11,64,9).
                                BlockPos realPos = pos.m_121955_(relativePos);
                                // Every cluster block is removed before the entity is created, so
                                // the blocks now live only in the entity.
                                level.m_7471_(realPos, false);
                            }
                            
                            // Crear la entidad MultiBlock en la posición indicada
                            MultiBlockEntity multiBlockEntity = new MultiBlockEntity(ModEntities.MULTI_BLOCK.get(), level);
                            // Adding 0.5 to X and Z centres the entity on the block, while Y stays
                            // at its bottom; base (10,64,10) gives (10.5,64,10.5).
                            multiBlockEntity.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
                            // The entity receives the same relative block map together with the
                            // cluster's center offset.
                            multiBlockEntity.setBlocks(clusterData.getBlocks(), clusterData.getCenterOffset());
                            level.m_7967_(multiBlockEntity);
                            
                            context.getSource().m_288197_(
                                () -> Component.m_237113_("Created MultiBlockEntity with " + clusterData.getBlocks().size() + " blocks"),
                                true
                            );
                            
                            // A return of 1 marks a successful run, in contrast with the 0
                            // returned above.
                            return 1;
                        })
                    )
                )
        );
    }
}
