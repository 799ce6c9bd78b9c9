// Stand-in for the host mod's ThinIceBreakerProcedure (not the real class): only the members this mod calls.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.entity.Entity;

public class ThinIceBreakerProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
	}
}
