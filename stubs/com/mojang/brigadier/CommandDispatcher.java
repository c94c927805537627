// Stand-in for Mojang Brigadier's com.mojang.brigadier.CommandDispatcher (plain host replacement).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final LiteralCommandNode<S> root = new LiteralCommandNode<>("", s -> true, null);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses the words (a leading '/' is ignored), checks requirements and arguments, runs the command. */
    public int execute(String input, S source) throws CommandSyntaxException {
        // Brigadier's own dispatcher keeps a leading slash as part of the first word; Minecraft
        // strips it before calling.
        StringReader reader = new StringReader(input.startsWith("/") ? input.substring(1) : input);
        Map<String, Object> args = new HashMap<>();
        CommandNode<S> node = parse(root, reader, args, source);
        // The found command runs directly, without Brigadier's redirects, forks or result
        // consumers.
        return node.getCommand().run(new CommandContext<>(source, args));
    }

    private CommandNode<S> parse(CommandNode<S> node, StringReader reader, Map<String, Object> args, S source)
            throws CommandSyntaxException {
        if (!reader.canRead()) {
            if (node == root || node.getCommand() == null) {
                throw unknown(reader);
            }
            return node;
        }
        if (node != root) {
            if (reader.peek() != ' ') {
                throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data",
                        reader.getString(), reader.getCursor());
            }
            reader.skip();
        }
        List<CommandNode<S>> children = new ArrayList<>();
        node.getChildren().stream().filter(c -> c instanceof LiteralCommandNode).forEach(children::add);
        node.getChildren().stream().filter(c -> !(c instanceof LiteralCommandNode)).forEach(children::add);
        CommandSyntaxException error = null;
        int start = reader.getCursor();
        for (CommandNode<S> child : children) {
            if (!child.canUse(source)) {
                continue;
            }
            Map<String, Object> childArgs = new HashMap<>(args);
            try {
                if (child.parse(reader, childArgs)) {
                    CommandNode<S> found = parse(child, reader, childArgs, source);
                    args.putAll(childArgs);
                    return found;
                }
            } catch (CommandSyntaxException e) {
                if (error == null) {
                    error = e;
                }
            }
            reader.setCursor(start);
        }
        throw error != null ? error : unknown(reader);
    }

    private static CommandSyntaxException unknown(StringReader reader) {
        return new CommandSyntaxException("Unknown or incomplete command", reader.getString(), reader.getCursor());
    }
}
