/*
 * Registers the mod's world game rules and gives the rest of the program typed readers for them
 * that fall back to defaults instead of failing. init queues every registration on the
 * common-setup event's work queue, and each registration result is stored in a static key field
 * that stays null until that queued work has run. Each reader checks its key for null, then reads
 * the rule from the given Level inside a try/catch, returning a hard-coded fallback equal to the
 * registered default on either path. Integer rules used as multipliers or chances are stored as
 * whole percentages and divided by 100 on read, and a few readers clamp their result.
 * LevelAccessor overloads read through the Level version when the accessor is a Level and
 * otherwise return that rule's default; the Gojo combo and individual beam rework flags are also
 * gated by a master switch.
 */
package net.mcreator.jujutsufaith.init;

import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

public class ModGameRules {

    // ===== SKILLS =====
    public static GameRules.Key<GameRules.BooleanValue> JJF_ENABLE_CE_SKILL_TREE;
    /**
     * Stored as a whole percentage: 100 reads back as a 1.0f multiplier.
     */
    public static GameRules.Key<GameRules.IntegerValue> JJF_CE_EFFICIENCY_MULTIPLIER;
    public static GameRules.Key<GameRules.IntegerValue> JJF_CE_REINFORCEMENT_MULTIPLIER;
    public static GameRules.Key<GameRules.IntegerValue> JJF_CE_REGEN_MULTIPLIER;
    public static GameRules.Key<GameRules.BooleanValue> JJF_CE_AUTO_UNLOCK;
    /**
     * Percentage chance: the default 5 reads back as 0.05.
     */
    public static GameRules.Key<GameRules.IntegerValue> JJF_CE_BLACK_FLASH_CHANCE;
    /**
     * Percentage chance: the default 1 reads back as 0.01.
     */
    public static GameRules.Key<GameRules.IntegerValue> JJF_CE_DAMAGE_CHANCE;

    public static GameRules.Key<GameRules.BooleanValue> JJF_ENABLE_RCT_MASTERY;
    public static GameRules.Key<GameRules.IntegerValue> JJF_RCT_XP_MULTIPLIER;
    public static GameRules.Key<GameRules.IntegerValue> JJF_RCT_OUTPUT_REGEN_SPEED;
    public static GameRules.Key<GameRules.BooleanValue> JJF_RCT_BURNOUT_HEALING;
    /**
     * Default -1 is returned unchanged by getSetRCTLevel, so callers see -1 whenever the rule is
     * untouched or unreadable.
     */
    public static GameRules.Key<GameRules.IntegerValue> JJF_SET_RCT_LEVEL;

    public static GameRules.Key<GameRules.BooleanValue> JJF_ENABLE_DOMAIN_BUFFS;
    /**
     * Raw integer; the reader applies no scaling or clamping.
     */
    public static GameRules.Key<GameRules.IntegerValue> JJF_DOMAIN_COOLDOWN_INTERVAL;
    public static GameRules.Key<GameRules.IntegerValue> JJF_DOMAIN_COOLDOWN_REDUCTION;
    /**
     * The min and max radius rules are independent, and nothing in this class keeps the minimum at
     * or below the maximum.
     */
    public static GameRules.Key<GameRules.IntegerValue> JJF_DOMAIN_MIN_RADIUS;
    public static GameRules.Key<GameRules.IntegerValue> JJF_DOMAIN_MAX_RADIUS;
    public static GameRules.Key<GameRules.IntegerValue> JJF_DOMAIN_DAMAGE_MULTIPLIER;

    // ===== ENTITIES =====
    public static GameRules.Key<GameRules.BooleanValue> JJF_ENABLE_VANILLA_MAHORAGA_NPC;
    public static GameRules.Key<GameRules.BooleanValue> JJF_ENABLE_MAHORAGA_ADAPTATION;
    public static GameRules.Key<GameRules.BooleanValue> JJF_ENABLE_MAHORAGA_GROWTH;
    /**
     * Separate from JJF_ENABLE_MAHORAGA_GROWTH: both can be true at once, and neither reader
     * consults the other rule.
     */
    public static GameRules.Key<GameRules.BooleanValue> JJF_DISABLE_MAHORAGA_GROWTH;
    public static GameRules.Key<GameRules.BooleanValue> JJF_ENABLE_MAHORAGA_WORLD_SLASH;
    public static GameRules.Key<GameRules.IntegerValue> JJF_MAHORAGA_ADAPTATION_SPEED;
    /**
     * The reader floors this at 25, so smaller rule values never reach callers.
     */
    public static GameRules.Key<GameRules.IntegerValue> JJF_MAHORAGA_WHEEL_TURN_INTERVAL;
    public static GameRules.Key<GameRules.BooleanValue> JJF_MAHORAGA_VISUAL_WHEEL;
    /**
     * The reader clamps this into the range 0 to 2.
     */
    public static GameRules.Key<GameRules.IntegerValue> JJF_CRACK_TEXTURE_TYPE;

    // ===== PLAYER =====
    public static GameRules.Key<GameRules.BooleanValue> JJF_ENABLE_POWER_GROWTH;
    public static GameRules.Key<GameRules.IntegerValue> JJF_POWER_CT_PER_POWER;
    /**
     * The reader floors this at 10.
     */
    public static GameRules.Key<GameRules.IntegerValue> JJF_POWER_CAP;
    public static GameRules.Key<GameRules.IntegerValue> JJF_POWER_STRENGTH_PER_POWER;

    public static GameRules.Key<GameRules.BooleanValue> JJF_ENABLE_BINDING_VOWS;
    public static GameRules.Key<GameRules.IntegerValue> JJF_MAX_BINDING_VOWS;
    public static GameRules.Key<GameRules.IntegerValue> JJF_BINDING_VOW_COOLDOWN;

    // ===== MISC =====
    public static GameRules.Key<GameRules.BooleanValue> JJF_DEBUG_MODE;
    /**
     * The reader clamps this into the range 0 to 3.
     */
    public static GameRules.Key<GameRules.IntegerValue> JJF_GLOBAL_DIFFICULTY;
    public static GameRules.Key<GameRules.BooleanValue> JJF_ENABLE_PARTICLES;
    public static GameRules.Key<GameRules.BooleanValue> JJF_ENABLE_SOUNDS;

    // ===== MOBS =====
    public static GameRules.Key<GameRules.BooleanValue> JJF_ENABLE_GOJO_AI_COMBO;

    // ===== PLAYER =====
    public static GameRules.Key<GameRules.BooleanValue> JJF_ENABLE_GOJO_CUSTOM_SKILLS;
    public static GameRules.Key<GameRules.BooleanValue> JJF_ENABLE_PLAY_AS_MORPH;
    public static GameRules.Key<GameRules.BooleanValue> JJF_PLAY_AS_AUTO_MORPH;

    // ===== MOBS =====
    public static GameRules.Key<GameRules.BooleanValue> JJF_ENABLE_ENHANCED_AI;

    // ===== BEAM REWORKS =====
    public static GameRules.Key<GameRules.BooleanValue> JJF_ENABLE_BEAM_REWORKS;
    public static GameRules.Key<GameRules.BooleanValue> JJF_RIKA_BEAM_REWORK;
    public static GameRules.Key<GameRules.BooleanValue> JJF_JOGO_BEAM_REWORK;
    public static GameRules.Key<GameRules.BooleanValue> JJF_HOLLOW_PURPLE_REWORK;
    public static GameRules.Key<GameRules.BooleanValue> JJF_FLAME_ARROW_REWORK;

    // ===== VISUALS =====
    public static GameRules.Key<GameRules.BooleanValue> JJF_ENABLE_NEW_VISUALS;

    /**
     * Must be hooked to the common setup event; until the queued work runs, every key is null and
     * every reader returns its fallback.
     */
    public static void init(FMLCommonSetupEvent event) {
        // Registrations run later through the event's work queue rather than directly in this
        // handler, so the fields are assigned only once that queued work executes.
        event.enqueueWork(() -> {
            // ===== SKILLS =====
            JJF_ENABLE_CE_SKILL_TREE = GameRules.m_46189_("jjfEnableCESkillTree", GameRules.Category.PLAYER,
                    GameRules.BooleanValue.m_46250_(false));

            // The integer default of 100 here means an unchanged multiplier once a reader divides
            // it by 100.
            JJF_CE_EFFICIENCY_MULTIPLIER = GameRules.m_46189_("jjfCEEfficiencyMultiplier", GameRules.Category.PLAYER,
                    GameRules.IntegerValue.m_46312_(100));

            JJF_CE_REINFORCEMENT_MULTIPLIER = GameRules.m_46189_("jjfCEReinforcementMultiplier",
                    GameRules.Category.PLAYER, GameRules.IntegerValue.m_46312_(100));

            JJF_CE_REGEN_MULTIPLIER = GameRules.m_46189_("jjfCERegenMultiplier", GameRules.Category.PLAYER,
                    GameRules.IntegerValue.m_46312_(100));

            JJF_CE_AUTO_UNLOCK = GameRules.m_46189_("jjfCEAutoUnlock", GameRules.Category.PLAYER,
                    GameRules.BooleanValue.m_46250_(true));

            JJF_CE_BLACK_FLASH_CHANCE = GameRules.m_46189_("jjfCEBlackFlashChance", GameRules.Category.PLAYER,
                    GameRules.IntegerValue.m_46312_(5));

            JJF_CE_DAMAGE_CHANCE = GameRules.m_46189_("jjfCEDamageChance", GameRules.Category.PLAYER,
                    GameRules.IntegerValue.m_46312_(1));

            JJF_ENABLE_RCT_MASTERY = GameRules.m_46189_("jjfEnableRCTMastery", GameRules.Category.PLAYER,
                    GameRules.BooleanValue.m_46250_(true));

            JJF_RCT_XP_MULTIPLIER = GameRules.m_46189_("jjfRCTXPMultiplier", GameRules.Category.PLAYER,
                    GameRules.IntegerValue.m_46312_(100));

            JJF_RCT_OUTPUT_REGEN_SPEED = GameRules.m_46189_("jjfRCTOutputRegenSpeed", GameRules.Category.PLAYER,
                    GameRules.IntegerValue.m_46312_(100));

            JJF_RCT_BURNOUT_HEALING = GameRules.m_46189_("jjfRCTBurnoutHealing", GameRules.Category.PLAYER,
                    GameRules.BooleanValue.m_46250_(true));

            // A negative default is allowed; the integer rule type places no range on it here.
            JJF_SET_RCT_LEVEL = GameRules.m_46189_("jjfSetRCTLevel", GameRules.Category.PLAYER,
                    GameRules.IntegerValue.m_46312_(-1));

            JJF_ENABLE_DOMAIN_BUFFS = GameRules.m_46189_("jjfEnableDomainBuffs", GameRules.Category.PLAYER,
                    GameRules.BooleanValue.m_46250_(true));

            JJF_DOMAIN_COOLDOWN_INTERVAL = GameRules.m_46189_("jjfDomainCooldownInterval", GameRules.Category.PLAYER,
                    GameRules.IntegerValue.m_46312_(80));

            JJF_DOMAIN_COOLDOWN_REDUCTION = GameRules.m_46189_("jjfDomainCooldownReduction", GameRules.Category.PLAYER,
                    GameRules.IntegerValue.m_46312_(50));

            // Categories only group rules when they are listed; these domain rules use MISC while
            // the domain rules above use PLAYER, which has no effect on reading them.
            JJF_DOMAIN_MIN_RADIUS = GameRules.m_46189_("jjfDomainMinRadius", GameRules.Category.MISC,
                    GameRules.IntegerValue.m_46312_(5));

            JJF_DOMAIN_MAX_RADIUS = GameRules.m_46189_("jjfDomainMaxRadius", GameRules.Category.MISC,
                    GameRules.IntegerValue.m_46312_(250));

            JJF_DOMAIN_DAMAGE_MULTIPLIER = GameRules.m_46189_("jjfDomainDamageMultiplier", GameRules.Category.MISC,
                    GameRules.IntegerValue.m_46312_(100));

            // ===== ENTITIES =====
            JJF_ENABLE_VANILLA_MAHORAGA_NPC = GameRules.m_46189_("jjfVanillaMahoragaNPC", GameRules.Category.MOBS,
                    GameRules.BooleanValue.m_46250_(false));

            JJF_ENABLE_MAHORAGA_ADAPTATION = GameRules.m_46189_("jjfMahoragaAdaptation", GameRules.Category.MOBS,
                    GameRules.BooleanValue.m_46250_(true));

            JJF_ENABLE_MAHORAGA_GROWTH = GameRules.m_46189_("jjfMahoragaGrowth", GameRules.Category.MOBS,
                    GameRules.BooleanValue.m_46250_(true));

            // Registered under PLAYER although the growth-enable rule above uses MOBS; the
            // category does not change how the value is read.
            JJF_DISABLE_MAHORAGA_GROWTH = GameRules.m_46189_("jjfDisableMahoragaGrowth", GameRules.Category.PLAYER,
                    GameRules.BooleanValue.m_46250_(false));

            JJF_ENABLE_MAHORAGA_WORLD_SLASH = GameRules.m_46189_("jjfMahoragaWorldSlash", GameRules.Category.MOBS,
                    GameRules.BooleanValue.m_46250_(true));

            JJF_MAHORAGA_ADAPTATION_SPEED = GameRules.m_46189_("jjfMahoragaAdaptationSpeed", GameRules.Category.MOBS,
                    GameRules.IntegerValue.m_46312_(100));

            // Default 100 matches the fallback in getMahoragaWheelTurnInterval, which also floors
            // the value at 25.
            JJF_MAHORAGA_WHEEL_TURN_INTERVAL = GameRules.m_46189_("jjfMahoragaWheelTurnInterval",
                    GameRules.Category.MOBS, GameRules.IntegerValue.m_46312_(100));

            JJF_MAHORAGA_VISUAL_WHEEL = GameRules.m_46189_("jjfMahoragaVisualWheel", GameRules.Category.MISC,
                    GameRules.BooleanValue.m_46250_(true));

            // Default 0 is the bottom of the 0 to 2 range that getCrackTextureType clamps to.
            JJF_CRACK_TEXTURE_TYPE = GameRules.m_46189_("jjfCrackTextureType", GameRules.Category.MISC,
                    GameRules.IntegerValue.m_46312_(0));

            // ===== PLAYER =====
            JJF_ENABLE_POWER_GROWTH = GameRules.m_46189_("jjfEnablePowerGrowth", GameRules.Category.PLAYER,
                    GameRules.BooleanValue.m_46250_(true));

            JJF_POWER_CT_PER_POWER = GameRules.m_46189_("jjfPowerCTPerPower", GameRules.Category.PLAYER,
                    GameRules.IntegerValue.m_46312_(1));

            // Default 30000 matches getPowerCap's fallback; the reader floors lower values at 10.
            JJF_POWER_CAP = GameRules.m_46189_("jjfPowerCap", GameRules.Category.PLAYER,
                    GameRules.IntegerValue.m_46312_(30000));

            JJF_POWER_STRENGTH_PER_POWER = GameRules.m_46189_("jjfPowerStrengthPerPower", GameRules.Category.PLAYER,
                    GameRules.IntegerValue.m_46312_(3000));

            JJF_ENABLE_BINDING_VOWS = GameRules.m_46189_("jjfEnableBindingVows", GameRules.Category.PLAYER,
                    GameRules.BooleanValue.m_46250_(true));

            JJF_MAX_BINDING_VOWS = GameRules.m_46189_("jjfMaxBindingVows", GameRules.Category.PLAYER,
                    GameRules.IntegerValue.m_46312_(3));

            // Raw integer default 6000, returned unchanged by getBindingVowCooldown.
            JJF_BINDING_VOW_COOLDOWN = GameRules.m_46189_("jjfBindingVowCooldown", GameRules.Category.PLAYER,
                    GameRules.IntegerValue.m_46312_(6000));

            // ===== MISC =====
            JJF_DEBUG_MODE = GameRules.m_46189_("jjfDebugMode", GameRules.Category.MISC,
                    GameRules.BooleanValue.m_46250_(false));

            // Default 1 lies inside the 0 to 3 range that getGlobalDifficulty enforces.
            JJF_GLOBAL_DIFFICULTY = GameRules.m_46189_("jjfGlobalDifficulty", GameRules.Category.MISC,
                    GameRules.IntegerValue.m_46312_(1));

            JJF_ENABLE_PARTICLES = GameRules.m_46189_("jjfEnableParticles", GameRules.Category.MISC,
                    GameRules.BooleanValue.m_46250_(true));

            JJF_ENABLE_SOUNDS = GameRules.m_46189_("jjfEnableSounds", GameRules.Category.MISC,
                    GameRules.BooleanValue.m_46250_(true));

            // ===== MOBS =====
            JJF_ENABLE_GOJO_AI_COMBO = GameRules.m_46189_("jjfGojoAICombo", GameRules.Category.MOBS,
                    GameRules.BooleanValue.m_46250_(true));

            // ===== PLAYER =====
            JJF_ENABLE_GOJO_CUSTOM_SKILLS = GameRules.m_46189_("jjfGojoCustomSkills", GameRules.Category.PLAYER,
                    GameRules.BooleanValue.m_46250_(true));

            JJF_ENABLE_PLAY_AS_MORPH = GameRules.m_46189_("jjfEnablePlayAsMorph", GameRules.Category.PLAYER,
                    GameRules.BooleanValue.m_46250_(true));

            JJF_PLAY_AS_AUTO_MORPH = GameRules.m_46189_("jjfPlayAsAutoMorph", GameRules.Category.PLAYER,
                    GameRules.BooleanValue.m_46250_(false));

            // ===== MOBS =====
            JJF_ENABLE_ENHANCED_AI = GameRules.m_46189_("jjfEnhancedAI", GameRules.Category.MOBS,
                    GameRules.BooleanValue.m_46250_(true));

            // ===== BEAM REWORKS =====
            JJF_ENABLE_BEAM_REWORKS = GameRules.m_46189_("jjfEnableBeamReworks", GameRules.Category.MISC,
                    GameRules.BooleanValue.m_46250_(true));

            JJF_RIKA_BEAM_REWORK = GameRules.m_46189_("jjfRikaBeamRework", GameRules.Category.MISC,
                    GameRules.BooleanValue.m_46250_(true));

            JJF_JOGO_BEAM_REWORK = GameRules.m_46189_("jjfJogoBeamRework", GameRules.Category.MISC,
                    GameRules.BooleanValue.m_46250_(true));

            JJF_HOLLOW_PURPLE_REWORK = GameRules.m_46189_("jjfHollowPurpleRework", GameRules.Category.MISC,
                    GameRules.BooleanValue.m_46250_(true));

            JJF_FLAME_ARROW_REWORK = GameRules.m_46189_("jjfFlameArrowRework", GameRules.Category.MISC,
                    GameRules.BooleanValue.m_46250_(true));

            // ===== VISUALS =====
            JJF_ENABLE_NEW_VISUALS = GameRules.m_46189_("jjfEnableNewVisuals", GameRules.Category.MISC,
                    GameRules.BooleanValue.m_46250_(true));
        });
    }

    // ===== HELPER METHODS =====

    public static boolean isCESkillTreeEnabled(Level level) {
        // A null key means init's queued registration has not run yet, so the registered default
        // is returned instead of reading the world.
        if (JJF_ENABLE_CE_SKILL_TREE == null)
            return false;
        try {
            // Any exception thrown while looking up the rule is swallowed and turned into the
            // default below.
            return level.m_46469_().m_46207_(JJF_ENABLE_CE_SKILL_TREE);
        } catch (Exception e) {
            return false;
        }
    }

    public static float getCEEfficiencyMultiplier(Level level) {
        if (JJF_CE_EFFICIENCY_MULTIPLIER == null)
            return 1.0f;
        try {
            // Float division by 100: a rule value of 150 gives 1.5f, 0 gives 0.0f, and negative
            // values pass through as negative multipliers since nothing clamps them.
            return level.m_46469_().m_46215_(JJF_CE_EFFICIENCY_MULTIPLIER) / 100.0f;
        } catch (Exception e) {
            return 1.0f;
        }
    }

    public static float getCEReinforcementMultiplier(Level level) {
        if (JJF_CE_REINFORCEMENT_MULTIPLIER == null)
            return 1.0f;
        try {
            // Same percentage scaling as the efficiency multiplier: 250 gives 2.5f.
            return level.m_46469_().m_46215_(JJF_CE_REINFORCEMENT_MULTIPLIER) / 100.0f;
        } catch (Exception e) {
            return 1.0f;
        }
    }

    public static float getCERegenMultiplier(Level level) {
        if (JJF_CE_REGEN_MULTIPLIER == null)
            return 1.0f;
        try {
            // A rule value of 50 halves the multiplier to 0.5f.
            return level.m_46469_().m_46215_(JJF_CE_REGEN_MULTIPLIER) / 100.0f;
        } catch (Exception e) {
            return 1.0f;
        }
    }

    public static boolean isCEAutoUnlockEnabled(Level level) {
        if (JJF_CE_AUTO_UNLOCK == null)
            return true;
        try {
            return level.m_46469_().m_46207_(JJF_CE_AUTO_UNLOCK);
        } catch (Exception e) {
            return true;
        }
    }

    public static double getCEBlackFlashChance(Level level) {
        if (JJF_CE_BLACK_FLASH_CHANCE == null)
            return 0.05;
        try {
            // Double division: the default 5 gives 0.05, and 100 gives 1.0; values above 100
            // produce results above 1.0.
            return level.m_46469_().m_46215_(JJF_CE_BLACK_FLASH_CHANCE) / 100.0;
        } catch (Exception e) {
            return 0.05;
        }
    }

    public static double getCEDamageChance(Level level) {
        if (JJF_CE_DAMAGE_CHANCE == null)
            return 0.01;
        try {
            // A rule value of 1 gives 0.01; 0 gives 0.0.
            return level.m_46469_().m_46215_(JJF_CE_DAMAGE_CHANCE) / 100.0;
        } catch (Exception e) {
            return 0.01;
        }
    }

    public static boolean isRCTMasteryEnabled(Level level) {
        if (JJF_ENABLE_RCT_MASTERY == null)
            return true;
        try {
            return level.m_46469_().m_46207_(JJF_ENABLE_RCT_MASTERY);
        } catch (Exception e) {
            return true;
        }
    }

    public static double getRCTXPMultiplier(Level level) {
        if (JJF_RCT_XP_MULTIPLIER == null)
            return 1.0;
        try {
            // Unlike the CE multipliers this returns a double, so 120 gives 1.2 as a double.
            return level.m_46469_().m_46215_(JJF_RCT_XP_MULTIPLIER) / 100.0;
        } catch (Exception e) {
            return 1.0;
        }
    }

    public static float getRCTOutputRegenSpeed(Level level) {
        if (JJF_RCT_OUTPUT_REGEN_SPEED == null)
            return 1.0f;
        try {
            // Percentage scaling to float: 200 gives 2.0f.
            return level.m_46469_().m_46215_(JJF_RCT_OUTPUT_REGEN_SPEED) / 100.0f;
        } catch (Exception e) {
            return 1.0f;
        }
    }

    public static boolean isRCTBurnoutHealingEnabled(Level level) {
        if (JJF_RCT_BURNOUT_HEALING == null)
            return true;
        try {
            return level.m_46469_().m_46207_(JJF_RCT_BURNOUT_HEALING);
        } catch (Exception e) {
            return true;
        }
    }

    public static int getSetRCTLevel(Level level) {
        if (JJF_SET_RCT_LEVEL == null)
            return -1;
        try {
            // Returned raw, so the default -1 and any other negative value reach the caller
            // unchanged.
            return level.m_46469_().m_46215_(JJF_SET_RCT_LEVEL);
        } catch (Exception e) {
            return -1;
        }
    }

    public static boolean isDomainBuffsEnabled(Level level) {
        if (JJF_ENABLE_DOMAIN_BUFFS == null)
            return true;
        try {
            return level.m_46469_().m_46207_(JJF_ENABLE_DOMAIN_BUFFS);
        } catch (Exception e) {
            return true;
        }
    }

    public static int getDomainCooldownInterval(Level level) {
        if (JJF_DOMAIN_COOLDOWN_INTERVAL == null)
            return 80;
        try {
            // Raw integer with no scaling, so 80 is returned as 80.
            return level.m_46469_().m_46215_(JJF_DOMAIN_COOLDOWN_INTERVAL);
        } catch (Exception e) {
            return 80;
        }
    }

    public static int getDomainCooldownReduction(Level level) {
        if (JJF_DOMAIN_COOLDOWN_REDUCTION == null)
            return 50;
        try {
            // Raw integer; 50 is returned as 50, not as 0.5.
            return level.m_46469_().m_46215_(JJF_DOMAIN_COOLDOWN_REDUCTION);
        } catch (Exception e) {
            return 50;
        }
    }

    public static int getDomainMinRadius(Level level) {
        if (JJF_DOMAIN_MIN_RADIUS == null)
            return 5;
        try {
            // No lower bound is applied, so 0 or negative radii are returned as set.
            return level.m_46469_().m_46215_(JJF_DOMAIN_MIN_RADIUS);
        } catch (Exception e) {
            return 5;
        }
    }

    public static int getDomainMaxRadius(Level level) {
        if (JJF_DOMAIN_MAX_RADIUS == null)
            return 250;
        try {
            // Returned independently of getDomainMinRadius; a maximum below the minimum is passed
            // through unchanged.
            return level.m_46469_().m_46215_(JJF_DOMAIN_MAX_RADIUS);
        } catch (Exception e) {
            return 250;
        }
    }

    public static float getDomainDamageMultiplier(Level level) {
        if (JJF_DOMAIN_DAMAGE_MULTIPLIER == null)
            return 1.0f;
        try {
            // Percentage to float: 300 gives 3.0f.
            return level.m_46469_().m_46215_(JJF_DOMAIN_DAMAGE_MULTIPLIER) / 100.0f;
        } catch (Exception e) {
            return 1.0f;
        }
    }

    public static boolean isVanillaMahoragaNPCEnabled(Level level) {
        // The registered default for this rule is also false.
        if (JJF_ENABLE_VANILLA_MAHORAGA_NPC == null)
            return false; // Default disabled
        try {
            return level.m_46469_().m_46207_(JJF_ENABLE_VANILLA_MAHORAGA_NPC);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isMahoragaAdaptationEnabled(Level level) {
        if (JJF_ENABLE_MAHORAGA_ADAPTATION == null)
            return true;
        try {
            return level.m_46469_().m_46207_(JJF_ENABLE_MAHORAGA_ADAPTATION);
        } catch (Exception e) {
            return true;
        }
    }

    public static boolean isMahoragaGrowthEnabled(Level level) {
        if (JJF_ENABLE_MAHORAGA_GROWTH == null)
            return true;
        try {
            return level.m_46469_().m_46207_(JJF_ENABLE_MAHORAGA_GROWTH);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Reads its own rule only; it returns false by default even when isMahoragaGrowthEnabled also
     * returns true.
     */
    public static boolean isMahoragaGrowthDisabled(Level level) {
        if (JJF_DISABLE_MAHORAGA_GROWTH == null)
            return false;
        try {
            return level.m_46469_().m_46207_(JJF_DISABLE_MAHORAGA_GROWTH);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isMahoragaWorldSlashEnabled(Level level) {
        if (JJF_ENABLE_MAHORAGA_WORLD_SLASH == null)
            return true;
        try {
            return level.m_46469_().m_46207_(JJF_ENABLE_MAHORAGA_WORLD_SLASH);
        } catch (Exception e) {
            return true;
        }
    }

    public static float getMahoragaAdaptationSpeed(Level level) {
        if (JJF_MAHORAGA_ADAPTATION_SPEED == null)
            return 1.0f;
        try {
            // Percentage scaling: 50 gives 0.5f, 200 gives 2.0f.
            return level.m_46469_().m_46215_(JJF_MAHORAGA_ADAPTATION_SPEED) / 100.0f;
        } catch (Exception e) {
            return 1.0f;
        }
    }

    public static int getMahoragaWheelTurnInterval(Level level) {
        if (JJF_MAHORAGA_WHEEL_TURN_INTERVAL == null)
            return 100;
        try {
            // Floor of 25: a rule value of 10 returns 25, while 100 returns 100; the fallback of
            // 100 skips the floor.
            return Math.max(25, level.m_46469_().m_46215_(JJF_MAHORAGA_WHEEL_TURN_INTERVAL));
        } catch (Exception e) {
            return 100;
        }
    }

    public static boolean isMahoragaVisualWheelEnabled(Level level) {
        if (JJF_MAHORAGA_VISUAL_WHEEL == null)
            return true;
        try {
            return level.m_46469_().m_46207_(JJF_MAHORAGA_VISUAL_WHEEL);
        } catch (Exception e) {
            return true;
        }
    }

    public static int getCrackTextureType(Level level) {
        if (JJF_CRACK_TEXTURE_TYPE == null)
            return 0;
        try {
            // Read into a local so it can be clamped before returning.
            int value = level.m_46469_().m_46215_(JJF_CRACK_TEXTURE_TYPE);
            // Clamp to 0 to 2: -4 becomes 0, 7 becomes 2, and 1 stays 1.
            return Math.max(0, Math.min(2, value));
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isBindingVowsEnabled(Level level) {
        if (JJF_ENABLE_BINDING_VOWS == null)
            return true;
        try {
            return level.m_46469_().m_46207_(JJF_ENABLE_BINDING_VOWS);
        } catch (Exception e) {
            return true;
        }
    }

    public static int getMaxBindingVows(Level level) {
        if (JJF_MAX_BINDING_VOWS == null)
            return 3;
        try {
            // No clamping, so 0 or negative counts reach the caller as set.
            return level.m_46469_().m_46215_(JJF_MAX_BINDING_VOWS);
        } catch (Exception e) {
            return 3;
        }
    }

    public static int getBindingVowCooldown(Level level) {
        if (JJF_BINDING_VOW_COOLDOWN == null)
            return 6000;
        try {
            // Returned raw; 6000 stays 6000.
            return level.m_46469_().m_46215_(JJF_BINDING_VOW_COOLDOWN);
        } catch (Exception e) {
            return 6000;
        }
    }

    public static boolean isDebugMode(Level level) {
        if (JJF_DEBUG_MODE == null)
            return false;
        try {
            return level.m_46469_().m_46207_(JJF_DEBUG_MODE);
        } catch (Exception e) {
            return false;
        }
    }

    public static int getGlobalDifficulty(Level level) {
        if (JJF_GLOBAL_DIFFICULTY == null)
            return 1;
        try {
            int value = level.m_46469_().m_46215_(JJF_GLOBAL_DIFFICULTY);
            // Clamp to 0 to 3: 5 becomes 3, -1 becomes 0.
            return Math.max(0, Math.min(3, value));
        } catch (Exception e) {
            return 1;
        }
    }

    public static boolean areParticlesEnabled(Level level) {
        if (JJF_ENABLE_PARTICLES == null)
            return true;
        try {
            return level.m_46469_().m_46207_(JJF_ENABLE_PARTICLES);
        } catch (Exception e) {
            return true;
        }
    }

    public static boolean areSoundsEnabled(Level level) {
        if (JJF_ENABLE_SOUNDS == null)
            return true;
        try {
            return level.m_46469_().m_46207_(JJF_ENABLE_SOUNDS);
        } catch (Exception e) {
            return true;
        }
    }

    // ===== POWER GROWTH =====

    public static boolean isPowerGrowthEnabled(Level level) {
        if (JJF_ENABLE_POWER_GROWTH == null)
            return true;
        try {
            return level.m_46469_().m_46207_(JJF_ENABLE_POWER_GROWTH);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * A rule value of 0 or -3 both come back as 1 through the floor below, while the null and
     * exception fallbacks also return 1.
     */
    public static int getPowerCTPerPower(Level level) {
        if (JJF_POWER_CT_PER_POWER == null)
            return 1;
        try {
            // Never below 1
            return Math.max(1, level.m_46469_().m_46215_(JJF_POWER_CT_PER_POWER));
        } catch (Exception e) {
            return 1;
        }
    }

    public static int getPowerCap(Level level) {
        if (JJF_POWER_CAP == null)
            return 30000;
        try {
            // Floor of 10: a rule value of 5 returns 10, and 30000 returns 30000.
            return Math.max(10, level.m_46469_().m_46215_(JJF_POWER_CAP));
        } catch (Exception e) {
            return 30000;
        }
    }

    public static int getPowerStrengthPerPower(Level level) {
        if (JJF_POWER_STRENGTH_PER_POWER == null)
            return 3000;
        try {
            // Floor of 0: -50 returns 0; there is no upper bound.
            return Math.max(0, level.m_46469_().m_46215_(JJF_POWER_STRENGTH_PER_POWER));
        } catch (Exception e) {
            return 3000;
        }
    }

    public static boolean isEnhancedAIEnabled(Level level) {
        // The registered default is also true.
        if (JJF_ENABLE_ENHANCED_AI == null)
            return true; // Default enabled
        try {
            return level.m_46469_().m_46207_(JJF_ENABLE_ENHANCED_AI);
        } catch (Exception e) {
            return true;
        }
    }

    public static boolean isEnhancedAIEnabled(net.minecraft.world.level.LevelAccessor world) {
        // Only a Level carries readable rules here; any other accessor takes the same true default
        // as the Level reader's fallback.
        if (world instanceof Level level) {
            return isEnhancedAIEnabled(level);
        }
        return true; // Default enabled if the accessor is not a Level
    }

    public static boolean isGojoAIComboEnabled(Level level) {
        // Checked before this rule's own key: if enhanced AI reads false the combo is off
        // regardless of its own value, but an unreadable enhanced AI rule defaults to true and
        // lets this rule decide.
        if (!isEnhancedAIEnabled(level))
            return false; // Master switch
        if (JJF_ENABLE_GOJO_AI_COMBO == null)
            return true;
        try {
            return level.m_46469_().m_46207_(JJF_ENABLE_GOJO_AI_COMBO);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Non-Level accessors return true directly, without consulting the enhanced AI master switch.
     */
    public static boolean isGojoAIComboEnabled(net.minecraft.world.level.LevelAccessor world) {
        if (world instanceof Level level) {
            return isGojoAIComboEnabled(level);
        }
        return true;
    }

    public static boolean isGojoCustomSkillsEnabled(Level level) {
        if (JJF_ENABLE_GOJO_CUSTOM_SKILLS == null)
            return true;
        try {
            // Not gated by the enhanced AI switch, unlike the combo rule.
            return level.m_46469_().m_46207_(JJF_ENABLE_GOJO_CUSTOM_SKILLS);
        } catch (Exception e) {
            return true;
        }
    }

    public static boolean isGojoCustomSkillsEnabled(net.minecraft.world.level.LevelAccessor world) {
        if (world instanceof Level level) {
            return isGojoCustomSkillsEnabled(level);
        }
        return true;
    }

    /**
     * No LevelAccessor overload exists for this rule; callers must supply a Level.
     */
    public static boolean isPlayAsMorphEnabled(Level level) {
        if (JJF_ENABLE_PLAY_AS_MORPH == null)
            return true;
        try {
            return level.m_46469_().m_46207_(JJF_ENABLE_PLAY_AS_MORPH);
        } catch (Exception e) {
            return true;
        }
    }

    public static boolean isPlayAsAutoMorphEnabled(Level level) {
        // The registered default and both fallbacks are false, unlike most boolean readers here.
        if (JJF_PLAY_AS_AUTO_MORPH == null)
            return false;
        try {
            return level.m_46469_().m_46207_(JJF_PLAY_AS_AUTO_MORPH);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isPlayAsAutoMorphEnabled(net.minecraft.world.level.LevelAccessor world) {
        if (world instanceof Level level) {
            return isPlayAsAutoMorphEnabled(level);
        }
        // False for non-Level accessors, matching this rule's registered default.
        return false;
    }

    // ===== BEAM REWORKS =====

    /**
     * Check if any beam reworks are enabled (master switch)
     */
    public static boolean isBeamReworksEnabled(Level level) {
        // A null or unreadable master key counts as enabled, so the specific rework checks then
        // fall through to their own rules.
        if (JJF_ENABLE_BEAM_REWORKS == null)
            return true;
        try {
            return level.m_46469_().m_46207_(JJF_ENABLE_BEAM_REWORKS);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Non-Level accessors return true without reading any rule.
     */
    public static boolean isBeamReworksEnabled(net.minecraft.world.level.LevelAccessor world) {
        if (world instanceof Level level) {
            return isBeamReworksEnabled(level);
        }
        return true;
    }

    /**
     * Generic check for specific beam rework with master switch verification
     */
    private static boolean isBeamReworkEnabled(Level level, GameRules.Key<GameRules.BooleanValue> specificKey) {
        // Check master switch first
        if (!isBeamReworksEnabled(level))
            return false;

        // Check specific rule
        if (specificKey == null)
            return true; // Null key means enabled (if master switch is on)

        // Reached only when the master switch is on; a null specific key has already returned
        // true, and an exception here also yields true.
        try {
            return level.m_46469_().m_46207_(specificKey);
        } catch (Exception e) {
            return true;
        }
    }

    public static boolean isRikaBeamReworkEnabled(Level level) {
        // Outcomes: master switch false gives false; master true and this rule false gives false;
        // both true gives true.
        return isBeamReworkEnabled(level, JJF_RIKA_BEAM_REWORK);
    }

    /**
     * For a non-Level accessor this returns true without checking either the master switch or the
     * Rika rule.
     */
    public static boolean isRikaBeamReworkEnabled(net.minecraft.world.level.LevelAccessor world) {
        if (world instanceof Level level) {
            return isRikaBeamReworkEnabled(level);
        }
        return true;
    }

    public static boolean isJogoBeamReworkEnabled(Level level) {
        // Delegates to the shared check, so it is false whenever the master beam rework switch is
        // off.
        return isBeamReworkEnabled(level, JJF_JOGO_BEAM_REWORK);
    }

    public static boolean isJogoBeamReworkEnabled(net.minecraft.world.level.LevelAccessor world) {
        // Only Level instances reach the shared check; everything else returns true.
        if (world instanceof Level level) {
            return isJogoBeamReworkEnabled(level);
        }
        return true;
    }

    public static boolean isHollowPurpleReworkEnabled(Level level) {
        // Uses the same master-then-specific order as the other rework readers.
        return isBeamReworkEnabled(level, JJF_HOLLOW_PURPLE_REWORK);
    }

    public static boolean isHollowPurpleReworkEnabled(net.minecraft.world.level.LevelAccessor world) {
        // Non-Level accessors skip both rules and return true.
        if (world instanceof Level level) {
            return isHollowPurpleReworkEnabled(level);
        }
        return true;
    }

    public static boolean isFlameArrowReworkEnabled(Level level) {
        // False when either the master switch or this rule is off, true otherwise.
        return isBeamReworkEnabled(level, JJF_FLAME_ARROW_REWORK);
    }

    public static boolean isFlameArrowReworkEnabled(net.minecraft.world.level.LevelAccessor world) {
        // Only Level instances reach the rule checks; other accessors get true.
        if (world instanceof Level level) {
            return isFlameArrowReworkEnabled(level);
        }
        return true;
    }

    // ===== VISUALS =====

    public static boolean areNewVisualsEnabled(Level level) {
        // Not tied to any master switch; only this rule's own key is read.
        if (JJF_ENABLE_NEW_VISUALS == null)
            return true;
        try {
            return level.m_46469_().m_46207_(JJF_ENABLE_NEW_VISUALS);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Non-Level accessors get true, the same as the rule's registered default.
     */
    public static boolean areNewVisualsEnabled(net.minecraft.world.level.LevelAccessor world) {
        if (world instanceof Level level) {
            return areNewVisualsEnabled(level);
        }
        return true;
    }
}
