package net.mcreator.jujutsufaith.events;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.jujutsucraft.entity.EntityMalevolentShrine2Entity;
import net.mcreator.jujutsucraft.entity.EntityMalevolentShrineEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsufaith.entity.ShrineRingEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Ring visuals for the Malevolent Shrine. Pure VFX — it spawns/moves/resizes a {@link ShrineRingEntity}
 * to mirror the shrine's domain bubble.
 *
 * <p>Per-owner live ring state is a {@code ConcurrentHashMap}, and a miss counter tolerates a
 * transiently-missing domain MobEffect before the ring is dropped.
 */
@Mod.EventBusSubscriber
public class SukunaShrineRingVisuals {

    /** Master 'do I draw the ring' gate. */
    private static final boolean ENABLED = true;

    /** Fixed ring radius used for closed domains. */
    private static final double CLOSED_RING_RADIUS = 14.0;
    /** Lower bound for the resolved radius. */
    private static final double MIN_RADIUS = 8.0;
    /** Upper bound for the resolved radius. */
    private static final double MAX_RADIUS = 250.0;

    /**
     * Keyed by owner UUID, not shrine. If one owner has both shrine types, they share a single
     * ring.
     */
    private static final Map<UUID, ShrineRingEntity> LIVE = new ConcurrentHashMap<>();
    /** Consecutive ticks this owner's Domain_Expansion effect has been absent. */
    private static final Map<UUID, Integer> MISS = new ConcurrentHashMap<>();
    /** Drop the ring only after this many consecutive misses, as explicit tolerance for a transiently-missing effect. */
    private static final int MISS_TOLERANCE = 40;

    /** Height the ring is lifted above the ground. */
    private static final double RING_GROUND_LIFT = 0.55;

    @SubscribeEvent
    public static void onShrineTick(LivingEvent.LivingTickEvent event) {
        if (!ENABLED)
            return;

        LivingEntity entity = event.getEntity();
        if (!(entity instanceof EntityMalevolentShrineEntity) && !(entity instanceof EntityMalevolentShrine2Entity))
            return;
        if (entity.m_9236_().m_5776_())
            return;
        if (!(entity.m_9236_() instanceof ServerLevel level))
            return;

        driveRing(level, entity);
    }

    private static void driveRing(ServerLevel level, LivingEntity shrine) {
        if (shrine.m_213877_())
            return;

        LivingEntity owner = resolveOwner(level, shrine);
        if (owner == null)
            return;

        UUID ownerId = owner.m_20148_();
        boolean active = owner.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get());

        if (!active) {
            // Fail-soft miss streak.
            int miss = MISS.getOrDefault(ownerId, 0) + 1;
            // The ring survives 40 consecutive ticks without the effect and is dropped on the
            // 41st. Any tick with the effect clears the streak.
            if (miss > MISS_TOLERANCE) {
                // Tolerance exceeded: drop the tracked ring and any glued to the shrine.
                ShrineRingEntity old = LIVE.remove(ownerId);
                MISS.remove(ownerId);
                
                if (old != null && !old.m_213877_()) {
                    old.m_146870_();
                }
                
                // Also removes rings attached to the shrine that are not in LIVE, such as ones
                // spawned before a restart.
                ShrineRingEntity.discardGlued(level, shrine);
            } else {
                MISS.put(ownerId, miss);
            }
            return;
        }
        MISS.remove(ownerId);

        boolean open = isOpenDomain(owner);
        // Closed domains use the fixed ring radius.
        double maxRadius = open ? resolveOpenRadius(level, owner) : CLOSED_RING_RADIUS;
        // Example: a resolved radius of 5 becomes 8, and 300 becomes 250.
        maxRadius = clamp(maxRadius, MIN_RADIUS, MAX_RADIUS);

        ShrineRingEntity ring = LIVE.get(ownerId);
        // A ring in another level counts as invalid, so a dimension change leads to recovery or a
        // respawn.
        boolean ringInvalid = ring == null || ring.m_213877_() || ring.m_9236_() != level;

        if (ringInvalid) {
            if (ring != null)
                LIVE.remove(ownerId, ring); // evict the dead/stale handle first

            // resolve the live tracked ring instead of stacking duplicates.
            try {
                // Recovery tries the UUID stored on the owner first, then the one on the shrine,
                // before spawning a new ring. This keeps a reload from stacking duplicate rings.
                String ownerRingUuid = owner.getPersistentData().m_128461_("shrine_ring_uuid");
                if ((ring == null || ring.m_213877_()) && ownerRingUuid != null && !ownerRingUuid.isEmpty()) {
                    Entity found = level.m_8791_(UUID.fromString(ownerRingUuid));
                    if (found instanceof ShrineRingEntity s && !s.m_213877_() && s.m_9236_() == level) {
                        ring = s;
                        LIVE.put(ownerId, ring);
                    }
                }
                // Fallback: the shrine entity's own persistent data.
                if (ring == null || ring.m_213877_() || ring.m_9236_() != level) {
                    String shrineRingUuid = shrine.getPersistentData().m_128461_("shrine_ring_uuid");
                    if ((ring == null || ring.m_213877_()) && shrineRingUuid != null && !shrineRingUuid.isEmpty()) {
                        Entity found = level.m_8791_(UUID.fromString(shrineRingUuid));
                        if (found instanceof ShrineRingEntity s && !s.m_213877_() && s.m_9236_() == level) {
                            ring = s;
                            LIVE.put(ownerId, ring);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }

        if (ring != null && !ring.m_213877_() && ring.m_9236_() == level) {
            // Keep the ring's anchor fixed; re-anchor only when the shrine moves more than 8 blocks away.
            double ax = owner.getPersistentData().m_128459_("shrine_ring_ax");
            double ay = owner.getPersistentData().m_128459_("shrine_ring_ay");
            double az = owner.getPersistentData().m_128459_("shrine_ring_az");
            // With no stored anchor, the shrine's current spot is used. dx and dz are then 0, so
            // the ring is not moved this tick.
            if (!owner.getPersistentData().m_128441_("shrine_ring_ax")) {
                ax = shrine.m_20185_();
                ay = groundY(level, shrine) + RING_GROUND_LIFT;
                az = shrine.m_20189_();
            }
            double dx = shrine.m_20185_() - ax, dz = shrine.m_20189_() - az;
            // 64 is 8 squared, so only horizontal drift beyond 8 blocks re-anchors. Example: dx=6
            // and dz=6 gives 72, so it re-anchors.
            if (dx * dx + dz * dz > 64.0) {
                ax = shrine.m_20185_();
                ay = groundY(level, shrine) + RING_GROUND_LIFT;
                az = shrine.m_20189_();
                owner.getPersistentData().m_128347_("shrine_ring_ax", ax);
                owner.getPersistentData().m_128347_("shrine_ring_ay", ay);
                owner.getPersistentData().m_128347_("shrine_ring_az", az);
                ring.m_6021_(ax, ay, az);
            }
            // Called every active tick so radius and mode track the domain; 1 means open and 0
            // means closed.
            ring.poke((float) maxRadius, open ? 1 : 0);
        } else {
            if (ring != null)
                LIVE.remove(ownerId, ring);
            // Anchor at the shrine's current position, lifted above the ground below it.
            double ax = shrine.m_20185_(), az = shrine.m_20189_();
            double ay = groundY(level, shrine) + RING_GROUND_LIFT;
            ring = ShrineRingEntity.spawnTracked(level, ax, ay, az, (float) maxRadius, open ? 1 : 0);
            LIVE.put(ownerId, ring);
            // Persist handle + anchor so the ring can be recovered and stays anchored.
            owner.getPersistentData().m_128359_("shrine_ring_uuid", ring.m_20148_().toString());
            // The UUID is written to both owner and shrine so either can recover the ring later.
            shrine.getPersistentData().m_128359_("shrine_ring_uuid", ring.m_20148_().toString());
            owner.getPersistentData().m_128347_("shrine_ring_ax", ax);
            owner.getPersistentData().m_128347_("shrine_ring_ay", ay);
            owner.getPersistentData().m_128347_("shrine_ring_az", az);
        }
    }

    private static LivingEntity resolveOwner(ServerLevel level, LivingEntity shrine) {
        try {
            String uuidString = shrine.getPersistentData().m_128461_("OWNER_UUID");
            if (uuidString == null || uuidString.isEmpty())
                return null;
            Entity owner = level.m_8791_(UUID.fromString(uuidString));
            return owner instanceof LivingEntity living ? living : null;
        } catch (Exception ignored) {
            return null;
        }
    }

    private static boolean isOpenDomain(LivingEntity owner) {
        try {
            return owner.m_21124_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get()).m_19564_() > 0;
        } catch (Exception ignored) {
            return false;
        }
    }

    /** Open-domain radius via effectiveRange, falling back to the NPC radius override. */
    private static double resolveOpenRadius(ServerLevel level, LivingEntity owner) {
        try {
            double fallback = JujutsucraftModVariables.MapVariables.get(level).DomainExpansionRadius;
            return DomainRadiusResolver.effectiveRange(owner, fallback);
        } catch (Exception ignored) {
            // Used only if the map-variable lookup or effectiveRange throws.
            return DomainRadiusOverrideHandler.npcRadiusOverride;
        }
    }

    /**
     * Top surface of the nearest solid block at/below the shrine's column.
     */
    private static double groundY(ServerLevel level, LivingEntity shrine) {
        try {
            BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(shrine.m_146903_(),
                    (int) Math.floor(shrine.m_20186_()), shrine.m_146907_());
            // Scans at most 40 blocks down from the shrine's feet and stops below the level's
            // minimum height. Without a hit it returns the shrine's own Y.
            for (int i = 0; i < 40; i++) {
                BlockState state = level.m_8055_(pos);
                if (!state.m_60795_() && state.m_60804_(level, pos))
                    return pos.m_123342_() + 1.0;
                pos.m_122173_(Direction.DOWN);
                if (pos.m_123342_() < level.m_141937_())
                    break;
            }
        } catch (Exception ignored) {
            // fall through to the shrine's own feet height
        }
        return shrine.m_20186_();
    }

    private static double clamp(double v, double min, double max) {
        return v < min ? min : Math.min(v, max);
    }
}
