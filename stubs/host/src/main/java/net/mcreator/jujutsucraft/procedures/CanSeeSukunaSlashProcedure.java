// Stand-in for the host mod's CanSeeSukunaSlashProcedure (not the real class): only the members this mod calls.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.entity.Entity;

public class CanSeeSukunaSlashProcedure {
	public static boolean execute(LevelAccessor world, Entity entity, Entity viewer) {
		return true;
	}
}
