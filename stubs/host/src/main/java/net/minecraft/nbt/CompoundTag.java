// Stand-in for Minecraft 1.20.1's CompoundTag (not the real class): only the members this mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class CompoundTag implements Tag {
    /**
     * A TreeMap, so writes and iteration go in sorted key order; Minecraft's CompoundTag keeps a
     * hash map, whose write order is not sorted.
     */
    final Map<String, Tag> tags = new TreeMap<>();
    public byte m_7060_() { return 10; }
    public CompoundTag m_6426_() { CompoundTag c = new CompoundTag(); tags.forEach((k, v) -> c.tags.put(k, v.m_6426_())); return c; }
    public void m_6434_(DataOutput o) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) { o.writeByte(e.getValue().m_7060_()); o.writeUTF(e.getKey()); e.getValue().m_6434_(o); }
        o.writeByte(0);
    }
    public Tag m_128365_(String k, Tag t) { return tags.put(k, t); }
    public boolean m_128441_(String k) { return tags.containsKey(k); }
    public boolean m_128425_(String k, int type) {
        Tag t = tags.get(k);
        return t != null && (t.m_7060_() == type || type == 99 && t instanceof NumericTag);
    }
    public void m_128473_(String k) { tags.remove(k); }
    public void m_128379_(String k, boolean v) { tags.put(k, new ByteTag((byte) (v ? 1 : 0))); }
    public void m_128405_(String k, int v) { tags.put(k, new IntTag(v)); }
    public void m_128356_(String k, long v) { tags.put(k, new LongTag(v)); }
    public void m_128350_(String k, float v) { tags.put(k, new FloatTag(v)); }
    public void m_128347_(String k, double v) { tags.put(k, new DoubleTag(v)); }
    public void m_128359_(String k, String v) { tags.put(k, new StringTag(v)); }
    public void m_128388_(String k, long[] v) { tags.put(k, new LongArrayTag(v)); }
    public void m_128362_(String k, UUID u) {
        long m = u.getMostSignificantBits(), l = u.getLeastSignificantBits();
        tags.put(k, new IntArrayTag(new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l}));
    }
    private Number num(String k) { return m_128425_(k, 99) ? ((NumericTag) tags.get(k)).v : 0; }
    public boolean m_128471_(String k) { return num(k).byteValue() != 0; }
    public int m_128451_(String k) { return num(k).intValue(); }
    public long m_128454_(String k) { return num(k).longValue(); }
    public float m_128457_(String k) { return num(k).floatValue(); }
    public double m_128459_(String k) { return num(k).doubleValue(); }
    public String m_128461_(String k) { return m_128425_(k, 8) ? ((StringTag) tags.get(k)).v : ""; }
    public long[] m_128467_(String k) { return m_128425_(k, 12) ? ((LongArrayTag) tags.get(k)).v : new long[0]; }
    public CompoundTag m_128469_(String k) { return m_128425_(k, 10) ? (CompoundTag) tags.get(k) : new CompoundTag(); }
    public ListTag m_128437_(String k, int type) {
        return m_128425_(k, 9) && tags.get(k) instanceof ListTag l && (l.isEmpty() || l.type == type) ? l : new ListTag();
    }
    public UUID m_128342_(String k) {
        if (!(tags.get(k) instanceof IntArrayTag a) || a.v.length != 4) throw new IllegalArgumentException("Expected UUID-Array to be of length 4");
        int[] v = a.v;
        return new UUID((long) v[0] << 32 | v[1] & 0xFFFFFFFFL, (long) v[2] << 32 | v[3] & 0xFFFFFFFFL);
    }
    public void putBoolean(String k, boolean v) { m_128379_(k, v); }
    public void putInt(String k, int v) { m_128405_(k, v); }
    public void putLong(String k, long v) { m_128356_(k, v); }
    public void putDouble(String k, double v) { m_128347_(k, v); }
    public void putString(String k, String v) { m_128359_(k, v); }
    public boolean getBoolean(String k) { return m_128471_(k); }
    public int getInt(String k) { return m_128451_(k); }
    public long getLong(String k) { return m_128454_(k); }
    public double getDouble(String k) { return m_128459_(k); }
    public String getString(String k) { return m_128461_(k); }
    public boolean contains(String k) { return m_128441_(k); }
    public void remove(String k) { m_128473_(k); }
    public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    public int hashCode() { return tags.hashCode(); }
    public String toString() {
        StringBuilder b = new StringBuilder("{");
        tags.forEach((k, v) -> b.append(b.length() > 1 ? "," : "").append(k.matches("[A-Za-z0-9._+-]+") ? k : new StringTag(k)).append(':').append(v));
        return b.append('}').toString();
    }
}
