// Stand-in for Minecraft 1.20.1's ClipContext (not the real class): only the members this mod calls.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public record ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
	public enum Block { COLLIDER }

	public enum Fluid { NONE }
}
