// Stand-in for the host mod's RangeAttackProcedure (not the real class): only the members this mod calls.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

public class RangeAttackProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		double range = Math.max(1, entity.getPersistentData().m_128459_("Range"));
		float damage = (float) entity.getPersistentData().m_128459_("Damage");
		for (LivingEntity target : world.m_6443_(LivingEntity.class, new AABB(x - range, y - range, z - range, x + range, y + range, z + range), e -> e != entity))
			target.m_6469_(entity.m_269291_().m_269264_(), damage);
	}
}
