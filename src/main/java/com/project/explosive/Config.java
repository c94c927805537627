/*
 * Holds the mod's common config, built from one enum setting, and copies that setting into a
 * static field each time Forge fires a config event on the mod bus, so other code reads the plain
 * field instead of the spec.
 */
package com.project.explosive;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = ProjectExplosive.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();


    private static final ForgeConfigSpec.EnumValue<QualityMode> QUALITY_MODE = BUILDER
            .comment("Quality mode for the mod")
            .defineEnum("qualityMode", QualityMode.NORMAL);

    public static final ForgeConfigSpec SPEC = BUILDER.build();

    public enum QualityMode {
        POTATO, // Low quality, performance focused
        NORMAL  // Normal quality (default)
    }

    /**
     * Stays null until the first config event arrives, so a comparison against POTATO made before
     * then is simply false.
     */
    public static QualityMode qualityMode;

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        qualityMode = QUALITY_MODE.get();
    }
}
