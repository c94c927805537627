/*
 * Bootstraps the mod. The constructor attaches every deferred register to the mod event bus,
 * registers two common config files and a config screen, and subscribes this instance to the Forge
 * game bus. Lifecycle listeners then log, set up networking, add two commands and branch on the
 * cached quality mode. The nested client class handles client setup and is registered only on the
 * client.
 */
package com.project.explosive;

import com.mojang.logging.LogUtils;
import com.project.explosive.block.ModBlocks;
import com.project.explosive.client.ConfigScreen;
import com.project.explosive.command.RadiationCommand;
import com.project.explosive.command.TestMultiBlockCommand;
import com.project.explosive.entity.ModEntities;
import com.project.explosive.environmental.EnvironmentalConfig;
import com.project.explosive.item.ModItems;
import com.project.explosive.network.ModNetwork;
import com.project.explosive.particle.ModParticles;
import com.project.explosive.sound.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;

@Mod(ProjectExplosive.MODID)
public class ProjectExplosive {
    public static final String MODID = "projectexplosive";
    /**
     * Holds the same string as MODID, so either name yields the same namespace.
     */
    public static final String MOD_ID = "projectexplosive";
    // Directly reference a slf4j logger
    private static final Logger LOGGER = LogUtils.getLogger();
    // Create a Deferred Register to hold Blocks which will all be registered under the "projectexplosive" namespace
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, MODID);
    // Create a Deferred Register to hold Items which will all be registered under the "projectexplosive" namespace
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);
    // Create a Deferred Register to hold CreativeModeTabs which will all be registered under the "projectexplosive" namespace
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.f_279569_, MODID);

    // Creates the "projectexplosive:project_explosive_tab" creative tab holding the mod's bombs and environmental blocks
    public static final RegistryObject<CreativeModeTab> PROJECT_EXPLOSIVE_TAB = CREATIVE_MODE_TABS.register("project_explosive_tab", () -> CreativeModeTab.builder()
            .withTabsBefore(CreativeModeTabs.f_256797_)
            .m_257941_(Component.m_237115_("itemGroup.projectexplosive"))
            .m_257737_(() -> ModItems.SMALL_BOMB_ITEM.get().m_7968_())
            .m_257501_((parameters, output) -> {
                // Items appear in the tab in the order they are added here: the three bomb items
                // and the airstrike caller, then the dead dirt, log, planks and ash items.
                output.m_246326_(ModItems.SMALL_BOMB_ITEM.get());
                output.m_246326_(ModItems.BIG_BOMB_ITEM.get());
                output.m_246326_(ModItems.NUCLEAR_BOMB_ITEM.get());
                output.m_246326_(ModItems.AIRSTRIKE_CALLER_ITEM.get());

                output.m_246326_(ModItems.DEAD_DIRT_ITEM.get());
                output.m_246326_(ModItems.DEAD_OAK_LOG_ITEM.get());
                output.m_246326_(ModItems.DEAD_OAK_PLANKS_ITEM.get());
                output.m_246326_(ModItems.RADIOACTIVE_ASH_ITEM.get());
            }).m_257652_());

    /**
     * Each deferred register must be attached here, during construction, so its listener is on the
     * mod bus before the registry events fire; a register attached later would never add its
     * entries.
     */
    public ProjectExplosive(FMLJavaModLoadingContext context) {
        IEventBus modEventBus = context.getModEventBus();

        modEventBus.addListener(this::commonSetup);

        // This class's BLOCKS and ITEMS and the ones in ModBlocks and ModItems are separate
        // registers under the same namespace, so entry names must stay unique across them.
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        CREATIVE_MODE_TABS.register(modEventBus);
        ModBlocks.BLOCKS.register(modEventBus);

        // Subscribes this instance to the Forge game bus, where the @SubscribeEvent instance
        // methods below (commands, server start) are found; lifecycle listeners such as
        // commonSetup and addCreative are added to the mod bus instead.
        MinecraftForge.EVENT_BUS.register(this);

        modEventBus.addListener(this::addCreative);

        ModEntities.ENTITY_TYPES.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModParticles.PARTICLE_TYPES.register(modEventBus);
        ModSounds.SOUND_EVENTS.register(modEventBus);


        // Both specs are COMMON type but are written to separate named files, so each set of
        // settings loads from and saves to its own file.
        context.registerConfig(ModConfig.Type.COMMON, Config.SPEC, "projectexplosive-common.toml");
        context.registerConfig(ModConfig.Type.COMMON, EnvironmentalConfig.SPEC, "projectexplosive-environmental.toml");


        // Supplies the screen opened from the mod list's config button, passing the parent screen
        // on to ConfigScreen.
        ModLoadingContext.get().registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory((minecraft, parentScreen) ->
                        ConfigScreen.createConfigScreen(parentScreen)));
    }

    /**
     * Registers network handling before the quality check; if no config event has been received
     * yet, Config.qualityMode is still null and the POTATO branch is skipped.
     */
    private void commonSetup(final FMLCommonSetupEvent event) {

        LOGGER.info("HELLO FROM COMMON SETUP");

        ModNetwork.register();

        LOGGER.info("DIRT BLOCK >> {}", ForgeRegistries.BLOCKS.getKey(Blocks.f_50493_));


        if (Config.qualityMode == Config.QualityMode.POTATO) {
            LOGGER.info("Potato mode optimizations enabled");
            applyPotatoOptimizations();
        }
    }

    // Nothing is added to other creative tabs
    private void addCreative(BuildCreativeModeTabContentsEvent event) {
    }

    // You can use SubscribeEvent and let the Event Bus discover methods to call
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // Runs each time the server fires RegisterCommandsEvent, so both commands are added to the
        // new dispatcher on every such event.
        TestMultiBlockCommand.register(event.getDispatcher());
        RadiationCommand.register(event.getDispatcher());
    }

    // You can use SubscribeEvent and let the Event Bus discover methods to call
    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        LOGGER.info("HELLO from server starting");
    }

    /**
     * Registered on the mod bus for the client distribution only, so this class and its reference
     * to the client Minecraft class are not loaded on a dedicated server.
     */
    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // Some client setup code
            LOGGER.info("HELLO FROM CLIENT SETUP");
            LOGGER.info("MINECRAFT NAME >> {}", Minecraft.m_91087_().m_91094_().m_92546_());


            // Reads the same cached quality mode as commonSetup; on a client in POTATO mode these
            // client steps run in addition to the common ones.
            if (Config.qualityMode == Config.QualityMode.POTATO) {
                LOGGER.info("Applying client-side potato mode optimizations");
                applyClientPotatoOptimizations();
            }
        }
    }

    /**
     * Within this class, called only from commonSetup when the mode is POTATO.
     */
    public static void applyPotatoOptimizations() {
        LOGGER.info("Applying potato mode optimizations...");


    }

    /**
     * Within this class, called only from client setup when the mode is POTATO.
     */
    public static void applyClientPotatoOptimizations() {
        LOGGER.info("Applying client-side potato mode optimizations...");


    }
}
