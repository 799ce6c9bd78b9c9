// Stand-in for Brigadier's CommandContext (not the real class): the source and parsed arguments of one run.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;
    private final Command<S> command;

    public CommandContext(S source, Map<String, Object> arguments, Command<S> command) {
        this.source = source; this.arguments = arguments; this.command = command;
    }
    public S getSource() { return source; }
    public Command<S> getCommand() { return command; }
    public <V> V getArgument(String name, Class<V> clazz) {
        Object v = arguments.get(name);
        if (v == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        // A primitive class such as int.class fails here; Brigadier maps it to its wrapper first.
        if (clazz.isInstance(v)) return clazz.cast(v);
        throw new IllegalArgumentException("Argument '" + name + "' is defined as " + v.getClass().getSimpleName() + ", not " + clazz);
    }
}
