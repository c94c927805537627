// Stand-in for Forge 47 net.minecraftforge.network.NetworkDirection (plain host replacement).
package net.minecraftforge.network;

public enum NetworkDirection {
    PLAY_TO_CLIENT
}
