// Stand-in for the host mod's ParticleGeneratorCircleProcedure (not the real class): only the members this mod calls.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.level.LevelAccessor;

public class ParticleGeneratorCircleProcedure {
	public static void execute(LevelAccessor world, double num, double pitch, double radius_1, double radius_2, double speed, double x1, double x2, double y1, double y2, double yaw, double z1, double z2, String particle) {
	}
}
