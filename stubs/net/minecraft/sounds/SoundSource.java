// Stand-in for Minecraft 1.20.1 net.minecraft.sounds.SoundSource (plain host replacement).
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS, HOSTILE
}
