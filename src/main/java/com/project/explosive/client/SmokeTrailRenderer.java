package com.project.explosive.client;

import com.project.explosive.entity.SmokeTrail;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

// The smoke trail hides itself and only spawns particles, so nothing is drawn beyond the base renderer
@OnlyIn(Dist.CLIENT)
public class SmokeTrailRenderer extends EntityRenderer<SmokeTrail>
{
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/projectiles/arrow.png");

    public SmokeTrailRenderer(EntityRendererProvider.Context context)
    {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(SmokeTrail entity)
    {
        return TEXTURE;
    }
}
