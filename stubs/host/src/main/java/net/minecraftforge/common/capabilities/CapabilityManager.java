// Stand-in for Forge's CapabilityManager (not the real class): hands out one Capability per type and marks registered ones.
package net.minecraftforge.common.capabilities;

import java.util.*;

public enum CapabilityManager {
    INSTANCE;
    private static final Map<String, Capability<?>> CAPS = new HashMap<>();
    @SuppressWarnings("unchecked")
    public static synchronized <T> Capability<T> get(CapabilityToken<T> token) { return (Capability<T>) CAPS.computeIfAbsent(token.getType(), Capability::new); }
    static synchronized void register(Class<?> type) { CAPS.computeIfAbsent(type.getName(), Capability::new).registered = true; }
}
