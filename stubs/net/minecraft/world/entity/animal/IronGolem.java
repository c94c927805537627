// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.animal.IronGolem (plain host replacement: a plain living entity).
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class IronGolem extends LivingEntity {
    public IronGolem(EntityType<? extends IronGolem> type, Level level) {
        super(type, level);
        setHealth(100.0F);
    }
}
