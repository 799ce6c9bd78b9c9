// Stand-in for Brigadier's ParseResults (not the real class): the parsed context, or why parsing failed.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class ParseResults<S> {
    final CommandContext<S> context;
    final CommandSyntaxException exception;
    ParseResults(CommandContext<S> context, CommandSyntaxException exception) { this.context = context; this.exception = exception; }
}
