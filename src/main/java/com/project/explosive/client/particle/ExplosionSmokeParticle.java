/*
 * Builds a texture-sheet particle whose three f_107227_, f_107228_ and f_107229_ fields start at
 * 0.3 and, in the second half of f_107225_, blend linearly toward a per-particle random
 * targetGray. The Provider creates one instance per call and hands each particle the SpriteSet it
 * was built with. The constructor copies the motion arguments into fields and sets fixed starting
 * values. Each m_5989_ call runs the superclass step, reapplies the sprites, then updates the
 * blend.
 */
package com.project.explosive.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

public class ExplosionSmokeParticle extends TextureSheetParticle {
    private final SpriteSet sprites;
    private final float targetGray;

    protected ExplosionSmokeParticle(ClientLevel level, double xCoord, double yCoord, double zCoord, 
                                     SpriteSet spriteSet, double xd, double yd, double zd) {
        super(level, xCoord, yCoord, zCoord, xd, yd, zd);

        this.f_172258_ = 0.9F;
        this.f_107215_ = xd;
        this.f_107216_ = yd;
        this.f_107217_ = zd;

        // Multiplies the inherited value by 1.25 rather than replacing it.
        this.f_107663_ *= 1.25F;
        // With 30 here, blending starts once f_107224_ passes 15.
        this.f_107225_ = 30;

        this.sprites = spriteSet;
        this.m_108339_(spriteSet);

        this.f_107227_ = 0.3F;
        this.f_107228_ = 0.3F;
        this.f_107229_ = 0.3F;

        // Math.random lies in [0, 1), so targetGray falls in [0.1, 0.5).
        this.targetGray = 0.1F + (float)(Math.random() * 0.4F);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // m_108339_ runs again on every call, which is why the SpriteSet is kept in a field.
        this.m_108339_(sprites);

        if (this.f_107224_ > this.f_107225_ * 0.5) {
            // Example: f_107224_ 24 of 30 gives progress (24 - 15) / 15 = 0.6; with targetGray 0.2
            // each field becomes 0.3 - 0.1 * 0.6 = 0.24.
            float progress = (float)(this.f_107224_ - this.f_107225_ * 0.5) / (float)(this.f_107225_ * 0.5);

            this.f_107227_ = 0.3F + (this.targetGray - 0.3F) * progress;
            this.f_107228_ = 0.3F + (this.targetGray - 0.3F) * progress;
            this.f_107229_ = 0.3F + (this.targetGray - 0.3F) * progress;
        }
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet spriteSet) {
            this.sprites = spriteSet;
        }

        @Override
        public Particle m_6966_(SimpleParticleType particleType, ClientLevel level, double x, double y, double z, 
                               double xd, double yd, double zd) {
            // particleType is not used; every particle gets this provider's sprites.
            return new ExplosionSmokeParticle(level, x, y, z, sprites, xd, yd, zd);
        }
    }
}
