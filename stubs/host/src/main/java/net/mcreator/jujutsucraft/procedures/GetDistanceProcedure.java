// Stand-in for the host mod's GetDistanceProcedure (not the real class): only the members this mod calls.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class GetDistanceProcedure {
	public static double execute(Entity entity) {
		return entity instanceof Mob mob && mob.m_5448_() != null ? entity.m_20270_(mob.m_5448_()) : 0;
	}
}
