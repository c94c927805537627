// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.material.MapColor (plain host replacement).
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor f_283771_ = new MapColor();
    public static final MapColor f_283861_ = new MapColor();

    private MapColor() {
    }
}
