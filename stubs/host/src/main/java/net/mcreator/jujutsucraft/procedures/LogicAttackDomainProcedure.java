// Stand-in for the host mod's LogicAttackDomainProcedure (not the real class): only the members this mod calls.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.entity.Entity;

public class LogicAttackDomainProcedure {
	public static boolean execute(LevelAccessor world, Entity entity, Entity target) {
		return LogicAttackProcedure.execute(world, entity, target);
	}
}
