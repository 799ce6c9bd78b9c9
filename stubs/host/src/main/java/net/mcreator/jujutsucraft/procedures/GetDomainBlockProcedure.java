// Stand-in for the host mod's GetDomainBlockProcedure (not the real class): only the members this mod calls.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;

public class GetDomainBlockProcedure {
	public static void execute(Entity entity) {
	}
}
