/*
 * Holds one global screen-flash state. triggerFlash sets full intensity and a 200-tick timer,
 * update must be called once per tick to count down and fade, and the two getters read the result.
 */
package com.project.explosive.client;

public class FlashEffectManager
{
    private static float flashIntensity = 0.0F;
    private static int flashTimer = 0;
    private static final int FLASH_DURATION = 200;

    public static void triggerFlash()
    {
        flashIntensity = 1.0F;
        flashTimer = FLASH_DURATION;
    }

    public static void update()
    {
        if (flashTimer > 0)
        {
            flashTimer--;
            // The fade is an ease-out cubic: after 100 of 200 ticks, progress is 0.5, eased is 1 -
            // 0.125 = 0.875, and intensity is 0.125, so it falls steeply at first and slowly at
            // the end.
            float progress = 1.0F - (float) flashTimer / FLASH_DURATION;
            float easedProgress = 1.0F - (float) Math.pow(1.0 - progress, 3.0);
            flashIntensity = 1.0F - easedProgress;
        } else
        {
            flashIntensity = 0.0F;
        }
    }

    public static boolean hasFlash()
    {
        // The 0.01 cutoff hides the faint tail, since intensity is (1 - progress)^3 and drops
        // below 0.01 once flashTimer is under about 43.
        return flashTimer > 0 && flashIntensity > 0.01F;
    }

    public static float getFlashIntensity()
    {
        return flashIntensity;
    }
}
