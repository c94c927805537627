// Stand-in for Forge 47 net.minecraftforge.network.NetworkHooks (plain host replacement: no network, no packets).
package net.minecraftforge.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;

public class NetworkHooks {
    /** No spawn packets are sent in the host; the client sees the server's entities directly. */
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        return null;
    }
}
