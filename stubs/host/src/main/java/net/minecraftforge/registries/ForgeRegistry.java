// Stand-in for Forge's ForgeRegistry (not the real class): a named map from id to value, filled when its RegisterEvent is posted.
package net.minecraftforge.registries;

import java.util.*;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    public static final Map<ResourceLocation, ForgeRegistry<?>> ALL = new LinkedHashMap<>();
    private final ResourceLocation name, defaultKey;
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

    ForgeRegistry(ResourceLocation name, ResourceLocation defaultKey) { this.name = name; this.defaultKey = defaultKey; ALL.put(name, this); }
    @SuppressWarnings("unchecked")
    static <V> ForgeRegistry<V> named(ResourceLocation name) {
        ForgeRegistry<?> r = ALL.get(name);
        return (ForgeRegistry<V>) (r != null ? r : new ForgeRegistry<>(name, null));
    }
    /**
     * Accepts entries at any time and throws only on a duplicate id, unlike Forge, which throws
     * once the registry is locked after registration.
     */
    public void register(ResourceLocation key, V value) {
        if (byId.containsKey(key)) throw new IllegalStateException("Duplicate registration " + key + " in " + name);
        byId.put(key, value); byValue.put(value, key);
    }
    public V getValue(ResourceLocation key) { V v = byId.get(key); return v != null || defaultKey == null ? v : byId.get(defaultKey); }
    public ResourceLocation getKey(V value) { ResourceLocation k = byValue.get(value); return k != null ? k : defaultKey; }
    public boolean containsKey(ResourceLocation key) { return byId.containsKey(key); }
    public Set<ResourceLocation> getKeys() { return Collections.unmodifiableSet(byId.keySet()); }
    public Optional<Holder<V>> getHolder(V value) { return byValue.containsKey(value) ? Optional.of(Holder.m_205709_(value)) : Optional.empty(); }
}
