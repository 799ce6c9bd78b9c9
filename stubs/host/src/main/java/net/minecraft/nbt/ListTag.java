// Stand-in for Minecraft 1.20.1's ListTag (not the real class): only the members this mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    final List<Tag> list = new ArrayList<>();
    byte type;
    public byte m_7060_() { return 9; }
    public Tag m_6426_() { ListTag c = new ListTag(); for (Tag t : list) c.add(t.m_6426_()); return c; }
    public void m_6434_(DataOutput o) throws IOException {
        o.writeByte(list.isEmpty() ? 0 : type);
        o.writeInt(list.size());
        for (Tag t : list) t.m_6434_(o);
    }
    public Tag get(int i) { return list.get(i); }
    public int size() { return list.size(); }
    public Tag set(int i, Tag t) { check(t); return list.set(i, t); }
    public void add(int i, Tag t) { check(t); list.add(i, t); }
    public Tag remove(int i) { return list.remove(i); }
    private void check(Tag t) {
        if (!list.isEmpty() && t.m_7060_() != type) throw new UnsupportedOperationException("Trying to add tag of type " + t.m_7060_() + " to list of " + type);
        type = t.m_7060_();
    }
    /**
     * Drops the space after every comma, including one inside a string element's text, while
     * Minecraft's ListTag joins elements with a bare comma and leaves string contents as they are.
     */
    public String toString() { return list.toString().replace(", ", ","); }
}
