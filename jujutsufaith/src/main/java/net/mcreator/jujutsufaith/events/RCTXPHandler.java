// The mod's RCT XP gain: registered on the Forge bus by JujutsuFaith; healing received under the host RCT effect gives mastery XP (1 per health point; addXP applies jjfRCTXPMultiplier) and records the healing.
package net.mcreator.jujutsufaith.events;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsufaith.capability.RCTMasteryCapability;
import net.mcreator.jujutsufaith.init.ModGameRules;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class RCTXPHandler {
    @SubscribeEvent
    public static void onHeal(LivingHealEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!ModGameRules.isRCTMasteryEnabled(player.m_9236_())) return;
        if (!player.m_21023_(JujutsucraftModMobEffects.REVERSE_CURSED_TECHNIQUE.get())) return;
        // Only the health actually restored counts, so RCT at full health gives nothing.
        float amount = Math.min(event.getAmount(), player.m_21233_() - player.m_21223_());
        if (amount <= 0) return;
        player.getCapability(RCTMasteryCapability.INSTANCE).ifPresent(mastery -> {
            mastery.addXP(amount);
            mastery.addHealingDone(amount);
            mastery.syncPlayerVariables(player);
        });
    }
}
