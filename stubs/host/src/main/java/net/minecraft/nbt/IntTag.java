// Stand-in for Minecraft 1.20.1's IntTag (not the real class): only the members this mod calls.
package net.minecraft.nbt;

public class IntTag extends NumericTag {
    IntTag(int v) { super(v); }
    public byte m_7060_() { return 3; }
}
