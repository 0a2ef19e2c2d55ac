// Stand-in for Brigadier's com.mojang.brigadier.CommandDispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    /**
     * Keeps a repeated literal as a separate root and returns nothing; Brigadier merges same-named
     * children and returns the built node.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String line, S source) throws CommandSyntaxException {
        CommandSyntaxException unknown = new CommandSyntaxException("Unknown or incomplete command: " + line);
        if (line.isEmpty()) throw unknown;
        Map<String, Object> arguments = new LinkedHashMap<>();
        List<ArgumentBuilder<S, ?>> children = roots;
        ArgumentBuilder<S, ?> node = null;
        // Splitting on single spaces lets no argument hold a space, unlike Brigadier's reader,
        // which also reads quoted strings.
        for (String token : line.split(" ", -1)) {
            node = match(children, token, source, arguments);
            if (node == null) throw unknown;
            children = node.getArguments();
        }
        Command<S> command = node.getCommand();
        if (command == null) throw unknown;
        return command.run(new CommandContext<>(source, arguments));
    }

    // A visible literal named token wins; otherwise the first visible argument that parses it.
    // If no argument parses it, the first parse failure is thrown; with no arguments, null.
    private ArgumentBuilder<S, ?> match(List<ArgumentBuilder<S, ?>> children, String token, S source,
                                        Map<String, Object> arguments) throws CommandSyntaxException {
        for (ArgumentBuilder<S, ?> child : children) {
            if (child instanceof LiteralArgumentBuilder<?> literal
                    && literal.getLiteral().equals(token) && child.getRequirement().test(source)) {
                return child;
            }
        }
        CommandSyntaxException failure = null;
        for (ArgumentBuilder<S, ?> child : children) {
            if (child instanceof RequiredArgumentBuilder<?, ?> argument && child.getRequirement().test(source)) {
                try {
                    arguments.put(argument.getName(), argument.getType().parse(token));
                    return child;
                } catch (CommandSyntaxException e) {
                    if (failure == null) failure = e;
                }
            }
        }
        if (failure != null) throw failure;
        return null;
    }
}
