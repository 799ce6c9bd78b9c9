package net.mcreator.jujutsufaith.compat;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Compatibility layer for JujutsuCraft mod
 */
public class JujutsuCraftCompat {

    /**
     * Check if JujutsuCraft is loaded
     */
    public static boolean isJujutsuCraftLoaded() {
        return ModList.get().isLoaded("jujutsucraft");
    }
    
    /**
     * Get the ORIGINAL JC Six Eyes effect (for compatibility)
     */
    public static MobEffect getOriginalSixEyesEffect() {
        // Returns null when the mod is absent, so every caller has to check the result before
        // using it.
        if (isJujutsuCraftLoaded()) {
            return ForgeRegistries.MOB_EFFECTS.getValue(ResourceLocation.parse("jujutsucraft:six_eyes"));
        }
        return null;
    }
    
    /**
     * Check if entity has Six Eyes from JujutsuCraft
     */
    public static boolean hasSixEyes(LivingEntity entity) {
        // A null entity or an absent mod yields false without touching the registry.
        if (!isJujutsuCraftLoaded() || entity == null) {
            return false;
        }
        
        MobEffect sixEyes = getOriginalSixEyesEffect();
        // Guarded because the lookup above can yield null.
        if (sixEyes != null) {
            return entity.m_21023_(sixEyes);
        }
        return false;
    }
}
