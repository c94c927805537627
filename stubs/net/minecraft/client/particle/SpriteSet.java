// Stand-in for Minecraft 1.20.1 net.minecraft.client.particle.SpriteSet (plain host replacement: a sprite is named by a ResourceLocation).
package net.minecraft.client.particle;

import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface SpriteSet {
    ResourceLocation get(int age, int lifetime);
}
