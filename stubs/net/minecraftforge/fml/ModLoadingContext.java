// Stand-in for Forge 47 net.minecraftforge.fml.ModLoadingContext (plain host replacement).
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

/**
 * ModLoadingContext.get() returns this one instance to every thread, unlike Forge, which keeps a
 * separate context per thread.
 */
public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final Map<Class<?>, Supplier<?>> extensionPoints = new HashMap<>();
    final List<ModConfig> configs = new ArrayList<>();
    String activeModId = "minecraft";

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public <T> void registerExtensionPoint(Class<? extends T> point, Supplier<T> factory) {
        extensionPoints.put(point, factory);
    }

    /** The value of the registered extension point (e.g. the config screen factory), or null. */
    public <T> T getExtensionPoint(Class<T> point) {
        Supplier<?> factory = extensionPoints.get(point);
        return factory == null ? null : point.cast(factory.get());
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        // This only appends the config to the configs list, unlike Forge, whose ModConfig also
        // hands it to its config tracker.
        configs.add(new ModConfig(type, spec, activeModId, fileName));
    }
}
