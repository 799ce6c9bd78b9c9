// Stand-in for the host mod's LogicAttackProcedure (not the real class): only the members this mod calls.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class LogicAttackProcedure {
	public static boolean execute(LevelAccessor world, Entity entity, Entity target) {
		return target != entity && target instanceof LivingEntity && target.m_6084_();
	}
}
