// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.texture.OverlayTexture (plain host replacement).
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    public static final int f_118083_;

    static {
        f_118083_ = 10 << 16; // pack(u = 0, v = 10), assigned here so javac does not inline it
    }
}
