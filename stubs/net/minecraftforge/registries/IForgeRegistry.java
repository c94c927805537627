// Stand-in for Forge 47 net.minecraftforge.registries.IForgeRegistry (plain host replacement).
package net.minecraftforge.registries;

import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    /** The id of a registered value, or null. */
    ResourceLocation getKey(V value);

    void register(ResourceLocation key, V value);

    V getValue(ResourceLocation key);

    boolean containsKey(ResourceLocation key);

    /** Ids in registration order. */
    Set<ResourceLocation> getKeys();
}
