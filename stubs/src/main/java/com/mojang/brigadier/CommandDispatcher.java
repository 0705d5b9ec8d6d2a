// Stand-in for Brigadier's CommandDispatcher: holds the command tree, merges registered literals
// into it, and parses + runs a whole input string against it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    public static final String UNKNOWN_COMMAND = "Unknown or incomplete command, see below for error";
    public static final String INCORRECT_ARGUMENT = "Incorrect argument for command";
    public static final String TRAILING_DATA = "Expected whitespace to end one argument, but found trailing data";

    private final RootCommandNode<S> root;

    public CommandDispatcher() {
        this(new RootCommandNode<>());
    }

    public CommandDispatcher(RootCommandNode<S> root) {
        this.root = root;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /**
     * Builds the literal and adds it under the root, merging into an existing child of the same
     * name. Returns the node now in the tree (the merged one if a literal of that name existed,
     * otherwise the freshly built node).
     */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        CommandNode<S> inTree = root.getChild(built.getName());
        // Brigadier itself always returns the freshly built node, even when it was merged into an
        // existing child.
        return inTree instanceof LiteralCommandNode ? (LiteralCommandNode<S>) inTree : built;
    }

    /**
     * Parses the whole input (words separated by single spaces) from the root and runs the
     * command of the node reached. Literal children win over argument children; children the
     * source cannot use are skipped; redirects continue at the target's children.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> node = root;
        while (true) {
            CommandSyntaxException argumentError = null;
            CommandNode<S> next = null;
            int start = reader.getCursor();
            CommandNode<S> parent = node.getRedirect() != null ? node.getRedirect() : node;

            for (CommandNode<S> child : parent.getChildren()) {
                if (child instanceof LiteralCommandNode && child.canUse(source)) {
                    String literal = ((LiteralCommandNode<S>) child).getLiteral();
                    int end = start + literal.length();
                    if (input.startsWith(literal, start) && (end == input.length() || input.charAt(end) == ' ')) {
                        reader.setCursor(end);
                        next = child;
                        break;
                    }
                }
            }
            if (next == null) {
                for (CommandNode<S> child : parent.getChildren()) {
                    if (!(child instanceof ArgumentCommandNode) || !child.canUse(source)) continue;
                    try {
                        Object value = ((ArgumentCommandNode<S, ?>) child).getType().parse(reader);
                        if (reader.canRead() && reader.peek() != ' ') {
                            throw new CommandSyntaxException(new LiteralMessage(TRAILING_DATA));
                        }
                        arguments.put(child.getName(), value);
                        next = child;
                        break;
                    } catch (CommandSyntaxException e) {
                        if (argumentError == null) argumentError = e;
                        reader.setCursor(start);
                    }
                }
            }

            if (next == null) {
                if (argumentError != null) throw argumentError;
                throw error(node == root ? UNKNOWN_COMMAND : INCORRECT_ARGUMENT);
            }
            node = next;
            if (!reader.canRead()) break;
            reader.skip(); // the single space separating words
            if (!reader.canRead()) throw error(INCORRECT_ARGUMENT);
        }

        Command<S> command = node.getCommand();
        if (command == null) throw error(UNKNOWN_COMMAND);
        return command.run(new CommandContext<>(source, arguments));
    }

    private static CommandSyntaxException error(String message) {
        return new CommandSyntaxException(new LiteralMessage(message));
    }
}
