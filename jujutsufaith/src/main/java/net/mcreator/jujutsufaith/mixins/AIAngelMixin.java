/*
 * Takes over AIHanaKurusuProcedure.execute when the enhanced-AI game rule is on: it runs its own
 * logic at the head, then cancels, so the original body is skipped. On each call it applies
 * one-time attribute boosts guarded by the angel_enhanced flag and hands movement to
 * AIActiveProcedure and AIActiveFlyingProcedure. It also keeps three effects of unbounded duration
 * on the entity. While a Mob has a LivingEntity target, it counts calls in cnt_x and picks a skill
 * ID by random chance and distance. The chosen ID is written to the skill key, and a new pick
 * happens only while that key reads 0.
 */
package net.mcreator.jujutsufaith.mixins;

import java.util.Random;

import net.mcreator.jujutsucraft.init.JujutsucraftModAttributes;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.AIActiveFlyingProcedure;
import net.mcreator.jujutsucraft.procedures.AIActiveProcedure;
import net.mcreator.jujutsucraft.procedures.AIHanaKurusuProcedure;
import net.mcreator.jujutsucraft.procedures.LogicStartProcedure;
import net.mcreator.jujutsucraft.procedures.ResetCounterProcedure;
import net.mcreator.jujutsufaith.init.ModGameRules;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.LevelAccessor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = AIHanaKurusuProcedure.class, remap = false)
public class AIAngelMixin {

    private static final Logger LOGGER = LoggerFactory.getLogger("AngelAI");
    /**
     * Factor applied once to the base value of attribute f_22276_, so a base of 20 becomes 70.
     */
    private static final double HEALTH_MULTIPLIER = 3.5;
    /**
     * One unseeded generator shared by every call; it drives all the skill rolls below.
     */
    private static final Random RANDOM = new Random();

    /**
     * Cancellable head injection: any path that reaches ci.cancel() stops the original procedure,
     * while a plain return leaves it to run.
     */
    @Inject(
            method = "execute",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void replaceAngelAI(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {

        // With the rule off this returns without cancelling, so the original procedure runs
        // unchanged.
        if (!ModGameRules.isEnhancedAIEnabled(world)) {
            return;
        }

        // A null entity still cancels, so the original procedure is never reached with null while
        // the rule is on.
        if (entity == null) {
            ci.cancel();
            return;
        }

        // If m_6084_ is false, the original is skipped and nothing else is done.
        if (!entity.m_6084_()) {
            ci.cancel();
            return;
        }

        // The angel_enhanced flag is set at the end of this block, so later calls skip it and the
        // base value is never multiplied a second time.
        if (entity instanceof LivingEntity && !entity.getPersistentData().m_128471_("angel_enhanced")) {
            LivingEntity angel = (LivingEntity) entity;
            
            // Enhance health
            if (angel.m_21204_().m_22171_(Attributes.f_22276_)) {
                // Uses the base value rather than the current one, so modifiers are not folded
                // into the product; e.g. base 20 gives 70.
                double baseHealth = angel.m_21051_(Attributes.f_22276_).m_22115_();
                double newHealth = baseHealth * HEALTH_MULTIPLIER;
                
                angel.m_21051_(Attributes.f_22276_).m_22100_(newHealth);
                // m_21153_ is given the same figure as the new base, so the entity starts at the
                // raised value.
                angel.m_21153_((float) newHealth);
                
                LOGGER.debug("Angel AI: Enhanced Health! Max HP: {}", newHealth);
            }
            
            // --- Increase Size ---
            if (angel.m_21204_().m_22171_(JujutsucraftModAttributes.SIZE.get())) {
                // A fixed base of 1.3, not a scaled one, so the result does not depend on the
                // previous size.
                angel.m_21051_(JujutsucraftModAttributes.SIZE.get()).m_22100_(1.3);
                LOGGER.debug("Angel AI: Size increased to 1.3");
            }
            
            // Set even when neither attribute exists, so such an entity is not checked again.
            entity.getPersistentData().m_128379_("angel_enhanced", true);
        }

        // Both delegate procedures run on every call before any effect or skill logic.
        AIActiveProcedure.execute(world, x, y, z, entity);
        AIActiveFlyingProcedure.execute(world, entity);

        // Permanent combat cooldown, strength and resistance effects
        if (entity instanceof LivingEntity livingEntity
                && (!livingEntity.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get())
                && !livingEntity.m_9236_().m_5776_())) {
            // Re-added only when absent and only where m_5776_ is false; unbounded duration with
            // both flags false, so a removed effect returns on the next call.
            livingEntity.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get(),
                    Integer.MAX_VALUE, 0, false, false));
        }

        if (entity instanceof LivingEntity livingEntity
                && (!livingEntity.m_21023_(MobEffects.f_19600_)
                && !livingEntity.m_9236_().m_5776_())) {
            // Same rule as above; f_19600_ at amplifier 5.
            livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19600_,
                    Integer.MAX_VALUE, 5, false, false));
        }

        if (entity instanceof LivingEntity livingEntity
                && (!livingEntity.m_21023_(MobEffects.f_19606_)
                && !livingEntity.m_9236_().m_5776_())) {
            // Same rule again; f_19606_ at amplifier 2.
            livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19606_,
                    Integer.MAX_VALUE, 2, false, false));
        }

        // Only a Mob can supply a target here, so any other LivingEntity takes the reset branch
        // below.
        LivingEntity target = null;
        if (entity instanceof Mob mobEntity) {
            target = mobEntity.m_5448_();
        }

        // While a target exists, cnt_x rises by 1 per call.
        if (target instanceof LivingEntity) {

            // Increment counter
            entity.getPersistentData().m_128347_("cnt_x",
                    entity.getPersistentData().m_128459_("cnt_x") + 1.0);

            // --- Skill Selection Logic ---
            if (entity.getPersistentData().m_128459_("cnt_x") > 40.0
                    && entity.getPersistentData().m_128459_("skill") == 0.0) {

                // Setting -20 instead of 0 lengthens the wait: the next pick needs cnt_x above 40
                // again, i.e. 61 more calls.
                entity.getPersistentData().m_128347_("cnt_x", -20.0);

                // Runs before LogicStartProcedure; if that returns false no skill is picked, and
                // cnt_x stays at -20, so the wait starts over.
                ResetCounterProcedure.execute(entity);

                if (LogicStartProcedure.execute(entity)) {

                    // targetHealthPercent is m_21223_ over m_21233_, a fraction, so 0.6 below
                    // means 60%.
                    double distance = entity.m_20270_(target);
                    double targetHealthPercent = target.m_21223_() / target.m_21233_();
                    double skillToUse = 0;
                    double cooldownTicks = 0;

                    // Half of all rolls give 2815 at any distance, and the other half depends on
                    // distance; e.g. at distance 25, 2815 comes out 0.5 + 0.5 * 0.3 = 0.65 of the
                    // time and 2818 0.35.
                    double randomChance = RANDOM.nextDouble();

                    if (randomChance < 0.50) {
                        // JACOB'S LADDER (50% chance)
                        skillToUse = 2815;
                        cooldownTicks = 200;
                        LOGGER.debug("Angel AI: JACOB'S LADDER! Distance: {}", String.format("%.1f", distance));
                    } else {
                        // Other skills (50% probability)
                        if (distance < 8) {
                            // Extreme Close Range: Divine Smite
                            skillToUse = 2816;
                            cooldownTicks = 100;
                            LOGGER.debug("Angel AI: Divine Smite (Close Range) Distance: {}", String.format("%.1f", distance));
                        }
                        else if (distance < 20) {
                            // Mid Range: Chain Bind or Heaven's Rain
                            if (targetHealthPercent > 0.6 && RANDOM.nextDouble() < 0.7) {
                                // Chain Bind (Control)
                                skillToUse = 2817;
                                // In the mid band with target above 60%, 2817 gets 0.5 * 0.7 =
                                // 0.35 overall and 2818 gets 0.15; at 60% or lower, 2818 takes the
                                // whole 0.5.
                                cooldownTicks = 140;
                                LOGGER.debug("Angel AI: Holy Chain Bind (Control) Distance: {} HP: {}", String.format("%.1f", distance), String.format("%.0f%%", targetHealthPercent * 100));
                            } else {
                                // Heaven's Rain
                                skillToUse = 2818;
                                cooldownTicks = 160;
                                LOGGER.debug("Angel AI: Heaven's Rain (Mid Range) Distance: {}", String.format("%.1f", distance));
                            }
                        }
                        else if (distance < 35) {
                            // Long Range: Heaven's Rain or Jacob's Ladder
                            if (RANDOM.nextDouble() < 0.7) {
                                // Heaven's Rain
                                skillToUse = 2818;
                                cooldownTicks = 160;
                                LOGGER.debug("Angel AI: Heaven's Rain (Long Range) Distance: {}", String.format("%.1f", distance));
                            } else {
                                // Jacob's Ladder
                                skillToUse = 2815;
                                cooldownTicks = 200;
                                LOGGER.debug("Angel AI: Jacob's Ladder (Long Range) Distance: {}", String.format("%.1f", distance));
                            }
                        }
                        else {
                            // Very Long Range: Jacob's Ladder
                            skillToUse = 2815;
                            cooldownTicks = 200;
                            LOGGER.debug("Angel AI: JACOB'S LADDER (Very Long Range) Distance: {}", String.format("%.1f", distance));
                        }
                    }

                    // A non-zero skill value also blocks the pick condition above until it reads 0
                    // again.
                    entity.getPersistentData().m_128347_("skill", skillToUse);
                    LOGGER.debug("Angel AI: Skill ID {} | Cooldown {} ticks", skillToUse, cooldownTicks);

                    if (entity instanceof LivingEntity livingEntity && !livingEntity.m_9236_().m_5776_()) {
                        // cooldownTicks is 100 to 200, cast to int for the COOLDOWN_TIME duration;
                        // added only where m_5776_ is false.
                        livingEntity.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME.get(),
                                (int) cooldownTicks, 0, false, false));
                    }

                    if (entity instanceof LivingEntity livingEntity && !livingEntity.m_9236_().m_5776_()) {
                        // Added on every successful pick with unbounded duration, under the same
                        // m_5776_ check.
                        livingEntity.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get(),
                                Integer.MAX_VALUE, 0, false, false));
                    }
                }
            }

        } else {
            // Reset counter if no target
            entity.getPersistentData().m_128347_("cnt_x", 0.0);
        }

        // Reached on every path past the opening checks, so with the rule on the original body
        // never runs.
        ci.cancel();
    }
}
