// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.item.FallingBlockEntity (plain host replacement).
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FallingBlockEntity extends Entity {
    public boolean f_31943_ = true;
    private BlockState state = Blocks.f_50016_.m_49966_();

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) {
        super(type, level);
    }

    /** fall: the block at pos becomes air; the entity at the block's centre is added and returned. */
    public static FallingBlockEntity m_201971_(Level level, BlockPos pos, BlockState state) {
        // The block's spot always becomes air here, while Minecraft leaves the block's fluid
        // behind, so a waterlogged block leaves water.
        FallingBlockEntity e = new FallingBlockEntity(EntityType.FALLING_BLOCK, level);
        e.state = state;
        e.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        level.m_7967_(e);
        return e;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        moveWithGravity(0.04, 0.98, 0.98);
        if (m_20096_()) {
            BlockPos at = m_20183_();
            BlockState here = m_9236_().m_8055_(at);
            // A block that cannot be placed just vanishes in this stub, while Minecraft drops it
            // as an item when the drop flag is set.
            if (here.m_60795_() || here.m_247087_()) {
                m_9236_().m_7731_(at, state, 3);
            }
            m_146870_();
        }
    }
}
