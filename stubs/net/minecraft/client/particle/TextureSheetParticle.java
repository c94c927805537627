// Stand-in for Minecraft 1.20.1 net.minecraft.client.particle.TextureSheetParticle (plain host replacement).
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;

public abstract class TextureSheetParticle extends SingleQuadParticle {
    protected ResourceLocation sprite;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
    }

    public void m_108339_(SpriteSet sprites) {
        if (isAlive()) {
            sprite = sprites.get(f_107224_, f_107225_);
        }
    }
}
