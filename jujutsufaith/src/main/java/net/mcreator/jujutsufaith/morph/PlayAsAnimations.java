/*
 * Reads a model's animation JSON through the client resource manager, turns each entry under
 * "animations" into a length in ticks, caches the result per file, and uses it to choose and start
 * attack animations on a model entity. animationsOf is the single loader; has, durationOf and
 * playAttack all go through it, so the first query for a file parses it and later ones reuse the
 * cached map until clearCache runs. play resets the entity's prevAnim, then tries the
 * IAnimatableEntity interface, a public setAnimationProcedure(String) method and a public
 * animationprocedure field, in that order, stopping at the first that works.
 */
package net.mcreator.jujutsufaith.morph;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.jujutsucraft.api.IAnimatableEntity;
import net.mcreator.jujutsufaith.JujutsuFaith;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.entity.Entity;

public final class PlayAsAnimations {

    /**
     * Order is priority: firstAvailable returns the first name the file actually defines. "attack"
     * and "punch_right" appear in both this list and the heavy list.
     */
    private static final List<String> LIGHT_ATTACKS = List.of(
            "sword_to_right", "kick_right", "punch_right", "punch_left", "sword_to_left", "attack", "attack1");
    private static final List<String> HEAVY_ATTACKS = List.of(
            "sword_overhead", "punch_overhead", "ragnaraku1", "raimei_hakke1", "rokuogan", "attack1_1", "attack",
            "punch_right");
    /**
     * Tried before LIGHT_ATTACKS only for light alternate swings. If a file has both punch_right
     * and punch_left, a normal light attack picks punch_right and an alternate one picks
     * punch_left.
     */
    private static final List<String> LIGHT_ALTERNATES = List.of("sword_to_left", "kick_left", "punch_left");

    /**
     * Used when the file or name is null, the name is absent, or its length is missing or
     * unreadable.
     */
    private static final int DEFAULT_DURATION_TICKS = 12;
    /**
     * Light attacks are capped at 20 ticks, one second at 20 ticks per second; heavy ones are not
     * capped.
     */
    private static final int LIGHT_ATTACK_MAX_TICKS = 20;
    /**
     * Floor for parsed lengths, so very short clips still report at least 4 ticks.
     */
    private static final int MIN_DURATION_TICKS = 4;

    /**
     * Keyed by animation file. A missing or broken file is cached as an empty map, so it is not
     * read again until clearCache.
     */
    private static final Map<ResourceLocation, Map<String, Integer>> CACHE = new ConcurrentHashMap<>();

    private PlayAsAnimations() {}

    public static boolean has(ResourceLocation animationFile, String name) {
        if (animationFile == null || name == null) return false;
        return animationsOf(animationFile).containsKey(name);
    }

    public static int durationOf(ResourceLocation animationFile, String name) {
        if (animationFile == null || name == null) return DEFAULT_DURATION_TICKS;
        return animationsOf(animationFile).getOrDefault(name, DEFAULT_DURATION_TICKS);
    }

    /**
     * Returns how many ticks the started attack lasts, or 0 when nothing was played. Example: a
     * 1.5 s sword_overhead gives 30 ticks as a heavy attack, while a light attack of the same
     * length returns 20.
     */
    public static int playAttack(Entity entity, ResourceLocation animationFile, boolean heavy, boolean alternate) {
        if (entity == null || animationFile == null) return 0;
        Map<String, Integer> animations = animationsOf(animationFile);
        if (animations.isEmpty()) return 0;

        String chosen = null;
        if (!heavy && alternate) chosen = firstAvailable(LIGHT_ALTERNATES, animations.keySet());
        // Also the fallback when an alternate was asked for but the file has none of the alternate
        // names.
        if (chosen == null) chosen = firstAvailable(heavy ? HEAVY_ATTACKS : LIGHT_ATTACKS, animations.keySet());
        if (chosen == null) return 0;

        play(entity, chosen);

        int duration = animations.getOrDefault(chosen, DEFAULT_DURATION_TICKS);
        return heavy ? duration : Math.min(duration, LIGHT_ATTACK_MAX_TICKS);
    }

    public static void play(Entity entity, String animation) {
        if (entity == null || animation == null) return;

        // Sets prevAnim to "empty" first, so the new name differs from the stored previous one
        // even when the same animation is requested twice in a row.
        forgetPrevious(entity);

        if (entity instanceof IAnimatableEntity animatable) {
            try {
                animatable.setAnimationProcedure(animation);
                // Success ends here; an exception from the interface call falls through to the
                // reflective attempts.
                return;
            } catch (Exception ignored) {}
        }
        // Models without the interface are driven through reflection.
        try {
            Method setter = entity.getClass().getMethod("setAnimationProcedure", String.class);
            setter.invoke(entity, animation);
            return;
        } catch (Exception ignored) {}
        // Last resort, a public field; if this also fails the model is only logged at debug level,
        // by its type when available.
        try {
            Field field = entity.getClass().getField("animationprocedure");
            field.set(entity, animation);
        } catch (Exception e) {
            try {
                JujutsuFaith.LOGGER.debug("[PlayAs] Model {} has no animation procedure hook",
                        entity.m_6095_() == null ? entity : entity.m_6095_());
            } catch (Exception ignored) {}
        }
    }

    /**
     * Stopping is playing the procedure named "empty".
     */
    public static void stop(Entity entity) {
        play(entity, "empty");
    }

    /**
     * A public field, inherited ones included, is tried first; then each class up the hierarchy is
     * searched for a declared, possibly non-public, field. Returns null when no field exists, its
     * value is not a String, or access fails.
     */
    public static String currentProcedure(Entity entity) {
        if (entity == null) return null;
        try {
            Field field = entity.getClass().getField("animationprocedure");
            Object value = field.get(entity);
            return value instanceof String s ? s : null;
        } catch (Exception ignored) {}
        Class<?> cursor = entity.getClass();
        while (cursor != null) {
            try {
                Field field = cursor.getDeclaredField("animationprocedure");
                field.setAccessible(true);
                Object value = field.get(entity);
                return value instanceof String s ? s : null;
            } catch (NoSuchFieldException ignored) {
                cursor = cursor.getSuperclass();
            } catch (Exception ignored) {
                return null;
            }
        }
        return null;
    }

    /**
     * Stops at the first class in the hierarchy that declares prevAnim; does nothing if none does
     * or the write fails.
     */
    public static void forgetPrevious(Entity entity) {
        if (entity == null) return;
        Class<?> cursor = entity.getClass();
        while (cursor != null) {
            try {
                Field field = cursor.getDeclaredField("prevAnim");
                field.setAccessible(true);
                field.set(entity, "empty");
                return;
            } catch (NoSuchFieldException ignored) {
                cursor = cursor.getSuperclass();
            } catch (Exception ignored) {
                return;
            }
        }
    }

    /**
     * Candidate order decides the result; null inputs or no match give null.
     */
    public static String firstAvailable(List<String> candidates, Set<String> available) {
        if (candidates == null || available == null) return null;
        for (String candidate : candidates) if (available.contains(candidate)) return candidate;
        return null;
    }

    /**
     * Callers receive the cached map itself. Any failure while reading or parsing is swallowed and
     * whatever was parsed by then, often nothing, is cached.
     */
    public static Map<String, Integer> animationsOf(ResourceLocation animationFile) {
        if (animationFile == null) return Map.of();
        Map<String, Integer> cached = CACHE.get(animationFile);
        if (cached != null) return cached;

        Map<String, Integer> parsed = new HashMap<>();
        try {
            Minecraft mc = Minecraft.m_91087_();
            Optional<Resource> opt = mc.m_91098_().m_213713_(animationFile);
            if (opt.isPresent()) {
                try (InputStream in = opt.get().m_215507_();
                     Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                    if (root.has("animations")) {
                        JsonObject animations = root.getAsJsonObject("animations");
                        for (String name : animations.keySet()) {
                            parsed.put(name, durationTicks(animations, name));
                        }
                    }
                }
            }
        } catch (Exception ignored) {}
        CACHE.put(animationFile, parsed);
        return parsed;
    }

    /**
     * Seconds times 20, rounded, at least MIN_DURATION_TICKS. Example: 0.625 s gives 12.5, which
     * rounds to 13; 0.1 s gives 2, which is raised to 4.
     */
    private static int durationTicks(JsonObject animations, String name) {
        try {
            JsonElement e = animations.get(name);
            if (e == null || !e.isJsonObject()) return DEFAULT_DURATION_TICKS;
            JsonObject animation = e.getAsJsonObject();
            if (!animation.has("animation_length")) return DEFAULT_DURATION_TICKS;
            return Math.max(
                    Math.round(animation.get("animation_length").getAsFloat() * 20f), MIN_DURATION_TICKS);
        } catch (Exception ignored) {}
        return DEFAULT_DURATION_TICKS;
    }

    /**
     * Called on client logout, so the next world reads animation files afresh.
     */
    public static void clearCache() {
        CACHE.clear();
    }
}
