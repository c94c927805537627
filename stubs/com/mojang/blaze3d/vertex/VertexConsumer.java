// Stand-in for Minecraft 1.20.1 com.mojang.blaze3d.vertex.VertexConsumer (plain host replacement: nothing is drawn).
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
