/*
 * Works out how large a caster's domain should be. It reads the caster's DomainControlCapability
 * first, then the clamped NPC value from DomainRadiusOverrideHandler, then the caller's fallback.
 * It offers three readings: a vanilla scale factor, the closed barrier radius, and the full
 * effective range. pushGlobalRadius and popGlobalRadius must be paired on one thread: the push
 * saves the world's shared DomainExpansionRadius and writes the caster's scale into it, and the
 * pop puts the saved value back.
 */
package net.mcreator.jujutsufaith.events;

import java.util.ArrayDeque;
import java.util.Deque;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsufaith.capability.DomainControlCapability;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.common.util.LazyOptional;

public final class DomainRadiusResolver {

    public static final double VANILLA_DEFAULT_RADIUS = 22.0;

    /** Vanilla open-domain size is radius * 9. */
    public static final double OPEN_RANGE_MULTIPLIER = 9.0;

    private static final double MIN_VANILLA_SCALE = 1.0;
    private static final double MAX_VANILLA_SCALE = 50.0;
    private static final double MAX_EFFECTIVE_RANGE = 250.0;

    private DomainRadiusResolver() {}

    public static boolean isOpenDomain(Entity e) {
        // Any close type above zero counts as an open domain.
        return DomainBuildAccelerator.readCloseType(e) > 0;
    }

    public static double vanillaScaleRadius(Entity caster, double fallbackAtJjkDefault) {
        if (caster == null) return fallbackAtJjkDefault;

        try {
            LazyOptional<DomainControlCapability.IDomainControl> opt = caster.getCapability(DomainControlCapability.INSTANCE);
            DomainControlCapability.IDomainControl cap = opt.resolve().orElse(null);
            if (cap != null) {
                if (isOpenDomain(caster)) {
                    // An open radius of 90 gives 90 / 9 = 10; a radius of 600 gives 66.7, which is
                    // clamped to 50. Closed domains return the closed radius without clamping.
                    return clamp(cap.getDomainRadius() / OPEN_RANGE_MULTIPLIER, MIN_VANILLA_SCALE, MAX_VANILLA_SCALE);
                }
                return cap.getClosedDomainRadius();
            }
        } catch (Exception ignored) {}

        try {
            // Reached only when the caster has no capability or reading it threw.
            return clamp(DomainRadiusOverrideHandler.npcRadiusOverride, MIN_VANILLA_SCALE, MAX_VANILLA_SCALE);
        } catch (Exception ignored) {}

        return fallbackAtJjkDefault;
    }

    public static double barrierRadius(Entity caster, double fallback) {
        if (caster == null) return fallback;

        try {
            LazyOptional<DomainControlCapability.IDomainControl> opt = caster.getCapability(DomainControlCapability.INSTANCE);
            DomainControlCapability.IDomainControl cap = opt.resolve().orElse(null);
            // The capability's closed radius is returned whether the domain is open or closed.
            if (cap != null) return cap.getClosedDomainRadius();
        } catch (Exception ignored) {}

        try {
            return clamp(DomainRadiusOverrideHandler.npcRadiusOverride, MIN_VANILLA_SCALE, MAX_VANILLA_SCALE);
        } catch (Exception ignored) {}

        return fallback;
    }

    public static double effectiveRange(Entity caster, double fallback) {
        if (caster == null) return fallback;

        try {
            LazyOptional<DomainControlCapability.IDomainControl> opt = caster.getCapability(DomainControlCapability.INSTANCE);
            DomainControlCapability.IDomainControl cap = opt.resolve().orElse(null);
            if (cap != null) {
                if (isOpenDomain(caster)) {
                    return cap.getDomainRadius();
                }
                return cap.getClosedDomainRadius();
            }
        } catch (Exception ignored) {}

        try {
            // The override is clamped to 1–50 before either branch uses it.
            double npc = clamp(DomainRadiusOverrideHandler.npcRadiusOverride, MIN_VANILLA_SCALE, MAX_VANILLA_SCALE);
            if (!isOpenDomain(caster)) {
                return npc;
            }
            // Open NPC domains scale back up and are capped: an override of 30 gives 270, which
            // becomes 250.
            return Math.min(npc * OPEN_RANGE_MULTIPLIER, MAX_EFFECTIVE_RANGE);
        } catch (Exception ignored) {}

        return fallback;
    }

    /**
     * Each thread has its own stack, so nested pushes are restored in reverse order.
     */
    private static final ThreadLocal<Deque<Double>> GLOBAL_STACK = ThreadLocal.withInitial(ArrayDeque::new);

    // Saves the global radius and swaps in the caster's; popGlobalRadius restores it.
    public static void pushGlobalRadius(LevelAccessor world, Entity caster) {
        if (caster == null || world == null) return;
        try {
            JujutsucraftModVariables.MapVariables mapVars = JujutsucraftModVariables.MapVariables.get(world);
            // The old value is saved before it is overwritten and is also passed as the fallback.
            // With no capability or override, the radius stays the same.
            GLOBAL_STACK.get().push(mapVars.DomainExpansionRadius);
            mapVars.DomainExpansionRadius = vanillaScaleRadius(caster, mapVars.DomainExpansionRadius);
        } catch (Exception ignored) {}
    }

    public static void popGlobalRadius(LevelAccessor world) {
        if (world == null) return;
        try {
            Deque<Double> stack = GLOBAL_STACK.get();
            // A pop with nothing saved does nothing, so an unmatched pop leaves the shared radius
            // as it is.
            if (stack.isEmpty()) return;
            double previous = stack.pop();
            JujutsucraftModVariables.MapVariables mapVars = JujutsucraftModVariables.MapVariables.get(world);
            mapVars.DomainExpansionRadius = previous;
        } catch (Exception ignored) {}
    }

    private static double clamp(double v, double min, double max) {
        return v < min ? min : (v > max ? max : v);
    }
}
