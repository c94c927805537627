// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.Level (plain host replacement: sparse blocks over a flat world, entity list).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements BlockGetter {
    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.create();
    public final List<String> sounds = new ArrayList<>();
    public final Map<String, Integer> particles = new LinkedHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime;
    private final Map<BlockPos, BlockState> blocks;
    private final DamageSources damageSources = new DamageSources();

    protected Level(boolean clientSide, Map<BlockPos, BlockState> changedBlocks) {
        this.f_46443_ = clientSide;
        this.blocks = changedBlocks;
    }

    public enum ExplosionInteraction { MOB, TNT }

    public Map<BlockPos, BlockState> blockMap() { return blocks; }
    public boolean m_5776_() { return f_46443_; }
    public int m_141937_() { return -64; }
    public int m_151558_() { return 320; }
    public long m_46467_() { return gameTime; }
    public DamageSources m_269111_() { return damageSources; }

    private static BlockState flat(int y) {
        return (y == -64 ? Blocks.f_50752_ : y <= 59 ? Blocks.f_50069_ : y <= 62 ? Blocks.f_50493_
                : y == 63 ? Blocks.f_50440_ : Blocks.f_50016_).m_49966_();
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        int y = pos.m_123342_();
        if (y < m_141937_() || y >= m_151558_()) {
            return Blocks.f_50016_.m_49966_();
        }
        BlockState st = blocks.get(pos);
        return st != null ? st : flat(y);
    }

    /**
     * The flags argument is ignored in this stub, so no neighbour updates or client sync follow a
     * change, unlike the game, where flags choose those side effects.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        int y = pos.m_123342_();
        if (y < m_141937_() || y >= m_151558_() || m_8055_(pos) == state) {
            return false;
        }
        if (state == flat(y)) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        return true;
    }

    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }
    /**
     * This stub always writes air and ignores isMoving, while the game's removeBlock writes the
     * block form of the fluid at that position, so a waterlogged block leaves water.
     */
    public boolean m_7471_(BlockPos pos, boolean isMoving) { return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3); }

    /**
     * The dropBlock argument is ignored in this stub, so nothing is dropped and no break effect is
     * played, unlike the game's destroyBlock.
     */
    public boolean m_46961_(BlockPos pos, boolean dropBlock) {
        return !m_8055_(pos).m_60795_() && m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** add: refused when the entity is already present or removed. */
    public boolean m_7967_(Entity entity) {
        if (entity.isRemoved() || entities.contains(entity)) {
            return false;
        }
        entities.add(entity);
        return true;
    }

    /** players: the live players among the level's entities. */
    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) {
            if (e instanceof Player p && !p.isRemoved()) {
                out.add(p);
            }
        }
        return out;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> cls, AABB box) { return m_6443_(cls, box, e -> true); }

    public <T extends Entity> List<T> m_6443_(Class<T> cls, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (!e.isRemoved() && cls.isInstance(e) && e.m_20191_().intersects(box) && filter.test(cls.cast(e))) {
                out.add(cls.cast(e));
            }
        }
        return out;
    }

    public List<Entity> m_45933_(Entity except, AABB box) { return m_6249_(except, box, e -> true); }

    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        return m_6443_(Entity.class, box, e -> e != except && filter.test(e));
    }

    /**
     * This stub records only the sound's id and plays nothing, unlike the game, which sends the
     * sound to nearby players.
     */
    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound.getLocation().toString());
    }

    public Explosion m_254849_(Entity source, double x, double y, double z, float power, ExplosionInteraction interaction) {
        return m_255391_(source, x, y, z, power, false, interaction);
    }

    /** explode: blocks with destroy speed in [0, 50) within power/2 become air; living things within 2×power are hurt and pushed. */
    public Explosion m_255391_(Entity source, double x, double y, double z, float power, boolean fire, ExplosionInteraction interaction) {
        // Blocks are picked by destroy speed inside a sphere in this stub, unlike the game, which
        // casts rays weakened by each block's explosion resistance.
        double r = power / 2.0;
        int n = (int) Math.ceil(r);
        BlockPos c = BlockPos.m_274561_(x, y, z);
        for (int dx = -n; dx <= n; dx++) {
            for (int dy = -n; dy <= n; dy++) {
                for (int dz = -n; dz <= n; dz++) {
                    BlockPos p = c.m_7918_(dx, dy, dz);
                    double px = p.m_123341_() + 0.5 - x, py = p.m_123342_() + 0.5 - y, pz = p.m_123343_() + 0.5 - z;
                    if (px * px + py * py + pz * pz > r * r) {
                        continue;
                    }
                    BlockState st = m_8055_(p);
                    float speed = st.m_60800_(this, p);
                    if (!st.m_60795_() && speed >= 0 && speed < 50) {
                        m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
                        if (fire && m_8055_(p.m_7495_()).m_280296_() && f_46441_.m_188503_(3) == 0) {
                            m_7731_(p, Blocks.f_50083_.m_49966_(), 3);
                        }
                    }
                }
            }
        }
        double reach = power * 2.0;
        Vec3 centre = new Vec3(x, y, z);
        for (Entity e : m_6249_(source, new AABB(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach),
                e -> e instanceof LivingEntity)) {
            double dist = e.m_20182_().m_82554_(centre);
            if (dist > reach) {
                continue;
            }
            double f = 1.0 - dist / reach;
            // Damage here has no exposure factor and no rounding to a whole number, unlike the
            // game, which scales f by how much of the entity the blast can see.
            e.m_6469_(m_269111_().m_269036_(source, source), (float) ((f * f + f) / 2.0 * 7.0 * reach + 1.0));
            Vec3 dir = new Vec3(e.m_20185_() - x, e.m_20188_() - y, e.m_20189_() - z);
            if (dir.lengthSqr() > 1e-8) {
                dir = dir.m_82541_().m_82490_(f);
                e.m_5997_(dir.f_82479_, dir.f_82480_, dir.f_82481_);
            }
        }
        return new Explosion(this, source, x, y, z, power);
    }
}
