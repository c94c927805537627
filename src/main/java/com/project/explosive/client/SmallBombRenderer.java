/*
 * Draws the SmallBomb entity on the client using a SmallBombModel, built from the part that
 * context.m_174023_ returns for SmallBombModel.LAYER_LOCATION, with TEXTURE as its texture. After
 * the base render call, it brackets its own offset and half-size scale between m_85836_ and
 * m_85849_, so those changes do not leak into whatever is drawn afterwards.
 */
package com.project.explosive.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.project.explosive.client.model.SmallBombModel;
import com.project.explosive.entity.SmallBomb;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class SmallBombRenderer extends EntityRenderer<SmallBomb> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("projectexplosive:textures/entity/stick_bomb.png");
    private final SmallBombModel model;

    public SmallBombRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new SmallBombModel(context.m_174023_(SmallBombModel.LAYER_LOCATION));
    }

    @Override
    public ResourceLocation m_5478_(SmallBomb entity) {
        return TEXTURE;
    }

    @Override
    public void m_7392_(SmallBomb entity, float entityYaw, float partialTicks, PoseStack matrixStack, MultiBufferSource buffer, int packedLight) {
        // The base call runs before the bracket opens, so it is unaffected by the offset and scale
        // below.
        super.m_7392_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
        matrixStack.m_85836_();

        // The yOffset call comes before the scale call, so the 0.25 lift is not itself halved by
        // the 0.5 scale.
        float scale = 0.5F;
        float yOffset = 0.25F;

        matrixStack.m_85837_(0.0D, yOffset, 0.0D);
        matrixStack.m_85841_(scale, scale, scale);

        model.m_7695_(matrixStack, buffer.m_6299_(model.m_103119_(TEXTURE)), packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        matrixStack.m_85849_();
    }
}
