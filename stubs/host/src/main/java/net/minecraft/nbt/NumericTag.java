// Stand-in for Minecraft 1.20.1's NumericTag (not the real class): one numeric value with its NBT type id.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public abstract class NumericTag implements Tag {
    final Number v;
    NumericTag(Number v) { this.v = v; }
    public void m_6434_(DataOutput o) throws IOException {
        switch (m_7060_()) {
            case 1 -> o.writeByte(v.byteValue());
            case 3 -> o.writeInt(v.intValue());
            case 4 -> o.writeLong(v.longValue());
            case 5 -> o.writeFloat(v.floatValue());
            default -> o.writeDouble(v.doubleValue());
        }
    }
    public Tag m_6426_() { return this; }
    /**
     * Number.equals here: NaN matches NaN, 0.0 differs from -0.0; Minecraft's tags compare with
     * ==.
     */
    public boolean equals(Object o) { return o instanceof NumericTag n && n.m_7060_() == m_7060_() && n.v.equals(v); }
    public int hashCode() { return v.hashCode(); }
    public String toString() { return v + switch (m_7060_()) { case 1 -> "b"; case 4 -> "L"; case 5 -> "f"; case 6 -> "d"; default -> ""; }; }
}
