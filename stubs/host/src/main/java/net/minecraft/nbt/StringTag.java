// Stand-in for Minecraft 1.20.1's StringTag (not the real class): only the members this mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class StringTag implements Tag {
    final String v;
    StringTag(String v) { this.v = v; }
    public byte m_7060_() { return 8; }
    public Tag m_6426_() { return this; }
    public void m_6434_(DataOutput o) throws IOException { o.writeUTF(v); }
    public boolean equals(Object o) { return o instanceof StringTag s && s.v.equals(v); }
    public int hashCode() { return v.hashCode(); }
    public String toString() { return '"' + v.replace("\\", "\\\\").replace("\"", "\\\"") + '"'; }
}
