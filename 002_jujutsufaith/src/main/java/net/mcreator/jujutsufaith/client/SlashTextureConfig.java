// The mod's slash texture settings (side-safe): read by ProjectileSlashRendererMixin, ProceduralSlashRenderer and MalevolentShrineDamageSlashHandler (whose example takes size 1.0), set by SlashTextureCommand (issue 6).
package net.mcreator.jujutsufaith.client;

public class SlashTextureConfig {
    // 0 = random (the renderer's own choice); 1-16 pick a fixed texture (6 = soul).
    public static final int MAX_MODE = 16;
    private static int mode = 0;
    private static float sizeMultiplier = 1.0f;
    private static boolean customRenderer = true;

    public static boolean isCustomRenderer() { return customRenderer; }
    public static void setCustomRenderer(boolean custom) { customRenderer = custom; }
    public static float getSizeMultiplier() { return sizeMultiplier; }
    public static void setSizeMultiplier(float size) { sizeMultiplier = size; }
    public static int getMode() { return mode; }
    public static void setMode(int newMode) { mode = Math.max(0, Math.min(MAX_MODE, newMode)); }
}
