// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.MobCategory (plain host replacement).
package net.minecraft.world.entity;

public enum MobCategory { MISC }
