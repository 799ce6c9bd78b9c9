// Stand-in for Brigadier's DoubleArgumentType (not the real class): a double within optional bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class DoubleArgumentType extends Range<Double> {
    private DoubleArgumentType(double min, double max) { super(min, max); }
    /**
     * Only the two-bound factory exists here, unlike Brigadier, which also has doubleArg() and
     * doubleArg(min).
     */
    public static DoubleArgumentType doubleArg(double min, double max) { return new DoubleArgumentType(min, max); }
    public static double getDouble(CommandContext<?> context, String name) { return context.getArgument(name, Double.class); }
    Double read(StringReader reader) throws CommandSyntaxException { return reader.readDouble(); }
}
