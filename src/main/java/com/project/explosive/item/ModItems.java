/*
 * Declares the mod's items in a DeferredRegister under the "projectexplosive" namespace. Each
 * entry is a supplier, so no item is built until the register creates it. Each bomb item adds a
 * second, inner supplier that BombItem resolves only when the item is used. The block items call
 * ModBlocks .get() at creation, so those blocks must be available at that point.
 */
package com.project.explosive.item;

import com.project.explosive.block.ModBlocks;
import com.project.explosive.entity.ModEntities;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "projectexplosive");


    /**
     * The three bomb items share the same m_41487_(16) properties and differ only in registry name
     * and entity type.
     */
    public static final RegistryObject<Item> SMALL_BOMB_ITEM = ITEMS.register("small_bomb",
            () -> new BombItem(() -> ModEntities.SMALL_BOMB.get(), new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> BIG_BOMB_ITEM = ITEMS.register("big_bomb",
            () -> new BombItem(() -> ModEntities.BIG_BOMB.get(), new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> NUCLEAR_BOMB_ITEM = ITEMS.register("nuclear_bomb",
            () -> new BombItem(() -> ModEntities.NUCLEAR_BOMB.get(), new Item.Properties().m_41487_(16)));

    public static final RegistryObject<Item> DEAD_DIRT_ITEM = ITEMS.register("dead_dirt",
            () -> new BlockItem(ModBlocks.DEAD_DIRT.get(), new Item.Properties()));
    public static final RegistryObject<Item> DEAD_OAK_LOG_ITEM = ITEMS.register("dead_oak_log",
            () -> new BlockItem(ModBlocks.DEAD_OAK_LOG.get(), new Item.Properties()));
    public static final RegistryObject<Item> DEAD_OAK_PLANKS_ITEM = ITEMS.register("dead_oak_planks",
            () -> new BlockItem(ModBlocks.DEAD_OAK_PLANKS.get(), new Item.Properties()));
    public static final RegistryObject<Item> RADIOACTIVE_ASH_ITEM = ITEMS.register("radioactive_ash",
            () -> new BlockItem(ModBlocks.RADIOACTIVE_ASH.get(), new Item.Properties()));

    /**
     * Built with its no-argument constructor, so any properties it uses come from
     * AirstrikeCallerItem itself.
     */
    public static final RegistryObject<Item> AIRSTRIKE_CALLER_ITEM = ITEMS.register("airstrike_caller",
            () -> new AirstrikeCallerItem());
}
