// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.Entity (plain host replacement).
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private static final double E = 1e-7;
    private final EntityType<?> type;
    private final Level level;
    private final int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    public int f_19797_;
    protected final SynchedEntityData f_19804_;
    private double x, y, z;
    private Vec3 motion = Vec3.f_82478_;
    private AABB box;
    private float yRot, xRot;
    private boolean onGround, noGravity;
    private int fireTicks;
    private RemovalReason removalReason;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.box = makeBox();
        this.f_19804_ = new SynchedEntityData();
        m_8097_();
    }

    public enum RemovalReason { KILLED, DISCARDED }

    protected void m_8097_() {
    }

    protected void m_7378_(CompoundTag tag) {
    }

    protected void m_7380_(CompoundTag tag) {
    }

    public Packet<ClientGamePacketListener> m_5654_() {
        return null;
    }

    /** Base tick: fire burns, falling out of the world discards. Movement is up to subclasses. */
    public void m_8119_() {
        // No fire-immunity case: Minecraft lowers fire ticks by 4 a tick for fire-immune entities
        // without damage, and burns only on the server.
        if (fireTicks > 0) {
            if (fireTicks % 20 == 0) {
                m_6469_(m_269291_().m_269549_(), 1.0F);
            }
            fireTicks--;
        }
        if (y < level.m_141937_() - 64) {
            m_146870_();
        }
    }

    public EntityType<?> getType() { return type; }
    public Level m_9236_() { return level; }
    public int m_19879_() { return id; }
    public UUID m_20148_() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    /**
     * Gives the registry id as literal text, where Minecraft shows the translated type name or a
     * custom name.
     */
    public Component m_7755_() { return Component.m_237113_(String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(type))); }
    public DamageSources m_269291_() { return level.m_269111_(); }

    public boolean isRemoved() { return removalReason != null; }
    public boolean isAlive() { return !isRemoved(); }
    public void m_142687_(RemovalReason reason) { if (removalReason == null) removalReason = reason; }
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
    public void m_6074_() { m_142687_(RemovalReason.KILLED); }
    public boolean m_142391_() { return true; }
    public boolean m_6063_() { return true; }
    public boolean m_6090_() { return false; }
    public boolean m_6097_() { return true; }
    public boolean m_6469_(DamageSource source, float amount) { return false; }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    /**
     * Player eye height is fixed at 1.62; Minecraft lowers it while crouching or swimming.
     */
    public double m_20188_() { return y + (this instanceof Player ? 1.62 : (box.maxY - box.minY) * 0.85); }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public Vec3 getEyePosition() { return new Vec3(x, m_20188_(), z); }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.box = makeBox();
    }

    private AABB makeBox() {
        double w = type.getWidth() / 2.0, h = type.getHeight();
        return new AABB(x - w, y, z - w, x + w, y + h, z + w);
    }

    public AABB m_20191_() { return box; }
    public void m_20011_(AABB box) { this.box = box; }
    public Vec3 m_20184_() { return motion; }
    public void m_20256_(Vec3 motion) { this.motion = motion; }
    public void m_20334_(double x, double y, double z) { this.motion = new Vec3(x, y, z); }
    public void m_5997_(double x, double y, double z) { this.motion = motion.m_82520_(x, y, z); }
    public boolean m_20068_() { return noGravity; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
    public boolean m_20096_() { return onGround; }
    /**
     * Ignored; Minecraft sets the entity's invisible flag.
     */
    public void m_6842_(boolean invisible) { }
    public int m_20094_() { return fireTicks; }
    public void m_7311_(int ticks) { this.fireTicks = ticks; }

    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }

    public Vec3 getLookAngle() {
        double p = Math.toRadians(xRot), yw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yw) * Math.cos(p), -Math.sin(p), Math.cos(yw) * Math.cos(p));
    }

    public float m_20270_(Entity o) { return (float) Math.sqrt(m_20275_(o.x, o.y, o.z)); }

    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public boolean m_6783_(double distSqr) {
        double size = ((box.maxX - box.minX) + (box.maxY - box.minY) + (box.maxZ - box.minZ)) / 3.0 * 64.0;
        return distSqr < size * size;
    }

    /** pick: a ray from the eye along the look direction through the blocks. */
    public HitResult m_19907_(double dist, float partialTicks, boolean hitFluids) {
        Vec3 from = getEyePosition();
        // Blocks count as full cubes here; Minecraft clips against each block's outline shape.
        return clipBlocks(from, from.add(getLookAngle().m_82490_(dist)), false, hitFluids);
    }

    /** Walks the blocks on the segment from→to (the start block included); BLOCK hit or MISS. */
    protected BlockHitResult clipBlocks(Vec3 from, Vec3 to, boolean solidOnly, boolean fluids) {
        double[] o = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] d = {to.f_82479_ - o[0], to.f_82480_ - o[1], to.f_82481_ - o[2]};
        int[] c = new int[3], s = new int[3];
        double[] next = new double[3], step = new double[3];
        for (int i = 0; i < 3; i++) {
            c[i] = (int) Math.floor(o[i]);
            s[i] = d[i] > 0 ? 1 : d[i] < 0 ? -1 : 0;
            step[i] = s[i] == 0 ? Double.POSITIVE_INFINITY : Math.abs(1.0 / d[i]);
            next[i] = s[i] > 0 ? (c[i] + 1 - o[i]) / d[i] : s[i] < 0 ? (o[i] - c[i]) / -d[i] : Double.POSITIVE_INFINITY;
        }
        Direction[][] faces = {{Direction.EAST, Direction.WEST}, {Direction.UP, Direction.DOWN}, {Direction.SOUTH, Direction.NORTH}};
        Direction face = null;
        double t = 0;
        int min = level.m_141937_(), max = level.m_151558_();
        while (t <= 1) {
            BlockPos pos = new BlockPos(c[0], c[1], c[2]);
            BlockState st = level.m_8055_(pos);
            boolean hit = solidOnly ? st.m_280296_() : !st.m_60795_() && (fluids || !st.m_60713_(Blocks.f_49990_));
            if (hit) {
                return new BlockHitResult(new Vec3(o[0] + d[0] * t, o[1] + d[1] * t, o[2] + d[2] * t),
                        face == null ? Direction.UP : face, pos, face == null);
            }
            if ((c[1] < min && s[1] <= 0) || (c[1] >= max && s[1] >= 0)) {
                break;
            }
            int a = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
            t = next[a];
            c[a] += s[a];
            next[a] += step[a];
            face = faces[a][s[a] > 0 ? 1 : 0];
        }
        return BlockHitResult.miss(to, face == null ? Direction.UP : face, BlockPos.m_274561_(to.f_82479_, to.f_82480_, to.f_82481_));
    }

    /** move with collision: per axis (Y first) a solid block the box would newly enter stops that axis. */
    public void m_6478_(MoverType mover, Vec3 delta) {
        double[] lo = {box.minX, box.minY, box.minZ}, hi = {box.maxX, box.maxY, box.maxZ};
        double[] want = {delta.f_82479_, delta.f_82480_, delta.f_82481_}, got = new double[3];
        // Order is always Y, X, Z; Minecraft moves along Z before X when the Z delta is larger.
        for (int a : new int[] {1, 0, 2}) {
            got[a] = sweep(lo, hi, a, want[a]);
            lo[a] += got[a];
            hi[a] += got[a];
        }
        onGround = want[1] < 0 && got[1] != want[1];
        motion = new Vec3(got[0] != want[0] ? 0 : motion.f_82479_, got[1] != want[1] ? 0 : motion.f_82480_,
                got[2] != want[2] ? 0 : motion.f_82481_);
        m_6034_(x + got[0], y + got[1], z + got[2]);
    }

    /** Gravity (unless no gravity), a move with collision, then drag: x and z by the ground or air factor, y by 0.98. */
    protected void moveWithGravity(double gravity, double groundDrag, double airDrag) {
        m_20256_(m_20068_() ? m_20184_() : m_20184_().m_82520_(0, -gravity, 0));
        m_6478_(MoverType.SELF, m_20184_());
        double f = m_20096_() ? groundDrag : airDrag;
        m_20256_(m_20184_().m_82542_(f, 0.98, f));
    }

    private double sweep(double[] lo, double[] hi, int a, double d) {
        if (d == 0) {
            return 0;
        }
        int b = (a + 1) % 3, c = (a + 2) % 3;
        int[] p = new int[3];
        int b0 = fl(lo[b] + E), b1 = fl(hi[b] - E), c0 = fl(lo[c] + E), c1 = fl(hi[c] - E);
        int from = d < 0 ? fl(lo[a] + E) - 1 : fl(hi[a] - E) + 1, to = d < 0 ? fl(lo[a] + d + E) : fl(hi[a] + d - E);
        for (int i = from; d < 0 ? i >= to : i <= to; i += d < 0 ? -1 : 1) {
            p[a] = i;
            for (int j = b0; j <= b1; j++) {
                p[b] = j;
                for (int k = c0; k <= c1; k++) {
                    p[c] = k;
                    // A block passing m_280296_ blocks as a full cube; Minecraft tests each
                    // block's collision shape, so partial blocks differ.
                    if (level.m_8055_(new BlockPos(p[0], p[1], p[2])).m_280296_()) {
                        return d < 0 ? Math.min(0, Math.max(d, i + 1 - lo[a])) : Math.max(0, Math.min(d, i - hi[a]));
                    }
                }
            }
        }
        return d;
    }

    private static int fl(double v) {
        return (int) Math.floor(v);
    }
}
