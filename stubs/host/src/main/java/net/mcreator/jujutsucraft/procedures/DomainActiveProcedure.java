// Stand-in for the host mod's DomainActiveProcedure (not the real class): only the members this mod calls; records the caster's skill it reads.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.entity.Entity;

public class DomainActiveProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (world instanceof Level level)
			level.recorded.add("DomainActiveProcedure skill=" + entity.getPersistentData().m_128459_("skill"));
	}
}
