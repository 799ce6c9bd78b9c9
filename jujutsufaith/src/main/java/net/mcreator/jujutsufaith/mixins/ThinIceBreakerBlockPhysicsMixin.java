/*
 * Runs after each Thin Ice Breaker tick on the server side and adds shard physics, particles,
 * sounds and warps, driven by the caster's cnt1 and cnt3 counters. During the wind-up it computes
 * a strike head in front of the caster and keeps it in the persistent keys uro_skyHit_x/y/z. The
 * strike phase reads that head back, launches the caster's owned BlockPhysicsEntity shards from
 * it, and then clears the keys. triggerWarp reads the same keys, so warps follow the head while it
 * is stored and sit above the caster once it is cleared.
 */
package net.mcreator.jujutsufaith.mixins;

import net.mcreator.jujutsucraft.init.JujutsucraftModParticleTypes;
import net.mcreator.jujutsucraft.procedures.ThinIceBreakerProcedure;
import net.mcreator.jujutsufaith.entity.BlockPhysicsEntity;
import net.mcreator.jujutsufaith.procedures.GravityTerrainTearHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Thin Ice Breaker visuals and physics.
 *
 * While cnt1 is 1..10 the strike head in front of the caster (bent toward a mob's target)
 * is stored and marked with glass particles. Once cnt1 passes 10 the strike fires from
 * that head: owned shards (or a shattered pane) are launched toward the target, followed
 * by a warp, particles and sounds. Between ticks 12 and 19 terrain debris is torn up
 * around the caster.
 */
@Mixin(value = ThinIceBreakerProcedure.class, remap = false)
public class ThinIceBreakerBlockPhysicsMixin {

    @Inject(method = "execute(Lnet/minecraft/world/level/LevelAccessor;DDDLnet/minecraft/world/entity/Entity;)V",
            at = @At("TAIL"), remap = false)
    private static void breakGroundWithPhysics(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        // Every later step reads the caster's persistent data and position, so a null entity or a
        // client-side world ends the hook with no effect.
        if (entity == null) return;
        if (!(world instanceof ServerLevel serverLevel)) return;
        Level level = entity.m_9236_();
        if (level.m_5776_()) return;

        double cnt1 = entity.getPersistentData().m_128459_("cnt1");
        double cnt3 = entity.getPersistentData().m_128459_("cnt3");

        // ── Wind-up (cnt1 1..10, every other tick): store the strike head and mark it. ──
        if (cnt1 >= 1 && cnt1 <= 10) {
            // Only odd counts pass, so the head is recomputed and marked on ticks 1, 3, 5, 7 and
            // 9; even ticks in the range still hit the return and skip the later phases.
            if (cnt1 % 2 != 1) return;
            // The +90° turns yaw into an angle for cos/sin on X/Z. At yaw 0, cos(90°) is 0 and
            // sin(90°) is 1, so with pitch 0 the head sits dist blocks along +Z and 0.75 of the
            // caster's height above its feet.
            double yaw = Math.toRadians(entity.m_146908_() + 90);
            double pitch = Math.toRadians(entity.m_146909_());
            double dist = 2.0 + entity.m_20205_();
            double skyX = entity.m_20185_() + Math.cos(yaw) * Math.cos(pitch) * dist;
            // The sign is flipped so a positive pitch lowers the head and a negative one raises
            // it.
            double skyY = entity.m_20186_() + entity.m_20206_() * 0.75 + Math.sin(pitch) * -1 * dist;
            double skyZ = entity.m_20189_() + Math.sin(yaw) * Math.cos(pitch) * dist;

            if (entity instanceof net.minecraft.world.entity.Mob mob && mob.m_5448_() != null) {
                LivingEntity tgt = mob.m_5448_();
                Vec3 tgtPos = new Vec3(tgt.m_20185_(), tgt.m_20186_() + tgt.m_20206_() * 0.5, tgt.m_20189_());
                Vec3 look = entity.m_20154_();
                Vec3 toTarget = tgtPos.m_82546_(entity.m_20182_());
                double targetDist = toTarget.m_82553_();
                // Targets closer than 2 or farther than 16 blocks leave the plain look-based head
                // unchanged.
                if (targetDist > 2.0 && targetDist < 16.0) {
                    Vec3 dirToTarget = toTarget.m_82541_();
                    double lerp = 0.45;
                    // Mixes 55% of the look vector with 45% of the direction to the target and
                    // normalizes it, so the head stays dist away but turns part of the way toward
                    // the target.
                    Vec3 blended = look.m_82490_(1.0 - lerp).m_82549_(dirToTarget.m_82490_(lerp)).m_82541_();
                    skyX = entity.m_20185_() + blended.f_82479_ * dist;
                    skyY = entity.m_20186_() + entity.m_20206_() * 0.75 + blended.f_82480_ * dist;
                    skyZ = entity.m_20189_() + blended.f_82481_ * dist;
                }
            }
            Vec3 skyHit = new Vec3(skyX, skyY, skyZ);
            // Written on every odd wind-up tick, so the strike uses the last head computed, at
            // tick 9 at the latest.
            entity.getPersistentData().m_128347_("uro_skyHit_x", skyX);
            entity.getPersistentData().m_128347_("uro_skyHit_y", skyY);
            entity.getPersistentData().m_128347_("uro_skyHit_z", skyZ);

            serverLevel.m_8767_(JujutsucraftModParticleTypes.PARTICLE_BROKEN_GLASS.get(),
                    skyX, skyY, skyZ, 12, 0.25, 0.25, 0.25, 0.6);
            serverLevel.m_8767_(ParticleTypes.f_123810_, skyX, skyY, skyZ, 6, 0.3, 0.3, 0.3, 0.03);
            serverLevel.m_8767_(ParticleTypes.f_123796_, skyX, skyY, skyZ, 4, 0.2, 0.2, 0.2, 0.02);

            // Only the first wind-up tick plays the sound and opens a warp. Because the keys were
            // just written, triggerWarp anchors that warp at the new head.
            if (cnt1 == 1) {
                serverLevel.m_5594_(null, BlockPos.m_274561_(skyX, skyY, skyZ),
                        net.minecraft.sounds.SoundEvents.f_11983_,
                        net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 1.6f);
                triggerWarp(serverLevel, entity, 34);
            }
            return;
        }

        // ── Strike (cnt1 > 10, cnt3 0..2). ──
        if (cnt1 > 10 && cnt3 >= 0 && cnt3 <= 2) {
            double skyX = entity.getPersistentData().m_128459_("uro_skyHit_x");
            double skyY = entity.getPersistentData().m_128459_("uro_skyHit_y");
            double skyZ = entity.getPersistentData().m_128459_("uro_skyHit_z");
            // An absent key reads back as 0, so all three at zero are taken to mean no wind-up
            // head was stored.
            if (skyX == 0 && skyY == 0 && skyZ == 0) {
                // No stored strike head: place one in front of the caster and tear up the ground there.
                double yaw = Math.toRadians(entity.m_146908_() + 90);
                double pitch = Math.toRadians(entity.m_146909_());
                double dist = 2.0 + entity.m_20205_();
                skyX = entity.m_20185_() + Math.cos(yaw) * Math.cos(pitch) * dist;
                // Unlike the wind-up head, this fallback has no pitch term: the point is always at
                // 0.75 of the caster's height.
                skyY = entity.m_20186_() + entity.m_20206_() * 0.75;
                skyZ = entity.m_20189_() + Math.sin(yaw) * Math.cos(pitch) * dist;
                Vec3 skyHit = new Vec3(skyX, skyY, skyZ);
                // The fallback head is not written back to the keys, so the warp later in this
                // tick anchors above the caster.
                net.mcreator.jujutsufaith.procedures.GravityTerrainTearHelper.tearTerrainDebris(
                        serverLevel, skyHit, 4.5, 6, 70, 7);
            }
            Vec3 skyHit = new Vec3(skyX, skyY, skyZ);
            // Launch from the strike head toward a mob's target, otherwise along the caster's look.
            Vec3 launchDir;
            if (entity instanceof net.minecraft.world.entity.Mob mob && mob.m_5448_() != null) {
                LivingEntity tgt = mob.m_5448_();
                Vec3 tgtCenter = new Vec3(tgt.m_20185_(), tgt.m_20186_() + tgt.m_20206_() * 0.5, tgt.m_20189_());
                // Aims from the strike head itself, not from the caster, at the target's
                // mid-height.
                launchDir = tgtCenter.m_82546_(skyHit).m_82541_();
            } else {
                launchDir = entity.m_20154_().m_82541_();
            }
            // Any exception from spawning the rip is discarded, so the shard launch below still
            // runs.
            try {
                net.mcreator.jujutsufaith.entity.UroRipEntity.spawn(serverLevel, skyHit.f_82479_, skyHit.f_82480_,
                        skyHit.f_82481_, 3.0f, 1.1f, 22, launchDir, 1);
            } catch (Exception ignored) {}

            // Shards within 8 blocks of the strike head; the first one owned by the caster is the pane.
            java.util.List<BlockPhysicsEntity> nearby = serverLevel.m_45976_(BlockPhysicsEntity.class,
                    new net.minecraft.world.phys.AABB(skyHit.f_82479_ - 8, skyHit.f_82480_ - 8, skyHit.f_82481_ - 8,
                            skyHit.f_82479_ + 8, skyHit.f_82480_ + 8, skyHit.f_82481_ + 8));
            // The owner tag holds the caster's numeric id as a double. The first match in the list
            // order becomes the pane, and any others are launched as ordinary shards below.
            BlockPhysicsEntity pane = null;
            for (BlockPhysicsEntity e2 : nearby) {
                if (e2.getPersistentData().m_128441_("uro_shard_owner")
                        && e2.getPersistentData().m_128459_("uro_shard_owner") == entity.m_19879_()) { pane = e2; break; }
            }

            if (pane != null) {
                Vec3 panePos = pane.m_20182_();
                // The pane is removed before its flakes are spawned at its last position.
                pane.m_146870_(); // replaced by glass flakes
                // BREAK THE GLASS: spawn small flat glass flake shards bursting along the impact direction.
                for (int i = 0; i < 6; i++) {
                    // Six flakes at 60° steps. For i = 1, ang is π/3, giving off = (0.3, about
                    // 0.27, about 0.52). The flake spawns at panePos + off·0.5 and has two fake
                    // blocks: one at its origin and one at off·0.7.
                    double ang = (Math.PI * 2.0 / 6) * i;
                    Vec3 off = new Vec3(Math.cos(ang) * 0.6, Math.sin(ang * 0.7) * 0.4, Math.sin(ang) * 0.6);
                    java.util.List<Vec3> shardOff = new java.util.ArrayList<>();
                    shardOff.add(Vec3.f_82478_);
                    shardOff.add(off.m_82490_(0.7));
                    BlockPhysicsEntity glassShard = BlockPhysicsEntity.ofFakeBlocks(serverLevel,
                            panePos.m_82549_(off.m_82490_(0.5)), shardOff, Blocks.f_50058_.m_49966_());
                    // A flake whose creation returns null is skipped and gets no velocity or tags.
                    if (glassShard != null) {
                        // The speed along launchDir is between 0.95 and 1.6. Jitter of up to ±0.15
                        // on X/Z and ±0.1 on Y spreads the burst.
                        Vec3 vel = launchDir.m_82490_(0.95 + serverLevel.m_213780_().m_188500_() * 0.65)
                                .m_82549_(new Vec3((serverLevel.m_213780_().m_188500_() - 0.5) * 0.3,
                                        (serverLevel.m_213780_().m_188500_() - 0.5) * 0.2,
                                        (serverLevel.m_213780_().m_188500_() - 0.5) * 0.3));
                        glassShard.m_20256_(vel);
                        glassShard.setMeteorLike();
                        // Each axis spins at a random rate within ±17.
                        glassShard.setRotationSpeed(
                                (serverLevel.m_213780_().m_188501_() - 0.5f) * 34.0f,
                                (serverLevel.m_213780_().m_188501_() - 0.5f) * 34.0f,
                                (serverLevel.m_213780_().m_188501_() - 0.5f) * 34.0f);
                        // The uro_shatter tag marks flakes that come from a broken pane rather
                        // than from an owned shard.
                        glassShard.getPersistentData().m_128379_("uro_shatter", true);
                    }
                }
            }
            {
                // Launch the caster's remaining shards along the strike direction.
                for (BlockPhysicsEntity e2 : nearby) {
                    // The pane is still in nearby after its removal, so it is excluded here
                    // explicitly.
                    if (e2 == pane) continue;
                    if (!e2.getPersistentData().m_128441_("uro_shard_owner")
                            || e2.getPersistentData().m_128459_("uro_shard_owner") != entity.m_19879_()) continue;
                    // The meteor block is lifted first so that the setMeteorLike call below can
                    // take effect.
                    e2.setPreventMeteor(false);
                    // These shards get a speed of 0.9 to 1.6, vertical jitter of up to ±0.1, and
                    // spin of up to ±14 per axis, slightly calmer than the pane flakes.
                    Vec3 vel = launchDir.m_82490_(0.9 + serverLevel.m_213780_().m_188500_() * 0.70);
                    vel = vel.m_82520_(0, (serverLevel.m_213780_().m_188500_() - 0.5) * 0.2, 0);
                    e2.m_20256_(vel);
                    e2.setMeteorLike();
                    // As for the domain's own meteors: no longer picked or restored as a dome shard.
                    e2.getPersistentData().m_128473_("uro_dome_shard");
                    e2.setRotationSpeed(
                            (serverLevel.m_213780_().m_188501_() - 0.5f) * 28.0f,
                            (serverLevel.m_213780_().m_188501_() - 0.5f) * 28.0f,
                            (serverLevel.m_213780_().m_188501_() - 0.5f) * 28.0f);
                }
            }
            // Comes before the keys are cleared, so this 38-tick warp still anchors at the stored
            // head when one exists.
            triggerWarp(serverLevel, entity, 38);
            serverLevel.m_8767_(JujutsucraftModParticleTypes.PARTICLE_BROKEN_GLASS.get(),
                    skyX, skyY, skyZ, 38, 0.35, 0.35, 0.35, 1.2);
            serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123813_,
                    skyX, skyY, skyZ, 2, 0.2, 0.2, 0.2, 0.1);
            serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123796_,
                    skyX, skyY, skyZ, 14, 0.4, 0.4, 0.4, 0.08);
            serverLevel.m_5594_(null, BlockPos.m_274561_(skyX, skyY, skyZ),
                    net.minecraft.sounds.SoundEvents.f_11913_,
                    net.minecraft.sounds.SoundSource.PLAYERS, 1.4f, 0.7f);
            serverLevel.m_5594_(null, BlockPos.m_274561_(skyX, skyY, skyZ),
                    net.minecraftforge.registries.ForgeRegistries.SOUND_EVENTS.getValue(new net.minecraft.resources.ResourceLocation("jujutsucraft:glass_crash")),
                    net.minecraft.sounds.SoundSource.PLAYERS, 1.2f, 2.0f);
            // Forget the stored strike head once the strike is over.
            if (cnt3 >= 1.5) {
                entity.getPersistentData().m_128473_("uro_skyHit_x");
                entity.getPersistentData().m_128473_("uro_skyHit_y");
                entity.getPersistentData().m_128473_("uro_skyHit_z");
            }
        }

        // ── Ground tear: every third tick between 12 and 19, pull up terrain debris around the caster. ──
        if (cnt1 > 11 && cnt1 < 20 && (cnt1 % 3) == 0) {
            // Uses the four-argument overload, with a radius of 3 plus the caster's width, centred
            // on the caster rather than on the head.
            GravityTerrainTearHelper.tearTerrainDebris(serverLevel, entity.m_20182_(),
                    3.0 + entity.m_20205_(), 2, 35);
        }
    }

    /**
     * The duration is raised to at least 30 ticks, so the 34 and 38 passed by the hook go through
     * unchanged. Any exception while reading data or spawning is discarded.
     */
    private static void triggerWarp(ServerLevel level, Entity center, int duration) {
        try {
            // Anchor the warp at the stored strike head, otherwise just above the caster.
            double x, y, z;
            // Only the x key is checked; the y and z keys are assumed to be present whenever x is.
            if (center.getPersistentData().m_128441_("uro_skyHit_x")) {
                x = center.getPersistentData().m_128459_("uro_skyHit_x");
                y = center.getPersistentData().m_128459_("uro_skyHit_y");
                z = center.getPersistentData().m_128459_("uro_skyHit_z");
            } else {
                x = center.m_20185_();
                y = center.m_20186_() + 1.0;
                z = center.m_20189_();
            }
            net.mcreator.jujutsufaith.entity.UroRipEntity.spawn(level, x, y, z,
                    2.4f, 1.0f, Math.max(duration, 30), center.m_20154_());
        } catch (Exception ignored) {}
    }
}
