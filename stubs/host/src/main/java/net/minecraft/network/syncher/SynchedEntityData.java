// Stand-in for Minecraft 1.20.1's SynchedEntityData (not the real class): per-entity values keyed by accessor id.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static int nextId;
    private final Entity entity;
    private final Map<Integer, Object> items = new HashMap<>();
    private final Set<Integer> dirty = new HashSet<>();

    public SynchedEntityData(Entity entity) { this.entity = entity; }
    /**
     * One counter shared by all classes, with no cap at 254; Minecraft numbers ids per class
     * hierarchy.
     */
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        return new EntityDataAccessor<>(nextId++, serializer);
    }
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (items.putIfAbsent(key.id, value) != null) throw new IllegalArgumentException("Duplicate id value for " + key.id + "!");
    }
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!items.containsKey(key.id)) throw new IllegalArgumentException("Unknown entity data " + key + " on " + entity);
        return (T) items.get(key.id);
    }
    public <T> T get(EntityDataAccessor<T> key) { return m_135370_(key); }
    /**
     * Unlike Minecraft, does not call the entity's onSyncedDataUpdated.
     */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        if (!Objects.equals(m_135370_(key), value)) { items.put(key.id, value); dirty.add(key.id); }
    }
    /** packDirty: the values changed since the last call, as the server sends them each tick; null when none. */
    public List<DataValue<?>> m_135378_() {
        if (dirty.isEmpty()) return null;
        List<DataValue<?>> out = new ArrayList<>();
        dirty.forEach(id -> out.add(new DataValue<>(id, items.get(id))));
        dirty.clear();
        return out;
    }
    /**
     * Returns all values and never null; Minecraft gives only non-default ones, or null.
     */
    public List<DataValue<?>> m_252804_() {
        List<DataValue<?>> out = new ArrayList<>();
        items.forEach((id, v) -> out.add(new DataValue<>(id, v)));
        return out;
    }
    public void m_135356_(List<DataValue<?>> values) { for (DataValue<?> v : values) items.replace(v.id(), v.value()); }
    public record DataValue<T>(int id, T value) {}
    public <T> void set(EntityDataAccessor<T> key, T value) { m_135381_(key, value); }
}
