/*
 * Optional bridge, reached only through reflection, to the mod with id
 * cosmetics_and_attachments_mod. It keeps the UUIDs of players whose vanilla model and held items
 * should be hidden and sends the whole set to that mod's client API each time it changes.
 * installed checks once whether the mod is loaded; on the first push, resolve reads two int
 * constants, combines them into one mask and finds the setter, and push then sends a copy of the
 * set with that mask. A failed call clears the method and, because resolved stays true, all later
 * pushes do nothing; warnings are logged at most once.
 */
package net.mcreator.jujutsufaith.morph;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.mcreator.jujutsufaith.JujutsuFaith;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.ModList;

public final class PlayAsCaamBridge {

    private static final String MODID = "cosmetics_and_attachments_mod";
    private static final String API_CLASS = "net.tideborn.cosmetics_and_attachments_mod.api.CAAMApi";
    private static final String METHOD_NAME = "setHiddenMaskBitsClient";

    /**
     * Synchronized so several threads can change it; push sends a snapshot copy rather than this
     * set.
     */
    private static final Set<UUID> HIDDEN = Collections.synchronizedSet(new HashSet<>());

    /**
     * Null until installed() first runs; a failing ModList lookup counts as not installed.
     */
    private static Boolean present;
    private static Method method;
    private static int mask;
    /**
     * Set after the first lookup attempt, whether or not it succeeded, so resolution is never
     * retried.
     */
    private static boolean resolved;
    private static boolean warned;

    private PlayAsCaamBridge() {}

    public static boolean installed() {
        if (present == null) {
            boolean loaded = false;
            try { loaded = ModList.get().isLoaded(MODID); } catch (Exception ignored) {}
            present = loaded;
        }
        return present;
    }

    public static void hideVanilla(Player player, boolean hide) {
        if (player == null || !installed()) return;
        UUID id = player.m_20148_();
        // add and remove report whether membership changed, so repeating the same hide state sends
        // nothing.
        boolean changed = hide ? HIDDEN.add(id) : HIDDEN.remove(id);
        if (!changed) return;
        push();
    }

    public static void clear() {
        // Nothing is sent when the set is already empty.
        if (HIDDEN.isEmpty()) return;
        HIDDEN.clear();
        push();
    }

    public static void forget(UUID playerId) {
        if (playerId == null || HIDDEN.isEmpty()) return;
        if (HIDDEN.remove(playerId)) push();
    }

    private static void push() {
        if (!resolve()) return;
        try {
            method.invoke(null, mask, new HashSet<>(HIDDEN));
        } catch (Exception e) {
            warnOnce("Failed talking to CAAM: " + e);
            // Disables the bridge for the rest of the session: resolve will not look the method up
            // again.
            method = null;
        }
    }

    private static boolean resolve() {
        if (resolved) return method != null;
        resolved = true;
        try {
            Class<?> api = Class.forName(API_CLASS);

            int allVanilla = intField(api, "HIDE_ALL_VANILLA");
            int bothHands = intField(api, "HIDE_ITEM_BOTH_HANDS");
            // Bitwise OR, so both hide flags travel in the one mask value.
            mask = allVanilla | bothHands;
            method = findMethod(api);
            if (method == null) {
                warnOnce("CAAM present but API changed; no compatibility.");
                return false;
            }
            return true;
        } catch (Exception e) {
            warnOnce("CAAM present but API changed; no compatibility: " + e);
            return false;
        }
    }

    private static int intField(Class<?> api, String name) throws Exception {
        // The constant must be public and static; any Number type is accepted and narrowed to int.
        return ((Number) api.getField(name).get(null)).intValue();
    }

    /**
     * The exact (int, Set) signature is tried first. Failing that, any public method with that
     * name taking int or Integer followed by a parameter that takes the HashSet push sends is accepted.
     */
    private static Method findMethod(Class<?> api) {
        try {
            return api.getMethod(METHOD_NAME, int.class, Set.class);
        } catch (NoSuchMethodException e) {
            for (Method candidate : api.getMethods()) {
                if (!candidate.getName().equals(METHOD_NAME)) continue;
                Class<?>[] params = candidate.getParameterTypes();
                if (params.length != 2) continue;
                boolean firstInt = params[0] == int.class || params[0] == Integer.class;
                // isAssignableFrom(HashSet) accepts a parameter of type HashSet, Set, Collection,
                // Iterable or Object.
                boolean secondSet = params[1].isAssignableFrom(HashSet.class);
                if (firstInt && secondSet) return candidate;
            }
            return null;
        }
    }

    /**
     * One flag covers both resolve and push failures, so only the first problem in a session is
     * logged.
     */
    private static void warnOnce(String message) {
        if (warned) return;
        warned = true;
        try { JujutsuFaith.LOGGER.warn("[PlayAs] {}", message); } catch (Exception ignored) {}
    }
}
