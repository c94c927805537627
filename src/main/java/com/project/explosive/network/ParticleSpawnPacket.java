/*
 * Carries one particle spawn from the server to clients: a position, a velocity and the particle
 * type's id as text. encode and decode must keep the same field order, six doubles and then the
 * string. handle queues the spawn for the client's main thread and marks the packet handled in
 * every case. The client side then resolves the id and spawns only when a world is loaded and the
 * type can itself serve as particle options.
 */
package com.project.explosive.network;

import com.project.explosive.ProjectExplosive;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class ParticleSpawnPacket {
    private final double x;
    private final double y;
    private final double z;
    private final double xd;
    private final double yd;
    private final double zd;
    private final String particleType;

    public ParticleSpawnPacket(double x, double y, double z, double xd, double yd, double zd, String particleType) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
        this.particleType = particleType;
    }

    public static void encode(ParticleSpawnPacket msg, FriendlyByteBuf buffer) {
        buffer.writeDouble(msg.x);
        buffer.writeDouble(msg.y);
        buffer.writeDouble(msg.z);
        buffer.writeDouble(msg.xd);
        buffer.writeDouble(msg.yd);
        buffer.writeDouble(msg.zd);
        buffer.m_130070_(msg.particleType);
    }

    public static ParticleSpawnPacket decode(FriendlyByteBuf buffer) {
        double x = buffer.readDouble();
        double y = buffer.readDouble();
        double z = buffer.readDouble();
        double xd = buffer.readDouble();
        double yd = buffer.readDouble();
        double zd = buffer.readDouble();
        return new ParticleSpawnPacket(x, y, z, xd, yd, zd, buffer.m_130277_());
    }

    public static void handle(ParticleSpawnPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // A packet arriving in the other direction is still marked handled, but nothing is
        // spawned.
        if (context.getDirection() == NetworkDirection.PLAY_TO_CLIENT) {
            // The spawn is deferred through enqueueWork because the handler is called off the game
            // thread, and the client world is only touched from that thread.
            context.enqueueWork(() -> spawnParticleOnClient(msg));
        }
        context.setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    private static void spawnParticleOnClient(ParticleSpawnPacket msg) {
        Minecraft mc = Minecraft.m_91087_();
        ParticleType<?> type = findType(msg.particleType);
        // Only a type that is itself ParticleOptions, one needing no extra data, passes; a type
        // that needs parameters, or a name that found nothing, spawns no particle.
        if (mc.f_91073_ != null && type instanceof ParticleOptions options) {
            mc.f_91073_.m_6493_(options, true, msg.x, msg.y, msg.z, msg.xd, msg.yd, msg.zd);
        }
    }

    // Full ids ("ns:path") as ParticleUtil sends them; a bare name is looked up under the mod, then minecraft
    private static ParticleType<?> findType(String name) {
        // A name containing a colon is looked up as written, with no fallback to the mod or
        // minecraft namespace.
        if (name.contains(":")) {
            return ForgeRegistries.PARTICLE_TYPES.getValue(new ResourceLocation(name));
        }
        ParticleType<?> type = ForgeRegistries.PARTICLE_TYPES.getValue(new ResourceLocation(ProjectExplosive.MODID, name));
        return type != null ? type : ForgeRegistries.PARTICLE_TYPES.getValue(new ResourceLocation("minecraft", name));
    }
}
