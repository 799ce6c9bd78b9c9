// Stand-in for Minecraft 1.20.1's ItemStack (not the real class): only the members this mod calls.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.TagKey;

public final class ItemStack {
	public static final ItemStack f_41583_ = new ItemStack((Item) null);
	private final Item item;
	private CompoundTag tag;

	public ItemStack(Item item) { this.item = item; }

	public Item m_41720_() { return item; }
	public CompoundTag m_41784_() { if (tag == null) tag = new CompoundTag(); return tag; }
	public boolean m_204117_(TagKey<Item> tag) { return item != null && item.tags.contains(tag); }
}
