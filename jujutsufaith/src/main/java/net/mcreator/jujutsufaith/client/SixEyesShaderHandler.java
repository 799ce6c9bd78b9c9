/*
 * Shows a black-and-white post-process effect while the local player has the Six Eyes effect,
 * driven by the client tick and checked again during level rendering. Each END tick resolves the
 * effect lazily, reads whether the player has it, and loads or unloads the shader so the
 * renderer's post chain follows the effect; a perspective switch can also force a reload.
 * shaderLoaded records whether this handler believes its chain is installed, and the render hook
 * re-attaches the chain if it vanished. World unload and logout clear the chain on the client
 * thread and reset all state, so the next world starts fresh.
 */
package net.mcreator.jujutsufaith.client;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Loads/unloads the white-black post-process shader based on whether
 * the Six Eyes effect is active on the player.
 */
@Mod.EventBusSubscriber(modid = "jujutsufaith", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class SixEyesShaderHandler {
    /**
     * True only after loadShader saw a post chain present, and false after any unload that did not
     * throw; both hooks compare it with the renderer's actual chain to detect a lost shader.
     */
    private static boolean shaderLoaded = false;
    private static boolean effectActive = false;
    private static MobEffect sixEyesEffect = null;
    /**
     * Null until the first tick after a reset, so that first tick never counts as a camera change.
     */
    private static CameraType lastCameraType = null;
    /**
     * Counts ticks up to 5 for the periodic check; onScreenChange sets it to 4 so the next tick
     * runs that check.
     */
    private static int lastShaderCheck = 0;
    /**
     * Tried first; FALLBACK_SHADER is used only when this one throws or leaves no chain.
     */
    private static final ResourceLocation KUCHISAKE_SHADER = new ResourceLocation("jujutsufaith", "shaders/post/whiteblack_exact.json");
    private static final ResourceLocation FALLBACK_SHADER = new ResourceLocation("jujutsufaith", "shaders/post/whiteblack.json");

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            Minecraft mc = Minecraft.m_91087_();
            // The game renderer must exist, because every load and unload path goes through it.
            if (mc != null && mc.f_91074_ != null && mc.f_91063_ != null) {
                // Master gate for "new visuals".
                try { if (mc.f_91073_ != null && !net.mcreator.jujutsufaith.init.ModGameRules
                        .areNewVisualsEnabled(mc.f_91073_)) {
                    // With new visuals off, an installed chain is cleared and all further handling
                    // is skipped; if the rule check throws, the exception is swallowed and the
                    // tick carries on as if visuals were enabled.
                    if (shaderLoaded) unloadShader(mc);
                    return;
                } } catch (Exception ignored) {}
               
                // The effect is resolved from its registry holder once per world; until the holder
                // yields a value, every tick returns early, and the success message is logged once
                // each time it resolves after a reset.
                if (sixEyesEffect == null) {
                    if (net.mcreator.jujutsufaith.init.ModEffects.SIX_EYES_BLINDVISION == null
                            || net.mcreator.jujutsufaith.init.ModEffects.SIX_EYES_BLINDVISION.get() == null) {
                        return;
                    }
                    sixEyesEffect = net.mcreator.jujutsufaith.init.ModEffects.SIX_EYES_BLINDVISION.get();
                    net.mcreator.jujutsufaith.JujutsuFaith.LOGGER.info("[Six Eyes] Effect registered successfully!");
                }

                boolean hasEffect = mc.f_91074_.m_21023_(sixEyesEffect);
                effectActive = hasEffect;
                CameraType currentCameraType = mc.f_91066_.m_92176_();
                // Only a change between two known perspectives counts, e.g. first person to third
                // person back; the stored value is overwritten every tick, so a switch leads to a
                // reload only if it lands on the tick where the counter reaches 5.
                boolean cameraChanged = lastCameraType != null && currentCameraType != lastCameraType;
                if (cameraChanged) {
                    net.mcreator.jujutsufaith.JujutsuFaith.LOGGER.debug("[Six Eyes] Camera perspective changed from {} to {}",
                        lastCameraType, currentCameraType);
                }

                lastCameraType = currentCameraType;
                ++lastShaderCheck;
                // On every fifth tick (counter runs 1..5, then resets to 0) the three cases are
                // checked in order; the camera-change reload applies only when the shader is
                // already loaded, since the first case covers loading.
                if (lastShaderCheck >= 5) {
                    lastShaderCheck = 0;
                    if (hasEffect && !shaderLoaded) {
                        net.mcreator.jujutsufaith.JujutsuFaith.LOGGER.debug("[Six Eyes] Effect active but shader not loaded, loading...");
                        loadShader(mc);
                    } else if (hasEffect && shaderLoaded && cameraChanged) {
                        net.mcreator.jujutsufaith.JujutsuFaith.LOGGER.debug("[Six Eyes] Camera changed with effect active, reloading shader...");
                        reloadShader(mc);
                    } else if (!hasEffect && shaderLoaded) {
                        unloadShader(mc);
                    }
                }

                // This runs every tick regardless of the counter, so loading and unloading follow
                // the effect within one tick; the periodic block above contributes the
                // camera-change reload.
                if (hasEffect && !shaderLoaded) {
                    loadShader(mc);
                } else if (!hasEffect && shaderLoaded) {
                    unloadShader(mc);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Only the AFTER_SKY stage is checked, once per frame, and nothing happens until the tick
        // hook has resolved the effect.
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_SKY) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc != null && mc.f_91074_ != null) {
                if (sixEyesEffect == null) {
                    return;
                }

                boolean hasEffect = mc.f_91074_.m_21023_(sixEyesEffect);
                // The flag says loaded but the renderer has no chain, so something else cleared it
                // and the shader is reloaded mid-frame.
                if (hasEffect && shaderLoaded && mc.f_91063_.m_109149_() == null) {
                    net.mcreator.jujutsufaith.JujutsuFaith.LOGGER.debug("[Six Eyes] Shader lost during rendering, reloading...");
                    reloadShader(mc);
                }
            }
        }
    }

    /**
     * Any current post effect is cleared first. Then the exact shader is tried, then the fallback,
     * and shaderLoaded ends false only if both fail. loadEffect logs a failed load and leaves no
     * chain instead of throwing, so a missing chain counts as a failure.
     */
    private static void loadShader(Minecraft mc) {
        try {
            net.mcreator.jujutsufaith.JujutsuFaith.LOGGER.debug("[Six Eyes] Attempting to load shader: {}", KUCHISAKE_SHADER);
            if (mc.f_91063_.m_109149_() != null) {
                mc.f_91063_.m_109086_();
            }

            mc.f_91063_.m_109128_(KUCHISAKE_SHADER);
            if (mc.f_91063_.m_109149_() == null) throw new IllegalStateException("no post chain from " + KUCHISAKE_SHADER);
            shaderLoaded = true;
            net.mcreator.jujutsufaith.JujutsuFaith.LOGGER.debug("[Six Eyes] Shader loaded successfully!");
        } catch (Exception e) {
            net.mcreator.jujutsufaith.JujutsuFaith.LOGGER.error("[Six Eyes] Primary shader failed: {}", e.getMessage());
            e.printStackTrace();

            try {
                net.mcreator.jujutsufaith.JujutsuFaith.LOGGER.debug("[Six Eyes] Attempting fallback shader...");
                if (mc.f_91063_.m_109149_() != null) {
                    mc.f_91063_.m_109086_();
                }

                mc.f_91063_.m_109128_(FALLBACK_SHADER);
                if (mc.f_91063_.m_109149_() == null) throw new IllegalStateException("no post chain from " + FALLBACK_SHADER);
                shaderLoaded = true;
                net.mcreator.jujutsufaith.JujutsuFaith.LOGGER.debug("[Six Eyes] Fallback shader loaded!");
            } catch (Exception fallbackException) {
                net.mcreator.jujutsufaith.JujutsuFaith.LOGGER.error("[Six Eyes] Fallback shader also failed: {}", fallbackException.getMessage());
                fallbackException.printStackTrace();
                shaderLoaded = false;
            }
        }
    }

    private static void reloadShader(Minecraft mc) {
        // A reload is a full unload followed by a fresh load, which reruns the
        // primary-then-fallback order; the short sleep blocks the calling thread.
        unloadShader(mc);

        try {
            Thread.sleep(10L);
        } catch (InterruptedException ignored) {}

        loadShader(mc);
    }

    private static void unloadShader(Minecraft mc) {
        try {
            if (mc.f_91063_.m_109149_() != null) {
                net.mcreator.jujutsufaith.JujutsuFaith.LOGGER.debug("[Six Eyes] Unloading shader...");
                mc.f_91063_.m_109086_();
            }

            // The flag clears even when no chain was present; if closing the chain throws, the
            // flag keeps its old value.
            shaderLoaded = false;
            net.mcreator.jujutsufaith.JujutsuFaith.LOGGER.debug("[Six Eyes] Shader unloaded successfully!");
        } catch (Exception e) {
            net.mcreator.jujutsufaith.JujutsuFaith.LOGGER.error("[Six Eyes] Failed to unload shader: {}", e.getMessage());
        }

    }

    /** Clears a post effect this handler set, on the client thread. */
    private static void unloadOnClientThread() {
        if (shaderLoaded) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc != null && mc.f_91063_ != null) {
                // The unload is queued with execute so it runs on the client thread; callers reset
                // the flags right away, and the queued call then clears whatever chain exists when
                // it runs.
                mc.execute(() -> unloadShader(mc));
            }
        }
    }

    @SubscribeEvent
    public static void onWorldUnload(LevelEvent.Unload event) {
        // The flags are reset, and a post effect this handler set is cleared on the client thread.
        // The next world re-resolves the effect.
        unloadOnClientThread();
        // Resetting sixEyesEffect makes the next tick resolve it again, and zeroing the counter
        // restarts the five-tick cycle.
        shaderLoaded = false;
        effectActive = false;
        sixEyesEffect = null;
        lastCameraType = null;
        lastShaderCheck = 0;
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // On leaving a world this can come before the level unloads, so the post effect is cleared
        // here too.
        unloadOnClientThread();
        shaderLoaded = false;
        effectActive = false;
        sixEyesEffect = null;
        lastCameraType = null;
        lastShaderCheck = 0;
    }

    @SubscribeEvent
    public static void onScreenChange(ScreenEvent.Opening event) {
        // With the counter at 4, the next tick's increment reaches 5, so opening any screen brings
        // the periodic check forward.
        lastShaderCheck = 4;
    }
}
