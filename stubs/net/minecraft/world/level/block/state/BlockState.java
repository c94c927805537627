// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.state.BlockState (plain host replacement; one instance per state).
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    private BlockBehaviour.Properties props() {
        return owner.properties;
    }

    public Block m_60734_() {
        return owner;
    }

    public boolean m_60713_(Block block) {
        return owner == block;
    }

    public boolean m_60795_() {
        return props().isAir;
    }

    public boolean m_247087_() {
        return props().replaceable;
    }

    // A full solid block: collides, is not replaceable, and blocks the view (layered blocks only when full).
    public boolean m_280296_() {
        BlockBehaviour.Properties p = props();
        return !p.isAir && !p.replaceable && p.hasCollision
                && (p.canOcclude || p.isViewBlocking == null || p.isViewBlocking.m_61035_(this, null, null));
    }

    public boolean m_60838_(BlockGetter level, BlockPos pos) {
        return props().canOcclude && m_280296_();
    }

    public float m_60800_(BlockGetter level, BlockPos pos) {
        return props().destroyTime;
    }

    public FluidState m_60819_() {
        return owner.getFluidState(this);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        // A property the state lacks gives null here, while Minecraft throws an
        // IllegalArgumentException.
        return (T) values.get(property);
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        next.put(property, value);
        // An unknown property or a value outside its range gives null here, since no state holds
        // that map, while Minecraft throws an IllegalArgumentException.
        return owner.m_49965_().byValues(next);
    }

    @Override
    public String toString() {
        return owner + (values.isEmpty() ? "" : values.entrySet().stream()
                .map(e -> e.getKey().getName() + "=" + e.getValue()).collect(Collectors.joining(",", "[", "]")));
    }
}
