// Stand-in for Mojang Brigadier's com.mojang.brigadier.tree.LiteralCommandNode (plain host replacement).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import java.util.Map;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Predicate<S> requirement, Command<S> command) {
        super(requirement, command);
        this.literal = literal;
    }

    @Override
    public String getName() {
        return literal;
    }

    @Override
    public boolean parse(StringReader reader, Map<String, Object> args) {
        // Compares one unquoted word; Brigadier compares the literal's characters directly.
        return reader.readUnquotedString().equals(literal);
    }
}
