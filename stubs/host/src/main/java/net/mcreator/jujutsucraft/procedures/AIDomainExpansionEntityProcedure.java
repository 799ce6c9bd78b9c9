// Stand-in for the host mod's AIDomainExpansionEntityProcedure (not the real class): only the members this mod calls.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.entity.Entity;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;

public class AIDomainExpansionEntityProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		entity.getPersistentData().m_128347_("range", JujutsucraftModVariables.MapVariables.get(world).DomainExpansionRadius);
	}
}
