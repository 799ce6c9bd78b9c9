// Stand-in for Minecraft 1.20.1's FloatTag (not the real class): only the members this mod calls.
package net.minecraft.nbt;

public class FloatTag extends NumericTag {
    FloatTag(float v) { super(v); }
    public byte m_7060_() { return 5; }
}
