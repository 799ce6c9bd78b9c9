// Stand-in for Minecraft 1.20.1's Item (not the real class): only the members this mod calls.
package net.minecraft.world.item;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.tags.TagKey;

public class Item {
	/** The item tags data packs put this item in. */
	public final Set<TagKey<Item>> tags = new HashSet<>();

	public Item(Properties properties) {}

	public static class Properties {}
}
