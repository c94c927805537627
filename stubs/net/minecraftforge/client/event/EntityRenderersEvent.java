// Stand-in for Forge 1.20.1 net.minecraftforge.client.event.EntityRenderersEvent (plain host replacement; posted on the MOD bus).
package net.minecraftforge.client.event;

import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityRenderersEvent extends Event {
    public static class RegisterLayerDefinitions extends EntityRenderersEvent {
        /** Kept by the client; Context.m_174023_ bakes it when a renderer asks for the layer. */
        public void registerLayerDefinition(ModelLayerLocation layer, Supplier<LayerDefinition> supplier) {
            Minecraft.m_91087_().layerDefinitions.put(layer, supplier);
        }
    }
}
