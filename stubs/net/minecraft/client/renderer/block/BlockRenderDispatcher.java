// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.block.BlockRenderDispatcher (plain host replacement: draws nothing).
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

public class BlockRenderDispatcher {
    /**
     * Arguments are ignored; Minecraft renders the state's model into the buffer.
     */
    public void renderSingleBlock(BlockState state, PoseStack poseStack, MultiBufferSource buffer, int packedLight,
            int packedOverlay, ModelData modelData, RenderType renderType) {
    }
}
