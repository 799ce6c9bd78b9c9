/*
 * A client-only check of whether the new-visuals game rule is enabled for the current client
 * level.
 */
package net.mcreator.jujutsufaith.client;

import net.mcreator.jujutsufaith.init.ModGameRules;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class ClientVisualToggles {
    private ClientVisualToggles() {}

    /**
     * The result is true when there is no client or level, or when the lookup throws, so the new
     * visuals default to on.
     */
    public static boolean newVisualsEnabled() {
        try {
            Minecraft mc = Minecraft.m_91087_();
            if (mc == null || mc.f_91073_ == null) return true; // default safe
            return ModGameRules.areNewVisualsEnabled(mc.f_91073_);
        } catch (Exception ignored) { return true; }
    }
}
