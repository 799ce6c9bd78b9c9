// Stand-in for Minecraft 1.20.1's EntityDataAccessor (not the real class): only the members this mod calls.
package net.minecraft.network.syncher;

public class EntityDataAccessor<T> {
    final int id;
    public EntityDataAccessor(int id, EntityDataSerializer<T> serializer) { this.id = id; }
    public boolean equals(Object o) { return o instanceof EntityDataAccessor<?> a && a.id == id; }
    public int hashCode() { return id; }
    public String toString() { return "<entity data: " + id + ">"; }
}
