package net.mcreator.jujutsufaith.mixins;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.DomainExpansionCreateBarrierProcedure;
import net.mcreator.jujutsufaith.JujutsuFaith;
import net.mcreator.jujutsufaith.capability.DomainControlCapability;
import net.mcreator.jujutsufaith.events.DomainRadiusResolver;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Runs at the head of {@code DomainExpansionCreateBarrierProcedure} on the server side.
 *
 * <p>It resolves the barrier radius for the caster, writes a throttled debug log of the
 * domain state, snaps a stale domain center onto the caster early in the cast, and warns
 * when the saved domain center moves during the build.
 */
@Mixin(value = DomainExpansionCreateBarrierProcedure.class, remap = false, priority = 1100)
public class CreateBarrierRadiusInjectMixin {

    @Inject(method = "execute", at = @At("HEAD"), remap = false)
    private static void preExecute(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        // Null casters are skipped, and only the server-side pass goes on, as the class contract
        // says.
        if (entity == null || entity.m_9236_().m_5776_())
            return;
        // A Level is needed below for the map variables and the game time.
        if (!(world instanceof Level level))
            return;

        // Barrier radius resolved for this caster from the global domain radius.
        JujutsucraftModVariables.MapVariables map = JujutsucraftModVariables.MapVariables.get(level);
        // Resolved once, outside the try blocks, because both the debug log and the stale-center
        // snap compare against it. A failure here is not swallowed.
        double appliedRadius = DomainRadiusResolver.barrierRadius(entity, map.DomainExpansionRadius);

        // ── Per-caster debug log, throttled to once per 100 ticks. ──
        try {
            long gt = level.m_46467_();
            long last = entity.getPersistentData().m_128454_("jjf_barrier_dbg");
            // Logs at most once per 100 ticks per caster. With last=350, game time 451 logs and
            // 450 does not.
            if (gt - last > 100L) {
                entity.getPersistentData().m_128356_("jjf_barrier_dbg", gt);
                int cnt2 = 0;
                try {
                    // The cast truncates, so 3.7 logs as 3. Any failure leaves 0.
                    cnt2 = (int) entity.getPersistentData().m_128459_("cnt2");
                } catch (Exception ignored) {
                }
                // Stays -1 when the caster has no DOMAIN_EXPANSION effect or the lookup fails.
                int amp = -1;
                try {
                    if (entity instanceof LivingEntity living) {
                        var eff = living.m_21124_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get());
                        if (eff != null)
                            amp = eff.m_19564_();
                    }
                } catch (Exception ignored) {
                }
                CompoundTag p = entity.getPersistentData();
                double cx = p.m_128459_("x_pos_doma"), cy = p.m_128459_("y_pos_doma"), cz = p.m_128459_("z_pos_doma");
                double dx = entity.m_20185_() - cx, dy = entity.m_20186_() - cy, dz = entity.m_20189_() - cz;
                double centerDist = Math.sqrt(dx * dx + dy * dy + dz * dz);
                // Entities without the domain-control capability are treated as NPCs.
                boolean npc = entity.getCapability(DomainControlCapability.INSTANCE).resolve().isEmpty();
                JujutsuFaith.LOGGER.debug(
                        "[DomainDebug] {} npc={} cnt2={} amp={} R={} center=({},{},{}) caster=({},{},{}) centerDist={}",
                        entity.m_7755_().getString(), npc, cnt2, amp, appliedRadius, cx, cy, cz, entity.m_20185_(),
                        entity.m_20186_(), entity.m_20189_(), String.format("%.1f", centerDist));
            }
        } catch (Exception ignored) {
        }

        // ── Stale-center snap (early build only). While cnt1 <= 1, if the saved domain center
        // lies farther from the caster than the applied radius, move it onto the caster once.
        try {
            CompoundTag p = entity.getPersistentData();
            double cnt1 = p.m_128459_("cnt1");
            // Runs at most once per caster for as long as jjf_center_snapped stays set.
            if (cnt1 <= 1.0 && !p.m_128471_("jjf_center_snapped")) {
                double cx = p.m_128459_("x_pos_doma"), cy = p.m_128459_("y_pos_doma"),
                        cz = p.m_128459_("z_pos_doma");
                double dx = entity.m_20185_() - cx, dy = entity.m_20186_() - cy, dz = entity.m_20189_() - cz;
                // Compares squared distances. With a radius of 16, a center 17 blocks away (289 >
                // 256) is snapped, but one exactly 16 away is not.
                if (dx * dx + dy * dy + dz * dz > appliedRadius * appliedRadius) {
                    p.m_128347_("x_pos_doma", entity.m_20185_());
                    p.m_128347_("y_pos_doma", entity.m_20186_());
                    p.m_128347_("z_pos_doma", entity.m_20189_());
                    // Marks the snap as done so later calls in the early build leave the center
                    // alone.
                    p.m_128379_("jjf_center_snapped", true);
                    JujutsuFaith.LOGGER.debug("[DomainDebug] Snapped stale domain center to caster for {}",
                            entity.m_7755_().getString());
                }
            }
        } catch (Exception ignored) {
        }

        // ── Center-stability watchdog ──────────────────────────────────────────
        // Remembers the last center per caster; once cnt1 > 1, warns if the saved center
        // moved more than 2 blocks since the previous call. The center itself is not changed.
        try {
            // Placed after the snap, so a snapped center becomes the stored baseline and is not
            // reported as a move on the next call.
            CompoundTag p = entity.getPersistentData();
            double cnt1 = p.m_128459_("cnt1");
            double cx = p.m_128459_("x_pos_doma"), cy = p.m_128459_("y_pos_doma"), cz = p.m_128459_("z_pos_doma");
            // Skipped on the first call, when no center is stored yet, and throughout the early
            // build while cnt1 <= 1.
            if (p.m_128441_("jjf_last_cx") && cnt1 > 1.0 && p.m_128441_("x_pos_doma")) {
                double dx = cx - p.m_128459_("jjf_last_cx");
                double dy = cy - p.m_128459_("jjf_last_cy");
                double dz = cz - p.m_128459_("jjf_last_cz");
                double moved = Math.sqrt(dx * dx + dy * dy + dz * dz);
                // A jump from (0,0,0) to (3,0,0) gives moved=3.0 and warns. A move of exactly 2.0
                // does not.
                if (moved > 2.0) {
                    JujutsuFaith.LOGGER.warn(
                            "[DomainDebug] CENTER MOVED mid-build! {} cnt1={} moved={} from=({},{},{}) to=({},{},{})",
                            entity.m_7755_().getString(), String.format("%.0f", cnt1), String.format("%.1f", moved),
                            String.format("%.1f", p.m_128459_("jjf_last_cx")),
                            String.format("%.1f", p.m_128459_("jjf_last_cy")),
                            String.format("%.1f", p.m_128459_("jjf_last_cz")), String.format("%.1f", cx),
                            String.format("%.1f", cy), String.format("%.1f", cz));
                }
            }
            // Stored on every call, whatever cnt1 is, so each check compares only against the
            // previous call.
            p.m_128347_("jjf_last_cx", cx);
            p.m_128347_("jjf_last_cy", cy);
            p.m_128347_("jjf_last_cz", cz);
        } catch (Exception ignored) {
        }
    }
}
