// The mod's RCT advancement grants: registered on the Forge bus by JujutsuFaith; fires RCTAdvancementTrigger with the player's mastery level (issue 4).
package net.mcreator.jujutsufaith.events;

import net.mcreator.jujutsufaith.advancements.RCTAdvancementTrigger;
import net.mcreator.jujutsufaith.capability.RCTMasteryCapability;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class RCTAdvancementHandler {
    // Once a second; the advancement system grants each level's advancement only once.
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player) || player.f_19797_ % 20 != 0) return;
        player.getCapability(RCTMasteryCapability.INSTANCE).ifPresent(mastery ->
                RCTAdvancementTrigger.INSTANCE.trigger(player, mastery.getMasteryLevel()));
    }
}
