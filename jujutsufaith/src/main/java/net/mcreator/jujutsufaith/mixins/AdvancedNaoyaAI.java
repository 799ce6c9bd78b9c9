/*
 * Replaces the Zenin Naoya/Naobito AI procedure with a per-tick routine while the enhanced-AI game
 * rule is on. The entry hook tops up buffs, runs a one-time low-health awakening and calls the
 * base AIActiveProcedure. It then drives knife swapping, an attack decision and movement from
 * counters kept in the entity's persistent data. cnt_x counts engaged calls: it gates projection
 * sorcery at 5 and an attack decision above 10. cnt_special is the projection cooldown, and the
 * naoya_* keys carry awakening and knife state between calls.
 */
package net.mcreator.jujutsufaith.mixins;

import net.mcreator.jujutsucraft.entity.ZeninNaobitoEntity;
import net.mcreator.jujutsucraft.entity.ZeninNaoyaEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModItems;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.AIActiveProcedure;
import net.mcreator.jujutsucraft.procedures.AIZeninNaoyaProcedure;
import net.mcreator.jujutsucraft.procedures.AnimationResetProcedure;
import net.mcreator.jujutsucraft.procedures.CalculateAttackProcedure;
import net.mcreator.jujutsucraft.procedures.EntityUseProjectionSorceryProcedure;
import net.mcreator.jujutsucraft.procedures.GetDistanceProcedure;
import net.mcreator.jujutsucraft.procedures.LogicConfilmDomainProcedure;
import net.mcreator.jujutsucraft.procedures.LogicStartProcedure;
import net.mcreator.jujutsucraft.procedures.ResetCounterProcedure;
import net.mcreator.jujutsufaith.init.ModGameRules;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin: AdvancedNaoyaAI
 * Target: AIZeninNaoyaProcedure (handles both Naoya and Naobito entities)
 * Purpose: Durability, movement, and awakening improvements for Naoya/Naobito.
 *
 * Features:
 * - Speed and strength buffs for better combat effectiveness
 * - Gojo-style awakening triggered at low health
 * - Intelligent cursed tool management (knife usage)
 * - Advanced movement and positioning
 * - Domain expansion usage
 */
@Mixin(value = AIZeninNaoyaProcedure.class, remap = false)
public class AdvancedNaoyaAI {
    
    /**
     * Set together with AWAKENING_TRIGGERED exactly once; read by the buff, attack and movement
     * paths to pick stronger values.
     */
    private static final String AWAKENED = "naoya_awakened";
    private static final String AWAKENING_TRIGGERED = "naoya_awakening_triggered";
    /**
     * Persistent flag mirroring the DOMAIN_EXPANSION effect: set while the effect is present and
     * removed on the first engaged or idle call after it ends.
     */
    private static final String DOMAIN_ACTIVE_KEY = "NaoyaDomainActive";
    /**
     * Lets the main hand be emptied only when this flag says the knife was put there by this code.
     */
    private static final String KNIFE_EQUIPPED = "naoya_knife_equipped";
    /**
     * Counts calls with a live target; reset to 0 when the knife is equipped but not when it is
     * put away.
     */
    private static final String KNIFE_TIMER = "naoya_knife_timer";

    /**
     * HEAD injection marked cancellable, so ci.cancel() can stop the original procedure body from
     * running.
     */
    @Inject(
        method = "execute(Lnet/minecraft/world/level/LevelAccessor;DDDLnet/minecraft/world/entity/Entity;)V",
        at = @At("HEAD"),
        remap = false,
        cancellable = true
    )
    private static void durableNaoyaAI(
            LevelAccessor world,
            double x,
            double y,
            double z,
            Entity entity,
            CallbackInfo ci) {

        // With the game rule off, this returns without cancelling, so the original procedure runs
        // unchanged.
        if (!ModGameRules.isEnhancedAIEnabled(world)) {
            return;
        }

        // The cancel comes before the type and alive checks. So while the rule is on, a
        // non-living, dead or other entity passed in gets no AI from either version this call.
        ci.cancel();

        if (!(entity instanceof LivingEntity naoya)) {
            return;
        }
        if (!naoya.m_6084_()) {
            return;
        }

        // Both entity types share this path; isNaobito raises strength by one level and isNaoya
        // unlocks the Naoya-only skill IDs.
        boolean isNaoya = entity instanceof ZeninNaoyaEntity;
        boolean isNaobito = entity instanceof ZeninNaobitoEntity;
        if (!isNaoya && !isNaobito) {
            return;
        }

        // Apply permanent buffs for speed and strength
        applyTankinessBuffs(naoya, isNaobito);

        // Gojo-style awakening at low health
        handleGojoStyleAwakening(world, naoya, isNaobito);

        // Run base logic to get cooldown timers, domain status, etc.
        AIActiveProcedure.execute(world, x, y, z, entity);
        // cnt_special climbs by 1 every call, and projection sorcery needs it above 0. Each use
        // resets it to -40, so about 41 calls must pass between uses.
        naoya.getPersistentData().m_128347_("cnt_special", naoya.getPersistentData().m_128459_("cnt_special") + 1.0);

        // Only a Mob can hold a target; any other living entity gets null and falls into idle
        // mode.
        LivingEntity target = naoya instanceof Mob mob ? mob.m_5448_() : null;
        boolean awakened = naoya.getPersistentData().m_128471_(AWAKENED);
        boolean isDomainActive = naoya.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get());

        // Track domain state
        if (isDomainActive) {
            naoya.getPersistentData().m_128379_(DOMAIN_ACTIVE_KEY, true);
        } else if (naoya.getPersistentData().m_128471_(DOMAIN_ACTIVE_KEY)) {
            naoya.getPersistentData().m_128473_(DOMAIN_ACTIVE_KEY);
        }

        // Manage cursed tool usage
        manageKnifeUsage(naoya, target, awakened, isDomainActive);

        // Combat decision making
        if (target == null || !target.m_6084_() || !(naoya.getPersistentData().m_128459_("cnt_target") > 7.0)) {
            // Idle when there is no live target or cnt_target has not passed 7. Zeroing cnt_x
            // makes the projection and attack thresholds start over on re-engaging.
            naoya.getPersistentData().m_128347_("cnt_x", 0.0);
            executeIdleMode(naoya, isDomainActive);
            return;
        }

        // Example: projection fires on the call that makes cnt_x exactly 5 and the attack decision
        // on the call that makes it 11, which resets it to 0. While skill is non-zero, cnt_x keeps
        // climbing past 10 without a reset.
        naoya.getPersistentData().m_128347_("cnt_x", naoya.getPersistentData().m_128459_("cnt_x") + 1.0);

        // Projection sorcery
        if (naoya.getPersistentData().m_128459_("cnt_x") == 5.0
                && naoya.getPersistentData().m_128459_("cnt_special") > 0.0) {
            naoya.getPersistentData().m_128347_("cnt_special", -40.0);
            EntityUseProjectionSorceryProcedure.execute(naoya);
        }

        // Attack decision
        if (naoya.getPersistentData().m_128459_("cnt_x") > 10.0
                && naoya.getPersistentData().m_128459_("skill") == 0.0) {
            executeAttackDecision(world, naoya, target, isNaoya, awakened, isDomainActive);
        }

        // Movement and positioning
        if (isDomainActive) {
            // While the domain effect is active, the orbit replaces the distance-based approach,
            // back-off and strafe movement entirely.
            executeDomainMovement(naoya, target);
        } else {
            executeCombatMovement(naoya, target, awakened);
        }
    }

    /**
     * Applies permanent strength and speed buffs for durability.
     */
    private static void applyTankinessBuffs(LivingEntity naoya, boolean isNaobito) {
        // Buffs are only applied on the server side; on the client the method returns at once.
        if (naoya.m_9236_().m_5776_()) {
            return;
        }

        boolean awakened = naoya.getPersistentData().m_128471_(AWAKENED);

        // Base strength boost (scales up when awakened)
        if (!naoya.m_21023_(MobEffects.f_19600_)) { // STRENGTH
            // Amplifiers are zero-based, so 11 is Strength XII. Each buff is only added when
            // absent, so the awakened bonus here (11 + 6 = 17, Naobito 18) applies only after the
            // effect is gone; the awakening handler adds it directly.
            int strengthLevel = isNaobito ? 12 : 11;
            if (awakened) {
                strengthLevel += 6; // Massive boost when awakened
            }
            naoya.m_7292_(new MobEffectInstance(MobEffects.f_19600_, Integer.MAX_VALUE, strengthLevel, false, false));
        }

        // Fire resistance
        if (!naoya.m_21023_(MobEffects.f_19607_)) {
            naoya.m_7292_(new MobEffectInstance(MobEffects.f_19607_, Integer.MAX_VALUE, 3, false, false));
        }

        // Resistance
        if (!naoya.m_21023_(MobEffects.f_19606_)) {
            naoya.m_7292_(new MobEffectInstance(MobEffects.f_19606_, Integer.MAX_VALUE, 3, false, false));
        }

        // Speed boost for better positioning
        if (!naoya.m_21023_(MobEffects.f_19596_)) {
            // Amplifier 3, or 5 when awakened; like the other buffs, it is only reapplied once
            // missing.
            int speedLevel = awakened ? 5 : 3;
            naoya.m_7292_(new MobEffectInstance(MobEffects.f_19596_, Integer.MAX_VALUE, speedLevel, false, false));
        }
    }

    /**
     * Triggers Gojo-style awakening when HP drops below 15%.
     * Provides massive stat boosts, heals to full, and resets cooldowns.
     */
    private static void handleGojoStyleAwakening(LevelAccessor world, LivingEntity naoya, boolean isNaobito) {
        // Fraction of max health left. Example: 29 of 200 gives 0.145, which is below 0.15 and
        // triggers awakening.
        float healthPercent = naoya.m_21223_() / naoya.m_21233_();
        boolean awakened = naoya.getPersistentData().m_128471_(AWAKENED);
        boolean awakeningTriggered = naoya.getPersistentData().m_128471_(AWAKENING_TRIGGERED);

        // Trigger once when dropping below 15% HP
        if (!awakened && !awakeningTriggered && healthPercent < 0.15f) {
            // Both flags are set first, so this branch can never run twice for the same entity,
            // even after it heals to full.
            naoya.getPersistentData().m_128379_(AWAKENING_TRIGGERED, true);
            naoya.getPersistentData().m_128379_(AWAKENED, true);

            // Cleanse effects
            naoya.m_21219_();

            // Massive stat boosts
            int awakenedStrength = isNaobito ? 18 : 17;
            // Added right after the full cleanse, so these become the entity's only effects:
            // strength 17 for Naoya, 18 for Naobito, speed 5, and resistance and fire resistance
            // 3.
            naoya.m_7292_(new MobEffectInstance(MobEffects.f_19600_, Integer.MAX_VALUE, awakenedStrength, false, false));
            naoya.m_7292_(new MobEffectInstance(MobEffects.f_19596_, Integer.MAX_VALUE, 5, false, false)); // Speed
            naoya.m_7292_(new MobEffectInstance(MobEffects.f_19606_, Integer.MAX_VALUE, 3, false, false)); // Resistance
            naoya.m_7292_(new MobEffectInstance(MobEffects.f_19607_, Integer.MAX_VALUE, 3, false, false)); // Fire Resist

            // Heal to full
            naoya.m_21153_(naoya.m_21233_());

            // Reset combat counters and animation
            naoya.getPersistentData().m_128347_("cnt_x", 0.0);
            // Zeroing cnt_target keeps the entity in idle mode until cnt_target exceeds 7 again,
            // and zeroing cnt_x restarts the skill thresholds.
            naoya.getPersistentData().m_128347_("cnt_target", 0.0);
            ResetCounterProcedure.execute(naoya);
            AnimationResetProcedure.execute(naoya);

            // Clear cooldowns
            naoya.m_21195_(JujutsucraftModMobEffects.COOLDOWN_TIME.get());
            naoya.m_21195_(JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get());

            if (world instanceof Level level) {
                // Explosion of power 5 at the entity's position, with no fire and
                // ExplosionInteraction.NONE. It only runs when the accessor is a full Level.
                level.m_255391_(naoya, naoya.m_20185_(), naoya.m_20186_(), naoya.m_20189_(), 5f, false, Level.ExplosionInteraction.NONE);
            }

            // Invulnerability frames during awakening (brief grace period)
            naoya.f_19802_ = 20;
        }
    }

    /**
     * Picks one skill ID and its cooldown. It falls back to CalculateAttackProcedure when
     * LogicStartProcedure declines or no ID is chosen, and a later check can overwrite an earlier
     * pick.
     */
    private static void executeAttackDecision(
            LevelAccessor world,
            LivingEntity naoya,
            LivingEntity target,
            boolean isNaoya,
            boolean awakened,
            boolean isDomainActive) {

        naoya.getPersistentData().m_128347_("cnt_x", 0.0);
        if (!LogicStartProcedure.execute(naoya)) {
            CalculateAttackProcedure.execute(world, naoya);
            return;
        }

        // Comes from GetDistanceProcedure, unlike the direct entity distance used for movement.
        double distance = GetDistanceProcedure.execute(naoya);
        double skillToUse = 0;
        double cooldownTicks = 0;

        // Domain expansion priority when awakened
        if (awakened && !isDomainActive && canUseDomain(world, naoya)) {
            boolean enemyHasDomain = target.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get());
            float healthPercent = naoya.m_21223_() / naoya.m_21233_();

            // Awakened only: the domain opens if the enemy already has one, own health is under
            // 30%, or a 25% roll succeeds. Opening returns before any skill is picked.
            if (enemyHasDomain || healthPercent < 0.30f || Math.random() < 0.25) {
                activateDomainExpansion(world, naoya);
                return;
            }
        }

        // Close-range technique (awakened Naoya only)
        if (isNaoya && awakened && distance < 4.0 && Math.random() < 0.3) {
            skillToUse = 1909;
            cooldownTicks = 100;
        }

        // Runs only if 1909 was not picked. So an awakened Naoya under 4 blocks gets 1909 on a 30%
        // roll, and otherwise 1913 on a second 30% roll.
        if (isNaoya && skillToUse == 0.0 && distance < 4.0 && Math.random() < 0.3) {
            skillToUse = 1913;
            cooldownTicks = 220;
        }

        if (skillToUse == 0.0) {
            // Any positive distance picks 1915, with a cooldown of 200 ticks when awakened and 300
            // otherwise (10 or 15 seconds at 20 ticks per second).
            if (distance > 0.0 && Math.random() < 1.0) {
                skillToUse = 1915;
                cooldownTicks = awakened ? 200 : 300;
            }

            // Example: an unawakened Naoya at 10 blocks gets 1915 with 300 ticks, or 1907 with 150
            // on one call in four. Naobito only ever reaches 1915 here.
            if (isNaoya && distance < 48.0 && Math.random() < 0.25) {
                skillToUse = 1907;
                cooldownTicks = awakened ? 100 : 150;
            }
        }

        // Stores the skill ID and grants CURSED_TECHNIQUE with unlimited duration. The skill == 0
        // check in the entry hook then blocks new decisions until "skill" returns to 0.
        if (skillToUse > 0.0) {
            ResetCounterProcedure.execute(naoya);
            naoya.getPersistentData().m_128347_("skill", skillToUse);
            naoya.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get(), Integer.MAX_VALUE, 0, false, false));
            // Duration is the cooldownTicks picked above, cast to int.
            naoya.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME.get(), (int) cooldownTicks, 0, false, false));
        } else {
            CalculateAttackProcedure.execute(world, naoya);
        }
    }

    private static boolean canUseDomain(LevelAccessor world, LivingEntity naoya) {
        if (naoya.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get())) {
            return false;
        }
        // An active domain of its own rules it out first; otherwise LogicConfilmDomainProcedure
        // decides from the entity's position.
        return LogicConfilmDomainProcedure.execute(world, naoya.m_20185_(), naoya.m_20186_(), naoya.m_20189_(), naoya);
    }

    private static void activateDomainExpansion(LevelAccessor world, LivingEntity naoya) {
        // Skill 1920 gets a 30-tick cooldown and a 45-tick CURSED_TECHNIQUE, unlike the unlimited
        // duration regular skills get.
        naoya.getPersistentData().m_128347_("skill", 1920);
        naoya.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME.get(), 30, 0, false, false));
        naoya.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get(), 45, 0, false, false));
    }

    /**
     * Enhanced combat movement with smart positioning.
     * Maintains optimal distance and strafes to evade.
     */
    private static void executeCombatMovement(LivingEntity naoya, LivingEntity target, boolean awakened) {
        if (target == null) return;

        // Straight-line distance sets three bands: over 6 approach, under 2.5 back off, otherwise
        // strafe.
        double distance = naoya.m_20270_(target);
        boolean usingKnife = naoya.getPersistentData().m_128471_(KNIFE_EQUIPPED);

        if (distance > 6.0) {
            // Close distance aggressively
            Vec3 direction = target.m_20182_().m_82546_(naoya.m_20182_()).m_82541_();
            // Impulses are added to the current velocity every call, so they build on each other
            // rather than setting a fixed speed. With the knife, an awakened approach uses 0.25 +
            // 0.10 = 0.35.
            double speed = awakened ? 0.25 : 0.15;

            if (usingKnife) {
                speed += 0.10; // Move faster while holding the knife
            }

            naoya.m_20256_(naoya.m_20184_().m_82549_(direction.m_82490_(speed)));
        } else if (distance < 2.5) {
            // Backpeddle to avoid being too close
            Vec3 away = naoya.m_20182_().m_82546_(target.m_20182_()).m_82541_();
            double speed = awakened ? 0.18 : 0.10;

            naoya.m_20256_(naoya.m_20184_().m_82549_(away.m_82490_(speed)));
        } else {
            // Strafe sideways, switching direction every 40 ticks
            Vec3 toTarget = target.m_20182_().m_82546_(naoya.m_20182_()).m_82541_();
            // (-z, 0, x) is horizontally perpendicular to the target direction; dropping the
            // vertical part keeps its length at most 1.
            Vec3 strafe = new Vec3(-toTarget.f_82481_, 0, toTarget.f_82479_);

            // Example: ticks 0–39 of every 80 take the flipped side and ticks 40–79 the other, so
            // each direction lasts 40 ticks.
            if (naoya.f_19797_ % 80 < 40) {
                strafe = strafe.m_82490_(-1);
            }

            double speed = awakened ? 0.12 : 0.07;
            naoya.m_20256_(naoya.m_20184_().m_82549_(strafe.m_82490_(speed)));
        }

        // Jump occasionally for unpredictability
        if (Math.random() < 0.01 && naoya.m_20096_()) {
            // Only when on the ground, about one call in 100; it sets vertical velocity to 0.35
            // and keeps the horizontal motion.
            naoya.m_20334_(naoya.m_20184_().f_82479_, 0.35, naoya.m_20184_().f_82481_);
        }
    }

    /**
     * Movement during domain expansion uses dynamic orbital pattern.
     */
    private static void executeDomainMovement(LivingEntity naoya, LivingEntity target) {
        if (target == null) return;

        // The angle advances 0.08 radians per tick, a full circle about every 79 ticks, while the
        // radius pulse repeats about every 262 ticks. Example: at tick 0 the goal is 4 blocks
        // along +X from the target.
        double time = naoya.f_19797_ * 0.08;
        double radius = 4.0 + Math.sin(time * 0.3) * 1.5; // Pulse between 2.5 and 5.5 blocks

        double offsetX = Math.cos(time) * radius;
        double offsetZ = Math.sin(time) * radius;

        double targetX = target.m_20185_() + offsetX;
        double targetY = target.m_20186_() + 0.5;
        double targetZ = target.m_20189_() + offsetZ;

        Vec3 desiredPos = new Vec3(targetX, targetY, targetZ);
        // Only the direction to the goal point is used, as a fixed 0.12 impulse added to velocity,
        // whatever the distance.
        Vec3 moveVec = desiredPos.m_82546_(naoya.m_20182_()).m_82541_().m_82490_(0.12);

        naoya.m_20256_(naoya.m_20184_().m_82549_(moveVec));
    }

    /**
     * Empties the main hand only if the knife flag is set, then clears the flag; the knife timer
     * is left as it is.
     */
    private static void executeIdleMode(LivingEntity naoya, boolean isDomainActive) {
        if (naoya.getPersistentData().m_128471_(KNIFE_EQUIPPED)) {
            naoya.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
            naoya.getPersistentData().m_128379_(KNIFE_EQUIPPED, false);
        }
    }

    /**
     * Manages cursed knife usage with strategic timing.
     * Uses it against high-value targets (Sukuna, Infinity users) and tactically.
     */
    private static void manageKnifeUsage(LivingEntity naoya, LivingEntity target, boolean awakened, boolean isDomainActive) {
        // Without a live target the knife is removed and the timer does not advance.
        if (target == null || !target.m_6084_()) {
            // Unequip knife when no target
            if (naoya.getPersistentData().m_128471_(KNIFE_EQUIPPED)) {
                naoya.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
                naoya.getPersistentData().m_128379_(KNIFE_EQUIPPED, false);
            }
            return;
        }

        int knifeTimer = naoya.getPersistentData().m_128451_(KNIFE_TIMER);
        boolean hasKnifeEquipped = naoya.getPersistentData().m_128471_(KNIFE_EQUIPPED);

        // The timer advances once per call with a target and is saved before any equip decision.
        knifeTimer++;
        naoya.getPersistentData().m_128405_(KNIFE_TIMER, knifeTimer);

        boolean shouldUseKnife = false;

        // Priority 1: Target has the Sukuna or Infinity effect
        if (target.m_21023_(JujutsucraftModMobEffects.SUKUNA_EFFECT.get()) ||
                target.m_21023_(JujutsucraftModMobEffects.INFINITY_EFFECT.get())) {
            shouldUseKnife = true;
        }

        // Priority 2: Periodic usage (every ~6 seconds)
        if (Math.random() < 0.35 && knifeTimer > 120) {
            // Any one trigger is enough. While the target has the Sukuna or Infinity effect, the
            // flag is true every call, so the knife stays equipped.
            shouldUseKnife = true;
        }

        // Priority 3: Close range combat (awakened Naoya prefers knife)
        if (awakened && naoya.m_20270_(target) < 4.0 && Math.random() < 0.5) {
            shouldUseKnife = true;
        }

        // Equipping puts a new knife in the main hand, replacing whatever was there, and restarts
        // the timer at 0.
        if (shouldUseKnife && !hasKnifeEquipped) {
            // Equip cursed knife
            ItemStack knife = new ItemStack(JujutsucraftModItems.KNIFE.get());
            naoya.m_8061_(EquipmentSlot.MAINHAND, knife);
            naoya.getPersistentData().m_128379_(KNIFE_EQUIPPED, true);
            naoya.getPersistentData().m_128405_(KNIFE_TIMER, 0);
        } else if (!shouldUseKnife && hasKnifeEquipped && knifeTimer > 60) {
            // Put knife away after duration
            naoya.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
            // Removal needs at least 61 calls since equipping and a call where no trigger fired.
            // The timer keeps counting afterwards, so the periodic trigger can re-equip once it
            // passes 120.
            naoya.getPersistentData().m_128379_(KNIFE_EQUIPPED, false);
        }
    }
}
