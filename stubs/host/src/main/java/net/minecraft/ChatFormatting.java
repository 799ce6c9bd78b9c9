// Stand-in for Minecraft 1.20.1's ChatFormatting (not the real class): only the members this mod calls.
package net.minecraft;

public enum ChatFormatting {
    AQUA('b'), RESET('r');
    private final char code;
    ChatFormatting(char code) { this.code = code; }
    public String toString() { return "\u00a7" + code; }
}
