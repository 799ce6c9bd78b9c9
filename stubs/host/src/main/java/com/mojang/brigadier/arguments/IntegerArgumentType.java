// Stand-in for Brigadier's IntegerArgumentType (not the real class): a int within optional bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class IntegerArgumentType extends Range<Integer> {
    private IntegerArgumentType(int min, int max) { super(min, max); }
    /**
     * Only the two-bound factory exists here, unlike Brigadier, which also has integer() and
     * integer(min).
     */
    public static IntegerArgumentType integer(int min, int max) { return new IntegerArgumentType(min, max); }
    public static int getInteger(CommandContext<?> context, String name) { return context.getArgument(name, Integer.class); }
    Integer read(StringReader reader) throws CommandSyntaxException { return reader.readInt(); }
}
