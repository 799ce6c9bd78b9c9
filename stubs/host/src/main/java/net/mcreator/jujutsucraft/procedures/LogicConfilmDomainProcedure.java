// Stand-in for the host mod's LogicConfilmDomainProcedure (not the real class): only the members this mod calls.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.entity.Entity;

public class LogicConfilmDomainProcedure {
	public static boolean execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		return true;
	}
}
