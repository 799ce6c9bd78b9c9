// Stand-in for the host mod's MalevolentShrineProcedure (not the real class): only the members this mod calls.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.entity.EntityMalevolentShrineEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class MalevolentShrineProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		EntityMalevolentShrineEntity shrine = world instanceof ServerLevel ? JujutsucraftModEntities.ENTITY_MALEVOLENT_SHRINE.get().m_20615_((ServerLevel) world) : null;
		if (shrine == null)
			return;
		((Entity) shrine).m_6034_(x, y, z);
		((ServerLevel) world).m_7967_(shrine);
	}
}
