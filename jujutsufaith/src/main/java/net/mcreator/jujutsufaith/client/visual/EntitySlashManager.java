/*
 * Keeps the active slash effects for each entity UUID in one static map, which the renderer reads
 * each frame. A tick call advances every effect and drops the expired ones. It then forgets ids
 * left with no effects.
 */
package net.mcreator.jujutsufaith.client.visual;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class EntitySlashManager {
    private static final Map<UUID, List<SlashEffect>> entitySlashes = new HashMap<>();

    public static void addSlash(UUID entityId, SlashEffect slash) {
        entitySlashes.computeIfAbsent(entityId, k -> new ArrayList<>()).add(slash);
    }

    /**
     * Returns the stored list itself, not a copy; the empty default is immutable.
     */
    public static List<SlashEffect> getSlashes(UUID entityId) {
        return entitySlashes.getOrDefault(entityId, Collections.emptyList());
    }

    public static Set<UUID> getTrackedIds() {
        return new HashSet<>(entitySlashes.keySet());
    }

    public static void tick() {
        entitySlashes.values().forEach(slashes -> {
            slashes.forEach(SlashEffect::tick);
            slashes.removeIf(SlashEffect::isExpired);
        });
        // Emptied lists are removed so their id stops appearing in getTrackedIds.
        entitySlashes.entrySet().removeIf(entry -> entry.getValue().isEmpty());
    }

    public static void clear() {
        entitySlashes.clear();
    }

    public static void clearEntity(UUID entityId) {
        entitySlashes.remove(entityId);
    }
}
