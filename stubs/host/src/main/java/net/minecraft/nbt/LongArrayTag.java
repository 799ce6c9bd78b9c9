// Stand-in for Minecraft 1.20.1's LongArrayTag (not the real class): only the members this mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class LongArrayTag implements Tag {
    final long[] v;
    LongArrayTag(long[] v) { this.v = v; }
    public byte m_7060_() { return 12; }
    public Tag m_6426_() { return new LongArrayTag(v.clone()); }
    public void m_6434_(DataOutput o) throws IOException { o.writeInt(v.length); for (long l : v) o.writeLong(l); }
    public boolean equals(Object o) { return o instanceof LongArrayTag t && Arrays.equals(t.v, v); }
    public int hashCode() { return Arrays.hashCode(v); }
    public String toString() { return "[L;" + Arrays.toString(v).replaceAll("[\\[\\] ]", "").replace(",", "L,") + (v.length > 0 ? "L]" : "]"); }
}
