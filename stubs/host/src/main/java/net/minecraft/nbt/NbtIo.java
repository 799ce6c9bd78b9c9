// Stand-in for Minecraft 1.20.1's NbtIo (not the real class): binary NBT write/read for FriendlyByteBuf.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NbtIo {
    public static void m_128941_(CompoundTag tag, DataOutput out) throws IOException {
        out.writeByte(10); out.writeUTF(""); tag.m_6434_(out);
    }
    public static CompoundTag m_128928_(DataInput in) throws IOException {
        byte id = in.readByte();
        // A zero type byte gives null here, while Minecraft's NbtIo throws an IOException because
        // the root must be a compound; Minecraft's FriendlyByteBuf checks for that zero byte
        // itself.
        if (id == 0) return null;
        in.readUTF();
        return (CompoundTag) load(id, in);
    }
    static Tag load(byte id, DataInput in) throws IOException {
        switch (id) {
            case 1: return new ByteTag(in.readByte());
            case 3: return new IntTag(in.readInt());
            case 4: return new LongTag(in.readLong());
            case 5: return new FloatTag(in.readFloat());
            case 6: return new DoubleTag(in.readDouble());
            case 8: return new StringTag(in.readUTF());
            case 9: { byte t = in.readByte(); ListTag l = new ListTag(); for (int i = in.readInt(); i > 0; i--) l.add(load(t, in)); return l; }
            case 10: { CompoundTag c = new CompoundTag(); for (byte t; (t = in.readByte()) != 0; ) { String k = in.readUTF(); c.tags.put(k, load(t, in)); } return c; }
            case 11: { int[] a = new int[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); return new IntArrayTag(a); }
            case 12: { long[] a = new long[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readLong(); return new LongArrayTag(a); }
            default: throw new IOException("Unknown NBT tag type " + id);
        }
    }
}
