// Stand-in for the host mod's LogicStartProcedure (not the real class): only the members this mod calls.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;

public class LogicStartProcedure {
	public static boolean execute(Entity entity) {
		return !(entity instanceof LivingEntity living && living.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME.get()));
	}
}
