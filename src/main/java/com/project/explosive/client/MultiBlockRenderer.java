/*
 * Draws a MultiBlockEntity as a map of block states, each placed at its BlockPos offset inside one
 * rotated frame. The pose is pushed, then rotated by the entity's yaw, pitch and roll about the
 * centre of a unit cube, then shifted so the offsets sit around the entity. Each block is drawn
 * through the game's block dispatcher inside its own nested push and pop.
 */
package com.project.explosive.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.project.explosive.entity.MultiBlockEntity;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class MultiBlockRenderer extends EntityRenderer<MultiBlockEntity>
{
    public MultiBlockRenderer(EntityRendererProvider.Context context)
    {
        super(context);
    }


    @Override
    public void m_7392_(MultiBlockEntity entity, float entityYaw, float partialTicks, PoseStack poseStack,
        MultiBufferSource buffer, int packedLight)
    {

        BlockRenderDispatcher blockRenderer = Minecraft.m_91087_().m_91289_();

        poseStack.m_85836_();

        // Translating to the cube centre, rotating, then translating back makes the three
        // rotations pivot around (0.5, 0.5, 0.5) rather than around a corner.
        poseStack.m_85837_(0.5, 0.5, 0.5);

        // The rotations compose in this fixed order, so swapping them changes the result for any
        // entity with two or more non-zero angles.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(entity.getRotationYaw()));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(entity.getRotationPitch()));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(entity.getRotationRoll()));

        poseStack.m_85837_(-0.5, -0.5, -0.5);

        // With all angles at zero, this shift makes the block at offset (0,0,0) span -0.5 to 0.5
        // in x and z around the entity position, with its base at y 0.
        poseStack.m_85837_(-0.5, 0.0, -0.5);

        for (Map.Entry<BlockPos, BlockState> entry : entity.getBlocks().entrySet())
        {
            BlockPos offset = entry.getKey();
            BlockState state = entry.getValue();

            // Each block gets its own push and pop so its offset does not add onto the next
            // entry's. An empty map draws nothing.
            poseStack.m_85836_();
            poseStack.m_252880_(offset.m_123341_(), offset.m_123342_(), offset.m_123343_());

            blockRenderer.renderSingleBlock(state, poseStack, buffer, packedLight, OverlayTexture.f_118083_,
                net.minecraftforge.client.model.data.ModelData.EMPTY, null);

            poseStack.m_85849_();
        }

        poseStack.m_85849_();

        // The base render is called after the outer pop, so anything it draws uses the
        // untransformed pose.
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public net.minecraft.resources.ResourceLocation m_5478_(MultiBlockEntity entity)
    {
        // Returns InventoryMenu.f_39692_; the blocks themselves are drawn through the dispatcher
        // and do not use this location.
        return net.minecraft.world.inventory.InventoryMenu.f_39692_;
    }
}
