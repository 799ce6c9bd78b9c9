package net.mcreator.jujutsufaith.events;

import net.mcreator.jujutsufaith.config.ModConfig;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Passive Regeneration System for Specific Curses
 * Event Handler - Applies Regeneration status effect based on curse grade
 */
@Mod.EventBusSubscriber
public class CurseRegenerationHandler {
    
    // Regeneration levels (0-2 = Regen I-III, higher = stronger regeneration)
    private static final int REGEN_SPECIAL = 2;      // Regeneration III - Special grade and story curses
    /**
     * Semi grade 1 uses its own constant with the same value, so changing REGEN_GRADE_1 leaves the
     * semi grade 1 paths unchanged.
     */
    private static final int REGEN_GRADE_1 = 1;      // Regeneration II - Grade 1 curses
    private static final int REGEN_SEMI_1 = 1;       // Regeneration II - Semi grade 1 curses
    private static final int REGEN_GRADE_2 = 0;      // Regeneration I - Grade 2 curses
    private static final int REGEN_SEMI_2 = 0;       // Regeneration I - Semi grade 2 curses
    private static final int REGEN_GRADE_3 = 0;      // Regeneration I - Grade 3 curses
    
    /**
     * This fires for every living entity on every tick, so the cheap config and tick-count checks
     * come before the registry lookup.
     */
    @SubscribeEvent
    public static void onCursedSpiritTick(LivingEvent.LivingTickEvent event) {
        // Check if regeneration is enabled in config
        if (!ModConfig.CURSE_REGEN_ENABLED) {
            return;
        }
        
        LivingEntity entity = event.getEntity();
        
        // Server side only
        if (entity.m_9236_().m_5776_()) {
            return;
        }
        
        // At 20 ticks per second this passes on ticks 0, 100, 200 and so on. If REGEN_DURATION is
        // under 100 ticks, the effect lapses before the next refresh.
        if (entity.f_19797_ % 100 != 0) { // Check every 5 seconds (20 ticks = 1 second)
            return;
        }
        
        // Get entity type ID
        ResourceLocation entityID = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        
        // An entity type with no registry key gets no regeneration.
        if (entityID == null) {
            return;
        }
        
        String path = entityID.m_135815_();
        
        // Determine regeneration level based on entity path
        int regenLevel = getRegenerationLevel(path);
        
        // -1 means the path is not a listed curse.
        if (regenLevel >= 0) {
            applyRegeneration(entity, regenLevel);
        }
    }
    
    /**
     * Determines regeneration level based on curse entity path
     * - Special grade and story curses have strong regeneration (Regen III)
     * - Grade 1 curses have moderate regeneration (Regen II)
     * - Grade 2 and grade 3 curses have weak regeneration (Regen I)
     * 
     * @param path The entity's registry path name
     * @return Regeneration level (0-2), or -1 if no regeneration
     */
    private static int getRegenerationLevel(String path) {
        
        // ========== SPECIAL GRADE CURSES - REGEN III ==========
        if (path.equals("cursed_spirit_grade_01") || path.equals("cursed_spirit_grade_02")
                || path.equals("cursed_spirit_grade_03") || path.equals("cursed_spirit_grade_04")
                || path.equals("cursed_spirit_grade_05") || path.equals("cursed_spirit_grade_06")
                || path.equals("cursed_spirit_grade_07") || path.equals("cursed_spirit_grade_08")
                || path.equals("cursed_spirit_grade_09") || path.equals("cursed_spirit_grade_010")
                || path.equals("cursed_spirit_grade_011") || path.equals("cursed_spirit_grade_012")) return REGEN_SPECIAL;
        
        // Story curses
        if (path.equals("jogo") || path.equals("jogo_head") || path.equals("jogo_ash") || path.equals("hanami")
                || path.equals("dagon") || path.equals("mahito") || path.equals("sukuna")
                || path.equals("sukuna_perfect") || path.equals("sukuna_fushiguro")) return REGEN_SPECIAL;
        
        // ========== GRADE 1 CURSES - REGEN II ==========
        if (path.equals("cursed_spirit_grade_12") || path.equals("cursed_spirit_grade_13")
                || path.equals("cursed_spirit_grade_14") || path.equals("cursed_spirit_grade_15")
                || path.equals("cursed_spirit_grade_16") || path.equals("cursed_spirit_grade_18")
                || path.equals("cursed_spirit_grade_19")) return REGEN_GRADE_1;
        
        // Semi grade 1 curses get the same strength as grade 1 but are listed separately.
        if (path.equals("cursed_spirit_grade_17") || path.equals("cursed_spirit_grade_110")
                || path.equals("cursed_spirit_grade_111")) return REGEN_SEMI_1;
        
        if (path.equals("zenin_naoya_cursed_spirit")) return REGEN_SEMI_1;
        
        // ========== GRADE 2 CURSES - REGEN I ==========
        if (path.equals("cursed_spirit_grade_21") || path.equals("cursed_spirit_grade_22")
                || path.equals("cursed_spirit_grade_23") || path.equals("cursed_spirit_grade_24")
                || path.equals("cursed_spirit_grade_25") || path.equals("cursed_spirit_grade_26")
                || path.equals("cursed_spirit_grade_28") || path.equals("cursed_spirit_grade_29")
                || path.equals("cursed_spirit_grade_213") || path.equals("cursed_spirit_grade_214")
                || path.equals("cursed_spirit_grade_215")) return REGEN_GRADE_2;
        
        if (path.equals("cursed_spirit_grade_27") || path.equals("cursed_spirit_grade_210")
                || path.equals("cursed_spirit_grade_211") || path.equals("cursed_spirit_grade_212")
                || path.equals("cursed_spirit_grade_216")) return REGEN_SEMI_2;
        
        // ========== GRADE 3 CURSES - REGEN I ==========
        if (path.matches("cursed_spirit_grade_3[0-9]+")) return REGEN_GRADE_3;
        
        // The grade 3 check is a pattern, not a list, so any path with "cursed_spirit_grade_3"
        // followed by digits qualifies. The other tiers only cover the exact names listed.
        return -1; // No regeneration for any other entities
    }
    
    /**
     * Applies the Regeneration status effect unless an equal or stronger one is already active
     */
    private static void applyRegeneration(LivingEntity entity, int regenLevel) {
        // Get configured duration
        int duration = ModConfig.REGEN_DURATION;
        
        // Check if entity already has stronger or equal regeneration
        if (entity.m_21023_(MobEffects.f_19605_)) {
            // This is only reached after the has-effect check, so current is never null here.
            MobEffectInstance current = entity.m_21124_(MobEffects.f_19605_);
            // A stronger effect is never downgraded. An equal one is also left to run out rather
            // than refreshed, so after it ends the entity may wait up to 99 ticks for the next
            // check.
            if (current.m_19564_() >= regenLevel) {
                return; // Already has equal or better regeneration
            }
        }
        
        // Apply Regeneration effect
        // Amplifier: 0 = Regen I, 1 = Regen II, 2 = Regen III
        entity.m_7292_(new MobEffectInstance(
            MobEffects.f_19605_,
            duration,
            regenLevel,    // Amplifier (0-2)
            false,         // Ambient
            false          // Visible (false = no particles)
        ));
    }
}
