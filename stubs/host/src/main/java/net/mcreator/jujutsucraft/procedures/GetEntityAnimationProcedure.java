// Stand-in for the host mod's GetEntityAnimationProcedure (not the real class): only the members this mod calls.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;

public class GetEntityAnimationProcedure {
	public static String execute(Entity entity) {
		return "";
	}
}
