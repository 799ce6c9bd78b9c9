/*
 * Client-side handlers. On logout, the morph state, renderer data, animation cache and hide set
 * are each cleared in their own try block, so one failure does not stop the rest. While rendering,
 * the first-person hand is cancelled for a morphed local player when the gamerule is on, unless
 * the cosmetics mod bridge is installed.
 */
package net.mcreator.jujutsufaith.morph;

import net.mcreator.jujutsufaith.init.ModGameRules;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jujutsufaith", value = Dist.CLIENT)
public class PlayAsClientEvents {

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        try { PlayAsState.clearClient(); } catch (Exception ignored) {}
        try { PlayAsRenderer.clearAll(); } catch (Exception ignored) {}
        try { PlayAsAnimations.clearCache(); } catch (Exception ignored) {}
        try { PlayAsCaamBridge.clear(); } catch (Exception ignored) {}
    }

    /**
     * Lowest priority, so handlers with higher priority see the event before it is cancelled.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onRenderHand(RenderHandEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        // Only a player with a morph in client state loses the hand.
        if (PlayAsState.getClient(mc.f_91074_.m_20148_()) == null) return;

        try {
            if (!ModGameRules.isPlayAsMorphEnabled(mc.f_91073_)) return;
        } catch (Exception ignored) {
            return;
        }

        // With the cosmetics mod present, the hand is not cancelled here.
        if (PlayAsCaamBridge.installed()) return;
        event.setCanceled(true);
    }
}
