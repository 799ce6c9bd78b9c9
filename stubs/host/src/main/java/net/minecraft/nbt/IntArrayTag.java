// Stand-in for Minecraft 1.20.1's IntArrayTag (not the real class): only the members this mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class IntArrayTag implements Tag {
    final int[] v;
    IntArrayTag(int[] v) { this.v = v; }
    public byte m_7060_() { return 11; }
    public Tag m_6426_() { return new IntArrayTag(v.clone()); }
    public void m_6434_(DataOutput o) throws IOException { o.writeInt(v.length); for (int i : v) o.writeInt(i); }
    public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(t.v, v); }
    public int hashCode() { return Arrays.hashCode(v); }
    public String toString() { return "[I;" + Arrays.toString(v).replaceAll("[\\[\\] ]", "") + "]"; }
}
