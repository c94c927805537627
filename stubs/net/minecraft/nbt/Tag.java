// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.Tag (plain host replacement).
package net.minecraft.nbt;

public interface Tag {
}
