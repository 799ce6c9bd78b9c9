/*
 * Runs one step of a timed multi-hit skill each time execute is called, and uses the caster's
 * persistent counters to decide what that step does. Each call applies effects to the caster,
 * advances cnt1 and cnt5, and computes a point in front of the caster from its rotation. When cnt5
 * reaches 1, 5 or 9, the step fires a weak attack with a small swirl, particles and a sound. At 17
 * it spawns a warning swirl, and at 20 it spawns a crack entity through spawnSmallCrackEntity,
 * plays impact sounds and particles, and fires a strong attack. Once cnt5 passes 110, skill is set
 * to 0.
 */
package net.mcreator.jujutsufaith.procedures;

import net.mcreator.jujutsucraft.entity.EntityCrackEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModAttributes;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.AttackStrongProcedure;
import net.mcreator.jujutsucraft.procedures.AttackWeakProcedure;
import net.mcreator.jujutsucraft.procedures.ReturnEntitySizeProcedure;
import net.mcreator.jujutsucraft.procedures.SetRangedAmmoProcedure;
import net.mcreator.jujutsufaith.entity.UroRipEntity;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.registries.ForgeRegistries;

public class Attack4WithCrackProcedure {
    /**
     * A null entity returns before any state changes. The sequence advances by one step per call,
     * so the caller must keep invoking this for the hits to happen.
     */
    public static void execute(LevelAccessor world, Entity entity) {
        if (entity == null) {
            return;
        }
        
        // range scales the sound volumes below: a range of 2 gives volume 1.6 for the weak-hit
        // sound and 2.4 for the last final-impact sound.
        double range = ReturnEntitySizeProcedure.execute(entity);
        
        // Briefly slow the caster
        if (entity instanceof LivingEntity livingEntity) {
            // Both effects are reapplied on every call, under the same guard on the caster's
            // level.
            if (!livingEntity.m_9236_().m_5776_()) {
                livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 2, 2, false, false));
            }
        }
        if (entity instanceof LivingEntity livingEntity) {
            if (!livingEntity.m_9236_().m_5776_()) {
                // The cooldown length is the stored COOLDOWN_TICKS value truncated to int, so 12.7
                // gives 12 ticks.
                livingEntity.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get(), 
                    (int)entity.getPersistentData().m_128459_("COOLDOWN_TICKS"), 0, false, false));
            }
        }
        
        // Advance counters
        entity.getPersistentData().m_128347_("cnt1", entity.getPersistentData().m_128459_("cnt1") + 1);
        // cnt2 is zeroed on every step, while cnt5 counts steps and drives the whole timeline
        // below.
        entity.getPersistentData().m_128347_("cnt2", 0);
        entity.getPersistentData().m_128347_("cnt5", entity.getPersistentData().m_128459_("cnt5") + 1);
        
        // cnt1 and skill are snapshotted after the increment. On attack steps, anything the attack
        // procedures write to them is overwritten with these values afterwards.
        double old_cnt1 = entity.getPersistentData().m_128459_("cnt1");
        double old_skill = entity.getPersistentData().m_128459_("skill");
        
        // Calculate position in front of caster
        double yaw = Math.toRadians(entity.m_146908_() + 90.0D);
        // Rotation values 0 and 0 give a yaw of π/2 and a pitch of 0, so x is unchanged, z moves
        // by distance, and y is the entity's base y plus 0.75 times m_20206_. A pitch of 90 gives
        // cos 0, so x and z stay put and y drops by distance.
        double pitch = Math.toRadians(entity.m_146909_());
        double distance = 0.0D + entity.m_20205_();
        double x_pos = entity.m_20185_() + Math.cos(yaw) * Math.cos(pitch) * distance;
        double y_pos = entity.m_20186_() + entity.m_20206_() * 0.75 + Math.sin(pitch) * -1.0D * distance;
        double z_pos = entity.m_20189_() + Math.sin(yaw) * Math.cos(pitch) * distance;
        
        double cnt5 = entity.getPersistentData().m_128459_("cnt5");
        // If cnt5 is 0 before the first call, steps 1, 5 and 9 are weak hits and step 20 is the
        // final impact. Every other step only updates effects and counters.
        boolean attack_last = (cnt5 == 20.0);
        boolean attack = ((cnt5 == 1.0 || cnt5 == 5.0 || cnt5 == 9.0) || attack_last);
        
        // The warning swirl at step 17 comes three steps before the final impact at step 20.
        if (cnt5 == 17.0) {
            // Swirl warning sign before the final impact
            if (world instanceof ServerLevel) {
                try {
                    UroRipEntity.spawn(((ServerLevel) world), x_pos, y_pos, z_pos, 2.2F, 0.9F, 10, entity.m_20154_(), UroRipEntity.KIND_GRAB);
                } catch (Exception e) {
                    // Ignore spawn failures and continue
                }
            }
        }
        
        if (attack || attack_last) {
            if (attack_last) {
                // Final charged impact
                entity.getPersistentData().m_128347_("cnt5", Math.max(cnt5, 100.0D));
                // The final charge is at least 3.5, but any larger cnt6 already stored is kept.
                entity.getPersistentData().m_128347_("cnt6", Math.max(entity.getPersistentData().m_128459_("cnt6"), 3.5D));
            } else {
                // Quick melee bursts
                entity.getPersistentData().m_128347_("cnt6", (1.5D + cnt5 * 0.05D));
            }
            
            // cnt6 was set just above to 1.5 plus 0.05 per step, so the hits at steps 1, 5 and 9
            // store 1.55, 1.75 and 1.95 before the attack procedure runs.
            if (!attack_last) {
                // Quick burst attacks
                AttackWeakProcedure.execute(world, x_pos, y_pos, z_pos, entity);
                
                // Medium swirl animation for regular attacks
                if (world instanceof ServerLevel) {
                    try {
                        UroRipEntity.spawn(((ServerLevel) world), x_pos, y_pos, z_pos, 1.6F, 0.8F, 8, entity.m_20154_(), UroRipEntity.KIND_GRAB);
                    } catch (Exception e) {
                        // Ignore spawn failures
                    }
                }
                
                // Smaller particle bursts for melee feel
                if (world instanceof ServerLevel) {
                    ServerLevel serverLevel = (ServerLevel) world;
                    for (int i = 0; i < 5; i++) {
                        // Five points sit 72 degrees apart on a ring of radius 0.8, and the ring
                        // turns 30 degrees per step: step 5 starts at 150 degrees and step 9 at
                        // 270.
                        double angle = Math.toRadians(i * 72 + cnt5 * 30);
                        double radius = 0.8D;
                        double px = x_pos + Math.cos(angle) * radius;
                        double pz = z_pos + Math.sin(angle) * radius;
                        serverLevel.m_8767_(ParticleTypes.f_175821_, px, y_pos, pz, 2, 0.1, 0.1, 0.1, 0.02);
                    }
                    
                    // Quick sound
                    if (world instanceof Level _level && !_level.m_5776_()) {
                        // Volume is 0.8 times range.
                        _level.m_5594_(null, BlockPos.m_274561_(x_pos, y_pos, z_pos),
                            SoundEvents.f_12317_, SoundSource.NEUTRAL,
                            (float)range * 0.8F, 1.0F);
                    }
                }
            } else {
                // Final impact sounds
                if (world instanceof Level _level) {
                    if (!_level.m_5776_()) {
                        // All three sounds play at the impact point; the glass sound uses pitch
                        // 2.0 and the third sound uses 1.2 times range as its volume.
                        _level.m_5594_(null, BlockPos.m_274561_(x_pos, y_pos, z_pos),
                            ForgeRegistries.SOUND_EVENTS.getValue(ResourceLocation.parse("entity.generic.explode")),
                            SoundSource.NEUTRAL, (float)range * 1.0F, 1.0F);
                        // Add a glassier end chime
                        _level.m_5594_(null, BlockPos.m_274561_(x_pos, y_pos, z_pos),
                            ForgeRegistries.SOUND_EVENTS.getValue(ResourceLocation.parse("jujutsucraft:glass_crash")),
                            SoundSource.NEUTRAL, (float)range * 1.0F, 2.0F);
                        _level.m_5594_(null, BlockPos.m_274561_(x_pos, y_pos, z_pos),
                            SoundEvents.f_12313_, SoundSource.NEUTRAL,
                            (float)range * 1.2F, 0.8F);
                    }
                }
                
                // Spawn crack final impact entity
                spawnSmallCrackEntity(world, x_pos, y_pos, z_pos, entity, range);
                
                // Particle effects for the final impact
                if (world instanceof ServerLevel) {
                    ServerLevel serverLevel = (ServerLevel) world;
                    
                    // First layer: outer ring
                    for (int i = 0; i < 12; i++) {
                        // Outer ring: 12 points 30 degrees apart at radius 1.5, each emitting two
                        // particle types.
                        double angle = Math.toRadians(i * 30);
                        double radius = 1.5D;
                        double px = x_pos + Math.cos(angle) * radius;
                        double pz = z_pos + Math.sin(angle) * radius;
                        
                        serverLevel.m_8767_(ParticleTypes.f_175821_, px, y_pos, pz, 3, 0.2, 0.3, 0.2, 0.05);
                        serverLevel.m_8767_(ParticleTypes.f_123810_, px, y_pos, pz, 2, 0, 0.2, 0, 0.03);
                    }
                    
                    // Second layer: inner ring
                    for (int i = 0; i < 16; i++) {
                        // Inner ring: 16 points 22.5 degrees apart at radius 1.2, with one
                        // particle each.
                        double angle = Math.toRadians(i * 22.5);
                        double ringRadius = 1.2D;
                        double px = x_pos + Math.cos(angle) * ringRadius;
                        double pz = z_pos + Math.sin(angle) * ringRadius;
                        serverLevel.m_8767_(ParticleTypes.f_123810_, px, y_pos, pz, 1, 0, 0.1, 0, 0.05);
                    }
                    
                    // Third layer: central burst
                    serverLevel.m_8767_(ParticleTypes.f_123796_, x_pos, y_pos, z_pos, 10, 0.4, 0.3, 0.4, 0.1);
                }
                
                // Thunder-like explosion sound
                if (world instanceof Level _level) {
                    if (!_level.m_5776_()) {
                        // charge reads the cnt6 just stored, so at the minimum of 3.5 the volume
                        // is 1 + 0.35 = 1.35. These two sounds play at the caster's position, not
                        // at the impact point.
                        double charge = entity.getPersistentData().m_128459_("cnt6");
                        double CNT6 = 1.0D * (1 + charge * 0.1);
                        _level.m_5594_(null, BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_()),
                            ForgeRegistries.SOUND_EVENTS.getValue(ResourceLocation.parse("entity.lightning_bolt.thunder")),
                            SoundSource.NEUTRAL, (float)CNT6, 1.25F);
                        _level.m_5594_(null, BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_()),
                            ForgeRegistries.SOUND_EVENTS.getValue(ResourceLocation.parse("entity.lightning_bolt.impact")),
                            SoundSource.NEUTRAL, (float)CNT6, 1.25F);
                    }
                }
                
                // Strong attack at the impact point
                AttackStrongProcedure.execute(world, x_pos, y_pos, z_pos, entity);
            }
            
            // Restore counters
            entity.getPersistentData().m_128347_("cnt1", old_cnt1);
            // skill is restored before the end check below, so when cnt5 passes 110 the clear is
            // the last write to skill in that call.
            entity.getPersistentData().m_128347_("skill", old_skill);
        }
        
        // End the skill once cnt5 exceeds its limit
        if (cnt5 > 110) {
            // The test uses the local cnt5 read before the final step raised the stored value. So
            // the step that stores 100 does not end the skill; the first call that reads more than
            // 110 does.
            entity.getPersistentData().m_128347_("skill", 0);
        }
    }
    
    // Spawns a crack entity at the impact point with its particles and swirl
    private static void spawnSmallCrackEntity(LevelAccessor world, double x, double y, double z, Entity entity, double range) {
        // Outside a ServerLevel nothing is created.
        if (!(world instanceof ServerLevel)) {
            return;
        }
        
        ServerLevel serverLevel = (ServerLevel) world;
        
        // The crack is only created here and is added by the m_7967_ call further down, so the
        // steps in between set up its owner, flags, rotation and size before it appears.
        Entity crack = JujutsucraftModEntities.ENTITY_CRACK.get()
            .m_262451_(serverLevel, null, null, BlockPos.m_274561_(x, y, z), MobSpawnType.MOB_SUMMONED, false, false);
        
        // If creation returns null, no crack, swirl or impact particles appear.
        if (crack != null) {
            // Set rotation
            crack.m_146922_(world.m_213780_().m_188501_() * 360.0F);
            
            // Set owner
            SetRangedAmmoProcedure.execute(entity, crack);
            
            // Make the crack invulnerable, AI-less and silent
            if (!crack.m_9236_().m_5776_() && crack.m_20194_() != null) {
                // The command runs on the crack's own server with permission level 4 and the crack
                // as its source, so @s targets the crack itself.
                crack.m_20194_().m_129892_().m_230957_(
                    new CommandSourceStack(CommandSource.f_80164_, crack.m_20182_(), crack.m_20155_(), 
                        serverLevel, 4, crack.m_7755_().getString(), crack.m_5446_(), 
                        serverLevel.m_7654_(), crack),
                    "data merge entity @s {Invulnerable:1b,NoAI:1b,Silent:1b,Glowing:0b}");
            }
            
            // Match entity rotation
            crack.m_146922_(entity.m_146908_());
            // The crack takes the caster's rotation, so it faces the same way as the caster.
            crack.m_146926_(entity.m_146909_());
            crack.m_5618_(crack.m_146908_());
            crack.m_5616_(crack.m_146908_());
            
            if (crack instanceof LivingEntity livingEntity) {
                livingEntity.f_20884_ = livingEntity.m_146908_();
                livingEntity.f_20886_ = livingEntity.m_146908_();
                
                // Scale size to the caster
                if (livingEntity.m_21204_().m_22171_(JujutsucraftModAttributes.SIZE.get())) {
                    // Only when the crack has the SIZE attribute is it set to 0.6 times the sum of
                    // the caster's m_20206_ and m_20205_; values of 1.8 and 0.6 give 1.44.
                    livingEntity.m_21051_(JujutsucraftModAttributes.SIZE.get())
                        .m_22100_((entity.m_20206_() + entity.m_20205_()) * 0.6);
                }
            }
            
            // The crack's own cnt6 is fixed at 1.5, whatever the caster's charge is.
            crack.getPersistentData().m_128347_("cnt6", (1.5D));
            
            // Set animation
            if (crack instanceof EntityCrackEntity customCrack) {
                customCrack.setAnimation("attack");
            }
            
            // Spawn impact particles
            int particleCount = 6;
            
            // Core impact burst
            serverLevel.m_8767_(ParticleTypes.f_123796_, x, y, z, particleCount, 0.2, 0.15, 0.2, 0.08);
            
            // Radial burst effect
            for (int i = 0; i < particleCount; i++) {
                // With six particles the step is 60 degrees, which gives a hexagon of radius 0.25
                // raised 0.3 above the impact point.
                double angle = Math.toRadians(i * (360.0 / particleCount));
                double radius = 0.25D;
                double px = x + Math.cos(angle) * radius;
                double pz = z + Math.sin(angle) * radius;
                serverLevel.m_8767_(ParticleTypes.f_175821_, px, y + 0.3, pz, 1, 0.05, 0.05, 0.05, 0.015);
                serverLevel.m_8767_(ParticleTypes.f_123810_, px, y + 0.3, pz, 1, 0, 0.05, 0, 0.02);
            }
            
            // Add the crack to the world
            serverLevel.m_7967_(crack);
            
            // Spawn UroRipEntity swirl animation
            try {
                // The swirl sits 0.5 above the crack's position and uses KIND_BREAK instead of the
                // KIND_GRAB swirls above. Any exception from it is swallowed, so the particles
                // after it still spawn.
                UroRipEntity.spawn(serverLevel, crack.m_20185_(), crack.m_20186_() + 0.5, crack.m_20189_(), 2.0F, 1.0F, 25, entity.m_20154_(), UroRipEntity.KIND_BREAK);
            } catch (Exception e) {
                // Ignore spawn failures
            }
            
            // Single concentrated burst
            serverLevel.m_8767_(ParticleTypes.f_123808_, x, y + 0.3, z, 3, 0.15, 0.15, 0.15, 0.03);
            
            // Try spawn the mod's broken glass particle at the point of impact
            try {
                Class<?> particleClass = Class.forName("net.mcreator.jujutsucraft.init.JujutsucraftModParticleTypes");
                // The particle registry is looked up by reflection, and the static field is read
                // with a null target. A missing class or field throws and falls into the
                // vanilla-particle catch.
                Object glassParticle = particleClass.getField("PARTICLE_BROKEN_GLASS").get(null);
                // The field holds a registry entry; the particle type is its value.
                if (glassParticle instanceof java.util.function.Supplier<?> entry)
                    glassParticle = entry.get();
                // If the value, after any Supplier is unwrapped, is not a SimpleParticleType, no
                // glass particle is emitted and the fallback does not run either.
                if (glassParticle instanceof SimpleParticleType) {
                    serverLevel.m_8767_((SimpleParticleType) glassParticle, x, y, z, 15, 0.2, 0.2, 0.2, 0.1);
                }
            } catch (Exception e) {
                // Fallback: use a vanilla particle if the mod particle isn't available
                serverLevel.m_8767_(ParticleTypes.f_123754_, x, y, z, 10, 0.2, 0.2, 0.2, 0.05);
            }
        }
    }
}
