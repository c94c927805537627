// Stand-in for Minecraft 1.20.1's net.minecraft.ChatFormatting (plain host replacement).
package net.minecraft;

public enum ChatFormatting {
    DARK_RED, GOLD, GRAY, GREEN, AQUA, RED, YELLOW, BOLD
}
