// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.state.BlockBehaviour (plain host replacement).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

public abstract class BlockBehaviour {
    protected final BlockBehaviour.Properties properties;

    protected BlockBehaviour(BlockBehaviour.Properties properties) {
        this.properties = properties;
    }

    protected FluidState getFluidState(BlockState state) {
        return Fluids.EMPTY.defaultFluidState();
    }

    public static class Properties {
        float destroyTime;
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean isAir;
        boolean replaceable;
        StatePredicate isViewBlocking;

        public static BlockBehaviour.Properties m_284310_() {
            return new Properties();
        }

        public BlockBehaviour.Properties m_60978_(float strength) {
            // This stub keeps only the destroy time, while the game's strength(float) also sets
            // explosion resistance to the same value.
            this.destroyTime = strength;
            return this;
        }

        public BlockBehaviour.Properties m_60955_() {
            this.canOcclude = false;
            return this;
        }

        public BlockBehaviour.Properties noCollission() {
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
        }

        public BlockBehaviour.Properties air() {
            this.isAir = true;
            return this;
        }

        public BlockBehaviour.Properties replaceable() {
            this.replaceable = true;
            return this;
        }

        public BlockBehaviour.Properties m_60971_(BlockBehaviour.StatePredicate predicate) {
            this.isViewBlocking = predicate;
            return this;
        }

        // Random ticks, push reaction, map colour and sound type are not kept: nothing in the host uses them.
        public BlockBehaviour.Properties m_60977_() {
            return this;
        }

        public BlockBehaviour.Properties m_278166_(PushReaction reaction) {
            return this;
        }

        public BlockBehaviour.Properties m_284180_(MapColor color) {
            return this;
        }

        public BlockBehaviour.Properties m_60918_(SoundType sound) {
            return this;
        }
    }

    @FunctionalInterface
    public interface StatePredicate {
        boolean m_61035_(BlockState state, BlockGetter level, BlockPos pos);
    }
}
