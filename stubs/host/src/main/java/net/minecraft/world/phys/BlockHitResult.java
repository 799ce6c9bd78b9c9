// Stand-in for Minecraft 1.20.1's BlockHitResult (not the real class): only the members this mod calls.
package net.minecraft.world.phys;

public class BlockHitResult extends HitResult {
	private final boolean miss;

	public BlockHitResult(Vec3 location, boolean miss) { super(location); this.miss = miss; }

	public Type getType() { return miss ? Type.MISS : Type.BLOCK; }
}
