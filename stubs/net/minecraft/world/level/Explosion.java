// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.Explosion (plain host replacement; the result type of Level.explode).
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;

public class Explosion {
    public Explosion(Level level, Entity source, double x, double y, double z, float radius) {
    }
}
