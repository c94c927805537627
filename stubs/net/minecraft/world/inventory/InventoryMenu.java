// Stand-in for Minecraft 1.20.1 net.minecraft.world.inventory.InventoryMenu (plain host replacement; only the atlas id).
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;

public class InventoryMenu {
    public static final ResourceLocation f_39692_ = new ResourceLocation("textures/atlas/blocks.png");
}
