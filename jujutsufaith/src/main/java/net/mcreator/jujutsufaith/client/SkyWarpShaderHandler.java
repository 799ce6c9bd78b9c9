/*
 * Attaches the sky-warp post-process shader while the local player has the Sky Warp effect. The
 * tick hook resolves the effect lazily, keeps the shader off whenever WorldWarpHandler reports an
 * active warp, loads or unloads every third tick, and re-attaches a chain that vanished; the
 * render hook repeats that recovery once per frame. shaderLoaded is the only record of what this
 * handler installed, and world unload resets it together with the effect reference.
 */
package net.mcreator.jujutsufaith.client;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Loads/unloads the sky-warp post-process shader while the Sky Warp effect
 * is active on the player.
 */
@Mod.EventBusSubscriber(modid = "jujutsufaith", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class SkyWarpShaderHandler {
    private static boolean shaderLoaded = false;
    private static MobEffect skyWarpEffect = null;
    /**
     * Ticks since the last periodic check; it reaches 3 and resets, so load and unload decisions
     * run every third tick.
     */
    private static int lastCheck = 0;
    private static final ResourceLocation SKY_WARP_SHADER =
            new ResourceLocation("jujutsufaith", "shaders/post/sky_warp.json");

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.f_91074_ == null || mc.f_91063_ == null) return;
        // Master gate for "new visuals".
        try { if (mc.f_91073_ != null && !net.mcreator.jujutsufaith.init.ModGameRules
                .areNewVisualsEnabled(mc.f_91073_)) {
            if (shaderLoaded) unloadShader(mc);
            return;
        } } catch (Exception ignored) {}
        if (skyWarpEffect == null) {
            if (net.mcreator.jujutsufaith.init.ModEffects.SKY_WARP == null
                    || net.mcreator.jujutsufaith.init.ModEffects.SKY_WARP.get() == null) return;
            skyWarpEffect = net.mcreator.jujutsufaith.init.ModEffects.SKY_WARP.get();
        }

        boolean hasEffect = mc.f_91074_.m_21023_(skyWarpEffect);

        // Keep the full-screen shader off while the world warp is active.
        try {
            // An active warp takes priority over the effect: the chain is removed and the tick
            // ends before the counter advances, so the three-tick cycle pauses while the warp
            // lasts; if isWarpActive throws, handling continues as if no warp were active.
            if (hasEffect && WorldWarpHandler.isWarpActive()) {
                if (shaderLoaded) unloadShader(mc);
                return;
            }
        } catch (Exception ignored) {}

        ++lastCheck;
        if (lastCheck >= 3) {
            lastCheck = 0;
            if (hasEffect && !shaderLoaded) loadShader(mc);
            else if (!hasEffect && shaderLoaded) unloadShader(mc);
        }

        // Auto-recover if something stole the shader
        if (hasEffect && shaderLoaded && mc.f_91063_.m_109149_() == null) {
            // Guard again: don't re-attach while the warp is active.
            try {
                // This per-tick recovery reloads as soon as the chain goes missing, but not while
                // a warp is running.
                if (WorldWarpHandler.isWarpActive()) return;
            } catch (Exception ignored) {}
            loadShader(mc);
        }
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.f_91074_ == null || skyWarpEffect == null) return;
        boolean hasEffect = mc.f_91074_.m_21023_(skyWarpEffect);
        // Unlike the tick hook this does not consult the warp, and it does nothing until the tick
        // hook has resolved the effect.
        if (hasEffect && shaderLoaded && mc.f_91063_.m_109149_() == null) loadShader(mc);
    }

    private static void loadShader(Minecraft mc) {
        try {
            if (mc.f_91063_.m_109149_() != null) mc.f_91063_.m_109086_();
            mc.f_91063_.m_109128_(SKY_WARP_SHADER);
            // The flag is set whenever the load call returns without throwing; the recovery checks
            // then compare it with the actual chain.
            shaderLoaded = true;
        } catch (Exception e) {
            net.mcreator.jujutsufaith.JujutsuFaith.LOGGER.error("[SkyWarp] Failed to load shader: {}", e.getMessage());
            shaderLoaded = false;
        }
    }

    private static void unloadShader(Minecraft mc) {
        try {
            if (mc.f_91063_.m_109149_() != null) mc.f_91063_.m_109086_();
        } catch (Exception e) {
            net.mcreator.jujutsufaith.JujutsuFaith.LOGGER.error("[SkyWarp] Failed to unload: {}", e.getMessage());
        }
        // Outside the try, so the flag clears even if closing the chain threw.
        shaderLoaded = false;
    }

    @SubscribeEvent
    public static void onWorldUnload(LevelEvent.Unload event) {
        // Only world unload resets this state, and a post effect this handler set is cleared on the
        // client thread. The next world re-resolves the effect.
        if (shaderLoaded) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc != null && mc.f_91063_ != null) mc.execute(() -> unloadShader(mc));
        }
        shaderLoaded = false;
        // Clearing the effect reference forces it to be resolved again in the next world.
        skyWarpEffect = null;
        lastCheck = 0;
    }
}
