// Stand-in for the host mod's RotateEntityProcedure (not the real class): only the members this mod calls.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;

public class RotateEntityProcedure {
	public static void execute(double x, double y, double z, Entity entity) {
		double dx = x - entity.m_20185_(), dy = y - entity.m_20188_(), dz = z - entity.m_20189_();
		entity.m_146922_((float) Math.toDegrees(Math.atan2(-dx, dz)));
		entity.m_146926_((float) Math.toDegrees(-Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
	}
}
