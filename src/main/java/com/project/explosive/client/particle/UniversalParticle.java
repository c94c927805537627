/*
 * Implements a client-side textured particle whose look and motion depend on a ParticleType value,
 * and each nested provider builds it with one fixed type. The constructor rolls lifetime, damping,
 * size and colour from the level's random source. The per-tick method ages the particle, damps its
 * velocity and adds a drift towards negative x, scaled by a per-particle factor and a shared
 * static multiplier. For the two explosion types, it also fades the fiery starting colour towards
 * a gray chosen on the first tick. Every instance reads the same globalWindSpeedMultiplier, so
 * changing it also affects particles that are already alive.
 */
package com.project.explosive.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

public class UniversalParticle extends TextureSheetParticle {
    private final SpriteSet sprites;
    private final ParticleType type;
    private boolean isExplosionParticle = false;

    /**
     * Starting colour for the tick blend. The two explosion types roll it directly; every other
     * type copies the channels that the switch set.
     */
    private float initialRed, initialGreen, initialBlue;
    /**
     * Gray end colour for the explosion types. It is drawn once and guarded by colorsCalculated,
     * so it stays fixed for the particle's life.
     */
    private float targetRed, targetGreen, targetBlue;
    private boolean colorsCalculated = false;
    /**
     * Per-particle drift multiplier of 0.5 plus one random draw; for example, a draw of 0.3 gives
     * 0.8.
     */
    private float windSpeedFactor;

    /**
     * Static, so one value is shared by every instance, including particles already spawned.
     */
    private static float globalWindSpeedMultiplier = 1.0f;

    /**
     * Clamps to the range 0 to 5: 7.0 is stored as 5.0 and -1.0 as 0.0, so drift can be switched
     * off but never reversed.
     */
    public static void setGlobalWindSpeedMultiplier(float multiplier) {
        globalWindSpeedMultiplier = Math.max(0.0f, Math.min(5.0f, multiplier));
    }

    public static float getGlobalWindSpeedMultiplier() {
        return globalWindSpeedMultiplier;
    }

    public enum ParticleType {
        SMOKE,
        EXPLOSION_SMOKE,
        SMOKE2,
        SMOKE3,
        SECONDARY_SHOCKWAVE,
        WATER_SPLASH,
        MUSHROOM_CLOUD
    }

    protected UniversalParticle(ClientLevel level, double xCoord, double yCoord, double zCoord, 
                                SpriteSet spriteSet, double xd, double yd, double zd, ParticleType type) {
        super(level, xCoord, yCoord, zCoord, xd, yd, zd);
        this.type = type;
        this.sprites = spriteSet;

        windSpeedFactor = 0.5f + level.f_46441_.m_188501_();

        
        this.f_107219_ = true;

        switch (type) {
            case SMOKE:
                // The tick limit is 500 plus a random integer draw. Size is 1.5 plus four times a
                // draw, so a draw of 0.5 gives 3.5. All three channels share one brightness, which
                // keeps this smoke gray.
                this.f_107225_ = 500 + level.f_46441_.m_188503_(101);
                this.f_172258_ = 0.96F;
                this.f_107663_ = 1.5F + level.f_46441_.m_188501_() * 4.0F;

                float brightness = 0.15F + level.f_46441_.m_188501_() * 0.2F;
                this.f_107227_ = brightness;
                this.f_107228_ = brightness;
                this.f_107229_ = brightness;

                this.f_107230_ = 0.9F;
                break;

            case SMOKE2:
                // A tick limit of only 4 means this smoke lasts a handful of ticks, however large
                // it is rolled.
                this.f_107225_ = 4; 
                this.f_172258_ = 0.95F;
                this.f_107663_ = 2.0F + level.f_46441_.m_188501_() * 4.0F;

                float brightness2 = 0.1F + level.f_46441_.m_188501_() * 0.2F;
                this.f_107227_ = brightness2;
                this.f_107228_ = brightness2;
                this.f_107229_ = brightness2;

                this.f_107230_ = 0.3F;
                break;

            case SMOKE3:
                this.f_107225_ = 50 + level.f_46441_.m_188503_(90);
                this.f_172258_ = 0.92F;
                this.f_107663_ = 1.0F + level.f_46441_.m_188501_() * 4.5F;

                // Darkest of the gray variants: a draw of 0.5 gives 0.08 on every channel.
                float darkness = 0.03F + level.f_46441_.m_188501_() * 0.1F;
                this.f_107227_ = darkness;
                this.f_107228_ = darkness;
                this.f_107229_ = darkness;

                this.f_107230_ = 0.95F;
                break;

            case SECONDARY_SHOCKWAVE:
                // With a limit of 1, the post-increment check in m_5989_ lets this particle move
                // for one tick and calls m_107274_ on the second.
                this.f_107225_ = 1; 
                this.f_172258_ = 0.96F; 
                this.f_107663_ = 1.5F + level.f_46441_.m_188501_() * 1.0F; 
                this.f_107227_ = 1.0F; 
                this.f_107228_ = 1.0F;
                this.f_107229_ = 1.0F;
                this.f_107230_ = 0.7F; 
                break;

            case WATER_SPLASH:
                this.f_107225_ = 30 + level.f_46441_.m_188503_(21);
                this.f_172258_ = 0.95F;
                this.f_107663_ = 1.5F + level.f_46441_.m_188501_() * 1.0F;

                // Red stays 0, and green is half of blue, both scaled by blueIntensity. A draw of
                // 0.5 gives an intensity of 0.8, so green is 0.4 and blue is 0.8.
                float blueIntensity = 0.6F + level.f_46441_.m_188501_() * 0.4F;
                this.f_107227_ = 0.0F;
                this.f_107228_ = 0.5F * blueIntensity;
                this.f_107229_ = 1.0F * blueIntensity;

                this.f_107230_ = 0.8F;
                break;

            case EXPLOSION_SMOKE:
                this.f_107225_ = 400 + level.f_46441_.m_188503_(101);
                // Damping of 0.85 is the strongest of all the types: after 10 ticks, without
                // drift, the velocity is about 0.85^10 ≈ 0.20 of its start.
                this.f_172258_ = 0.85F;
                this.f_107663_ = 1.5F + level.f_46441_.m_188501_() * 5.0F;

                // Starts near orange: draws of 0.5 give 0.95, 0.4 and 0.05. These values are what
                // the tick blend later fades away from.
                this.initialRed = 0.9F + level.f_46441_.m_188501_() * 0.1F;
                this.initialGreen = 0.3F + level.f_46441_.m_188501_() * 0.2F;
                this.initialBlue = 0.0F + level.f_46441_.m_188501_() * 0.1F;

                this.f_107227_ = this.initialRed;
                this.f_107228_ = this.initialGreen;
                this.f_107229_ = this.initialBlue;

                this.f_107230_ = 1.0F;

                this.isExplosionParticle = true;
                break;

            case MUSHROOM_CLOUD:
                // Mantar bulutu için daha büyük ve dağınık parçacıklar
                this.f_107225_ = 800 + level.f_46441_.m_188503_(201); // Daha uzun ömür
                this.f_172258_ = 0.88F;
                
                // One roll picks the size band and a second roll picks the size within it. For
                // example, 0.5 then 0.5 lands in the middle band and gives 6.0.
                float sizeRoll = level.f_46441_.m_188501_();
                if (sizeRoll < 0.3F) {
                    // Küçük parçacıklar (köpük)
                    this.f_107663_ = 1.5F + level.f_46441_.m_188501_() * 2.5F;
                } else if (sizeRoll < 0.7F) {
                    // Orta parçacıklar (gövde)
                    this.f_107663_ = 4.0F + level.f_46441_.m_188501_() * 4.0F;
                } else {
                    // Büyük parçacıklar (kapak)
                    this.f_107663_ = 7.0F + level.f_46441_.m_188501_() * 5.0F;
                }

                // Alev tonlarında zengin renk paleti
                float fireIntensity = level.f_46441_.m_188501_();
                // One roll picks among three colour bands. A roll of 0.8 picks the brightest band,
                // where red is fixed at 1.0 and a green draw of 0.5 gives 0.75.
                if (fireIntensity > 0.7F) {
                    // Parlak ateş (sarı-turuncu)
                    this.initialRed = 1.0F;
                    this.initialGreen = 0.6F + level.f_46441_.m_188501_() * 0.3F;
                    this.initialBlue = 0.1F + level.f_46441_.m_188501_() * 0.1F;
                } else if (fireIntensity > 0.4F) {
                    // Orta ateş (turuncu-kırmızı)
                    this.initialRed = 0.95F + level.f_46441_.m_188501_() * 0.05F;
                    this.initialGreen = 0.35F + level.f_46441_.m_188501_() * 0.25F;
                    this.initialBlue = 0.0F + level.f_46441_.m_188501_() * 0.08F;
                } else {
                    // Derin alev (koyu kırmızı, isli)
                    this.initialRed = 0.7F + level.f_46441_.m_188501_() * 0.2F;
                    this.initialGreen = 0.2F + level.f_46441_.m_188501_() * 0.15F;
                    this.initialBlue = 0.0F + level.f_46441_.m_188501_() * 0.05F;
                }

                this.f_107227_ = this.initialRed;
                this.f_107228_ = this.initialGreen;
                this.f_107229_ = this.initialBlue;

                this.f_107230_ = 0.95F;
                this.isExplosionParticle = true;
                break;
        }

        // The explosion types already filled the initial fields in the switch, so only the other
        // types copy their channels here. Only the explosion types read these fields in m_5989_.
        if (this.type != ParticleType.EXPLOSION_SMOKE && this.type != ParticleType.MUSHROOM_CLOUD) {
            this.initialRed = this.f_107227_;
            this.initialGreen = this.f_107228_;
            this.initialBlue = this.f_107229_;
        }

        this.f_107226_ = 0;

        // Written after the super constructor and the switch, so the particle starts with exactly
        // the xd, yd and zd that were passed in.
        this.f_107215_ = xd;
        this.f_107216_ = yd;
        this.f_107217_ = zd;

        // Picks a sprite from the set now; m_5989_ repeats this each tick with the stored set.
        this.m_108339_(spriteSet);
    }

    /**
     * Runs once per tick. It records the old position and ages the particle, then either calls
     * m_107274_ or damps, drifts, recolours and moves.
     */
    @Override
    public void m_5989_() {
        // Copies the current coordinates into the f_107209_ trio before any movement, so that trio
        // holds last tick's position.
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;

        // Post-increment compares the limit with the age before this tick's increment. A limit of
        // N therefore gives N moving ticks, and m_107274_ is called on tick N+1.
        if (this.f_107224_++ >= this.f_107225_) {
            this.m_107274_();
        } else {
            // Damping is applied before the drift is subtracted, so this tick's drift is only
            // reduced on the next tick.
            this.f_107215_ *= this.f_172258_;
            this.f_107216_ *= this.f_172258_;
            this.f_107217_ *= this.f_172258_;
            // Drift starts once the age reaches 5. With windSpeedFactor 1.0 and a multiplier of
            // 1.0, it removes 0.005 per tick; under SMOKE's 0.96 damping, the x velocity settles
            // at -0.005/0.04 = -0.125.
            if (this.f_107224_ >= 5) {
                this.f_107215_ -= 0.005 * windSpeedFactor * getGlobalWindSpeedMultiplier();
            }

            if (type == ParticleType.EXPLOSION_SMOKE || type == ParticleType.MUSHROOM_CLOUD) {
                // The target gray is drawn on the first tick only. MUSHROOM_CLOUD uses base 0.25
                // and range 0.25, while EXPLOSION_SMOKE uses 0.2 and 0.3. A mushroom draw of 0.4
                // gives gray 0.35 and targets of 0.40, 0.35 and 0.32, which is slightly warm.
                if (!colorsCalculated) {
                    float grayBase = type == ParticleType.MUSHROOM_CLOUD ? 0.25F : 0.2F;
                    float grayRange = type == ParticleType.MUSHROOM_CLOUD ? 0.25F : 0.3F;
                    float grayValue = grayBase + this.f_107208_.f_46441_.m_188501_() * grayRange;
                    
                    // Mantar bulutu için hafif sıcaklık ekle
                    this.targetRed = grayValue + (type == ParticleType.MUSHROOM_CLOUD ? 0.05F : 0.0F);
                    this.targetGreen = grayValue;
                    this.targetBlue = grayValue - (type == ParticleType.MUSHROOM_CLOUD ? 0.03F : 0.0F);
                    this.colorsCalculated = true;
                }

                // Renk geçiş süreci
                int transitionStart = type == ParticleType.MUSHROOM_CLOUD ? 80 : 40;
                int transitionDuration = type == ParticleType.MUSHROOM_CLOUD ? 60 : 20;
                
                // Colours hold their initial values until transitionStart, then blend over
                // transitionDuration ticks.
                if (this.f_107224_ >= transitionStart) {
                    // Progress is clamped at 1, so the colour stays at the target once the blend
                    // ends. The ease-out 1-(1-p)^2 changes fastest at first: for explosion smoke
                    // at age 50, p = (50-40)/20 = 0.5 and the eased value is 0.75, so each channel
                    // is three quarters of the way to gray.
                    float progress = Math.min(1.0F, (float)(this.f_107224_ - transitionStart) / transitionDuration);
                    float easedProgress = 1.0F - (1.0F - progress) * (1.0F - progress);

                    this.f_107227_ = this.initialRed + (this.targetRed - this.initialRed) * easedProgress;
                    this.f_107228_ = this.initialGreen + (this.targetGreen - this.initialGreen) * easedProgress;
                    this.f_107229_ = this.initialBlue + (this.targetBlue - this.initialBlue) * easedProgress;
                }
            }

            // Moves by the velocity after damping and drift, once the colour for this tick is set.
            this.m_6257_(this.f_107215_, this.f_107216_, this.f_107217_);
            this.m_108339_(this.sprites);
        }
    }

    @Override
    public ParticleRenderType m_7556_() {

        return ParticleRenderType.f_107431_;
    }

    public boolean shouldCull() {
        return false;
    }

    @Override
    public float m_5902_(float scaleFactor) {
        // Returns the size rolled in the constructor, without using scaleFactor.
        return this.f_107663_;
    }

    @Override
    public int m_107273_() {

        // Returns the tick limit chosen in the constructor, for example 1 for SECONDARY_SHOCKWAVE.
        return this.f_107225_;
    }

    /**
     * Factory bound to SMOKE. It ignores particleType and passes its stored sprite set; each
     * sibling provider below differs only in the enum value it passes.
     */
    public static class SmokeProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public SmokeProvider(SpriteSet spriteSet) {
            this.sprites = spriteSet;
        }

        @Override
        public Particle m_6966_(SimpleParticleType particleType, ClientLevel level, double x, double y, double z,
                               double xd, double yd, double zd) {
            return new UniversalParticle(level, x, y, z, sprites, xd, yd, zd, ParticleType.SMOKE);
        }
    }

    public static class Smoke2Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Smoke2Provider(SpriteSet spriteSet) {
            this.sprites = spriteSet;
        }

        @Override
        public Particle m_6966_(SimpleParticleType particleType, ClientLevel level, double x, double y, double z,
                               double xd, double yd, double zd) {
            return new UniversalParticle(level, x, y, z, sprites, xd, yd, zd, ParticleType.SMOKE2);
        }
    }

    public static class ExplosionSmokeProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public ExplosionSmokeProvider(SpriteSet spriteSet) {
            this.sprites = spriteSet;
        }

        @Override
        public Particle m_6966_(SimpleParticleType particleType, ClientLevel level, double x, double y, double z,
                               double xd, double yd, double zd) {
            return new UniversalParticle(level, x, y, z, sprites, xd, yd, zd, ParticleType.EXPLOSION_SMOKE);
        }
    }

    public static class Smoke3Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Smoke3Provider(SpriteSet spriteSet) {
            this.sprites = spriteSet;
        }

        @Override
        public Particle m_6966_(SimpleParticleType particleType, ClientLevel level, double x, double y, double z,
                               double xd, double yd, double zd) {
            return new UniversalParticle(level, x, y, z, sprites, xd, yd, zd, ParticleType.SMOKE3);
        }
    }

    public static class SecondaryShockwaveProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public SecondaryShockwaveProvider(SpriteSet spriteSet) {
            this.sprites = spriteSet;
        }

        @Override
        public Particle m_6966_(SimpleParticleType particleType, ClientLevel level, double x, double y, double z,
                               double xd, double yd, double zd) {
            return new UniversalParticle(level, x, y, z, sprites, xd, yd, zd, ParticleType.SECONDARY_SHOCKWAVE);
        }
    }

    public static class WaterSplashProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public WaterSplashProvider(SpriteSet spriteSet) {
            this.sprites = spriteSet;
        }

        @Override
        public Particle m_6966_(SimpleParticleType particleType, ClientLevel level, double x, double y, double z,
                               double xd, double yd, double zd) {
            return new UniversalParticle(level, x, y, z, sprites, xd, yd, zd, ParticleType.WATER_SPLASH);
        }
    }

    /**
     * Factory for MUSHROOM_CLOUD, the type with the largest base tick limit (800), random size
     * bands and the latest, slowest gray transition.
     */
    public static class MushroomCloudProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public MushroomCloudProvider(SpriteSet spriteSet) {
            this.sprites = spriteSet;
        }

        @Override
        public Particle m_6966_(SimpleParticleType particleType, ClientLevel level, double x, double y, double z,
                               double xd, double yd, double zd) {
            return new UniversalParticle(level, x, y, z, sprites, xd, yd, zd, ParticleType.MUSHROOM_CLOUD);
        }
    }
}
