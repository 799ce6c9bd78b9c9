// Stand-in for Brigadier's CommandDispatcher (not the real class): registers command trees, parses a line word by word and runs it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final LiteralCommandNode<S> root = new LiteralCommandNode<>("", null, s -> true);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }
    public CommandNode<S> getRoot() { return root; }
    public ParseResults<S> parse(String input, S source) {
        CommandSyntaxException[] error = {null};
        CommandContext<S> ctx = walk(root, new StringReader(input), source, new HashMap<>(), error);
        // On failure this stub gives the last argument error or this fixed text. Brigadier instead
        // raises its own unknown-command or incorrect-argument errors.
        return new ParseResults<>(ctx, ctx != null ? null : error[0] != null ? error[0] : new CommandSyntaxException(new LiteralMessage("Unknown or incomplete command: " + input)));
    }
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.context == null) throw parse.exception;
        return parse.context.getCommand().run(parse.context);
    }
    public int execute(String input, S source) throws CommandSyntaxException { return execute(parse(input, source)); }

    /**
     * Depth-first, taking the first path that ends at a command. Brigadier gathers every parse,
     * picks the best and follows redirects, which this walk ignores.
     */
    private CommandContext<S> walk(CommandNode<S> node, StringReader r, S source, Map<String, Object> args, CommandSyntaxException[] error) {
        if (!r.canRead()) return node.getCommand() == null ? null : new CommandContext<>(source, args, node.getCommand());
        if (node != root) r.skip();
        int start = r.getCursor();
        String word = r.readUnquotedString();
        CommandNode<S> literal = node.getChild(word);
        List<CommandNode<S>> candidates = literal instanceof LiteralCommandNode ? List.of(literal)
                : node.getChildren().stream().filter(c -> !(c instanceof LiteralCommandNode)).toList();
        for (CommandNode<S> child : candidates) {
            if (!child.canUse(source)) continue;
            r.setCursor(start);
            Map<String, Object> a = new HashMap<>(args);
            try {
                child.parse(r, a);
                if (r.canRead() && r.peek() != ' ') throw new CommandSyntaxException(new LiteralMessage("Expected whitespace to end one argument, but found trailing data"));
            } catch (CommandSyntaxException e) { error[0] = e; continue; }
            CommandContext<S> ctx = walk(child, r, source, a, error);
            if (ctx != null) return ctx;
        }
        return null;
    }
}
