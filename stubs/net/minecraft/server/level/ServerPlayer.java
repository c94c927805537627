// Stand-in for Minecraft 1.20.1 net.minecraft.server.level.ServerPlayer (plain host replacement; survival mode).
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /**
     * Fixed at 4 here; vanilla reads the server's operator list.
     */
    public int permissionLevel = 4;

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this); }
}
