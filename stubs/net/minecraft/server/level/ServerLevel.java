// Stand-in for Minecraft 1.20.1 net.minecraft.server.level.ServerLevel (plain host replacement: the flat overworld and its tick).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        super(false, new HashMap<>());
        this.server = server;
    }

    public MinecraftServer m_7654_() { return server; }

    @SuppressWarnings("unchecked")
    @Override
    public List<ServerPlayer> m_6907_() { return (List<ServerPlayer>) super.m_6907_(); }

    public Iterable<Entity> m_8583_() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities) {
            if (!e.isRemoved()) {
                out.add(e);
            }
        }
        return out;
    }

    /** sendParticles to the players within 32 blocks; gives how many it reached. */
    public <T extends ParticleOptions> int m_8767_(T options, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        int reached = 0;
        for (ServerPlayer player : m_6907_()) {
            reached += m_8624_(player, options, false, x, y, z, count, dx, dy, dz, speed) ? 1 : 0;
        }
        return reached;
    }

    /**
     * sendParticles to one player, if within 32 blocks (512 for long distance): recorded by particle type id
     * (a count of 0 is one particle moving by dx, dy, dz).
     */
    public <T extends ParticleOptions> boolean m_8624_(ServerPlayer player, T options, boolean longDistance, double x, double y,
            double z, int count, double dx, double dy, double dz, double speed) {
        // Distance is measured from the player's exact position; vanilla measures from the centre
        // of the player's block.
        if (player.m_9236_() != this || player.m_20182_().m_82554_(new Vec3(x, y, z)) >= (longDistance ? 512 : 32)) {
            return false;
        }
        particles.merge(String.valueOf(ForgeRegistries.PARTICLE_TYPES.getKey(options.getType())), Math.max(1, count), Integer::sum);
        return true;
    }

    /** The level's part of a server tick: game time, every entity present at the start, tick events. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, this));
        gameTime++;
        for (Entity e : new ArrayList<>(entities)) {
            if (e.isRemoved()) {
                continue;
            }
            e.f_19797_++;
            Player player = e instanceof Player p ? p : null;
            if (player != null) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            }
            if (e instanceof LivingEntity living) {
                // Cancelling this event does not stop the tick here, unlike Forge, where it skips
                // the entity's tick.
                MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(living));
            }
            e.m_8119_();
            if (player != null) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            }
        }
        entities.removeIf(Entity::isRemoved);
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, this));
    }
}
