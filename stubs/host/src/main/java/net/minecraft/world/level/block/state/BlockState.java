// Stand-in for Minecraft 1.20.1's BlockState (not the real class): only the members this mod calls.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;

public class BlockState {
	private final Block block;

	public BlockState(Block block) { this.block = block; }

	public Block m_60734_() { return block; }
	/**
	 * Cave and void air, which Minecraft also treats as air, would not count here.
	 */
	public boolean m_60795_() { return block == Blocks.f_50016_; }
	public boolean isAir() { return m_60795_(); }
	public boolean m_60713_(Block b) { return block == b; }
	public boolean m_204336_(TagKey<Block> tag) { return block.tags.contains(tag); }
	public boolean is(TagKey<Block> tag) { return m_204336_(tag); }
	public boolean m_280296_() { return block.solid; }
	public boolean m_60804_(BlockGetter level, BlockPos pos) { return block.solid; }
	public float m_60800_(BlockGetter level, BlockPos pos) { return block.destroySpeed; }
	public float getDestroySpeed(BlockGetter level, BlockPos pos) { return m_60800_(level, pos); }
	/**
	 * Lava gets MODEL here; Minecraft gives liquids INVISIBLE.
	 */
	public RenderShape m_60799_() { return m_60795_() ? RenderShape.INVISIBLE : RenderShape.MODEL; }

	@Override public String toString() { return "Block{" + block + "}"; }
}
