// Stand-in for Minecraft 1.20.1's BlockEntity (not the real class): only the members this mod calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.nbt.CompoundTag;

public class BlockEntity {
	private final CompoundTag persistentData = new CompoundTag();

	public CompoundTag getPersistentData() { return persistentData; }
}
