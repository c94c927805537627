// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.entity.EntityRenderers (plain host replacement).
package net.minecraft.client.renderer.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

    // The host's own entity types; like the mod's, each has a renderer, and here none draws anything.
    static {
        m_174036_(EntityType.PLAYER, NoopRenderer::new);
        m_174036_(EntityType.VILLAGER, NoopRenderer::new);
        m_174036_(EntityType.IRON_GOLEM, NoopRenderer::new);
        m_174036_(EntityType.PILLAGER, NoopRenderer::new);
        m_174036_(EntityType.ITEM, NoopRenderer::new);
        m_174036_(EntityType.FALLING_BLOCK, NoopRenderer::new);
    }

    public static <T extends Entity> void m_174036_(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    public static Map<EntityType<?>, EntityRenderer<?>> createEntityRenderers(EntityRendererProvider.Context context) {
        Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();
        // A failing provider's exception passes straight out; Minecraft wraps it in
        // IllegalArgumentException naming the type.
        PROVIDERS.forEach((type, provider) -> renderers.put(type, provider.m_174009_(context)));
        return renderers;
    }
}
