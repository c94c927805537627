// Stand-in for Minecraft 1.20.1's net.minecraft.commands.CommandSourceStack (plain host replacement: a player source).
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    /** Success and failure text, in order. */
    public final List<String> feedback = new ArrayList<>();
    private final ServerPlayer player;

    public CommandSourceStack(ServerPlayer player) {
        this.player = player;
    }

    /** hasPermission */
    public boolean m_6761_(int level) {
        return player.permissionLevel >= level;
    }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        return player;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    /** sendSuccess */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        // The broadcastToOps flag is ignored and the text is only recorded and printed, unlike
        // vanilla, which sends it to the source and may broadcast it to operators.
        String text = message.get().getString();
        feedback.add(text);
        System.out.println(text);
    }

    /** sendFailure */
    public void m_81352_(Component message) {
        String text = message.getString();
        feedback.add(text);
        System.out.println(text);
    }
}
