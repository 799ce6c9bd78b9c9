/*
 * Holds the mod's tunable settings as public static mutable fields whose initializers are the
 * defaults, and persists them to the Java properties file config/jujutsufaith.properties, resolved
 * against the process working directory. loadConfig overwrites the fields from that file, or, when
 * the file is absent, writes the current values out through saveConfig and returns. updateConfig
 * assigns a fixed subset of fields in one call and then saves, so memory and file match
 * afterwards. Each field maps one-to-one to a camelCase key, and loadConfig, saveConfig and the
 * properties file must all use the same key spelling or a value silently falls back to its
 * default.
 */
package net.mcreator.jujutsufaith.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * Centralized Configuration System for Sukuna Enhanced
 * Handles all config options including ability flags
 */
public class ModConfig {

    // ========================================
    // GENERAL ABILITY SETTINGS
    // ========================================

    public static boolean ABILITY_COOLDOWNS_ENABLED = true;
    /**
     * Like every boolean here, loadConfig reads it with Boolean.parseBoolean, so any stored text
     * other than "true" in any letter case becomes false rather than causing an error.
     */
    public static boolean WORLD_SLASH_PROTECTION = true;

    // ========================================
    // BLACK FLASH
    // ========================================

    public static boolean BLACK_FLASH_ENABLED = true;
    /**
     * Read with Integer.parseInt from the blackFlashRequired key; text such as "3.0" throws
     * NumberFormatException, which aborts the rest of loadConfig.
     */
    public static int BLACK_FLASH_REQUIRED = 3;
    public static boolean BLACK_FLASH_GOJO_ONLY = true;

    // ========================================
    // CURSE REGENERATION
    // ========================================

    public static boolean CURSE_REGEN_ENABLED = true;
    /**
     * No range check is applied on load, so zero or negative values reach whatever code reads this
     * field unchanged.
     */
    public static int REGEN_DURATION = 200;

    // ========================================
    // DOMAIN BURNOUT
    // ========================================

    public static boolean DOMAIN_BURNOUT_ENABLED = true;
    public static int BURNOUT_DURATION = 1200;

    // ========================================
    // DOMAIN CLASH
    // ========================================

    public static boolean DOMAIN_CLASH_ENABLED = true;
    /**
     * The only double-typed setting; it is parsed with Double.parseDouble and written back with
     * String.valueOf, so the default is stored as "40.0".
     */
    public static double CLASH_RADIUS = 40.0;

    // ========================================
    // DOMAIN CLEANUP SYSTEM
    // ========================================

    public static boolean DOMAIN_CLEANUP_ENABLED = true;
    /**
     * Stored under maxBlocksPerDomain; like the other ints it is not clamped, so the file alone
     * decides its range.
     */
    public static int MAX_BLOCKS_PER_DOMAIN = 512;

    // ========================================
    // MAHITO TRANSFIGURATION
    // ========================================

    public static boolean MAHITO_IMMUNITY_ENABLED = true;
    /**
     * Unlike the Infinity distortion floats below, this and the other plain float settings are
     * taken exactly as parsed, with no clamping.
     */
    public static float MAHITO_LOW_HP_THRESHOLD = 0.1f;
    public static float MAHITO_DEEP_CONCENTRATION_CHANCE = 0.05f;

    // ========================================
    // TAKAKO UCHAMUDA
    // ========================================

    public static boolean TAKAKO_DOMAIN_ENABLED = true;
    /**
     * Integer setting under takakoDamageInterval; a missing key falls back to the string default
     * "40" in loadConfig.
     */
    public static int TAKAKO_DAMAGE_INTERVAL = 40;
    public static float TAKAKO_DAMAGE_MULTIPLIER = 0.2f;

    // ========================================
    // YUTA OKKOTSU AI
    // ========================================

    public static boolean YUTA_AI_ENABLED = true;
    /**
     * Parsed with Float.parseFloat, which also accepts forms such as "0.4f" or "4e-1".
     */
    public static float YUTA_PARRY_CHANCE = 0.4f;
    public static boolean YUTA_SURVIVAL_INSTINCTS = true;

    // ========================================
    // ISBDK REQUIREMENT
    // ========================================

    public static boolean ISBDK_REQUIREMENT_ENABLED = true;
    /**
     * Stored under isbdkRequiredFlashes and read with Integer.parseInt with default "2".
     */
    public static int ISBDK_REQUIRED_FLASHES = 2;

    // ========================================
    // VISUAL ENHANCEMENTS
    // ========================================

    public static boolean CUSTOM_SLASH_RENDERING = true;
    /**
     * This and the next three are persisted by both loadConfig and saveConfig and are also among
     * updateConfig's parameters.
     */
    public static float SLASH_SCALE_MULTIPLIER = 2.0f;
    public static boolean WORLD_SLASH_VISUAL_ENHANCEMENT = true;
    public static float WORLD_SLASH_SCALE_BONUS = 5.0f;

    // ========================================
    // MALEVOLENT SHRINE (Sukuna)
    // ========================================

    public static boolean MALEVOLENT_SHRINE_ENABLED = true;
    /**
     * Not a parameter of updateConfig, so it changes only through the properties file or direct
     * assignment.
     */
    public static int MALEVOLENT_SHRINE_INTERVAL = 2;
    public static float MALEVOLENT_SHRINE_DAMAGE_MULTIPLIER = 1.0f;

    // ========================================
    // UNIVERSAL DOMAIN BUFFS
    // ========================================

    public static boolean UNIVERSAL_DOMAIN_BUFFS_ENABLED = true;
    /**
     * This and the two flags around it are booleans, so a misspelled value in the file reads as
     * false.
     */
    public static boolean TECHNIQUE_SPECIFIC_BUFFS_ENABLED = true;
    public static boolean PLAYER_DOMAIN_TRACKING_ENABLED = true;
    /**
     * Declared as float, unlike CLASH_RADIUS, which is a double.
     */
    public static float DOMAIN_RADIUS = 15.0f;

    // ========================================
    // ANGEL DOMAIN
    // ========================================

    public static boolean ANGEL_DOMAIN_ENABLED = true;
    /**
     * Last setting that updateConfig assigns; the Infinity fields below are outside its parameter
     * list.
     */
    public static int ANGEL_ATTACK_INTERVAL = 40;

    // ========================================
    // INFINITY DISTORTION
    // ========================================

    public static boolean INFINITY_DISTORT_ENABLED = true;
    /**
     * Stored as infinityWorldShell; the five Infinity floats that follow are the only values
     * loadConfig clamps.
     */
    public static boolean INFINITY_WORLD_SHELL = true;

    /** Overall distortion strength, clamped to 0..1.5 on load. */
    public static float INFINITY_DISTORT_INTENSITY = 0.85f;
    /** Distortion radius multiplier, clamped to 0.5..2.0 on load. */
    public static float INFINITY_DISTORT_RADIUS = 1.0f;
    /** Chromatic aberration strength, clamped to 0..1 on load. */
    public static float INFINITY_DISTORT_CA = 0.35f;
    /** Rim intensity, clamped to 0..1 on load. */
    public static float INFINITY_DISTORT_RIM = 0.5f;
    /** Body keep factor, clamped to 0..0.9 on load. */
    public static float INFINITY_DISTORT_BODY_KEEP = 0.55f;

    // ========================================
    // CONFIG FILE OPERATIONS
    // ========================================

    public static void loadConfig() {
        // Every step through the final log line is covered by one catch, so a failure at any point
        // stops the load without propagating.
        try {
            // Relative path, so the file location depends on the working directory of the running
            // process.
            File configFile = new File("config/jujutsufaith.properties");

            // On a missing file the current field values, which on a first run are the
            // initializers, are written out and nothing is read back.
            if (!configFile.exists()) {
                System.out.println("[Configuration] Config file not found, creating with defaults");
                saveConfig();
                return;
            }

            // A fresh Properties instance means only keys present in the file or the string
            // defaults below feed the fields.
            Properties props = new Properties();
            // try-with-resources closes the stream even when load throws.
            try (FileInputStream input = new FileInputStream(configFile)) {
                props.load(input);
            }

            // Load all properties
            ABILITY_COOLDOWNS_ENABLED = Boolean.parseBoolean(props.getProperty("abilityCooldownsEnabled", "true"));
            // The statements run in order and each assignment takes effect at once, so if a parse
            // throws partway, the fields above keep their new values and the ones below keep their
            // previous values.
            WORLD_SLASH_PROTECTION = Boolean.parseBoolean(props.getProperty("worldSlashProtection", "true"));

            BLACK_FLASH_ENABLED = Boolean.parseBoolean(props.getProperty("blackFlashEnabled", "true"));
            // For example, blackFlashRequired=5 in the file yields 5, while a missing key yields
            // the default 3.
            BLACK_FLASH_REQUIRED = Integer.parseInt(props.getProperty("blackFlashRequired", "3"));
            BLACK_FLASH_GOJO_ONLY = Boolean.parseBoolean(props.getProperty("blackFlashGojoOnly", "true"));

            CURSE_REGEN_ENABLED = Boolean.parseBoolean(props.getProperty("curseRegenEnabled", "true"));
            REGEN_DURATION = Integer.parseInt(props.getProperty("regenDuration", "200"));

            DOMAIN_BURNOUT_ENABLED = Boolean.parseBoolean(props.getProperty("domainBurnoutEnabled", "true"));
            BURNOUT_DURATION = Integer.parseInt(props.getProperty("burnoutDuration", "1200"));

            DOMAIN_CLASH_ENABLED = Boolean.parseBoolean(props.getProperty("domainClashEnabled", "true"));
            // Accepts integer text too, so clashRadius=40 loads as 40.0.
            CLASH_RADIUS = Double.parseDouble(props.getProperty("clashRadius", "40.0"));

            DOMAIN_CLEANUP_ENABLED = Boolean.parseBoolean(props.getProperty("domainCleanupEnabled", "true"));
            MAX_BLOCKS_PER_DOMAIN = Integer.parseInt(props.getProperty("maxBlocksPerDomain", "512"));

            MAHITO_IMMUNITY_ENABLED = Boolean.parseBoolean(props.getProperty("mahitoImmunityEnabled", "true"));
            // Key spelling here uses "HP" in capitals and must match saveConfig exactly, since
            // Properties keys are case-sensitive.
            MAHITO_LOW_HP_THRESHOLD = Float.parseFloat(props.getProperty("mahitoLowHPThreshold", "0.1"));
            MAHITO_DEEP_CONCENTRATION_CHANCE = Float.parseFloat(props.getProperty("mahitoDeepConcentrationChance", "0.05"));

            TAKAKO_DOMAIN_ENABLED = Boolean.parseBoolean(props.getProperty("takakoDomainEnabled", "true"));
            TAKAKO_DAMAGE_INTERVAL = Integer.parseInt(props.getProperty("takakoDamageInterval", "40"));
            TAKAKO_DAMAGE_MULTIPLIER = Float.parseFloat(props.getProperty("takakoDamageMultiplier", "0.2"));

            YUTA_AI_ENABLED = Boolean.parseBoolean(props.getProperty("yutaAIEnabled", "true"));
            YUTA_PARRY_CHANCE = Float.parseFloat(props.getProperty("yutaParryChance", "0.4"));
            YUTA_SURVIVAL_INSTINCTS = Boolean.parseBoolean(props.getProperty("yutaSurvivalInstincts", "true"));

            ISBDK_REQUIREMENT_ENABLED = Boolean.parseBoolean(props.getProperty("isbdkRequirementEnabled", "true"));
            ISBDK_REQUIRED_FLASHES = Integer.parseInt(props.getProperty("isbdkRequiredFlashes", "2"));

            CUSTOM_SLASH_RENDERING = Boolean.parseBoolean(props.getProperty("customSlashRendering", "true"));
            SLASH_SCALE_MULTIPLIER = Float.parseFloat(props.getProperty("slashScaleMultiplier", "2.0"));
            WORLD_SLASH_VISUAL_ENHANCEMENT = Boolean.parseBoolean(props.getProperty("worldSlashVisualEnhancement", "true"));
            WORLD_SLASH_SCALE_BONUS = Float.parseFloat(props.getProperty("worldSlashScaleBonus", "5.0"));
            // Loaded here even though updateConfig cannot change it, so file edits are the only
            // way besides direct assignment to alter it.
            MALEVOLENT_SHRINE_ENABLED = Boolean.parseBoolean(props.getProperty("malevolentShrineEnabled", "true"));
            MALEVOLENT_SHRINE_INTERVAL = Integer.parseInt(props.getProperty("malevolentShrineInterval", "2"));
            MALEVOLENT_SHRINE_DAMAGE_MULTIPLIER = Float.parseFloat(props.getProperty("malevolentShrineDamageMultiplier", "1.0"));

            UNIVERSAL_DOMAIN_BUFFS_ENABLED = Boolean.parseBoolean(props.getProperty("universalDomainBuffsEnabled", "true"));
            TECHNIQUE_SPECIFIC_BUFFS_ENABLED = Boolean.parseBoolean(props.getProperty("techniqueSpecificBuffsEnabled", "true"));
            PLAYER_DOMAIN_TRACKING_ENABLED = Boolean.parseBoolean(props.getProperty("playerDomainTrackingEnabled", "true"));
            // No check ties this radius to CLASH_RADIUS; each is read on its own.
            DOMAIN_RADIUS = Float.parseFloat(props.getProperty("domainRadius", "15.0"));

            ANGEL_DOMAIN_ENABLED = Boolean.parseBoolean(props.getProperty("angelDomainEnabled", "true"));
            ANGEL_ATTACK_INTERVAL = Integer.parseInt(props.getProperty("angelAttackInterval", "40"));

            INFINITY_DISTORT_ENABLED = Boolean.parseBoolean(props.getProperty("infinityDistortEnabled", "true"));
            INFINITY_WORLD_SHELL = Boolean.parseBoolean(props.getProperty("infinityWorldShell", "true"));
            // Clamping is applied after parsing, for example 2.5 becomes 1.5 here and 0.3 becomes
            // 0.5 for the radius on the next line; a NaN fails both comparisons in clampFloat and
            // is kept as is.
            INFINITY_DISTORT_INTENSITY = clampFloat(Float.parseFloat(props.getProperty("infinityDistortIntensity", "0.85")), 0.0f, 1.5f);
            INFINITY_DISTORT_RADIUS = clampFloat(Float.parseFloat(props.getProperty("infinityDistortRadius", "1.0")), 0.5f, 2.0f);
            INFINITY_DISTORT_CA = clampFloat(Float.parseFloat(props.getProperty("infinityDistortCA", "0.35")), 0.0f, 1.0f);
            INFINITY_DISTORT_RIM = clampFloat(Float.parseFloat(props.getProperty("infinityDistortRim", "0.5")), 0.0f, 1.0f);
            // Upper bound 0.9 rather than 1.0, so a stored 1.0 loads as 0.9.
            INFINITY_DISTORT_BODY_KEEP = clampFloat(Float.parseFloat(props.getProperty("infinityDistortBodyKeep", "0.55")), 0.0f, 0.9f);

            // Reached only when every parse above succeeded.
            System.out.println("[Configuration] Config loaded successfully");

        } catch (Exception e) {
            // Catches IOException from reading and NumberFormatException from parsing alike; the
            // file is not rewritten after a failed load.
            System.err.println("[Configuration] Failed to load config: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Writes whatever the fields currently hold, including values set directly by other code, and
     * replaces the whole file.
     */
    public static void saveConfig() {
        try {
            // Same relative base as loadConfig, so the two agree on location only when the working
            // directory does not change between calls.
            File configDir = new File("config");
            if (!configDir.exists()) {
                // The boolean result of mkdirs is ignored; if the directory cannot be made, the
                // FileOutputStream below throws and the catch logs it.
                configDir.mkdirs();
            }

            // Built from scratch, so keys present in the old file but not set below are lost when
            // the file is rewritten.
            Properties props = new Properties();

            // Save all properties
            props.setProperty("abilityCooldownsEnabled", String.valueOf(ABILITY_COOLDOWNS_ENABLED));
            props.setProperty("worldSlashProtection", String.valueOf(WORLD_SLASH_PROTECTION));

            props.setProperty("blackFlashEnabled", String.valueOf(BLACK_FLASH_ENABLED));
            props.setProperty("blackFlashRequired", String.valueOf(BLACK_FLASH_REQUIRED));
            props.setProperty("blackFlashGojoOnly", String.valueOf(BLACK_FLASH_GOJO_ONLY));

            props.setProperty("curseRegenEnabled", String.valueOf(CURSE_REGEN_ENABLED));
            props.setProperty("regenDuration", String.valueOf(REGEN_DURATION));

            props.setProperty("domainBurnoutEnabled", String.valueOf(DOMAIN_BURNOUT_ENABLED));
            props.setProperty("burnoutDuration", String.valueOf(BURNOUT_DURATION));

            props.setProperty("domainClashEnabled", String.valueOf(DOMAIN_CLASH_ENABLED));
            // String.valueOf on a double or float produces text that the matching parse call in
            // loadConfig reads back to the same value.
            props.setProperty("clashRadius", String.valueOf(CLASH_RADIUS));

            props.setProperty("domainCleanupEnabled", String.valueOf(DOMAIN_CLEANUP_ENABLED));
            props.setProperty("maxBlocksPerDomain", String.valueOf(MAX_BLOCKS_PER_DOMAIN));

            props.setProperty("mahitoImmunityEnabled", String.valueOf(MAHITO_IMMUNITY_ENABLED));
            props.setProperty("mahitoLowHPThreshold", String.valueOf(MAHITO_LOW_HP_THRESHOLD));
            props.setProperty("mahitoDeepConcentrationChance", String.valueOf(MAHITO_DEEP_CONCENTRATION_CHANCE));

            props.setProperty("takakoDomainEnabled", String.valueOf(TAKAKO_DOMAIN_ENABLED));
            props.setProperty("takakoDamageInterval", String.valueOf(TAKAKO_DAMAGE_INTERVAL));
            props.setProperty("takakoDamageMultiplier", String.valueOf(TAKAKO_DAMAGE_MULTIPLIER));

            props.setProperty("yutaAIEnabled", String.valueOf(YUTA_AI_ENABLED));
            props.setProperty("yutaParryChance", String.valueOf(YUTA_PARRY_CHANCE));
            props.setProperty("yutaSurvivalInstincts", String.valueOf(YUTA_SURVIVAL_INSTINCTS));

            props.setProperty("isbdkRequirementEnabled", String.valueOf(ISBDK_REQUIREMENT_ENABLED));
            props.setProperty("isbdkRequiredFlashes", String.valueOf(ISBDK_REQUIRED_FLASHES));

            props.setProperty("customSlashRendering", String.valueOf(CUSTOM_SLASH_RENDERING));
            props.setProperty("slashScaleMultiplier", String.valueOf(SLASH_SCALE_MULTIPLIER));
            props.setProperty("worldSlashVisualEnhancement", String.valueOf(WORLD_SLASH_VISUAL_ENHANCEMENT));
            props.setProperty("worldSlashScaleBonus", String.valueOf(WORLD_SLASH_SCALE_BONUS));
            props.setProperty("malevolentShrineEnabled", String.valueOf(MALEVOLENT_SHRINE_ENABLED));
            props.setProperty("malevolentShrineInterval", String.valueOf(MALEVOLENT_SHRINE_INTERVAL));
            props.setProperty("malevolentShrineDamageMultiplier", String.valueOf(MALEVOLENT_SHRINE_DAMAGE_MULTIPLIER));

            props.setProperty("universalDomainBuffsEnabled", String.valueOf(UNIVERSAL_DOMAIN_BUFFS_ENABLED));
            props.setProperty("techniqueSpecificBuffsEnabled", String.valueOf(TECHNIQUE_SPECIFIC_BUFFS_ENABLED));
            props.setProperty("playerDomainTrackingEnabled", String.valueOf(PLAYER_DOMAIN_TRACKING_ENABLED));
            props.setProperty("domainRadius", String.valueOf(DOMAIN_RADIUS));

            props.setProperty("angelDomainEnabled", String.valueOf(ANGEL_DOMAIN_ENABLED));
            props.setProperty("angelAttackInterval", String.valueOf(ANGEL_ATTACK_INTERVAL));

            props.setProperty("infinityDistortEnabled", String.valueOf(INFINITY_DISTORT_ENABLED));
            props.setProperty("infinityWorldShell", String.valueOf(INFINITY_WORLD_SHELL));
            // Values are saved as they are held; a value set outside loadConfig is not clamped
            // here and is clamped only on the next load.
            props.setProperty("infinityDistortIntensity", String.valueOf(INFINITY_DISTORT_INTENSITY));
            props.setProperty("infinityDistortRadius", String.valueOf(INFINITY_DISTORT_RADIUS));
            props.setProperty("infinityDistortCA", String.valueOf(INFINITY_DISTORT_CA));
            props.setProperty("infinityDistortRim", String.valueOf(INFINITY_DISTORT_RIM));
            props.setProperty("infinityDistortBodyKeep", String.valueOf(INFINITY_DISTORT_BODY_KEEP));

            // Opening the stream truncates any existing file before the new contents are written.
            try (FileOutputStream output = new FileOutputStream("config/jujutsufaith.properties")) {
                // store writes the given comment line and a timestamp comment, then the entries in
                // no guaranteed order.
                props.store(output, "Sukuna Enhanced Configuration");
            }

            System.out.println("[Configuration] Config saved successfully");

        } catch (Exception e) {
            // A failed save leaves the in-memory fields unchanged and the file possibly truncated
            // or partly written.
            System.err.println("[Configuration] Failed to save config: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Assigns every field it has a parameter for, then persists all fields; the Malevolent Shrine
     * and Infinity settings keep their current values but are still written out by saveConfig.
     * Values are stored without any range check or clamping.
     */
    public static void updateConfig(
            boolean abilityCooldownsEnabled,
            boolean worldSlashProtection,
            boolean blackFlashEnabled,
            int blackFlashRequired,
            boolean blackFlashGojoOnly,
            boolean curseRegenEnabled,
            int regenDuration,
            boolean domainBurnoutEnabled,
            int burnoutDuration,
            boolean domainClashEnabled,
            double clashRadius,
            boolean domainCleanupEnabled,
            int maxBlocksPerDomain,
            boolean mahitoImmunityEnabled,
            float mahitoLowHPThreshold,
            float mahitoDeepConcentrationChance,
            boolean takakoDomainEnabled,
            int takakoDamageInterval,
            float takakoDamageMultiplier,
            boolean yutaAIEnabled,
            float yutaParryChance,
            boolean yutaSurvivalInstincts,
            boolean isbdkRequirementEnabled,
            int isbdkRequiredFlashes,
            boolean customSlashRendering,
            float slashScaleMultiplier,
            boolean worldSlashVisualEnhancement,
            float worldSlashScaleBonus,
            boolean universalDomainBuffsEnabled,
            boolean techniqueSpecificBuffsEnabled,
            boolean playerDomainTrackingEnabled,
            float domainRadius,
            boolean angelDomainEnabled,
            int angelAttackInterval
    ) {
        // The assignments follow the parameter order, so callers passing many same-typed booleans
        // must match that order exactly.
        ABILITY_COOLDOWNS_ENABLED = abilityCooldownsEnabled;
        WORLD_SLASH_PROTECTION = worldSlashProtection;
        BLACK_FLASH_ENABLED = blackFlashEnabled;
        BLACK_FLASH_REQUIRED = blackFlashRequired;
        BLACK_FLASH_GOJO_ONLY = blackFlashGojoOnly;
        CURSE_REGEN_ENABLED = curseRegenEnabled;
        REGEN_DURATION = regenDuration;
        DOMAIN_BURNOUT_ENABLED = domainBurnoutEnabled;
        BURNOUT_DURATION = burnoutDuration;
        DOMAIN_CLASH_ENABLED = domainClashEnabled;
        CLASH_RADIUS = clashRadius;
        DOMAIN_CLEANUP_ENABLED = domainCleanupEnabled;
        MAX_BLOCKS_PER_DOMAIN = maxBlocksPerDomain;
        MAHITO_IMMUNITY_ENABLED = mahitoImmunityEnabled;
        MAHITO_LOW_HP_THRESHOLD = mahitoLowHPThreshold;
        MAHITO_DEEP_CONCENTRATION_CHANCE = mahitoDeepConcentrationChance;
        TAKAKO_DOMAIN_ENABLED = takakoDomainEnabled;
        TAKAKO_DAMAGE_INTERVAL = takakoDamageInterval;
        TAKAKO_DAMAGE_MULTIPLIER = takakoDamageMultiplier;
        YUTA_AI_ENABLED = yutaAIEnabled;
        YUTA_PARRY_CHANCE = yutaParryChance;
        YUTA_SURVIVAL_INSTINCTS = yutaSurvivalInstincts;
        ISBDK_REQUIREMENT_ENABLED = isbdkRequirementEnabled;
        ISBDK_REQUIRED_FLASHES = isbdkRequiredFlashes;
        CUSTOM_SLASH_RENDERING = customSlashRendering;
        SLASH_SCALE_MULTIPLIER = slashScaleMultiplier;
        WORLD_SLASH_VISUAL_ENHANCEMENT = worldSlashVisualEnhancement;
        WORLD_SLASH_SCALE_BONUS = worldSlashScaleBonus;
        UNIVERSAL_DOMAIN_BUFFS_ENABLED = universalDomainBuffsEnabled;
        TECHNIQUE_SPECIFIC_BUFFS_ENABLED = techniqueSpecificBuffsEnabled;
        PLAYER_DOMAIN_TRACKING_ENABLED = playerDomainTrackingEnabled;
        DOMAIN_RADIUS = domainRadius;
        ANGEL_DOMAIN_ENABLED = angelDomainEnabled;
        ANGEL_ATTACK_INTERVAL = angelAttackInterval;

        // Saving immediately keeps the file in step with the new values; if the save fails the
        // fields stay updated and only the log shows it.
        saveConfig();
    }

    /**
     * Returns min when v is below it, max when above, else v; for example clampFloat(1.2f, 0.0f,
     * 1.0f) gives 1.0f and clampFloat(0.4f, 0.0f, 1.0f) gives 0.4f.
     */
    private static float clampFloat(float v, float min, float max) {
        return v < min ? min : (v > max ? max : v);
    }
}
