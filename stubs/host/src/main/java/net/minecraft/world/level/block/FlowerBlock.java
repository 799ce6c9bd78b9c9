// Stand-in for Minecraft 1.20.1's FlowerBlock (not the real class): only the members this mod calls.
package net.minecraft.world.level.block;

public class FlowerBlock extends Block {
	public FlowerBlock() { super(0, false); }
}
