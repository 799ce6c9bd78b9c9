// The mod's world-warp state: its one caller is SkyWarpShaderHandler; the first commit holds no world warp, so none is ever active (issue 12).
package net.mcreator.jujutsufaith.client;

public class WorldWarpHandler {
    public static boolean isWarpActive() {
        return false;
    }
}
