// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.material.FluidState (plain host replacement).
package net.minecraft.world.level.material;

public final class FluidState {
    private final Fluid type;

    FluidState(Fluid type) {
        this.type = type;
    }

    public Fluid m_76152_() {
        return type;
    }
}
