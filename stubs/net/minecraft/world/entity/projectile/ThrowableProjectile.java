// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.projectile.ThrowableProjectile (plain host replacement).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    protected float m_7139_() { return 0.03F; }

    /** Hit test on the move segment, then move by the velocity; velocity ×0.99 minus gravity. Never on ground. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        hitAndMove(m_7139_());
    }
}
