// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.Blocks (plain host replacement; the blocks the mod and the flat world use).
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;

public final class Blocks {
    public static final Block f_50016_ = register("air", new Block(Properties.m_284310_().air().replaceable().noCollission()));
    public static final Block f_50069_ = register("stone", solid(1.5F));
    public static final Block f_50440_ = register("grass_block", solid(0.6F));
    public static final Block f_50493_ = register("dirt", solid(0.5F));
    public static final Block f_50546_ = register("coarse_dirt", solid(0.5F));
    public static final Block f_50599_ = register("podzol", solid(0.5F));
    public static final Block f_152549_ = register("rooted_dirt", solid(0.5F));
    public static final Block f_50195_ = register("mycelium", solid(0.6F));
    public static final Block f_50705_ = register("oak_planks", solid(2.0F));
    public static final Block f_49999_ = register("oak_log", solid(2.0F));
    public static final Block f_50010_ = register("stripped_oak_log", solid(2.0F));
    public static final Block f_50011_ = register("oak_wood", solid(2.0F));
    public static final Block f_50044_ = register("stripped_oak_wood", solid(2.0F));
    public static final Block f_50752_ = register("bedrock", solid(-1.0F));
    /**
     * Water is a plain block with a single state that always reports a still water source, while
     * Minecraft's water block has a level property for flowing water.
     */
    public static final Block f_49990_ = register("water", watery(Properties.m_284310_().replaceable().noCollission().m_60978_(100.0F)));
    public static final Block f_50034_ = register("grass", new Block(plant().replaceable()));
    public static final Block f_50035_ = register("fern", new Block(plant().replaceable()));
    public static final Block f_50036_ = register("dead_bush", new Block(plant().replaceable()));
    public static final Block f_50037_ = register("seagrass", watery(plant().replaceable()));
    public static final Block f_50038_ = register("tall_seagrass", watery(plant().replaceable()));
    public static final Block f_50359_ = register("tall_grass", new Block(plant().replaceable()));
    public static final Block f_50575_ = register("kelp", watery(plant()));
    public static final Block f_50576_ = register("kelp_plant", watery(plant()));
    public static final Block f_50125_ = register("snow", new Block(Properties.m_284310_().replaceable().m_60955_().m_60978_(0.1F)));
    public static final Block f_50083_ = register("fire", new Block(plant().replaceable()));

    private Blocks() {
    }

    private static Block register(String path, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation(path), block);
        return block;
    }

    private static Block solid(float strength) {
        return new Block(Properties.m_284310_().m_60978_(strength));
    }

    private static Properties plant() {
        return Properties.m_284310_().noCollission().m_60978_(0.0F);
    }

    // Blocks that hold water (the water itself and the water plants) report a water fluid state.
    private static Block watery(Properties properties) {
        return new Block(properties) {
            @Override
            protected FluidState getFluidState(BlockState state) {
                return Fluids.f_76193_.defaultFluidState();
            }
        };
    }
}
