// Stand-in for Minecraft 1.20.1's Block (not the real class): only the members this mod calls.
package net.minecraft.world.level.block;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
	public final float destroySpeed;
	public final boolean solid;
	public final Set<TagKey<Block>> tags = new HashSet<>();
	/** Whether placing this block also places a block entity (the host's domain blocks do). */
	public boolean hasBlockEntity;
	private final BlockState defaultState = new BlockState(this);

	public Block(float destroySpeed, boolean solid) { this.destroySpeed = destroySpeed; this.solid = solid; }

	public BlockState m_49966_() { return defaultState; }

	@Override public String toString() { return String.valueOf(net.minecraftforge.registries.ForgeRegistries.BLOCKS.getKey(this)); }
}
