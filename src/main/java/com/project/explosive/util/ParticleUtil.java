/*
 * Sends particles from the server to every player in one level, repeating the send once per
 * requested particle. The simple-type method turns the particle type into its registry id string
 * and sends it in a custom packet over the mod network. The complex method takes any particle
 * options and sends them through the level with the long-distance flag set. Neither method holds
 * state.
 */
package com.project.explosive.util;

import com.project.explosive.network.ModNetwork;
import com.project.explosive.network.ParticleSpawnPacket;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.registries.ForgeRegistries;

public class ParticleUtil {

    public static void spawnLongDistanceParticles(ServerLevel level, SimpleParticleType particleType,
                                                  double x, double y, double z, int count,
                                                  double velocityX, double velocityY, double velocityZ) {
        // The type travels as its registry id; a type that is not registered gives null, and the
        // method returns without sending anything.
        ResourceLocation particleName = ForgeRegistries.PARTICLE_TYPES.getKey(particleType);
        if (particleName == null) return;

        String particleTypeName = particleName.toString();

        // The total sent is players times count, so 3 players with a count of 5 receive 15
        // packets, and a count of zero or less sends none.
        for (ServerPlayer player : level.m_6907_()) {
            for (int i = 0; i < count; i++) {
                ParticleSpawnPacket packet = new ParticleSpawnPacket(x, y, z, velocityX, velocityY, velocityZ, particleTypeName);
                ModNetwork.sendToClient(packet, player);
            }
        }
    }

    public static void spawnLongDistanceComplexParticles(ServerLevel level, ParticleOptions particleType,
                                                         double x, double y, double z, int count,
                                                         double velocityX, double velocityY, double velocityZ) {
        // This uses the same per-player, per-count loop as above but does no registry lookup, so
        // any particle options can be sent.
        for (ServerPlayer player : level.m_6907_()) {
            for (int i = 0; i < count; i++) {
                // a count of 0 sends one particle with the given velocity; long distance reaches far players
                level.m_8624_(player, particleType, true, x, y, z, 0, velocityX, velocityY, velocityZ, 1.0D);
            }
        }
    }
}
