// Stand-in for Minecraft 1.20.1's Item (not the real class): only the members this mod calls.
package net.minecraft.world.item;

public class Item {
	public Item(Properties properties) {}

	public static class Properties {}
}
