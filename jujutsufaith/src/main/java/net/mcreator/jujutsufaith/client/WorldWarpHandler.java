// The mod's world-warp state: its one caller is SkyWarpShaderHandler; the mod starts no world warp, so none is ever active.
package net.mcreator.jujutsufaith.client;

public class WorldWarpHandler {
    public static boolean isWarpActive() {
        return false;
    }
}
