// Stand-in for Minecraft 1.20.1 net.minecraft.client.particle.SingleQuadParticle (plain host replacement).
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class SingleQuadParticle extends Particle {
    protected float f_107663_ = 0.1F * (float) (Math.random() * 0.5 + 0.5) * 2.0F;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
    }

    public float m_5902_(float partialTick) {
        return f_107663_;
    }
}
