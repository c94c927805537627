// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.projectile.Projectile (plain host replacement).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    private Entity owner;

    /** setOwner / getOwner. */
    public void m_5602_(Entity owner) { this.owner = owner; }
    public Entity m_19749_() { return owner; }

    /** shoot: the direction normalised and scaled by the speed. */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        // The inaccuracy argument is ignored in this stub, so every shot flies exactly along the
        // given direction; the game's Projectile adds random spread scaled by inaccuracy before
        // scaling by velocity.
        Vec3 v = new Vec3(x, y, z).m_82541_().m_82490_(velocity);
        m_20256_(v);
        m_146922_((float) Math.toDegrees(Math.atan2(v.f_82479_, v.f_82481_)));
        setXRot((float) Math.toDegrees(Math.atan2(v.f_82480_, Math.sqrt(v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_))));
    }

    protected void m_6532_(HitResult result) {
        if (result.m_6662_() == HitResult.Type.ENTITY) {
            m_5790_((EntityHitResult) result);
        } else if (result.m_6662_() == HitResult.Type.BLOCK) {
            m_8060_((BlockHitResult) result);
        }
    }

    protected void m_5790_(EntityHitResult result) {
    }

    protected void m_8060_(BlockHitResult result) {
    }

    /** False while an arrow is stuck in the ground. */
    boolean canMove() {
        return true;
    }

    /** Hit test on the move segment; then, unless the hit ended or stopped it, move by the velocity: ×0.99 minus gravity. */
    void hitAndMove(double gravity) {
        HitResult hit = findHit();
        if (hit.m_6662_() != HitResult.Type.MISS) {
            m_6532_(hit);
        }
        if (isRemoved() || !canMove()) {
            return;
        }
        Vec3 v = m_20184_();
        m_6034_(m_20185_() + v.f_82479_, m_20186_() + v.f_82480_, m_20189_() + v.f_82481_);
        v = v.m_82490_(0.99);
        m_20256_(m_20068_() ? v : v.m_82520_(0, -gravity, 0));
    }

    /** The segment position→position+velocity against solid blocks (start included), then living entities on it. */
    HitResult findHit() {
        Vec3 from = m_20182_(), to = from.add(m_20184_());
        BlockHitResult block = clipBlocks(from, to, true, false);
        if (block.m_6662_() != HitResult.Type.MISS) {
            to = block.m_82450_();
        }
        Vec3 d = to.m_82546_(from);
        Entity best = null;
        double bestT = 2;
        // Only living, alive entities are candidates in this stub, while the game's projectile hit
        // test accepts any pickable, non-spectator entity and also checks the owner.
        for (Entity e : m_9236_().m_6249_(this, new AABB(from, to).m_82400_(1.0),
                e -> e instanceof LivingEntity && e.isAlive())) {
            double t = clip(e.m_20191_().m_82400_(0.3), from, d);
            if (t >= 0 && t < bestT) {
                bestT = t;
                best = e;
            }
        }
        return best != null ? new EntityHitResult(best) : block;
    }

    private static double clip(AABB b, Vec3 p, Vec3 d) {
        double[] o = {p.f_82479_, p.f_82480_, p.f_82481_}, v = {d.f_82479_, d.f_82480_, d.f_82481_};
        double[] lo = {b.minX, b.minY, b.minZ}, hi = {b.maxX, b.maxY, b.maxZ};
        double t0 = 0, t1 = 1;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(v[i]) < 1e-12) {
                if (o[i] < lo[i] || o[i] > hi[i]) {
                    return -1;
                }
                continue;
            }
            double a = (lo[i] - o[i]) / v[i], c = (hi[i] - o[i]) / v[i];
            t0 = Math.max(t0, Math.min(a, c));
            t1 = Math.min(t1, Math.max(a, c));
            if (t0 > t1) {
                return -1;
            }
        }
        return t0;
    }
}
