/*
 * Takes over the Gojo mob's school-days AI with a timed Blue, Red, Hollow Purple sequence whenever
 * the combo game rule is on. State lives in three integer NBT keys on the entity (stage, timer,
 * cooldown), so it persists between calls, and each call of the injected execute advances it by
 * one step. While a combo is in progress the original AI is cancelled. When idle and unable to
 * start, the original procedure runs as usual. Losing the target drops back to idle, and finishing
 * Hollow Purple starts a 600-call cooldown.
 */
package net.mcreator.jujutsufaith.mixins;

import net.mcreator.jujutsucraft.entity.GojoSatoruEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.AIGojoSchoolDaysProcedure;
import net.mcreator.jujutsucraft.procedures.LogicStartProcedure;
import net.mcreator.jujutsucraft.procedures.ResetCounterProcedure;
import net.mcreator.jujutsufaith.init.ModGameRules;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Enhanced Gojo AI - Blue -> Red -> Hollow Purple combo system with cooldown management
 */
@SuppressWarnings({"target", "remap", "maxs", "CancellableInjectionUsage"})
@Mixin(value = AIGojoSchoolDaysProcedure.class, remap = false)
public class GojoAIEnhancementMixin {

    // NBT keys for the combo stage, the calls counted within the current stage, and the calls left
    // before a new combo may start.
    @Unique private static final String COMBO_STATE_KEY = "gojo_combo_state";
    @Unique private static final String COMBO_TIMER_KEY = "gojo_combo_timer";
    @Unique private static final String COMBO_COOLDOWN_KEY = "gojo_combo_cooldown";
    
    // Stage values stored under COMBO_STATE_KEY; any other stored value falls into the switch
    // default and is handled like idle.
    @Unique private static final int COMBO_IDLE = 0;
    @Unique private static final int COMBO_BLUE_USED = 1;
    @Unique private static final int COMBO_RED_USED = 2;
    
    // Runs before the original AI body; ci.cancel() is called only while a stage is active or just
    // started, so returning without it hands control back to the original AI.
    @Inject(method = "execute", at = @At("HEAD"), cancellable = true, remap = false)
    private static void enhancedGojoAI(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        if (!(entity instanceof GojoSatoruEntity)) return;
        if (!(entity instanceof LivingEntity)) return;
        if (!ModGameRules.isGojoAIComboEnabled(world)) return;

        LivingEntity gojo = (LivingEntity) entity;
        if (!gojo.m_6084_()) return;

        // Only a Mob has an attack target; any other living entity gets null here, which resets an
        // active combo at the check below.
        LivingEntity target = gojo instanceof Mob ? ((Mob)gojo).m_5448_() : null;
        
        // Initialize combo state
        int comboState = gojo.getPersistentData().m_128451_(COMBO_STATE_KEY);
        int comboTimer = gojo.getPersistentData().m_128451_(COMBO_TIMER_KEY);
        int comboCooldown = gojo.getPersistentData().m_128451_(COMBO_COOLDOWN_KEY);
        
        // Decrement combo cooldown
        if (comboCooldown > 0) {
            // The decrement is stored, but the local comboCooldown keeps the old value for the
            // idle check below, so a stored 1 becomes 0 now and a combo can start only on the next
            // call.
            gojo.getPersistentData().m_128405_(COMBO_COOLDOWN_KEY, comboCooldown - 1);
        }
        
        // Reset combo if target lost
        if (comboState != COMBO_IDLE && (target == null || !target.m_6084_())) {
            gojo.getPersistentData().m_128405_(COMBO_STATE_KEY, COMBO_IDLE);
            gojo.getPersistentData().m_128405_(COMBO_TIMER_KEY, 0);
            // Returns without ci.cancel(), so the original AI still runs on this call.
            return;
        }
        
        // Handle combo sequences
        switch (comboState) {
            case COMBO_BLUE_USED:
                // The timer counts calls within this stage; it reaches 100 on the 100th call after
                // Blue, then Red fires and the timer restarts at 0.
                comboTimer++;
                gojo.getPersistentData().m_128405_(COMBO_TIMER_KEY, comboTimer);
                
                // After 5 seconds (100 ticks), use Red
                if (comboTimer >= 100) {
                    executeRed(world, x, y, z, gojo);
                    gojo.getPersistentData().m_128405_(COMBO_STATE_KEY, COMBO_RED_USED);
                    gojo.getPersistentData().m_128405_(COMBO_TIMER_KEY, 0);
                }
                ci.cancel();
                return;
                
            case COMBO_RED_USED:
                comboTimer++;
                gojo.getPersistentData().m_128405_(COMBO_TIMER_KEY, comboTimer);
                
                // After 5 seconds (100 ticks), use Hollow Purple
                if (comboTimer >= 100) {
                    // Completes the combo: back to idle, and the cooldown is set to 600, counted
                    // down by one per call by the decrement above.
                    executeHollowPurple(world, x, y, z, gojo);
                    gojo.getPersistentData().m_128405_(COMBO_STATE_KEY, COMBO_IDLE);
                    gojo.getPersistentData().m_128405_(COMBO_TIMER_KEY, 0);
                    // 30 second cooldown after Hollow Purple (600 ticks)
                    gojo.getPersistentData().m_128405_(COMBO_COOLDOWN_KEY, 600);
                }
                ci.cancel();
                return;
                
            case COMBO_IDLE:
            default:
                // Start new combo with Blue if cooldown is ready and conditions are met
                if (comboCooldown <= 0 && shouldStartCombo(gojo)) {
                    executeBlue(world, x, y, z, gojo);
                    gojo.getPersistentData().m_128405_(COMBO_STATE_KEY, COMBO_BLUE_USED);
                    gojo.getPersistentData().m_128405_(COMBO_TIMER_KEY, 0);
                    ci.cancel();
                    return;
                }
                break;
        }
    }
    
    // A combo may start only once cnt_x exceeds 10 with skill exactly 0, neither cooldown effect
    // present, and LogicStartProcedure returning true; every skill helper zeroes cnt_x, so it must
    // climb past 10 again.
    @Unique
    private static boolean shouldStartCombo(LivingEntity gojo) {
        double cntX = gojo.getPersistentData().m_128459_("cnt_x");
        double currentSkill = gojo.getPersistentData().m_128459_("skill");
        
        if (cntX > 10 && currentSkill == 0) {
            if (gojo.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME.get())) return false;
            if (gojo.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get())) return false;
            if (!LogicStartProcedure.execute(gojo)) return false;
            return true;
        }
        return false;
    }
    
    @Unique
    private static void executeBlue(LevelAccessor world, double x, double y, double z, LivingEntity gojo) {
        // Each skill helper writes its skill code, clears cnt_x, and on the server gives
        // CURSED_TECHNIQUE for Integer.MAX_VALUE ticks plus COOLDOWN_TIME: 60 ticks here, 150 for
        // Red, 400 for Hollow Purple.
        gojo.getPersistentData().m_128347_("skill", 206);
        gojo.getPersistentData().m_128347_("cnt_x", 0);
        
        if (!gojo.m_9236_().m_5776_()) {
            gojo.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get(), Integer.MAX_VALUE, 0, false, false));
            gojo.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME.get(), 60, 0, false, false));
        }
        
        ResetCounterProcedure.execute(gojo);
    }
    
    @Unique
    private static void executeRed(LevelAccessor world, double x, double y, double z, LivingEntity gojo) {
        gojo.getPersistentData().m_128347_("skill", 207);
        gojo.getPersistentData().m_128347_("cnt_x", 0);
        
        if (!gojo.m_9236_().m_5776_()) {
            gojo.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get(), Integer.MAX_VALUE, 0, false, false));
            gojo.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME.get(), 150, 0, false, false));
        }
        
        ResetCounterProcedure.execute(gojo);
    }
    
    @Unique
    private static void executeHollowPurple(LevelAccessor world, double x, double y, double z, LivingEntity gojo) {
        gojo.getPersistentData().m_128347_("skill", 215);
        gojo.getPersistentData().m_128347_("cnt_x", 0);
        
        if (!gojo.m_9236_().m_5776_()) {
            gojo.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get(), Integer.MAX_VALUE, 0, false, false));
            gojo.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME.get(), 400, 0, false, false));
        }
        
        // cnt6 is written after ResetCounterProcedure, so whatever that call resets, the charge
        // still ends at 5.
        ResetCounterProcedure.execute(gojo);
        // Hollow Purple charges instantly - forced to max charge level
        gojo.getPersistentData().m_128347_("cnt6", 5);
        
        // Plays the sound at the coordinates passed to execute, at volume 2 and pitch 0.5, only
        // when the world is a ServerLevel.
        if (world instanceof ServerLevel _level) {
            _level.m_6263_(null, x, y, z, SoundEvents.f_12090_, 
                SoundSource.HOSTILE, 2.0F, 0.5F);
        }
    }
}
