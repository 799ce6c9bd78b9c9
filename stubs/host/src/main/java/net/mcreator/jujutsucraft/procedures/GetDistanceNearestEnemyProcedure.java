// Stand-in for the host mod's GetDistanceNearestEnemyProcedure (not the real class): only the members this mod calls.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.entity.Entity;

public class GetDistanceNearestEnemyProcedure {
	public static double execute(LevelAccessor world, Entity entity) {
		return GetDistanceProcedure.execute(entity);
	}
}
