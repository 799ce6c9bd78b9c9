// Stand-in for Brigadier's StringReader (not the real class): a cursor over the command line.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Function;

public class StringReader {
    private final String string;
    private int cursor;
    public StringReader(String string) { this.string = string; }
    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public void skip() { cursor++; }
    public String getRemaining() { return string.substring(cursor); }
    /**
     * Stops only at a space. Brigadier's version also stops at any character other than letters,
     * digits, _ - . +.
     */
    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && peek() != ' ') cursor++;
        return string.substring(start, cursor);
    }
    public int readInt() throws CommandSyntaxException { return read(Integer::valueOf, "integer"); }
    public double readDouble() throws CommandSyntaxException { return read(Double::valueOf, "double"); }
    public float readFloat() throws CommandSyntaxException { return read(Float::valueOf, "float"); }
    public boolean readBoolean() throws CommandSyntaxException {
        return read(s -> { if (s.equals("true") || s.equals("false")) return Boolean.valueOf(s); throw new NumberFormatException(); }, "bool, expected true or false");
    }
    /**
     * Parses the whole word with valueOf, so NaN or 1e3 pass here. Brigadier reads only digits,
     * dots and minus signs.
     */
    private <T> T read(Function<String, T> parse, String what) throws CommandSyntaxException {
        int start = cursor;
        String s = readUnquotedString();
        try { return parse.apply(s); } catch (NumberFormatException e) { cursor = start; throw new CommandSyntaxException(new LiteralMessage("Invalid " + what + " '" + s + "'")); }
    }
}
