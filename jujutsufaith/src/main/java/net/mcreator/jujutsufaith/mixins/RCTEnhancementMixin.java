/*
 * Hooks both ends of the RCT tick procedure's execute for players while the RCT mastery gamerule
 * is on. The HEAD hook cancels the procedure when stored output is at or below 5% and the player
 * lacks infinite output. The RETURN hook then layers on mastery extras: output regeneration, a
 * per-second CE charge while PRESS_M is set, effect clearing by level, a charged unstable heal
 * with daily limits, and healing nearby allies. State is shared through the mastery capability and
 * the persistent-data keys PRESS_M, RCT_UnstableHealProgress and RCT_LuckyHealsUsed.
 */
package net.mcreator.jujutsufaith.mixins;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.ReverseCursedTechniqueOnEffectActiveTickProcedure;
import net.mcreator.jujutsufaith.JujutsuFaith;
import net.mcreator.jujutsufaith.capability.RCTMasteryCapability;
import net.mcreator.jujutsufaith.init.ModGameRules;
import net.mcreator.jujutsufaith.util.RCTHelper;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Both injections target the procedure's static execute by name with remap off, so each hook takes
 * execute's own parameter list plus the CallbackInfo.
 */
@Mixin(ReverseCursedTechniqueOnEffectActiveTickProcedure.class)
public class RCTEnhancementMixin {

    // ==================== CONSTANTS ====================
    private static final int UNSTABLE_HEAL_DELAY = 100; // 5 seconds
    /**
     * Base daily count of unstable heals; lucky rolls add at most 2, so the daily limit tops out
     * at 5, the same as GUARANTEED_BRAIN_DAMAGE_COUNT.
     */
    private static final int MAX_DAILY_UNSTABLE_HEALS = 3;
    /**
     * Once a completed heal brings the day's count to this value, brain damage is applied. At or
     * above it, charging stops entirely until the daily reset.
     */
    private static final int GUARANTEED_BRAIN_DAMAGE_COUNT = 5;

    // ==================== EFFECT HELPERS ====================

    /**
     * Get RCT effect safely
     */
    private static MobEffect getRCTEffect() {
        // Any exception from the registry holder is logged and turned into null; every caller
        // returns early on null rather than failing.
        try {
            return JujutsucraftModMobEffects.REVERSE_CURSED_TECHNIQUE.get();
        } catch (Exception e) {
            JujutsuFaith.LOGGER.warn("RCT effect not found in mixin", e);
            return null;
        }
    }

    /**
     * Get fatigue effect safely
     */
    private static MobEffect getFatigueEffect() {
        try {
            return JujutsucraftModMobEffects.FATIGUE.get();
        } catch (Exception e) {
            // Unlike the other lookups, a failure here is not logged, and the RETURN hook simply
            // skips fatigue clearing.
            return null; // Optional
        }
    }

    /**
     * Get unstable effect safely from ForgeRegistries
     */
    private static MobEffect getUnstableEffect() {
        try {
            // The effect is looked up by its registry name on each call, and any exception is
            // logged and mapped to null so unstable healing is skipped.
            return ForgeRegistries.MOB_EFFECTS.getValue(
                    ResourceLocation.fromNamespaceAndPath("jujutsucraft", "unstable")
            );
        } catch (Exception e) {
            JujutsuFaith.LOGGER.warn("Unstable effect not found", e);
            return null;
        }
    }

    /**
     * Get brain damage effect safely from ForgeRegistries
     */
    private static MobEffect getBrainDamageEffect() {
        try {
            // Looked up only when a completed heal reaches the brain-damage count; null means the
            // penalty and its message are skipped.
            return ForgeRegistries.MOB_EFFECTS.getValue(
                    ResourceLocation.fromNamespaceAndPath("jujutsucraft", "brain_damage")
            );
        } catch (Exception e) {
            JujutsuFaith.LOGGER.warn("Brain damage effect not found", e);
            return null;
        }
    }

    // ==================== HEAD INJECTION ====================

    /**
     * BEFORE the original RCT logic executes - Check output and cancel if depleted.
     */
    @Inject(
            method = "execute",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void checkOutputBeforeRCT(LevelAccessor world, double x, double y, double z,
                                             Entity entity, CallbackInfo ci) {
        // Non-player entities run the original procedure untouched.
        if (!(entity instanceof Player player)) return;

        MobEffect rctEffect = getRCTEffect();
        if (rctEffect == null) return;
        if (!ModGameRules.isRCTMasteryEnabled(player.m_9236_())) return;
        // The output check applies only while the player actually holds the RCT effect.
        if (!player.m_21023_(rctEffect)) return;

        // If the capability is absent nothing happens and the procedure runs normally.
        player.getCapability(RCTMasteryCapability.INSTANCE).ifPresent(mastery -> {
            float outputPercent = mastery.getRctOutputPercent();
            boolean infiniteOutput = RCTHelper.hasInfiniteOutput(player);

            // Check if output is critically low (<=5%) and player doesn't have infinite output
            if (outputPercent <= 5.0f && !infiniteOutput) {
                // Remove the effect and turn RCT off
                player.m_21195_(rctEffect);
                // Clearing PRESS_M matters because the RETURN hook and unstable healing both read
                // it as "RCT is on"; leaving it set would keep charging CE.
                player.getPersistentData().m_128379_("PRESS_M", false);

                // Display failure message
                player.m_5661_(
                        Component.m_237113_("§c✗ RCT Failed: Output depleted!"),
                        true
                );

                // Syncs after the forced shutdown so the client sees the current mastery state.
                mastery.syncPlayerVariables(player);

                // CRITICAL: Cancel original RCT logic
                ci.cancel();
                // Because the cancel happens at HEAD, the RETURN hook does not run on this tick
                // either, so regen and healing are skipped too.
                return;
            }

            // Warning below 20% output
            if (outputPercent < 20.0f && player.f_19797_ % 40 == 0) { // Every 2 seconds
                // Fires for output between above 5% and below 20%, on ticks where the tick count
                // is a multiple of 40; at 12% it shows at ticks 40, 80 and so on.
                player.m_5661_(
                        Component.m_237113_("§e⚠ WARNING: Output critically low!"),
                        true
                );
            }
        });
    }

    // ==================== RETURN INJECTION ====================

    /**
     * AFTER the original RCT logic executes - Add healing mechanics
     */
    @Inject(
            method = "execute",
            at = @At("RETURN"),
            cancellable = false,
            remap = false
    )
    private static void onRCTTick(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        // Runs after every uncancelled execute. Unlike the HEAD hook, it does not check that the
        // player holds the RCT effect.
        if (!(entity instanceof Player player)) return;

        MobEffect rctEffect = getRCTEffect();
        MobEffect fatigueEffect = getFatigueEffect();

        if (rctEffect == null) return;
        if (!ModGameRules.isRCTMasteryEnabled(player.m_9236_())) return;

        // Remove fatigue immediately
        if (fatigueEffect != null && player.m_21023_(fatigueEffect)) {
            // Fatigue is cleared on every tick the procedure completes, before any mastery data is
            // read.
            player.m_21195_(fatigueEffect);
        }

        player.getCapability(RCTMasteryCapability.INSTANCE).ifPresent(mastery -> {
            // The level is read once and compared against thresholds 25, 40, 50, 75 and 80 below.
            int masteryLevel = mastery.getMasteryLevel();

            // Update output regeneration using the player's tick count
            mastery.updateOutputRegen(player.f_19797_);

            // Infinite output check
            if (RCTHelper.hasInfiniteOutput(player)) {
                // With infinite output the pool is refilled to max, syncing only when a refill
                // happened, so a full pool does not resync each tick.
                if (mastery.getRctOutput() < mastery.getMaxRctOutput()) {
                    mastery.setRctOutput(mastery.getMaxRctOutput());
                    mastery.syncPlayerVariables(player);
                }
            }

            // ==================== AUTO HEAL SELF (Toggle Mode) ====================

            if (player.getPersistentData().m_128471_("PRESS_M")) {
                // RCT is active - apply CE cost reduction
                if (player.f_19797_ % 20 == 0) { // Every second
                    // Charged on ticks where the count is a multiple of 20, only while PRESS_M is
                    // set.
                    applyCECostReduction(player, mastery);
                }
            }

            // Auto-clear negative effects (Levels 25, 50, 75)
            if (masteryLevel >= 25 && player.m_21023_(MobEffects.f_19614_)) {
                // Each clear counts once per removal, so an effect that is reapplied is counted
                // again.
                player.m_21195_(MobEffects.f_19614_);
                mastery.incrementEffectsRemoved();
            }
            if (masteryLevel >= 50 && player.m_21023_(MobEffects.f_19615_)) {
                player.m_21195_(MobEffects.f_19615_);
                mastery.incrementEffectsRemoved();
            }
            // Level 75 adds a per-second duration cut on one effect and outright removal of
            // another.
            if (masteryLevel >= 75) {
                // Slowness reduction (shortens the duration by one second)
                if (player.m_21023_(MobEffects.f_19597_) && player.f_19797_ % 20 == 0) { // Every second
                    MobEffectInstance slowness = player.m_21124_(MobEffects.f_19597_);

                    if (slowness != null) {
                        // Example: 100 ticks left becomes 80; at 15 ticks the result is -5, so the
                        // effect is not reapplied and is gone.
                        int newDuration = slowness.m_19557_() - 20; // -1 second
                        // Removing first is needed because adding a shorter instance over one with
                        // the same amplifier would not lower its duration.
                        player.m_21195_(MobEffects.f_19597_);

                        if (newDuration > 0) {
                            player.m_7292_(new MobEffectInstance(
                                    MobEffects.f_19597_,
                                    newDuration,
                                    slowness.m_19564_(),
                                    false,
                                    false
                            ));
                        }

                        // Counted on every one-second cut, not only when the effect is fully
                        // removed.
                        mastery.incrementEffectsRemoved();
                    }
                }

                // Remove mining fatigue
                if (player.m_21023_(MobEffects.f_19599_)) {
                    player.m_21195_(MobEffects.f_19599_);
                    mastery.incrementEffectsRemoved();
                }
            }

            // Burnout healing (Level 80+ with gamerule check)
            if (masteryLevel >= 80 && mastery.isBurnoutHealingUnlocked()) {
                // Three gates are needed in turn: level 80, the unlock flag, and the
                // burnout-healing gamerule.
                if (ModGameRules.isRCTBurnoutHealingEnabled(player.m_9236_())) {
                    handleUnstableHealing(player, mastery, world);
                }
            }

            // Heal others (Level 40+)
            if (mastery.isHealOthersEnabled() && masteryLevel >= 40) {
                // Healing others also requires the persistent RCT_HasKilledYuta flag, not just
                // level and the toggle.
                boolean hasKilledYuta = player.getPersistentData().m_128471_("RCT_HasKilledYuta");
                if (hasKilledYuta) {
                    // The procedure's x, y, z become the centre of the search box.
                    applyRCTToNearby(world, x, y, z, player, mastery, masteryLevel, rctEffect);
                }
            }
        });
    }

    // ==================== CE COST REDUCTION ====================

    /**
     * Modifies CE consumption on top of vanilla behavior
     * Uses efficiency multiplier from mastery level to reduce costs
     */
    private static void applyCECostReduction(Player player, RCTMasteryCapability.IRCTMastery mastery) {
        // Get player variables capability
        player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .ifPresent(vars -> {
                    // Get efficiency multiplier (lower = more efficient)
                    double costMultiplier = mastery.getCECostMultiplier();

                    // Base cost per second
                    double baseCost = 8.0;

                    // Apply reduction
                    double actualCost = baseCost * costMultiplier;

                    // Additional reduction based on output multiplier
                    // Higher output = more efficient
                    float outputBonus = mastery.getOutputMultiplier();
                    // Example: cost multiplier 0.5 and output multiplier 1.5 give 8 × 0.5 = 4,
                    // then 4 × 0.5 = 2 CE per second.
                    actualCost *= (2.0f - outputBonus); // At 2.0 output, 0 cost. At 1.0, full cost

                    // The charge goes into PlayerCursePowerChange; the low-CE check below reads
                    // PlayerCursePower, which this line does not change directly.
                    vars.PlayerCursePowerChange -= actualCost;
                    vars.syncPlayerVariables(player);

                    // Check if out of CE
                    if (vars.PlayerCursePower < 10) {
                        // Turn off RCT
                        MobEffect rctEffect = getRCTEffect();
                        // Below 10 CE, both the effect and the PRESS_M toggle are cleared, so the
                        // per-second charge stops on the next tick.
                        if (rctEffect != null) {
                            player.m_21195_(rctEffect);
                        }
                        player.getPersistentData().m_128379_("PRESS_M", false);
                        player.m_5661_(Component.m_237113_("§c✗ RCT stopped: Insufficient cursed energy"), true);
                    }
                });
    }

    // ==================== UNSTABLE HEALING ====================

    private static void handleUnstableHealing(
            Player player,
            RCTMasteryCapability.IRCTMastery mastery,
            LevelAccessor level) {

        // Runs each tick from the RETURN hook and advances a progress counter by one per call
        // until UNSTABLE_HEAL_DELAY is reached.
        MobEffect unstableEffect = getUnstableEffect();
        if (unstableEffect == null) return;

        boolean hasUnstable = player.m_21023_(unstableEffect);

        if (!hasUnstable) {
            // Reset progress if they clean up the unstable effect
            if (player.getPersistentData().m_128441_("RCT_UnstableHealProgress")) {
                // Clearing the effect another way discards partial progress, so a later charge
                // starts from zero.
                player.getPersistentData().m_128473_("RCT_UnstableHealProgress");
            }
            return;
        }

        // Check if RCT is ACTIVE (HOLDING M KEY) - this is like charging
        if (!player.getPersistentData().m_128471_("PRESS_M")) {
            // They took RCT off - reset progress
            if (player.getPersistentData().m_128441_("RCT_UnstableHealProgress")) {
                // The interrupt message is shown only when progress existed, so it appears once
                // rather than every tick.
                player.getPersistentData().m_128473_("RCT_UnstableHealProgress");
                player.m_5661_(Component.m_237113_("§c✗ Unstable healing interrupted"), true);
            }
            return;
        }

        // Check daily limits
        long currentDay = level.m_8044_() / 24000L;
        // Day index is the level time divided by 24000; for example, 50,000 gives day 2. A new day
        // resets the count and removes the lucky-heal key.
        if (currentDay > mastery.getLastResetDay()) {
            mastery.setTimesUsedBurnoutHeal(0);
            mastery.setLastResetDay(currentDay);
            player.getPersistentData().m_128473_("RCT_LuckyHealsUsed");
        }

        int timesUsed = mastery.getTimesUsedBurnoutHeal();
        int luckyHealsUsed = player.getPersistentData().m_128451_("RCT_LuckyHealsUsed");
        // Example: one lucky heal today gives a limit of 3 + 1 = 4.
        int currentLimit = MAX_DAILY_UNSTABLE_HEALS + luckyHealsUsed;

        // Brain damage check
        if (timesUsed >= GUARANTEED_BRAIN_DAMAGE_COUNT) {
            // Warns every 200 ticks and returns without touching progress, so no charging happens
            // at or past the brain-damage count.
            if (player.f_19797_ % 200 == 0) {
                player.m_5661_(
                        Component.m_237113_("§c§lWARNING: Unstable healing limit reached!"),
                        true
                );
            }
            return;
        }

        // Daily limit check
        if (timesUsed >= currentLimit) {
            // The 10% roll is made once every 200 ticks while the player stays at the limit and
            // charges, up to 2 successes per day. A success only bumps the local limit. The stored
            // RCT_LuckyHealsUsed is what raises it on later ticks.
            if (luckyHealsUsed < 2 && player.f_19797_ % 200 == 0 && Math.random() < 0.10) {
                player.getPersistentData().m_128405_("RCT_LuckyHealsUsed", luckyHealsUsed + 1);
                player.m_213846_(
                        Component.m_237113_("§e§l✦ LUCKY! You can heal unstable one more time today!")
                );
                currentLimit++;
            } else {
                if (player.f_19797_ % 200 == 0) {
                    player.m_5661_(
                            Component.m_237113_(String.format(
                                    "§cDaily unstable heal limit reached (%d/%d)",
                                    timesUsed, currentLimit
                            )),
                            true
                    );
                }
                // Returning here leaves any stored progress in place; it is neither advanced nor
                // cleared while the limit blocks.
                return;
            }
        }

        // Progress the healing
        int progress = player.getPersistentData().m_128451_("RCT_UnstableHealProgress");
        progress++;
        // Progress rises by one per execute call and persists in player data between ticks.
        player.getPersistentData().m_128405_("RCT_UnstableHealProgress", progress);

        // Action bar progress
        if (progress % 20 == 0) { // Every second
            // Example: progress 60 shows "3/5 seconds", since the delay of 100 gives 5 total
            // seconds.
            int seconds = progress / 20;
            int totalSeconds = UNSTABLE_HEAL_DELAY / 20;
            player.m_5661_(Component.m_237113_(
                    String.format("§5Healing unstable technique... §e%d/%d seconds", seconds, totalSeconds)
            ), true);
        }

        // Complete healing
        if (progress >= UNSTABLE_HEAL_DELAY) {
            // The heal completes on the 100th consecutive charging call; removing the progress key
            // restarts the next heal from zero.
            player.m_21195_(unstableEffect);
            player.getPersistentData().m_128473_("RCT_UnstableHealProgress");

            mastery.incrementBurnoutHeal();
            mastery.syncPlayerVariables(player);

            // Re-read after the increment so the message shows the new count, for example "3/3
            // today" after the third base heal.
            timesUsed = mastery.getTimesUsedBurnoutHeal();
            currentLimit = MAX_DAILY_UNSTABLE_HEALS + player.getPersistentData().m_128451_("RCT_LuckyHealsUsed");

            player.m_213846_(Component.m_237113_(String.format(
                    "§a§l✓ UNSTABLE TECHNIQUE RESTORED! §7(%d/%d today)",
                    timesUsed, currentLimit
            )));

            // Particles
            if (level instanceof ServerLevel serverLevel) {
                // Fifty particles are spread within ±1 block horizontally and up to 2 blocks above
                // the player's position.
                for (int i = 0; i < 50; i++) {
                    double offsetX = (Math.random() - 0.5) * 2.0;
                    double offsetY = Math.random() * 2.0;
                    double offsetZ = (Math.random() - 0.5) * 2.0;

                    serverLevel.m_8767_(
                            ParticleTypes.f_123808_,
                            player.m_20185_() + offsetX,
                            player.m_20186_() + offsetY,
                            player.m_20189_() + offsetZ,
                            1, 0, 0, 0, 0
                    );
                }
            }

            // Sound
            player.m_9236_().m_5594_(
                    null,
                    player.m_20183_(),
                    SoundEvents.f_12275_,
                    SoundSource.PLAYERS,
                    1.0f,
                    1.5f
            );

            // Brain damage at 5+
            if (timesUsed >= GUARANTEED_BRAIN_DAMAGE_COUNT) {
                // The penalty lasts 6000 ticks with amplifier 0 and is not ambient; the message is
                // sent only if the effect was found.
                MobEffect brainDamage = getBrainDamageEffect();
                if (brainDamage != null) {
                    player.m_7292_(new MobEffectInstance(
                            brainDamage,
                            6000,
                            0,
                            false,
                            true
                    ));
                    player.m_213846_(Component.m_237113_("§c§l⚠ CRITICAL: Brain damage inflicted from excessive unstable healing!"));
                }
            } else if (timesUsed >= 4) {
                // Four heals today triggers only a warning, since the next completed heal reaches
                // the brain-damage count.
                player.m_213846_(Component.m_237113_("§e⚠ Warning: One more unstable heal will cause brain damage!"));
            }
        }
    }

    // ==================== HEAL OTHERS ====================

    private static void applyRCTToNearby(
            LevelAccessor world,
            double x, double y, double z,
            Player source,
            RCTMasteryCapability.IRCTMastery mastery,
            int masteryLevel,
            MobEffect rctEffect) {

        // Gates on the raw output value, not the percent, and checks it once before the loop, so
        // every ally found in this pass is healed.
        if (mastery.getRctOutput() < 10) return;

        // Entities count when within 5 blocks of the centre on each axis, so the box is 10 blocks
        // wide.
        double range = 5.0;
        float outputMultiplier = mastery.getOutputMultiplier();

        for (Entity entity : world.m_45976_(
                Entity.class,
                new AABB(x - range, y - range, z - range, x + range, y + range, z + range)
        )) {
            if (!(entity instanceof LivingEntity target)) continue;
            if (target == source) continue;
            if (!isAlly(source, target)) continue;

            // Heal
            float healAmount = (float) (mastery.getHealingEfficiency() * 0.5 * outputMultiplier);
            target.m_5634_(healAmount);

            // Drain output (unless infinite)
            if (!RCTHelper.hasInfiniteOutput(source)) {
                // Each target drains 0.8 × its heal, so more allies in range drain output faster;
                // 1.5 HP drains 1.2.
                mastery.drainOutput(healAmount * 0.8f);
            }

            // Heal others - Status effects
            if (masteryLevel >= 50) {
                if (target.m_21023_(MobEffects.f_19614_)) {
                    target.m_21195_(MobEffects.f_19614_);
                }
                if (target.m_21023_(MobEffects.f_19615_)) {
                    target.m_21195_(MobEffects.f_19615_);
                }
            }

            // At 75, three more effects are stripped from each ally, with no duration cut as on
            // the caster.
            if (masteryLevel >= 75) {
                if (target.m_21023_(MobEffects.f_19597_)) {
                    target.m_21195_(MobEffects.f_19597_);
                }
                if (target.m_21023_(MobEffects.f_19613_)) {
                    target.m_21195_(MobEffects.f_19613_);
                }
                if (target.m_21023_(MobEffects.f_19610_)) {
                    target.m_21195_(MobEffects.f_19610_);
                }
            }

            // Particles
            if (mastery.isParticlesEnabled() && world instanceof ServerLevel serverLevel) {
                // Three particles are placed at the target's mid-height with 0.3 spread.
                serverLevel.m_8767_(
                        ParticleTypes.f_123748_,
                        target.m_20185_(),
                        target.m_20186_() + (target.m_20206_() * 0.5),
                        target.m_20189_(),
                        3, 0.3, 0.3, 0.3, 0
                );
            }

            // XP for healing others
            if (target instanceof Player targetPlayer) {
                // XP and healing totals are credited only for player targets; 1.5 HP yields 1.8
                // XP.
                double xpGain = healAmount * 1.2;
                mastery.addXP(xpGain);
                mastery.addHealingDone(healAmount);

                source.m_5661_(Component.m_237113_(String.format(
                        "§a✦ Healed %s for %.1f HP",
                        targetPlayer.m_7755_().getString(),
                        healAmount
                )), true);

                // Syncs once per healed player, which can mean several syncs per tick.
                mastery.syncPlayerVariables(source);
            }
        }
    }

    /**
     * Checks run in order and the first match wins; anything that matches none is not an ally.
     */
    private static boolean isAlly(Player source, LivingEntity target) {
        // Every player counts as an ally, whatever their CursedSpirit flag.
        if (target instanceof Player) return true;

        boolean sourceIsCursed = source.getPersistentData().m_128471_("CursedSpirit");
        boolean targetIsCursed = target.getPersistentData().m_128471_("CursedSpirit");
        // A missing CursedSpirit flag reads as false. So a player without the flag treats every
        // unflagged mob that isn't hostile as an ally.
        if (sourceIsCursed == targetIsCursed && !(target instanceof Enemy)) return true;

        // Entities carrying the tag "summon_" plus the source's UUID string are treated as allies.
        if (target.m_19880_().contains("summon_" + source.m_20148_().toString())) return true;

        // A missing capability gives 0, which fails the positive check below.
        double sourceFriend = source.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .map(vars -> vars.friend_num_keep)
                .orElse(0.0);
        double targetFriend = target.getPersistentData().m_128459_("friend_num");
        // The friend numbers must be exactly equal as doubles, and zero never matches.
        if (sourceFriend > 0 && sourceFriend == targetFriend) return true;

        return false;
    }
}
