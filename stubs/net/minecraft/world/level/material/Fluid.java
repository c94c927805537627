// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.material.Fluid (plain host replacement).
package net.minecraft.world.level.material;

public class Fluid {
    private final String name;
    private final FluidState defaultState = new FluidState(this);

    Fluid(String name) {
        this.name = name;
    }

    public FluidState defaultFluidState() {
        return defaultState;
    }

    @Override
    public String toString() {
        return name;
    }
}
