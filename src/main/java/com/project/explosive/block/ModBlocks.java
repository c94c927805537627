/*
 * Declares the mod's blocks on one DeferredRegister under the "projectexplosive" namespace. Each
 * RegistryObject holds a supplier that builds its block only when Forge fires block registration,
 * so get() on these fields works only after that point. Three entries are plain Block instances,
 * and one is a RadioactiveAshBlock whose property chain reads its LAYERS state.
 */
package com.project.explosive.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks
{
    /**
     * None of the suppliers below run until BLOCKS is attached to a mod event bus.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS,
        "projectexplosive");

    public static final RegistryObject<Block> DEAD_DIRT = BLOCKS.register("dead_dirt",
        () -> new Block(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283771_)
            .m_60978_(0.5F)
            .m_60918_(SoundType.f_56739_)));

    public static final RegistryObject<Block> DEAD_OAK_LOG = BLOCKS.register("dead_oak_log",
        () -> new Block(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283861_)
            .m_60978_(2.0F)
            .m_60918_(SoundType.f_56736_)));

    /**
     * The planks use the same colour, float value and sound as the log, so the two differ here
     * only by registry name.
     */
    public static final RegistryObject<Block> DEAD_OAK_PLANKS = BLOCKS.register("dead_oak_planks",
        () -> new Block(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283861_)
            .m_60978_(2.0F)
            .m_60918_(SoundType.f_56736_)));

    public static final RegistryObject<Block> RADIOACTIVE_ASH = BLOCKS.register("radioactive_ash",
        () -> new RadioactiveAshBlock(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283861_)
            .m_60978_(0.1F)
            .m_60918_(SoundType.f_56746_)
            .m_60955_()
            .m_60971_((state, world, pos) -> state.m_61143_(RadioactiveAshBlock.LAYERS) >= 8)
            .m_278166_(PushReaction.DESTROY)
            .m_60977_()));
}
