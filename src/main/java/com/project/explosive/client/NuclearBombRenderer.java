/*
 * Client-only renderer for NuclearBomb. It reports one fixed texture and passes each draw call to
 * EntityRenderer after a push, translate, scale and pop on the given pose stack.
 */
package com.project.explosive.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.project.explosive.entity.NuclearBomb;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class NuclearBombRenderer extends EntityRenderer<NuclearBomb>
{
    /**
     * Resolved under the projectexplosive namespace and shared by every bomb instance.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("projectexplosive", "textures/entity/nuclear_bomb.png");

    public NuclearBombRenderer(EntityRendererProvider.Context context)
    {
        super(context);
    }

    /**
     * Ignores the entity argument and returns the same TEXTURE for each bomb.
     */
    @Override
    public ResourceLocation m_5478_(NuclearBomb entity)
    {
        return TEXTURE;
    }

    @Override
    public void m_7392_(NuclearBomb entity, float entityYaw, float partialTicks, PoseStack matrixStack,
        MultiBufferSource buffer, int packedLight)
    {
        matrixStack.m_85836_();

        matrixStack.m_85837_(0.0, 0.75, 0.0);
        matrixStack.m_85841_(1.2F, 1.2F, 1.2F);

        matrixStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
    }
}
