// Stand-in for Minecraft 1.20.1's Blocks (not the real class): only the members this mod calls; each is registered under its id.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
	public static final Block f_50016_ = reg("air", new Block(0, false));
	public static final Block f_50034_ = reg("grass", new Block(0, false));
	public static final Block f_50035_ = reg("fern", new Block(0, false));
	public static final Block f_50036_ = reg("dead_bush", new Block(0, false));
	public static final Block f_50359_ = reg("tall_grass", new Block(0, false));
	public static final Block f_50058_ = reg("glass", new Block(0.3F, true));
	public static final Block f_49991_ = reg("lava", new Block(100, false));
	public static final Block f_152477_ = reg("lava_cauldron", new Block(2, true));
	public static final Block f_50752_ = reg("bedrock", new Block(-1, true));
	public static final Block f_50375_ = reg("barrier", new Block(-1, true));
	public static final Block f_50677_ = reg("structure_block", new Block(-1, true));

	private static Block reg(String id, Block b) {
		ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", id), b);
		return b;
	}
}
