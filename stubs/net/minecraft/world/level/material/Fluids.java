// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.material.Fluids (plain host replacement).
package net.minecraft.world.level.material;

public final class Fluids {
    public static final Fluid EMPTY = new Fluid("empty");
    public static final Fluid f_76192_ = new Fluid("flowing_water");
    public static final Fluid f_76193_ = new Fluid("water");

    private Fluids() {
    }
}
