/*
 * Runs on every living-entity tick and acts only on the two shrine entity types, on the server
 * side. A shrine of type EntityMalevolentShrine2Entity whose owner holds an open domain is moved
 * once, in X and Z only, toward the nearest closed-domain foe found by findClosedDomainFoe, at the
 * point clashMidpoint computes. A regular EntityMalevolentShrineEntity records its position and
 * yaw once isConstructing reports false for its owner, and is snapped back to that spot on later
 * ticks. All state lives in each shrine's persistent data under OWNER_UUID and the shrine_* keys,
 * so the class itself holds none.
 */
package net.mcreator.jujutsufaith.events;

import java.util.List;
import java.util.UUID;

import net.mcreator.jujutsucraft.entity.EntityMalevolentShrine2Entity;
import net.mcreator.jujutsucraft.entity.EntityMalevolentShrineEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsufaith.JujutsuFaith;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Places the Malevolent Shrine during domain clashes and keeps the shrine locked at its position.
 */
@Mod.EventBusSubscriber
public class SukunaShrinePositioner {

    private static final double SHRINE_PLATFORM_HEIGHT = 6.0;
    private static final double EDGE_OFFSET = 3.5;

    /**
     * Returns false as soon as m_21023_ reports DOMAIN_EXPANSION on the owner, otherwise true only
     * while the persistent "skill" value is non-zero; any thrown exception also gives false, which
     * lets onShrineTick take the lock.
     */
    private static boolean isConstructing(LivingEntity owner) {
        try {
            if (owner.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get()))
                return false;
            return owner.getPersistentData().m_128459_("skill") != 0;
        } catch (Exception ignored) {
            return false;
        }
    }

    /** Pulls an open-domain shrine toward a closed-domain foe and locks the regular shrine in place. */
    @SubscribeEvent
    public static void onShrineTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();

        if (entity instanceof EntityMalevolentShrine2Entity shrine2) {
            // Acts only on the server side, only until shrine_clash_placed is set, and only when
            // f_19797_ is a multiple of 20, so the owner and foe lookup runs at most once in
            // twenty ticks.
            if (!entity.m_9236_().m_5776_() && !shrine2.getPersistentData().m_128471_("shrine_clash_placed")
                    && shrine2.f_19797_ % 20 == 0) {
                try {
                    // A malformed OWNER_UUID makes UUID.fromString throw, and the catch below
                    // leaves the shrine where it is; a missing or empty value just skips this
                    // attempt.
                    String ownerUUIDString = shrine2.getPersistentData().m_128461_("OWNER_UUID");
                    if (ownerUUIDString != null && !ownerUUIDString.isEmpty()
                            && entity.m_9236_() instanceof ServerLevel level) {
                        Entity owner = level
                                .m_8791_(UUID.fromString(ownerUUIDString));
                        // The move needs a living owner that holds DOMAIN_EXPANSION and that
                        // DomainRadiusResolver classes as an open domain; otherwise nothing is
                        // flagged and the check repeats on a later twentieth tick.
                        if (owner instanceof LivingEntity livingOwner && livingOwner.m_6084_()
                                && livingOwner.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get())
                                && DomainRadiusResolver.isOpenDomain(livingOwner)) {
                            LivingEntity foe = findClosedDomainFoe(livingOwner, 200.0);
                            if (foe != null) {
                                // Only X and Z change, and the shrine passes its own current
                                // m_20186_ value as Y. With the owner at x=0, z=0 and the foe at
                                // x=10, z=20, the shrine goes to x=6, z=12.
                                double[] mp = clashMidpoint(livingOwner, foe);
                                shrine2.m_6021_(mp[0], shrine2.m_20186_(), mp[1]);
                                // Flagged only after a foe was found, so a shrine with no foe in
                                // range keeps retrying, while a placed one is never pulled again
                                // even if the foe moves.
                                shrine2.getPersistentData().m_128379_("shrine_clash_placed", true);
                                JujutsuFaith.LOGGER.info(
                                        "[ShrinePositioner] Shrine2 pulled into clash at: {},{},{}",
                                        mp[0], shrine2.m_20186_(), mp[1]);
                            }
                        }
                    }
                } catch (Exception ignored) {
                    // fail-soft: the shrine keeps its current placement
                }
            }
        }

        if (entity instanceof EntityMalevolentShrineEntity shrine && !entity.m_9236_().m_5776_()) {

            // Set physics flags once on first tick
            if (!shrine.getPersistentData().m_128471_("shrine_physics_set")) {
                shrine.m_20242_(true);
                shrine.f_19794_ = false;
                shrine.m_20331_(true);
                shrine.getPersistentData().m_128379_("shrine_physics_set", true);
            }

            String ownerUUIDString = shrine.getPersistentData().m_128461_("OWNER_UUID");
            // Without an owner UUID the shrine is never locked, though the physics flags above are
            // still applied.
            if (ownerUUIDString == null || ownerUUIDString.isEmpty())
                return;

            // Only IllegalArgumentException, which UUID.fromString throws for a malformed string,
            // is caught here; other exceptions propagate to the caller.
            try {
                UUID ownerUUID = UUID.fromString(ownerUUIDString);

                // The lock is tested with m_128441_ on the key, and the key is only ever written
                // as true, so the position is captured at most once per shrine.
                if (!shrine.getPersistentData().m_128441_("shrine_positioned")) {
                    ServerLevel level = (ServerLevel) entity.m_9236_();
                    Entity owner = level.m_8791_(ownerUUID);
                    // If the owner cannot be found in this level, the capture waits and is retried
                    // on the next tick.
                    if (owner instanceof LivingEntity livingOwner) {

                        // Lock the position only once the owner is no longer casting.
                        boolean constructing = isConstructing(livingOwner);

                        if (!constructing) {
                            // X, Y and Z are stored as doubles and yaw as a float, and
                            // shrine_positioned is written last, so the restore block never reads
                            // coordinates that were not saved.
                            shrine.getPersistentData().m_128347_("shrine_x", shrine.m_20185_());
                            shrine.getPersistentData().m_128347_("shrine_y", shrine.m_20186_());
                            shrine.getPersistentData().m_128347_("shrine_z", shrine.m_20189_());
                            shrine.getPersistentData().m_128350_("shrine_yaw", shrine.m_146908_());
                            shrine.getPersistentData().m_128379_("shrine_positioned", true);

                            JujutsuFaith.LOGGER.info(
                                    "[ShrinePositioner] Shrine locked at: {},{},{}",
                                    shrine.m_20185_(), shrine.m_20186_(), shrine.m_20189_());
                        }
                    }
                }

                // Runs on the same tick the lock is taken and on every later tick; right after
                // capture the shrine is at the stored point, so nothing moves.
                if (shrine.getPersistentData().m_128441_("shrine_positioned")) {
                    double fixedX = shrine.getPersistentData().m_128459_("shrine_x");
                    double fixedY = shrine.getPersistentData().m_128459_("shrine_y");
                    double fixedZ = shrine.getPersistentData().m_128459_("shrine_z");
                    float fixedYaw = shrine.getPersistentData().m_128457_("shrine_yaw");

                    // A drift whose m_20275_ value to the stored point is 0.1 or less is left
                    // alone, so tiny movement doesn't trigger a re-placement every tick; beyond
                    // that, position and both yaw setters are restored together.
                    if (shrine.m_20275_(fixedX, fixedY, fixedZ) > 0.1) {
                        shrine.m_6021_(fixedX, fixedY, fixedZ);
                        shrine.m_146922_(fixedYaw);
                        shrine.m_5616_(fixedYaw);
                    }
                }

            } catch (IllegalArgumentException e) {
            }
        }
    }

    /**
     * Returns the nearest living entity other than self, inside self's bounding box grown by
     * range, whose DOMAIN_EXPANSION instance has m_19564_ of zero, which this code treats as a
     * closed domain. A null self, a client-side level, no match or any thrown exception all give
     * null.
     */
    public static LivingEntity findClosedDomainFoe(LivingEntity self, double range) {
        try {
            if (self == null || self.m_9236_().m_5776_())
                return null;
            List<LivingEntity> all = self.m_9236_().m_6443_(LivingEntity.class,
                    self.m_20191_().m_82400_(range),
                    candidate -> candidate != null && candidate != self && candidate.m_6084_());
            LivingEntity best = null;
            double bestD = Double.MAX_VALUE;
            for (LivingEntity e : all) {
                MobEffectInstance fx;
                try {
                    fx = e.m_21124_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get());
                } catch (Exception ignored) {
                    continue;
                }
                if (fx == null || fx.m_19564_() > 0)
                    continue;

                double foeR;
                try {
                    // The foe's own barrier radius bounds the match; if resolving it throws,
                    // VANILLA_DEFAULT_RADIUS is used instead.
                    foeR = DomainRadiusResolver.barrierRadius(e, DomainRadiusResolver.VANILLA_DEFAULT_RADIUS);
                } catch (Exception ignored) {
                    foeR = DomainRadiusResolver.VANILLA_DEFAULT_RADIUS;
                }
                double d = self.m_20270_(e);
                // A candidate counts when its distance is at most its radius plus 32, e.g. within
                // 54 blocks for a radius of 22, and it must also lie in the search box; the strict
                // less-than keeps the first of equally near candidates.
                if (d <= foeR + 32.0 && d < bestD) {
                    bestD = d;
                    best = e;
                }
            }
            return best;
        } catch (Exception ignored) {
            return null;
        }
    }


    /**
     * Returns {x, z}, a point 60% of the way from self toward foe on each horizontal axis, so it
     * sits nearer the foe; Y is left to the caller. Self at x=0 and foe at x=-20 gives x=-12.
     */
    public static double[] clashMidpoint(LivingEntity self, LivingEntity foe) {
        final double PUSH = 0.6;
        double mx = self.m_20185_() + (foe.m_20185_() - self.m_20185_()) * PUSH;
        double mz = self.m_20189_() + (foe.m_20189_() - self.m_20189_()) * PUSH;
        return new double[] { mx, mz };
    }
}
