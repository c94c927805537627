// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.item.ItemEntity (plain host replacement).
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack stack = ItemStack.f_41583_;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        m_6034_(x, y, z);
        this.stack = stack;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Items here never merge or get picked up, unlike Minecraft; they only fall and vanish
        // after 6000 ticks.
        moveWithGravity(0.04, 0.588, 0.98);
        if (f_19797_ >= 6000) {
            m_146870_();
        }
    }

    @Override
    public String toString() {
        return "ItemEntity[" + stack + "]";
    }
}
