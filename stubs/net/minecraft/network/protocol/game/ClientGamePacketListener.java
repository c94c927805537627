// Stand-in for Minecraft 1.20.1 net.minecraft.network.protocol.game.ClientGamePacketListener (plain host replacement; a type marker).
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
