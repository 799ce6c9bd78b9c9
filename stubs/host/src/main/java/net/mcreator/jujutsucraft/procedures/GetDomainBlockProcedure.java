// Stand-in for the host mod's GetDomainBlockProcedure (not the real class): only the members this mod calls; names the caster's domain blocks in its persistent data.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;

public class GetDomainBlockProcedure {
	public static void execute(Entity entity) {
		entity.getPersistentData().m_128359_("domain_outside", "jujutsucraft:domain_outside");
		entity.getPersistentData().m_128359_("domain_inside", "jujutsucraft:domain_inside");
		entity.getPersistentData().m_128359_("domain_floor", "jujutsucraft:domain_floor");
	}
}
