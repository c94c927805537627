// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.entity.EntityRendererProvider (plain host replacement).
package net.minecraft.client.renderer.entity;

import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> m_174009_(Context context);

    class Context {
        private final Map<ModelLayerLocation, Supplier<LayerDefinition>> layers;

        public Context(Map<ModelLayerLocation, Supplier<LayerDefinition>> layers) {
            this.layers = layers;
        }

        public ModelPart m_174023_(ModelLayerLocation location) {
            // An unregistered layer throws NullPointerException here, unlike the game, which
            // throws IllegalArgumentException.
            return layers.get(location).get().bakeRoot();
        }
    }
}
