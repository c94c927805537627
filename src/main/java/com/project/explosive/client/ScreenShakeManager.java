/*
 * Keeps one client-side screen shake as static state and turns it into small position and angle
 * offsets that fade out over time. setScreenShake starts a shake, replacing any current one, and
 * picks random starting points in noise space. update must be called repeatedly to count the timer
 * down; the shake ends when the timer reaches zero. getShakeOffset and getAngleOffset read the
 * shared state, sample a gradient lattice noise per axis and scale it by a falloff that shrinks
 * with the square of the remaining fraction.
 */
package com.project.explosive.client;

import java.util.Random;

import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ScreenShakeManager {
    /**
     * Used only to pick the noise offsets, so two shakes with the same settings follow different
     * paths.
     */
    private static final Random RANDOM = new Random();
    private static float intensity = 0.0f;
    private static int duration = 0;
    private static int timer = 0;
    /**
     * Keeps its last value even after the flag is cleared; hasExplosionPos() checks the flag and
     * this value together.
     */
    private static Vec3 explosionPos = Vec3.f_82478_;
    private static boolean hasExplosionPos = false;

    /**
     * Random start points along each noise axis, set per shake; the angle method adds 100 to these
     * so it reads a different stretch of noise.
     */
    private static float noiseOffsetX = 0.0f;
    private static float noiseOffsetY = 0.0f;
    private static float noiseOffsetZ = 0.0f;

    public static void setScreenShake(float shakeIntensity, int shakeDuration, Vec3 explosionPosition) {
        intensity = shakeIntensity;
        duration = shakeDuration;
        // Starting the timer at the full duration makes progress begin at 1, so the first frame
        // gets full intensity.
        timer = shakeDuration;

        if (explosionPosition != null) {
            explosionPos = explosionPosition;
            hasExplosionPos = true;
        } else {
            hasExplosionPos = false;
        }

        noiseOffsetX = RANDOM.nextFloat() * 1000.0f;
        noiseOffsetY = RANDOM.nextFloat() * 1000.0f;
        noiseOffsetZ = RANDOM.nextFloat() * 1000.0f;

        // Writes one line to standard output on every call.
        System.out.println("Screen shake set: intensity=" + intensity + ", duration=" + duration + ", hasExplosionPos=" + hasExplosionPos);
    }

    public static void update() {
        // A timer at zero stays at zero; on the call that reaches zero the intensity and position
        // flag are cleared so hasShake turns false.
        if (timer > 0) {
            timer--;
            if (timer <= 0) {
                intensity = 0.0f;
                timer = 0;
                hasExplosionPos = false;
            }
        }
    }

    public static float[] getShakeOffset() {
        // Because timer only counts down from duration, passing this guard means duration is at
        // least timer and above zero, so the division below cannot be by zero.
        if (timer <= 0 || intensity <= 0) {
            return new float[]{0, 0, 0};
        }

        // Example: duration 20, timer 10 gives progress 0.5, time 5, and a current intensity of a
        // quarter of the starting intensity.
        float progress = (float)timer / (float)duration;
        float time = (duration - timer) * 0.5f;

        // Each axis moves along a single noise coordinate with the other two held at 0.
        float noiseX = simplexNoise(time * 0.7f + noiseOffsetX, 0, 0);
        float noiseY = simplexNoise(0, time * 0.7f + noiseOffsetY, 0);
        float noiseZ = simplexNoise(0, 0, time * 0.7f + noiseOffsetZ);

        float currentIntensity = intensity * progress * progress;

        float offsetX = noiseX * currentIntensity * 0.5f;
        float offsetY = noiseY * currentIntensity * 0.5f;
        // Depth movement is scaled by 0.2, against 0.5 for the other two axes.
        float offsetZ = noiseZ * currentIntensity * 0.2f;

        return new float[]{offsetX, offsetY, offsetZ};
    }

    public static float[] getAngleOffset() {
        if (timer <= 0 || intensity <= 0) {
            return new float[]{0, 0, 0};
        }

        float progress = (float)timer / (float)duration;
        float time = (duration - timer) * 0.5f;

        float noiseX = simplexNoise(time * 0.7f + noiseOffsetX + 100.0f, 0, 0);
        float noiseY = simplexNoise(0, time * 0.7f + noiseOffsetY + 100.0f, 0);
        float noiseZ = simplexNoise(0, 0, time * 0.7f + noiseOffsetZ + 100.0f);

        float currentIntensity = intensity * progress * progress;

        float pitchOffset = noiseX * currentIntensity * 2.0f;
        float yawOffset = noiseY * currentIntensity * 2.0f;
        // Roll is scaled by 1.0, half of the pitch and yaw factor.
        float rollOffset = noiseZ * currentIntensity * 1.0f;

        return new float[]{pitchOffset, yawOffset, rollOffset};
    }

    private static float simplexNoise(float x, float y, float z) {
        // Masking with 255 wraps the lattice cell into 0..255 before hashing.
        int X = (int) Math.floor(x) & 255;
        int Y = (int) Math.floor(y) & 255;
        int Z = (int) Math.floor(z) & 255;
        
        x -= Math.floor(x);
        y -= Math.floor(y);
        z -= Math.floor(z);

        float u = fade(x);
        float v = fade(y);
        float w = fade(z);

        // Corner hashes mix the cell coordinates with factors 57 and 101 and mask to 0..255; grad
        // then uses only the low four bits.
        int A = X + Y * 57 + Z * 101 & 255;
        int B = X + 1 + Y * 57 + Z * 101 & 255;
        int C = X + (Y + 1) * 57 + Z * 101 & 255;
        int D = X + 1 + (Y + 1) * 57 + Z * 101 & 255;
        int E = X + Y * 57 + (Z + 1) * 101 & 255;
        int F = X + 1 + Y * 57 + (Z + 1) * 101 & 255;
        int G = X + (Y + 1) * 57 + (Z + 1) * 101 & 255;
        int H = X + 1 + (Y + 1) * 57 + (Z + 1) * 101 & 255;

        float gradA = grad(A, x, y, z);
        float gradB = grad(B, x - 1, y, z);
        float gradC = grad(C, x, y - 1, z);
        float gradD = grad(D, x - 1, y - 1, z);
        float gradE = grad(E, x, y, z - 1);
        float gradF = grad(F, x - 1, y, z - 1);
        float gradG = grad(G, x, y - 1, z - 1);
        float gradH = grad(H, x - 1, y - 1, z - 1);

        // Weights pass through fade and then through the cosine curve in interpolate, so they are
        // eased twice. At a whole-number input every fraction is 0, giving 0.
        float lerpX00 = interpolate(gradA, gradB, u);
        float lerpX10 = interpolate(gradC, gradD, u);
        float lerpX01 = interpolate(gradE, gradF, u);
        float lerpX11 = interpolate(gradG, gradH, u);

        float lerpY0 = interpolate(lerpX00, lerpX10, v);
        float lerpY1 = interpolate(lerpX01, lerpX11, v);

        return interpolate(lerpY0, lerpY1, w);
    }

    private static float fade(float t) {
        // Equals 6t^5 - 15t^4 + 10t^3, mapping 0 to 0, 0.5 to 0.5 and 1 to 1.
        return t * t * t * (t * (t * 6 - 15) + 10);
    }

    private static float interpolate(float a, float b, float t) {
        // Cosine easing: t of 0, 0.5 and 1 give factors of 0, 0.5 and 1.
        float factor = (float)(1.0 - Math.cos(t * Math.PI)) * 0.5f;
        return a * (1.0f - factor) + b * factor;
    }

    private static float grad(int hash, float x, float y, float z) {
        // Example: h = 5 selects u = x and v = z, negates u because bit 1 is set, and returns -x +
        // z.
        int h = hash & 15;
        float u = h < 8 ? x : y;
        float v = h < 4 ? y : h == 12 || h == 14 ? x : z;
        return ((h & 1) == 0 ? u : -u) + ((h & 2) == 0 ? v : -v);
    }

    public static boolean hasShake() {
        return timer > 0 && intensity > 0;
    }

    public static Vec3 getExplosionPos() {
        return explosionPos;
    }

    public static boolean hasExplosionPos() {
        // Also returns false when the stored position equals Vec3.f_82478_, even with the flag
        // set.
        return hasExplosionPos && explosionPos != null && !explosionPos.equals(Vec3.f_82478_);
    }
}
