/*
 * Boots the shared Host once and then, in a single test, checks what the mod makes available after
 * loading. First it checks that every expected id under ProjectExplosive.MODID is a key in the
 * Forge registries for blocks, items, entity types, particle types and sound events. It then
 * checks that a registry object matches what the mod's holders return, and that the creative tab
 * lists its stacks in a fixed order. Finally it checks that two commands run through the server
 * dispatcher, that each of the mod's particle types has a client provider, and that the channel
 * and the config screen exist.
 */
package com.project.explosive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.project.explosive.block.ModBlocks;
import com.project.explosive.entity.ModEntities;
import com.project.explosive.item.ModItems;
import com.project.explosive.network.ModNetwork;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Job 1: the mod comes up in the host with everything it registers.
class LoadingTest {
    /**
     * Runs once before the test; every check below reads the registries, the server or the client
     * through Host, so the boot has to come first.
     */
    @BeforeAll
    static void boot() {
        Host.boot();
    }

    /**
     * Builds the id MODID:path for each path and passes the path as the failure message, so a
     * failing run names the missing entry; calling it with no paths checks nothing.
     */
    private static void assertRegistered(IForgeRegistry<?> registry, String... paths) {
        for (String path : paths) {
            assertTrue(registry.containsKey(new ResourceLocation(ProjectExplosive.MODID, path)), path);
        }
    }

    @Test
    void registersBlocksItemsEntitiesParticlesSoundTabAndCommands() throws Exception {
        assertRegistered(ForgeRegistries.BLOCKS, "dead_dirt", "dead_oak_log", "dead_oak_planks", "radioactive_ash");
        // The four block paths appear again here because each block is also expected to have an
        // item under the same path.
        assertRegistered(ForgeRegistries.ITEMS, "small_bomb", "big_bomb", "nuclear_bomb", "airstrike_caller",
                "dead_dirt", "dead_oak_log", "dead_oak_planks", "radioactive_ash");
        assertRegistered(ForgeRegistries.ENTITY_TYPES, "small_bomb", "big_bomb", "nuclear_bomb", "smoketrail", "multi_block",
                "custom_explosion");
        assertRegistered(ForgeRegistries.PARTICLE_TYPES, "smoke", "explosion_smoke", "smoke2", "smoke3", "secondary_shockwave",
                "water_splash", "mushroom_cloud");
        assertRegistered(ForgeRegistries.SOUND_EVENTS, "shockwave.sound");
        // Calling the same holder twice and asserting the same instance checks that it hands back
        // one shared object, not a new one per call; the next line also ties the registry's entry
        // for the literal id projectexplosive:small_bomb to that holder.
        assertSame(ModBlocks.DEAD_DIRT.get(), ModBlocks.DEAD_DIRT.get());
        assertSame(ModItems.SMALL_BOMB_ITEM.get(), ForgeRegistries.ITEMS.getValue(new ResourceLocation("projectexplosive:small_bomb")));
        assertSame(ModEntities.SMALL_BOMB.get(), ModEntities.SMALL_BOMB.get());

        // Each stack becomes text such as "1 projectexplosive:small_bomb", and List equality
        // compares order, so an extra item, a missing one or a reordering of the tab fails.
        List<String> tab = ProjectExplosive.PROJECT_EXPLOSIVE_TAB.get().getDisplayItems().stream()
                .map(ItemStack::toString).collect(Collectors.toList());
        assertEquals(List.of("1 projectexplosive:small_bomb", "1 projectexplosive:big_bomb", "1 projectexplosive:nuclear_bomb",
                "1 projectexplosive:airstrike_caller", "1 projectexplosive:dead_dirt", "1 projectexplosive:dead_oak_log",
                "1 projectexplosive:dead_oak_planks", "1 projectexplosive:radioactive_ash"), tab);

        // the two commands run through the server's dispatcher
        assertEquals(0, Host.server().getDispatcher().execute("radiation sources", Host.player().createCommandSourceStack()));
        // execute returns the command's int result, and both commands are expected to give 0 here.
        assertEquals(0, Host.server().getDispatcher().execute("testmultiblock 0 100 0 5", Host.player().createCommandSourceStack()));

        // the client's particle providers, the network channel and the config screen factory
        for (ResourceLocation id : ForgeRegistries.PARTICLE_TYPES.getKeys()) {
            // The cast on the next line requires every particle type whose m_135827_() equals
            // MODID to be a SimpleParticleType, otherwise the test fails with a ClassCastException
            // rather than an assertion; the id is the message when a provider gives null.
            if (id.m_135827_().equals(ProjectExplosive.MODID)) {
                assertNotNull(Minecraft.m_91087_().f_91061_.createParticle((SimpleParticleType) ForgeRegistries.PARTICLE_TYPES.getValue(id),
                        0.5, 70, 0.5, 0, 0, 0), id.toString());
            }
        }
        assertNotNull(ModNetwork.CHANNEL);
        // The factory is applied with a null parent screen and must still build a screen.
        assertNotNull(ModLoadingContext.get().getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class)
                .screenFunction().apply(Minecraft.m_91087_(), null));
    }
}
