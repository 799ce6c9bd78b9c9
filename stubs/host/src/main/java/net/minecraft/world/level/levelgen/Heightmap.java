// Stand-in for Minecraft 1.20.1's Heightmap (not the real class): only the members this mod calls.
package net.minecraft.world.level.levelgen;

public class Heightmap {
	public enum Types { MOTION_BLOCKING }
}
