/*
 * Registers the mod's sound events through a Forge deferred register under the projectexplosive
 * namespace, so each entry resolves only once that register has been attached to the game's
 * registration.
 */
package com.project.explosive.sound;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "projectexplosive");

    /**
     * The sound's id reuses its registry name, so the event is known as
     * projectexplosive:shockwave.sound.
     */
    public static final RegistryObject<SoundEvent> SHOCKWAVE_SOUND =
            SOUND_EVENTS.register("shockwave.sound",
                    () -> SoundEvent.m_262824_(new ResourceLocation("projectexplosive", "shockwave.sound")));
}
