// Stand-in for Minecraft 1.20.1 net.minecraft.core.Vec3i (plain host replacement).
package net.minecraft.core;

public class Vec3i {
    private final int x;
    private final int y;
    private final int z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int m_123341_() {
        return x;
    }

    public int m_123342_() {
        return y;
    }

    public int m_123343_() {
        return z;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vec3i v && v.x == x && v.y == y && v.z == z;
    }

    @Override
    public int hashCode() {
        // Differs from Minecraft's (y + z * 31) * 31 + x, so hashed order differs.
        long h = (((long) x << 38) ^ ((long) z << 12) ^ (y & 0xFFF)) * 0x9E3779B97F4A7C15L;
        return (int) (h ^ h >>> 32);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}";
    }
}
