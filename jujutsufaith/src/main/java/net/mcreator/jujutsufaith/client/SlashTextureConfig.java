// The mod's slash texture settings (side-safe): read by ProjectileSlashRendererMixin, ProceduralSlashRenderer and MalevolentShrineDamageSlashHandler, set by SlashTextureCommand.
// Backed by the settings that held them unread: ModConfig.CUSTOM_SLASH_RENDERING / SLASH_SCALE_MULTIPLIER and JujutsuFaith.CLIENT_CRACK_TEXTURE_TYPE.
package net.mcreator.jujutsufaith.client;

import net.mcreator.jujutsufaith.JujutsuFaith;
import net.mcreator.jujutsufaith.config.ModConfig;

public class SlashTextureConfig {
    // 0 = random (the renderer's own choice); 1-16 pick a fixed texture (the mixin's cases; 6 = soul).
    public static final int MAX_MODE = 16;

    public static boolean isCustomRenderer() { return ModConfig.CUSTOM_SLASH_RENDERING; }
    public static float getSizeMultiplier() { return ModConfig.SLASH_SCALE_MULTIPLIER; }
    public static int getMode() { return JujutsuFaith.CLIENT_CRACK_TEXTURE_TYPE; }
}
