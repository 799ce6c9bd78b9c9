package net.mcreator.jujutsufaith.mixins;

import java.util.List;

import net.mcreator.jujutsucraft.entity.ProjectileSlashEntity;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.DismantleProcedure;
import net.mcreator.jujutsufaith.JujutsuFaith;
import net.mcreator.jujutsufaith.entity.UroRipEntity;
import net.mcreator.jujutsufaith.init.ModEffects;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.LocalCapture;

/**
 * Mixin to inject bleed effect into dismantle procedure
 * Applies bleeding when dismantle slashes are created
 */
@SuppressWarnings({"target", "remap", "maxs", "CancellableInjectionUsage"})
@Mixin(value = DismantleProcedure.class, remap = false)
public class DismantleProcedureMixin {

    // Runs after every call to this spawn method inside execute. With require = 0 a missing target
    // is skipped without error. CAPTURE_FAILSOFT skips the handler when the captured locals don't
    // match, so this parameter list must mirror the target's locals in order and type.
    @Inject(
        method = "execute",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/server/level/ServerLevel;m_7967_(Lnet/minecraft/world/entity/Entity;)Z", shift = At.Shift.AFTER),        require = 0,
        locals = LocalCapture.CAPTURE_FAILSOFT
    )
    private static void onSlashSpawned(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci,
                                       boolean worldCutter, boolean canUseWorld, boolean logic_a, boolean vertical,
                                       double dis, double x_pos, double y_pos, double z_pos, double yaw, double pitchStart,
                                       double yaw2, double pitch2, double CNT6, double range, double num1, double size,
                                       double HP, double y_power, double z_power, double x_power, double distance,
                                       double pitch, Entity target_entity, LivingEntity ownerLiving, LivingEntity casterLiving,
                                       Entity ownerEntity, LivingEntity targetLiving, LivingEntity hitLiving,
                                       double stepX, double aimX, double stepZ, double aimY, double aimZ, double stepY,
                                       double reach, boolean flag, double pivot, double angleA, double angleB,
                                       double bleedX, double bleedY, double bleedZ, int mode, double spreadA, double spreadB,
                                       ServerLevel serverLevel, Entity entityInstance) {
        // Server side only, with both the caster and the spawned slash present
        if (entityInstance == null || entity == null || world.m_5776_()) return;
        
        // Check if caster is using dismantle technique
        double skill = entity.getPersistentData().m_128459_("skill");
        // The skill id is stored as a double, so it is matched to 105 within a 0.1 tolerance
        // rather than with ==.
        if (Math.abs(skill - 105.0) > 0.1) return;

        // Each tagging step sits in its own try block so a failure here never stops the rip spawn,
        // the bleed or the target method.
        try {
            if (entityInstance != null && !entityInstance.m_213877_()) {
                // A CNT6 of 5.0 or more counts as full charge. The same threshold gates the
                // world-cut tag, the vertical mode switch and the rip spawn.
                if (CNT6 >= 5.0) {
                    entityInstance.getPersistentData().m_128379_("jjf_world_cut", true);
                }
                boolean shiftHeld = false;
                try {
                    shiftHeld = entity != null && entity.m_6144_();
                } catch (Exception ignored) {
                }
                // A held shift always tags the slash as vertical. DATA_mode is switched to 2 only
                // on a full-charge ProjectileSlashEntity.
                if (shiftHeld) {
                    entityInstance.getPersistentData().m_128379_("jjf_vertical", true);
                    if (CNT6 >= 5.0 && entityInstance instanceof ProjectileSlashEntity ps) {
                        try {
                            ps.m_20088_().m_135381_(ProjectileSlashEntity.DATA_mode, 2);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Fully charged slash: spawn a rip that follows it, at most once per 30 ticks per slash
        try {
            if (CNT6 >= 5.0 && entityInstance != null && !entityInstance.m_213877_() && serverLevel != null) {
                // jjf_lens_until lives on the slash itself, so the 30-tick limit is per slash, not
                // per caster.
                if (entityInstance.getPersistentData().m_128454_("jjf_lens_until") <= serverLevel.m_46467_()) {
                    Vec3 wdir = new Vec3(x_power, y_power, z_power);
                    // A power vector with a squared length under 1e-6 would give the rip no usable
                    // direction, so the caster's direction is used instead.
                    if (wdir.m_82556_() < 1.0E-6) wdir = entity.m_20154_();
                    UroRipEntity rip = UroRipEntity.spawn(serverLevel,
                            entityInstance.m_20185_(), entityInstance.m_20186_(), entityInstance.m_20189_(),
                            6.0F, 1.1F, 30, wdir, 3);
                    // The cooldown is stamped only when a rip was actually returned. Stamping at
                    // tick 1000 blocks further rips from this slash until tick 1030.
                    if (rip != null) {
                        try {
                            rip.getPersistentData().m_128359_("jjf_follow_uuid",
                                    entityInstance.m_20149_());
                            entityInstance.getPersistentData().m_128356_("jjf_lens_until",
                                    serverLevel.m_46467_() + 30);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }

        // Check if this is being cast by Sukuna (for bleed effect)
        if (!isSukunaUser(entity)) {
            // Everything below applies only to casters whose technique id is 1.
            return;
        }
        
        JujutsuFaith.LOGGER.debug("[BLEED] Dismantle executed, checking for bleed application");
        
        // Apply bleed to entities in radius after a delay (to allow slashes to be created)
        // We use a one-tick delay to ensure all slashes are processed
        MinecraftForge.EVENT_BUS.register(new Object() {
            // The handler runs once per spawn call, so a cast that spawns several slashes
            // registers several listeners, and each one applies bleed separately.
            @SubscribeEvent
            public void onServerTick(TickEvent.ServerTickEvent event) {
                // The START phase is ignored. The listener applies bleed at the first END phase
                // and then unregisters itself, so it fires exactly once.
                if (event.phase == TickEvent.Phase.END) {
                    applyDismantleBleed(world, bleedX, bleedY, bleedZ, entity);
                    MinecraftForge.EVENT_BUS.unregister(this);
                }
            }
        });
    }

    /**
     * Apply bleed effect to entities affected by dismantle
     */
    private static void applyDismantleBleed(LevelAccessor world, double x, double y, double z, Entity caster) {
        if (caster == null || world.m_5776_()) return;
        
        // Get charge level to determine affected area and bleed potency
        double chargeLevel = caster.getPersistentData().m_128459_("cnt6");
        // Ranges are 5 below charge 3, 6 from 3 up to 5, and 8 at 5 or more. The search box is a
        // cube of side 2 × range, for example 16 blocks at full charge.
        double range = 5.0; // Base range
        
        // Charge level affects range
        if (chargeLevel >= 5.0) {
            range = 8.0;
        } else if (chargeLevel >= 3.0) {
            range = 6.0;
        }
        
        // Find all entities in range
        AABB searchBox = new AABB(x - range, y - range, z - range, x + range, y + range, z + range);
        // The caster is excluded, so a dismantle never makes its own user bleed.
        List<LivingEntity> targets = world.m_6443_(LivingEntity.class, searchBox, 
            target -> target != caster && target.m_6084_());
        
        if (!targets.isEmpty()) {
            JujutsuFaith.LOGGER.debug("[BLEED] Found {} targets for dismantle bleed", targets.size());
        }
        
        for (LivingEntity target : targets) {
            applyBleedToTarget(target, chargeLevel);
        }
    }

    /**
     * Apply bleed effect to a specific target
     */
    private static void applyBleedToTarget(LivingEntity target, double chargeLevel) {
        if (target == null) return;
        
        // Get current bleed level
        int currentLevel = 0;
        // The existing amplifier is read so that new stacks add on top of current bleed instead of
        // replacing it.
        if (target.m_21023_(ModEffects.BLEED.get())) {
            MobEffectInstance effect = target.m_21124_(ModEffects.BLEED.get());
            currentLevel = effect.m_19564_();
        }
        
        // Determine how much bleed to apply based on charge level
        int bleedStacks = 1;
        if (chargeLevel >= 3.0) {
            bleedStacks = 2; // Higher charge = 2 stacks per application
        }
        if (chargeLevel >= 5.0) {
            bleedStacks = 3; // Max charge = 3 stacks per application
        }
        
        // Apply bleed (capped at level 5)
        int newLevel = Math.min(currentLevel + bleedStacks, 5);
        // newLevel is the amplifier, so the log shows it plus 1. For example, amplifier 1 plus 3
        // stacks gives 4 and 160 + 160 = 320 ticks. The cap of 5 gives at most 360 ticks.
        int duration = 160 + (newLevel * 40); // 8 seconds plus 2 seconds per level
        
        // Apply the bleed effect
        target.m_7292_(new MobEffectInstance(ModEffects.BLEED.get(), duration, newLevel, false, true, true));
        
        JujutsuFaith.LOGGER.debug("[BLEED] Applied level {} bleed ({} stacks, charge: {}) to {}", 
            newLevel + 1, bleedStacks, chargeLevel, target.m_7755_().getString());
    }

    /**
     * Check if the caster uses Sukuna's cursed technique (ID 1)
     */
    private static boolean isSukunaUser(Entity entity) {
        // If the entity's data holds a CursedTechnique key, that value alone decides the result
        // and the capability is never consulted.
        if (entity == null) return false;
        
        // Method 1: Check persistent data for the technique (works for mobs too)
        if (entity.getPersistentData().m_128441_("CursedTechnique")) {
            double techniqueID = entity.getPersistentData().m_128459_("CursedTechnique");
            return Math.abs(techniqueID - 1.0) < 0.1;
        }
        
        // Method 2: For players, check capability
        try {
            // Entities without this capability, or any exception, count as not a technique-1 user.
            JujutsucraftModVariables.PlayerVariables vars = 
                entity.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY)
                    .orElse(null);
            
            if (vars == null) return false;
            
            // Sukuna's cursed technique is ID 1 - use epsilon comparison
            return Math.abs(vars.PlayerCurseTechnique - 1.0) < 0.1;
            
        } catch (Exception e) {
            return false;
        }
    }
}
