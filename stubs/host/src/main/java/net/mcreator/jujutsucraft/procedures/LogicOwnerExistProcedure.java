// Stand-in for the host mod's LogicOwnerExistProcedure (not the real class): only the members this mod calls.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.entity.Entity;

public class LogicOwnerExistProcedure {
	public static boolean execute(LevelAccessor world, Entity entity) {
		return GetEntityFromUUIDProcedure.execute(world, entity.getPersistentData().m_128461_("OWNER_UUID")) != null;
	}
}
