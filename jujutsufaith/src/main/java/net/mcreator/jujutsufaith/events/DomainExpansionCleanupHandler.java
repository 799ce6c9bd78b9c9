package net.mcreator.jujutsufaith.events;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsufaith.JujutsuFaith;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Catches domain ends (effect Removed/Expired) and
 * sweeps leftover domain blocks.
 * <p>
 * How it works:
 * 1. Clear build-path data so the NEXT domain gets fresh calculations
 * 2. No recorded center → skip; open domain → skip (no shell placed)
 * 3. Closed shell → sweep from the stored center (x_pos_doma/y_pos_doma/z_pos_doma)
 *    and, if the caster is away from it, from the caster position too
 * 4. Restore every jujutsucraft block in those spheres
 */
@Mod.EventBusSubscriber
public class DomainExpansionCleanupHandler {

    // Fallback radius passed to barrierRadius()
    private static final double DEFAULT_CLEANUP_RADIUS = 15.0;

    /**
     * Fires when the DOMAIN_EXPANSION effect is removed.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onDomainEffectRemoved(MobEffectEvent.Remove event) {
        // LOW priority runs this after NORMAL listeners for the same event, such as
        // DomainBurnoutHandler.
        MobEffectInstance instance = event.getEffectInstance();
        if (instance == null) return;
        if (instance.m_19544_() != JujutsucraftModMobEffects.DOMAIN_EXPANSION.get()) return;

        doCleanup(event.getEntity(), instance);
    }

    /**
     * Safety net — some paths expire the effect naturally instead of
     * removing it, so cover both events.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onDomainEffectExpired(MobEffectEvent.Expired event) {
        MobEffectInstance instance = event.getEffectInstance();
        if (instance == null) return;
        if (instance.m_19544_() != JujutsucraftModMobEffects.DOMAIN_EXPANSION.get()) return;

        doCleanup(event.getEntity(), instance);
    }

    private static void doCleanup(LivingEntity entity, MobEffectInstance removedInstance) {
        // Everything below reads and writes server blocks, so an end on the client does nothing.
        if (!(entity.m_9236_() instanceof ServerLevel)) return;

        // Dedup: both Remove and Expired can fire for the same end
        long now = entity.m_9236_().m_46467_();
        // A stored value equal to the current game tick means the other event already handled this
        // end.
        if (entity.getPersistentData().m_128454_("jjf_barrier_cleaned_at") == now) return;
        entity.getPersistentData().m_128356_("jjf_barrier_cleaned_at", now);

        // Reset cnt7 for the next domain
        try { entity.getPersistentData().m_128473_("cnt7"); } catch (Exception ignored) {}

        // Clear build-path state for the next domain activation
        try { entity.getPersistentData().m_128473_("jjf_center_snapped"); } catch (Exception ignored) {}
        // These resets run before the center check, so they happen even when no sweep follows. The
        // x/y/z_pos_doma keys are left in place.
        try { entity.getPersistentData().m_128473_("jjf_last_cx"); } catch (Exception ignored) {}
        try { entity.getPersistentData().m_128473_("jjf_last_cy"); } catch (Exception ignored) {}
        try { entity.getPersistentData().m_128473_("jjf_last_cz"); } catch (Exception ignored) {}
        try { entity.getPersistentData().m_128473_("jjf_build_lastcnt"); } catch (Exception ignored) {}
        try { entity.getPersistentData().m_128473_("jjf_build_calls"); } catch (Exception ignored) {}
        try { entity.getPersistentData().m_128473_("jjf_build_placed"); } catch (Exception ignored) {}
        try { entity.getPersistentData().m_128473_("jjf_build_done"); } catch (Exception ignored) {}

        // ── 1. Require a recorded center ───────────────────────────────
        CompoundTag tag = entity.getPersistentData();
        // All three coordinates are required. A partial center skips the sweep.
        if (!tag.m_128441_("x_pos_doma") || !tag.m_128441_("y_pos_doma") || !tag.m_128441_("z_pos_doma")) {
            JujutsuFaith.LOGGER.debug("[Cleanup] No domain center recorded for {}, skipping sweep",
                    entity.m_7755_().getString());
            return;
        }

        // ── 2. Open domain: no shell was placed, so there is nothing to sweep.
        boolean open = isOpenDomain(entity, removedInstance);
        if (open) {
            JujutsuFaith.LOGGER.debug("[Cleanup] Open domain for {}, no shell expected — skipping sweep",
                    entity.m_7755_().getString());
            return;
        }

        // ── 3. Sweep radius from DomainRadiusResolver
        double radius = DomainRadiusResolver.barrierRadius(entity, DEFAULT_CLEANUP_RADIUS);
        // This is the loop bound only: radius 15.0 gives 15 and 15.2 gives 16. The sphere test
        // still uses the exact radius.
        int ceilR = (int) Math.ceil(radius);

        // Two sweeps: from the stored domain center, and from the caster
        // position to catch blocks placed around the caster.
        int cx    = (int) Math.floor(entity.getPersistentData().m_128459_("x_pos_doma"));
        int cy    = (int) Math.floor(entity.getPersistentData().m_128459_("y_pos_doma"));
        int cz    = (int) Math.floor(entity.getPersistentData().m_128459_("z_pos_doma"));
        // Floor, as for the center, so x = -3.4 gives -4 for both.
        int ex    = (int) Math.floor(entity.m_20185_());
        int ey    = (int) Math.floor(entity.m_20186_());
        int ez    = (int) Math.floor(entity.m_20189_());

        // Sweep from domain center first
        int cleared = cleanupSphere(entity, cx, cy, cz, radius, ceilR);
        // Only sweep caster if it's actually far enough from domain center
        double dist = Math.sqrt((cx - ex) * (cx - ex) + (cy - ey) * (cy - ey) + (cz - ez) * (cz - ez));
        // The distance is between block coordinates, so a caster exactly one block from the center
        // gets only the first sweep. Blocks the first sweep already restored leave the
        // jujutsucraft namespace, unless old_block names one, so the overlap is not counted twice.
        if (dist > 1.0) {
            cleared += cleanupSphere(entity, ex, ey, ez, radius, ceilR);
        }
        JujutsuFaith.LOGGER.info("[Cleanup] Restored {} domain blocks at radius {} center=({},{},{}) for {}",
                cleared, radius, cx, cy, cz, entity.m_7755_().getString());
    }

    /**
     * Open domains never place a shell.  Check the removed effect instance's
     * amplifier first, then the live effect, then cnt2 as a
     * last-ditch fallback.
     */
    private static boolean isOpenDomain(LivingEntity entity, MobEffectInstance removedInstance) {
        try {
            if (removedInstance != null) {
                // An amplifier above 0 means open, and 0 means closed.
                return removedInstance.m_19564_() > 0;
            }
        } catch (Exception ignored) {}
        try {
            MobEffectInstance live = entity.m_21124_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get());
            if (live != null) return live.m_19564_() > 0;
        } catch (Exception ignored) {}
        // cnt2 above zero counts as open; absent = closed.
        try {
            // A missing cnt2 reads as 0.0 and counts as closed.
            return entity.getPersistentData().m_128459_("cnt2") > 0;
        } catch (Exception ignored) {}
        return false;
    }

    /**
     * Sweep a cubic region (sphere-filtered) around (cx,cy,cz) and restore
     * every block in the "jujutsucraft" namespace. Returns the count restored.
     */
    private static int cleanupSphere(LivingEntity entity, int cx, int cy, int cz, double radius, int ceilR) {
        int cleared = 0;
        ServerLevel serverLevel = (ServerLevel) entity.m_9236_();

        // Scans a (2*ceilR+1)^3 cube and keeps only positions within the radius. Radius 15 means
        // 31^3 = 29,791 positions per sweep.
        for (int dx = -ceilR; dx <= ceilR; dx++) {
            for (int dz = -ceilR; dz <= ceilR; dz++) {
                for (int dy = -ceilR; dy <= ceilR; dy++) {
                    double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
                    if (dist > radius) continue;

                    BlockPos pos = new BlockPos(cx + dx, cy + dy, cz + dz);
                    // Unloaded positions are skipped, so a sweep never loads chunks and leaves
                    // blocks there as they are.
                    if (!serverLevel.m_46749_(pos)) continue;

                    BlockState state = serverLevel.m_8055_(pos);
                    ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
                    // Every jujutsucraft block in range is restored, not only those this domain
                    // placed.
                    if (id != null && id.m_135827_().equals("jujutsucraft")) {
                        restoreBlock(entity, pos);
                        cleared++;
                    }
                }
            }
        }
        return cleared;
    }

    /**
     * Restore one jujutsucraft block to the block named in its block entity's
     * "old_block" tag (block state properties are dropped; a name without a
     * namespace is read as minecraft). Anything unresolvable becomes air.
     */
    private static void restoreBlock(LivingEntity entity, BlockPos pos) {
        BlockEntity be = entity.m_9236_().m_7702_(pos);
        if (be != null) {
            // A missing tag reads as an empty string, and the block then becomes air.
            String oldBlockName = be.getPersistentData().m_128461_("old_block");
            if (!oldBlockName.isEmpty()) {
                try {
                    // "oak_stairs[facing=east]" becomes "minecraft:oak_stairs" in its default
                    // state.
                    String cleanName = oldBlockName.contains("[")
                            ? oldBlockName.substring(0, oldBlockName.indexOf("[")) : oldBlockName;
                    ResourceLocation res = cleanName.contains(":")
                            ? new ResourceLocation(cleanName) : new ResourceLocation("minecraft:" + cleanName);
                    Block block =
                            ForgeRegistries.BLOCKS.getValue(res);
                    // Unknown names resolve to air in Forge's defaulted block registry, so they
                    // also end as air.
                    if (block != null && block != Blocks.f_50016_) {
                        // Flag 3 updates neighbours and sends the change to clients.
                        entity.m_9236_().m_7731_(pos, block.m_49966_(), 3);
                        return;
                    }
                } catch (Exception e) {
                    JujutsuFaith.LOGGER.warn("[Cleanup] Failed to parse old_block '{}' at {}", oldBlockName, pos);
                }
            }
        }

        entity.m_9236_().m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }
}
