// The mod's RCT advancement grants: registered on the Forge bus by JujutsuFaith; fires RCTAdvancementTrigger when a player's mastery level rises.
package net.mcreator.jujutsufaith.events;

import java.util.Map;
import java.util.WeakHashMap;

import net.mcreator.jujutsufaith.advancements.RCTAdvancementTrigger;
import net.mcreator.jujutsufaith.capability.RCTMasteryCapability;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class RCTAdvancementHandler {
    private static final Map<Player, Integer> LAST_LEVEL = new WeakHashMap<>();

    // Fires on a player's first tick and whenever the level has risen since the last tick.
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        player.getCapability(RCTMasteryCapability.INSTANCE).ifPresent(mastery -> {
            int level = mastery.getMasteryLevel();
            Integer last = LAST_LEVEL.put(player, level);
            if (last == null || level > last) RCTAdvancementTrigger.INSTANCE.trigger(player, level);
        });
    }
}
