// Stand-in for the host mod's TechniqueJacobsLadderProcedure (not the real class): only the members this mod calls.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.entity.Entity;

public class TechniqueJacobsLadderProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
	}
}
