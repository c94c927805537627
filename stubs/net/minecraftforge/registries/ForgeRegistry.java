// Stand-in for Forge 47 net.minecraftforge.registries.ForgeRegistry (plain host replacement: a two-way map).
package net.minecraftforge.registries;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final String name;
    /**
     * Keeps no numeric ids, unlike Forge's registry, which assigns one per entry.
     */
    private final Map<ResourceLocation, V> byKey = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

    public ForgeRegistry(String name) {
        this.name = name;
    }

    @Override
    public ResourceLocation getKey(V value) {
        return byValue.get(value);
    }

    @Override
    public void register(ResourceLocation key, V value) {
        if (byKey.containsKey(key) || byValue.containsKey(value)) {
            throw new IllegalStateException("Duplicate registration in " + name + ": " + key);
        }
        byKey.put(key, value);
        byValue.put(value, key);
    }

    @Override
    public V getValue(ResourceLocation key) {
        return byKey.get(key);
    }

    @Override
    public boolean containsKey(ResourceLocation key) {
        return byKey.containsKey(key);
    }

    @Override
    public Set<ResourceLocation> getKeys() {
        return Collections.unmodifiableSet(byKey.keySet());
    }

    @Override
    public String toString() {
        return "Registry[" + name + "]";
    }
}
