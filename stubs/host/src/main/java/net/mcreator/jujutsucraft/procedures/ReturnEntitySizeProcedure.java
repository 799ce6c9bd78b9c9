// Stand-in for the host mod's ReturnEntitySizeProcedure (not the real class): only the members this mod calls.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.init.JujutsucraftModAttributes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;

public class ReturnEntitySizeProcedure {
	public static double execute(Entity entity) {
		AttributeInstance size = entity instanceof LivingEntity living ? living.m_21051_(JujutsucraftModAttributes.SIZE.get()) : null;
		return size != null ? size.m_22135_() : 1;
	}
}
