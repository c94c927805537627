// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.projectile.AbstractArrow (plain host replacement).
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    private BlockPos stuckIn;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level) {
        this(type, level);
        m_6034_(x, y, z);
    }

    protected abstract ItemStack m_7941_();

    /** Same hit test and move as a throwable (gravity 0.05); stuck in the ground after a block hit. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (stuckIn != null) {
            if (m_9236_().m_8055_(stuckIn).m_280296_()) {
                return;
            }
            stuckIn = null;
        }
        hitAndMove(0.05);
    }

    @Override
    boolean canMove() {
        return stuckIn == null;
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);
        Vec3 v = m_20184_(), at = result.m_82450_();
        Vec3 back = v.lengthSqr() > 1e-8 ? v.m_82541_().m_82490_(0.05) : Vec3.f_82478_;
        m_6034_(at.f_82479_ - back.f_82479_, at.f_82480_ - back.f_82480_, at.f_82481_ - back.f_82481_);
        m_20256_(Vec3.f_82478_);
        stuckIn = result.m_82425_();
    }

    /** Hurts the entity by about 2×speed, and the arrow ends. */
    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        // Damage is ceil(2 × speed) with no base-damage setting or crit bonus, so a speed of 3
        // gives 6. The arrow is discarded even when the hit is refused, while Minecraft turns a
        // refused arrow back.
        result.m_82443_().m_6469_(m_269291_().m_269264_(), (float) Math.ceil(2.0 * m_20184_().length()));
        m_146870_();
    }
}
