// Stand-in helper for Brigadier's numeric argument types (not a real class): the min/max check they share.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

abstract class Range<T extends Comparable<T>> implements ArgumentType<T> {
    private final T min, max;
    Range(T min, T max) { this.min = min; this.max = max; }
    abstract T read(StringReader reader) throws CommandSyntaxException;
    public T parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        T v = read(reader);
        if (v.compareTo(min) >= 0 && v.compareTo(max) <= 0) return v;
        reader.setCursor(start);
        // Brigadier throws distinct too-low and too-high errors; here one message covers both.
        throw new CommandSyntaxException(new LiteralMessage("Value must be between " + min + " and " + max + ", found " + v));
    }
}
