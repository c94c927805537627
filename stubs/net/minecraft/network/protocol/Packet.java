// Stand-in for Minecraft 1.20.1 net.minecraft.network.protocol.Packet (plain host replacement; no wire format).
package net.minecraft.network.protocol;

public interface Packet<T> {
}
