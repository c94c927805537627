// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.monster.Pillager (plain host replacement: a plain living entity).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Pillager extends LivingEntity {
    public Pillager(EntityType<? extends Pillager> type, Level level) {
        super(type, level);
        setHealth(24.0F);
    }
}
