// Stand-in for Minecraft 1.20.1's net.minecraft.commands.arguments.coordinates.BlockPosArgument (plain host replacement).
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/** Three integers, each absolute or {@code ~}/{@code ~N} relative to the source player's block position. */
public class BlockPosArgument implements ArgumentType<Coordinates> {
    /** blockPos */
    public static BlockPosArgument m_118239_() {
        return new BlockPosArgument();
    }

    /** getLoadedBlockPos: the position, refused when outside the world's build height */
    public static BlockPos m_118242_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        BlockPos pos = context.getArgument(name, Coordinates.class).getBlockPos(context.getSource());
        Level level = context.getSource().getPlayer().m_9236_();
        // Only build height is checked; vanilla also refuses unloaded chunks.
        if (pos.m_123342_() < level.m_141937_() || pos.m_123342_() >= level.m_151558_()) {
            throw new CommandSyntaxException("This position is out of the world");
        }
        return pos;
    }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        double[] offsets = new double[3];
        boolean[] relative = new boolean[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') {
                    throw new CommandSyntaxException("Incomplete (expected 3 coordinates)", reader.getString(), reader.getCursor());
                }
                reader.skip();
            }
            // Only absolute and ~ forms parse here; vanilla also takes ^ local coordinates.
            relative[i] = reader.canRead() && reader.peek() == '~';
            if (!relative[i]) {
                offsets[i] = reader.readInt();
                continue;
            }
            int start = reader.getCursor();
            reader.skip();
            String number = reader.readUnquotedString();
            try {
                offsets[i] = number.isEmpty() ? 0 : Double.parseDouble(number);
            } catch (NumberFormatException e) {
                throw new CommandSyntaxException("Invalid double '" + number + "'", reader.getString(), start);
            }
        }
        return source -> {
            // Offsets start from the player's block position, not vanilla's exact position: ~0.5
            // at x 0.7 gives 0 here, 1 in vanilla.
            BlockPos base = source.getPlayer().m_20183_();
            int[] base3 = {base.m_123341_(), base.m_123342_(), base.m_123343_()};
            int[] out = new int[3];
            for (int i = 0; i < 3; i++) {
                out[i] = relative[i] ? (int) Math.floor(base3[i] + offsets[i]) : (int) offsets[i];
            }
            return new BlockPos(out[0], out[1], out[2]);
        };
    }
}
