/*
 * Spawns a white warning ring around a caster before their domain opens. fireWhiteWarning skips
 * casters who already have the domain expansion effect and limits each caster UUID to one ring per
 * cooldown window, timed by the level's game time. widestRadius picks the largest of several
 * radius sources, and resolveRadius is its fallback when the caster has no capability. groundY
 * finds the floor height, and ShrineRingEntity.spawn places the ring there. Exceptions are
 * swallowed at each step, so a failure either skips the ring or falls back to a simpler value.
 */
package net.mcreator.jujutsufaith.events;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsufaith.capability.DomainControlCapability;
import net.mcreator.jujutsufaith.entity.ShrineRingEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fml.common.Mod;

/**
 * Domain-open warning: spawns a white telegraph ring sized to the caster's
 * domain before the domain expands, at most once per cooldown per caster.
 */
@Mod.EventBusSubscriber
public class DomainOpenTelegraphHandler {
    /**
     * Passed to ShrineRingEntity.spawn as the ring's lifetime argument.
     */
    private static final int WHITE_LIFETIME = 45;
    private static final double MIN_RADIUS = 8.0;
    private static final double MAX_RADIUS = 250.0;

    /**
     * Static and shared by every level, keyed by caster UUID, and holds the game time of each
     * caster's last ring.
     */
    private static final Map<UUID, Long> LAST_WHITE = new ConcurrentHashMap<>();
    private static final long COOLDOWN_TICKS = 600L;

    public static void fireWhiteWarning(ServerLevel level, LivingEntity caster) {
        try {
            try {
                if (caster.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get())) return; // already expanded
            } catch (Exception ignored) {
            }
            long now = level.m_46467_();
            Long last = LAST_WHITE.get(caster.m_20148_());
            // Example: last ring at 1000 and now 1500 gives 500 < 600, so no ring; at 1600 the
            // ring fires.
            if (last != null && now - last < COOLDOWN_TICKS) return;
            // The time is stored before spawning, so a spawn that throws still uses up the
            // cooldown.
            LAST_WHITE.put(caster.m_20148_(), now);

            double radius = widestRadius(level, caster) * 1.3;
            // Example: a widest radius of 5 becomes 6.5 and is raised to 8; a widest radius of 200
            // becomes 260 and is capped at 250.
            radius = Math.max(MIN_RADIUS, Math.min(MAX_RADIUS, radius));
            // Plinth top (~ground+1), raised clear of coincident-plane z-fighting.
            ShrineRingEntity.spawn(level, caster.m_20185_(), groundY(level, caster) + 0.15,
                    caster.m_20189_(), WHITE_LIFETIME, (float) radius, 3);
        } catch (Exception ignored) {
        }
    }

    /** Largest of the NPC override, the caster's open/closed radii and the map radius. */
    private static double widestRadius(ServerLevel level, LivingEntity caster) {
        double r = DomainRadiusOverrideHandler.npcRadiusOverride;
        try {
            DomainControlCapability.IDomainControl cap = caster
                    .getCapability(DomainControlCapability.INSTANCE).resolve().orElse(null);
            // With a capability, the larger of the open and closed radii counts; without one,
            // resolveRadius supplies the open radius.
            if (cap != null) r = Math.max(r, Math.max(cap.getDomainRadius(), cap.getClosedDomainRadius()));
            else r = Math.max(r, resolveRadius(level, caster, true));
        } catch (Exception ignored) {
        }
        try {
            double map = JujutsucraftModVariables.MapVariables.get(level).DomainExpansionRadius;
            // A map radius of zero or less is ignored.
            if (map > 0.0) r = Math.max(r, map);
        } catch (Exception ignored) {
        }
        return r;
    }

    private static double resolveRadius(ServerLevel level, LivingEntity caster, boolean open) {
        try {
            DomainControlCapability.IDomainControl cap = caster
                    .getCapability(DomainControlCapability.INSTANCE).resolve().orElse(null);
            if (cap != null) return open ? cap.getDomainRadius() : cap.getClosedDomainRadius();
            return DomainRadiusResolver.effectiveRange(caster, DomainRadiusOverrideHandler.npcRadiusOverride);
        } catch (Exception e) {
            try {
                double fallback = JujutsucraftModVariables.MapVariables.get(level).DomainExpansionRadius;
                // A map radius of zero or less falls back to the NPC override.
                if (fallback <= 0.0) fallback = DomainRadiusOverrideHandler.npcRadiusOverride;
                return fallback;
            } catch (Exception ignored) {
                return DomainRadiusOverrideHandler.npcRadiusOverride;
            }
        }
    }

    private static double groundY(ServerLevel level, LivingEntity caster) {
        try {
            BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(
                    caster.m_146903_(), (int) Math.floor(caster.m_20186_()), caster.m_146907_());
            // Walks down at most 40 blocks from the block at the caster's feet, and returns the
            // top of the first block that is not air and passes the m_60804_ check.
            for (int i = 0; i < 40; i++) {
                BlockState state = level.m_8055_(pos);
                if (!state.m_60795_() && state.m_60804_(level, pos)) return pos.m_123342_() + 1.0;
                pos.m_122173_(Direction.DOWN);
                // Stops once the scan goes below the level's minimum build height.
                if (pos.m_123342_() < level.m_141937_()) break;
            }
        } catch (Exception ignored) {
        }
        // Falls back to the caster's own Y when no floor is found or an exception occurs.
        return caster.m_20186_();
    }
}
