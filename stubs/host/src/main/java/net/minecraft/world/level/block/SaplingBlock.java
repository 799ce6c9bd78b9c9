// Stand-in for Minecraft 1.20.1's SaplingBlock (not the real class): only the members this mod calls.
package net.minecraft.world.level.block;

public class SaplingBlock extends Block {
	public SaplingBlock() { super(0, false); }
}
