// Stand-in for Minecraft 1.20.1 net.minecraft.client.multiplayer.ClientLevel (plain host replacement: client view sharing the server's blocks).
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ServerLevel server) {
        super(true, server.blockMap());
    }

    public void m_6493_(ParticleOptions options, boolean force, double x, double y, double z, double vx, double vy, double vz) {
        Minecraft.m_91087_().f_91061_.createParticle(options, x, y, z, vx, vy, vz);
    }
}
