/*
 * Wires up client-side visuals on the mod event bus, on the physical client only. During client
 * setup it binds a renderer factory to each of six entity types, giving the custom explosion a
 * NoopRenderer. Particle registration links each of seven particle types to a UniversalParticle
 * provider. Layer registration supplies the baked model layers that the bomb renderers look up by
 * LAYER_LOCATION, so those layers must exist before the renderer constructors ask for them.
 */
package com.project.explosive.client;

import com.project.explosive.client.model.BigBombModel;
import com.project.explosive.client.model.SmallBombModel;
import com.project.explosive.client.particle.UniversalParticle;
import com.project.explosive.entity.ModEntities;
import com.project.explosive.particle.ModParticles;

import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "projectexplosive", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientEvents
{
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event)
    {
        // enqueueWork defers the body so that the renderer bindings are written on the main thread
        // rather than on the parallel setup worker.
        event.enqueueWork(() ->
        {
            EntityRenderers.m_174036_(ModEntities.SMALL_BOMB.get(), SmallBombRenderer::new);
            EntityRenderers.m_174036_(ModEntities.BIG_BOMB.get(), BigBombRenderer::new);
            EntityRenderers.m_174036_(ModEntities.NUCLEAR_BOMB.get(), NuclearBombRenderer::new);
            EntityRenderers.m_174036_(ModEntities.SMOKETRAIL.get(), SmokeTrailRenderer::new);
            EntityRenderers.m_174036_(ModEntities.MULTI_BLOCK.get(), MultiBlockRenderer::new);
            // NoopRenderer gives CUSTOM_EXPLOSION a renderer entry that draws nothing.
            EntityRenderers.m_174036_(ModEntities.CUSTOM_EXPLOSION.get(), NoopRenderer::new);
        });
    }

    @SubscribeEvent
    public static void registerParticleProviders(RegisterParticleProvidersEvent event)
    {
        // registerSpriteSet passes each provider constructor the sprite set loaded for that
        // particle type.
        event.registerSpriteSet(ModParticles.SMOKE_PARTICLE.get(), UniversalParticle.SmokeProvider::new);
        event.registerSpriteSet(ModParticles.EXPLOSION_SMOKE_PARTICLE.get(), UniversalParticle.ExplosionSmokeProvider::new);
        event.registerSpriteSet(ModParticles.SMOKE2_PARTICLE.get(), UniversalParticle.Smoke2Provider::new);
        event.registerSpriteSet(ModParticles.SMOKE3_PARTICLE.get(), UniversalParticle.Smoke3Provider::new);
        event.registerSpriteSet(ModParticles.SECONDARY_SHOCKWAVE_PARTICLE.get(), UniversalParticle.SecondaryShockwaveProvider::new);
        event.registerSpriteSet(ModParticles.WATER_SPLASH_PARTICLE.get(), UniversalParticle.WaterSplashProvider::new);
        event.registerSpriteSet(ModParticles.MUSHROOM_CLOUD_PARTICLE.get(), UniversalParticle.MushroomCloudProvider::new);
    }

    @SubscribeEvent
    public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event)
    {
        // Each createBodyLayer factory is handed over here and is called when layers are baked,
        // which comes before any renderer constructor reads the layer.
        event.registerLayerDefinition(SmallBombModel.LAYER_LOCATION, SmallBombModel::createBodyLayer);
        event.registerLayerDefinition(BigBombModel.LAYER_LOCATION, BigBombModel::createBodyLayer);
    }
}
