// Stand-in for the host mod's SizeByNBTProcedure (not the real class): only the members this mod calls.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;

public class SizeByNBTProcedure {
	public static double execute(Entity entity) {
		return ReturnEntitySizeProcedure.execute(entity);
	}
}
