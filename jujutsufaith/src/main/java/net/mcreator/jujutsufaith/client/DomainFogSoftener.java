/*
 * Listens for fog render events on the client Forge bus at lowest priority, so it runs after the
 * other listeners, and it receives events even after they are canceled; its handler leaves the
 * event unchanged.
 */
package net.mcreator.jujutsufaith.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jujutsufaith", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class DomainFogSoftener {

    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void onRenderFog(ViewportEvent.RenderFog event) {
    }
}
