// Stand-in for Minecraft 1.20.1's ByteTag (not the real class): only the members this mod calls.
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
    ByteTag(byte v) { super(v); }
    public byte m_7060_() { return 1; }
}
