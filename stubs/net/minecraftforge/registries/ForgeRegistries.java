// Stand-in for Forge 47 net.minecraftforge.registries.ForgeRegistries (plain host replacement).
package net.minecraftforge.registries;

import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = new ForgeRegistry<>("minecraft:block");
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>("minecraft:item");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>("minecraft:entity_type");
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = new ForgeRegistry<>("minecraft:particle_type");
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new ForgeRegistry<>("minecraft:sound_event");
    public static final IForgeRegistry<CreativeModeTab> CREATIVE_MODE_TABS = new ForgeRegistry<>("minecraft:creative_mode_tab");

    /**
     * Only these six registries exist here, far fewer than Forge's ForgeRegistries lists, so
     * registry returns null for a key naming any other registry, such as fluids.
     */
    private static final Map<String, IForgeRegistry<?>> BY_NAME = Map.of("minecraft:block", BLOCKS, "minecraft:item", ITEMS,
            "minecraft:entity_type", ENTITY_TYPES, "minecraft:particle_type", PARTICLE_TYPES,
            "minecraft:sound_event", SOUND_EVENTS, "minecraft:creative_mode_tab", CREATIVE_MODE_TABS);

    /** The registry behind a registry key such as Registries.f_279569_ (creative tabs). */
    @SuppressWarnings("unchecked")
    public static <T> IForgeRegistry<T> registry(ResourceKey<? extends Registry<T>> key) {
        return (IForgeRegistry<T>) BY_NAME.get(key.location().toString());
    }
}
