// Stand-in for the host mod's TechniqueDecideProcedure (not the real class): only the members this mod calls; records the technique it is asked to decide.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.world.entity.Entity;

public class TechniqueDecideProcedure {
	public static void execute(Entity entity, boolean passive, boolean physical, double cost, double technique, double slot, String name) {
		entity.m_9236_().recorded.add("TechniqueDecideProcedure " + technique + "/" + slot + " " + name);
		entity.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
			vars.PlayerSelectCurseTechnique = slot;
			vars.PlayerSelectCurseTechniqueCost = cost;
			vars.syncPlayerVariables(entity);
		});
	}
}
