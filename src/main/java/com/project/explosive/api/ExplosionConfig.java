/*
 * Holds a mutable set of explosion parameters, each field starting from a fixed default and
 * exposed through a plain getter and setter, with copy() producing an independent instance.
 * Setters store values exactly as given, without checking ranges or how values relate, so callers
 * must keep them sensible themselves. Enable flags and their matching amounts are separate fields:
 * turning a feature off leaves its amount unchanged, and turning it back on restores the earlier
 * amount.
 */
package com.project.explosive.api;

/**
 * Configuration class for custom explosion parameters.
 * This allows other mods to customize explosion behavior.
 */
public class ExplosionConfig {

    // Shockwave parameters
    private double primaryShockwaveRadius = 10.0;
    /**
     * The default of 15 is larger than the primary default of 10, but nothing keeps the secondary
     * radius above the primary once either is set.
     */
    private double secondaryShockwaveRadius = 15.0;


    /**
     * Zero or negative counts are stored as given, and this limit is independent of the
     * enableMultiBlocks flag below.
     */
    private int maxMultiBlocks = 20;
    private boolean enableMultiBlocks = true;


    private int particleCount = 50;
    private boolean enableParticles = true;


    private float screenShakeIntensity = 1.0f;
    private int screenShakeDuration = 30;
    private boolean enableScreenShake = true;


    private boolean enableSound = true;
    private float soundVolume = 1.0f;


    private double explosionForce = 1.0;


    private boolean enableBlockDestruction = true;
    private boolean enableSecondaryEffects = true;


    private int effectDuration = 20;

    /**
     * All defaults come from the field initializers, so a new instance starts with, for example,
     * radii 10 and 15, 50 particles, sound volume 1.0 and every enable flag true.
     */
    public ExplosionConfig() {
    }

    // Shockwave parameters
    public double getPrimaryShockwaveRadius() { return primaryShockwaveRadius; }
    /**
     * Like every setter here, accepts any value, including negative or NaN radii, and returns
     * void, so calls cannot be chained.
     */
    public void setPrimaryShockwaveRadius(double radius) { this.primaryShockwaveRadius = radius; }

    public double getSecondaryShockwaveRadius() { return secondaryShockwaveRadius; }
    public void setSecondaryShockwaveRadius(double radius) { this.secondaryShockwaveRadius = radius; }


    public int getMaxMultiBlocks() { return maxMultiBlocks; }
    public void setMaxMultiBlocks(int maxMultiBlocks) { this.maxMultiBlocks = maxMultiBlocks; }

    public boolean isEnableMultiBlocks() { return enableMultiBlocks; }
    public void setEnableMultiBlocks(boolean enableMultiBlocks) { this.enableMultiBlocks = enableMultiBlocks; }


    public int getParticleCount() { return particleCount; }
    public void setParticleCount(int particleCount) { this.particleCount = particleCount; }

    public boolean isEnableParticles() { return enableParticles; }
    public void setEnableParticles(boolean enableParticles) { this.enableParticles = enableParticles; }


    public float getScreenShakeIntensity() { return screenShakeIntensity; }
    public void setScreenShakeIntensity(float intensity) { this.screenShakeIntensity = intensity; }

    public int getScreenShakeDuration() { return screenShakeDuration; }
    public void setScreenShakeDuration(int duration) { this.screenShakeDuration = duration; }

    public boolean isEnableScreenShake() { return enableScreenShake; }
    public void setEnableScreenShake(boolean enableScreenShake) { this.enableScreenShake = enableScreenShake; }


    public boolean isEnableSound() { return enableSound; }
    public void setEnableSound(boolean enableSound) { this.enableSound = enableSound; }

    public float getSoundVolume() { return soundVolume; }
    public void setSoundVolume(float volume) { this.soundVolume = volume; }


    public double getExplosionForce() { return explosionForce; }
    public void setExplosionForce(double force) { this.explosionForce = force; }


    public boolean isEnableBlockDestruction() { return enableBlockDestruction; }
    public void setEnableBlockDestruction(boolean enableBlockDestruction) { this.enableBlockDestruction = enableBlockDestruction; }

    public boolean isEnableSecondaryEffects() { return enableSecondaryEffects; }
    public void setEnableSecondaryEffects(boolean enableSecondaryEffects) { this.enableSecondaryEffects = enableSecondaryEffects; }


    public int getEffectDuration() { return effectDuration; }
    public void setEffectDuration(int duration) { this.effectDuration = duration; }


    /**
     * Copies each of the fifteen fields one by one; all are primitives, so the copy shares no
     * state with the original and later setter calls on either object leave the other unchanged. A
     * new field must also be copied here, or copies will carry its default instead of the current
     * value.
     */
    public ExplosionConfig copy() {
        ExplosionConfig copy = new ExplosionConfig();
        copy.primaryShockwaveRadius = this.primaryShockwaveRadius;
        copy.secondaryShockwaveRadius = this.secondaryShockwaveRadius;
        copy.maxMultiBlocks = this.maxMultiBlocks;
        copy.enableMultiBlocks = this.enableMultiBlocks;
        copy.particleCount = this.particleCount;
        copy.enableParticles = this.enableParticles;
        copy.screenShakeIntensity = this.screenShakeIntensity;
        copy.screenShakeDuration = this.screenShakeDuration;
        copy.enableScreenShake = this.enableScreenShake;
        copy.enableSound = this.enableSound;
        copy.soundVolume = this.soundVolume;
        copy.explosionForce = this.explosionForce;
        copy.enableBlockDestruction = this.enableBlockDestruction;
        copy.enableSecondaryEffects = this.enableSecondaryEffects;
        copy.effectDuration = this.effectDuration;
        return copy;
    }
}
