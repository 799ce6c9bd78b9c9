// Stand-in for the host mod's PlayAnimationProcedure (not the real class): only the members this mod calls.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.entity.Entity;

public class PlayAnimationProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
	}
}
