// Stand-in for Minecraft 1.20.1 net.minecraft.core.Registry (plain host replacement; a type marker only).
package net.minecraft.core;

public interface Registry<T> {
}
