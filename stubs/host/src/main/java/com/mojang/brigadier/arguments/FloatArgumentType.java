// Stand-in for Brigadier's FloatArgumentType (not the real class): a float within optional bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class FloatArgumentType extends Range<Float> {
    private FloatArgumentType(float min, float max) { super(min, max); }
    /**
     * Only the two-bound factory exists here, unlike Brigadier, which also has floatArg() and
     * floatArg(min).
     */
    public static FloatArgumentType floatArg(float min, float max) { return new FloatArgumentType(min, max); }
    public static float getFloat(CommandContext<?> context, String name) { return context.getArgument(name, Float.class); }
    Float read(StringReader reader) throws CommandSyntaxException { return reader.readFloat(); }
}
