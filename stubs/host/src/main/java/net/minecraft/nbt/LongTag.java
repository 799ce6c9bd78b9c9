// Stand-in for Minecraft 1.20.1's LongTag (not the real class): only the members this mod calls.
package net.minecraft.nbt;

public class LongTag extends NumericTag {
    LongTag(long v) { super(v); }
    public byte m_7060_() { return 4; }
}
