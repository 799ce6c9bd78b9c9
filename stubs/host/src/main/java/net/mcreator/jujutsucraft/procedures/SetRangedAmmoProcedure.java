// Stand-in for the host mod's SetRangedAmmoProcedure (not the real class): only the members this mod calls.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;

public class SetRangedAmmoProcedure {
	public static void execute(Entity entity, Entity projectile) {
		projectile.getPersistentData().m_128359_("OWNER_UUID", entity.m_20149_());
		projectile.getPersistentData().m_128347_("NameRanged_ranged", entity.getPersistentData().m_128459_("NameRanged"));
		projectile.getPersistentData().m_128347_("cnt6", entity.getPersistentData().m_128459_("cnt6"));
	}
}
