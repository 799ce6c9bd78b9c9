// Stand-in for Minecraft 1.20.1's DoubleTag (not the real class): only the members this mod calls.
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    DoubleTag(double v) { super(v); }
    public byte m_7060_() { return 6; }
}
