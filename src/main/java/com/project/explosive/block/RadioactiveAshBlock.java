/*
 * Ash that piles up in layers, an integer state property from 1 to 8 whose default is one.
 * addAshLayer retargets to a partial ash block right below, then adds a layer there or, where
 * m_60795_ holds, sets a fresh one-layer block.
 */
package com.project.explosive.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class RadioactiveAshBlock extends Block
{
    public static final IntegerProperty LAYERS = IntegerProperty.m_61631_("layers", 1, 8);

    public RadioactiveAshBlock(BlockBehaviour.Properties properties)
    {
        super(properties);
        this.m_49959_(this.m_49966_().m_61124_(LAYERS, 1));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder)
    {
        builder.m_61104_(LAYERS);
    }

    // Adds one ash layer at pos (the air above the ground, as NuclearBomb's fallout finds it);
    // a partial ash block right below grows instead, eight layers make a full block.
    public static void addAshLayer(ServerLevel level, BlockPos pos)
    {
        BlockState below = level.m_8055_(pos.m_7495_());
        // Example: with 5-layer ash below, pos moves down and that block becomes 6 layers; with a
        // full 8-layer block below, pos stays put and new ash starts on top of it.
        if (below.m_60734_() instanceof RadioactiveAshBlock && below.m_61143_(LAYERS) < 8)
        {
            pos = pos.m_7495_();
        }
        BlockState state = level.m_8055_(pos);
        // A full 8-layer stack at pos, or any block for which m_60795_ is false, is left as it is.
        if (state.m_60734_() instanceof RadioactiveAshBlock && state.m_61143_(LAYERS) < 8)
        {
            level.m_7731_(pos, state.m_61124_(LAYERS, state.m_61143_(LAYERS) + 1), 3);
        }
        else if (state.m_60795_())
        {
            level.m_7731_(pos, ModBlocks.RADIOACTIVE_ASH.get().m_49966_(), 3);
        }
    }
}
