// Stand-in for Minecraft 1.20.1 net.minecraft.client.model.geom.ModelPart (plain host replacement: walks its parts, draws nothing).
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import java.util.Map;

public final class ModelPart {
    private final Map<String, ModelPart> children;
    private final PartPose pose;

    public ModelPart(Map<String, ModelPart> children, PartPose pose) {
        this.children = children;
        this.pose = pose;
    }

    /**
     * Unknown name gives null here; Minecraft throws NoSuchElementException.
     */
    public ModelPart m_171324_(String name) {
        return children.get(name);
    }

    /**
     * Draws no cubes, unlike Minecraft; only poses the stack around its children.
     */
    public void m_104306_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay,
            float red, float green, float blue, float alpha) {
        poseStack.m_85836_();
        poseStack.m_252880_(pose.x / 16.0F, pose.y / 16.0F, pose.z / 16.0F);
        poseStack.m_252781_(Axis.f_252403_.rotation(pose.zRot));
        poseStack.m_252781_(Axis.f_252436_.rotation(pose.yRot));
        poseStack.m_252781_(Axis.f_252529_.rotation(pose.xRot));
        for (ModelPart child : children.values()) {
            child.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        }
        poseStack.m_85849_();
    }
}
