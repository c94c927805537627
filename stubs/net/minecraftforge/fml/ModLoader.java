// Stand-in for Forge 47 FML's mod loading (net.minecraftforge.fml.ModLoader; plain host replacement).
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
    /** Packages of the stand-in host itself, never scanned for mods. */
    private static final List<String> HOST_PACKAGES = List.of("net/minecraft/", "net/minecraftforge/", "com/mojang/");
    /** Vanilla holders whose static init registers the vanilla entries (Bootstrap). */
    private static final List<String> VANILLA = List.of("net.minecraft.world.level.block.Blocks",
            "net.minecraft.world.entity.EntityType", "net.minecraft.core.particles.ParticleTypes");
    private static final Map<String, IEventBus> MOD_BUSES = new LinkedHashMap<>();

    /** Loads every mod found in the class folders, starts the integrated server and the client. Once per JVM. */
    public static void boot(Path gameDir) {
        ClassLoader loader = ModLoader.class.getClassLoader();
        try {
            for (String name : VANILLA) {
                Class.forName(name, true, loader);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        List<Class<?>> classes = scan(loader);
        ModList.get().loaded.addAll(List.of("minecraft", "forge"));
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null) {
                ModList.get().loaded.add(mod.value());
                IEventBus bus = new EventBus();
                MOD_BUSES.put(mod.value(), bus);
                ModLoadingContext.get().activeModId = mod.value();
                construct(c, bus);
            }
        }
        String firstMod = MOD_BUSES.keySet().stream().findFirst().orElse("");
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            // An empty modid falls back to the first loaded mod, or to "" when none is loaded;
            // Forge uses the mod whose file holds the class.
            String modid = sub == null ? null : sub.modid().isEmpty() ? firstMod : sub.modid();
            if (sub != null && MOD_BUSES.containsKey(modid) && Arrays.asList(sub.value()).contains(Dist.CLIENT)) {
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUSES.get(modid) : MinecraftForge.EVENT_BUS).register(c);
            }
        }
        for (IForgeRegistry<?> registry : List.of(ForgeRegistries.SOUND_EVENTS, ForgeRegistries.BLOCKS, ForgeRegistries.ENTITY_TYPES,
                ForgeRegistries.ITEMS, ForgeRegistries.PARTICLE_TYPES, ForgeRegistries.CREATIVE_MODE_TABS)) {
            postToMods(new RegisterEvent(registry));
        }
        for (ResourceLocation tab : ForgeRegistries.CREATIVE_MODE_TABS.getKeys()) {
            // The event names no tab and takes no items, unlike Forge's, so each post is
            // identical.
            postToMods(new BuildCreativeModeTabContentsEvent());
        }
        for (ModConfig config : ModLoadingContext.get().configs) {
            // Every config type goes to config/ here; Forge puts SERVER configs in each world's
            // serverconfig folder.
            loadConfig(config, gameDir.resolve("config"));
            IEventBus bus = MOD_BUSES.get(config.getModId());
            if (bus != null) {
                // Unlike Forge's, this Loading event carries no ModConfig.
                bus.post(new ModConfigEvent.Loading());
            }
        }
        postToMods(new FMLCommonSetupEvent());

        MinecraftServer server = new MinecraftServer();
        Minecraft mc = Minecraft.start(server);
        postToMods(new RegisterParticleProvidersEvent(mc.f_91061_));
        postToMods(new EntityRenderersEvent.RegisterLayerDefinitions());
        for (IEventBus bus : MOD_BUSES.values()) {
            FMLClientSetupEvent setup = new FMLClientSetupEvent();
            bus.post(setup);
            // Enqueued work runs as soon as this mod's listeners finish, before later mods get the
            // event; Forge runs it after all mods.
            setup.runEnqueuedWork();
        }
        mc.createEntityRenderers();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getDispatcher()));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent());
    }

    private static void postToMods(Event event) {
        MOD_BUSES.values().forEach(bus -> bus.post(event));
    }

    private static void construct(Class<?> modClass, IEventBus bus) {
        try {
            modClass.getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext(bus));
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException("Failed to construct " + modClass, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct mod " + modClass, e);
        }
    }

    /** Reads config/<file> (night-config toml); missing or invalid values fall back to defaults and are written. */
    private static void loadConfig(ModConfig config, Path dir) {
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Path file = dir.resolve(config.getFileName());
        boolean exists = Files.exists(file);
        try (CommentedFileConfig data = CommentedFileConfig.builder(file, TomlFormat.instance()).preserveInsertionOrder().sync().build()) {
            if (exists) {
                data.load();
            }
            config.getSpec().setConfig(data);
            if (!exists) {
                data.save();
            }
        }
    }

    /** The @Mod and @EventBusSubscriber classes in the class folders of the classpath (loaded, not initialised). */
    private static List<Class<?>> scan(ClassLoader loader) {
        Set<Path> roots = new LinkedHashSet<>();
        try {
            for (URL url : Collections.list(loader.getResources(""))) {
                if ("file".equals(url.getProtocol())) {
                    roots.add(Paths.get(url.toURI()));
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        Set<String> names = new LinkedHashSet<>();
        for (Path root : roots) {
            try (Stream<Path> files = Files.walk(root)) {
                files.map(p -> root.relativize(p).toString().replace(File.separatorChar, '/'))
                        .filter(n -> n.endsWith(".class"))
                        .filter(n -> HOST_PACKAGES.stream().noneMatch(n::startsWith))
                        .sorted()
                        .forEach(n -> names.add(n.substring(0, n.length() - 6).replace('/', '.')));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            try {
                Class<?> c = Class.forName(name, false, loader);
                if (c.isAnnotationPresent(Mod.class) || c.isAnnotationPresent(Mod.EventBusSubscriber.class)) {
                    classes.add(c);
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return classes;
    }
}
