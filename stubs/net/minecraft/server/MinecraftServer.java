// Stand-in for Minecraft 1.20.1 net.minecraft.server.MinecraftServer (plain host replacement: the flat overworld and a second flat level standing for the nether, one player).
package net.minecraft.server;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class MinecraftServer {
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final ServerLevel overworld;
    private final ServerLevel nether;
    private final ServerPlayer player;
    private int tickCount;

    public MinecraftServer() {
        overworld = new ServerLevel(this);
        nether = new ServerLevel(this);
        player = new ServerPlayer(overworld, "Dev");
        player.m_6034_(0.5, 64, 0.5);
        overworld.m_7967_(player);
    }

    /** Always queues; the task runs in the next tick's task pass. */
    public void execute(Runnable task) { tasks.add(task); }
    public int m_129921_() { return tickCount; }
    public ServerLevel overworld() { return overworld; }
    public ServerLevel nether() { return nether; }
    public ServerPlayer getPlayer() { return player; }
    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    /** One server tick: run the tasks queued before this pass, then tick each level. */
    public void tick() {
        for (int n = tasks.size(); n > 0; n--) {
            tasks.poll().run();
        }
        tickCount++;
        overworld.tick();
        nether.tick();
    }
}
