// Stand-in for Minecraft 1.20.1's net.minecraft.commands.arguments.coordinates.Coordinates (plain host replacement).
package net.minecraft.commands.arguments.coordinates;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;

public interface Coordinates {
    BlockPos getBlockPos(CommandSourceStack source);
}
