// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.material.MapColor (plain host replacement).
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor f_283771_ = new MapColor(10, 0x976D4D);
    public static final MapColor f_283861_ = new MapColor(12, 0x8F7748);
    public final int id;
    public final int col;

    private MapColor(int id, int col) {
        this.id = id;
        this.col = col;
    }
}
