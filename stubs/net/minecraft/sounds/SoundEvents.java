// Stand-in for Minecraft 1.20.1 net.minecraft.sounds.SoundEvents (plain host replacement; the events the mod plays).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_11874_ = register("block.fire.ambient");
    public static final SoundEvent f_11894_ = register("entity.firework_rocket.large_blast");
    public static final SoundEvent f_11913_ = register("entity.generic.explode");
    public static final SoundEvent f_11917_ = register("entity.generic.splash");
    public static final SoundEvent f_12018_ = register("block.lava.extinguish");
    public static final SoundEvent f_12512_ = register("entity.tnt.primed");
    public static final SoundEvent f_12540_ = register("entity.player.splash.high_speed");

    private SoundEvents() {
    }

    private static SoundEvent register(String path) {
        // Only builds the event; vanilla also registers it in the sound event registry.
        return SoundEvent.m_262824_(new ResourceLocation(path));
    }
}
