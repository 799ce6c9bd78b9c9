// Gojo skill 210 "Blue Push"; rests on CursedTechniqueGojoMixin (execute(LevelAccessor, x, y, z, Entity)).
package net.mcreator.jujutsufaith.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

public class BluePushProcedure {
	public static final double RANGE = 6.0;

	/** Throws every living entity within RANGE in front of the caster (within ~60° of its look) away along the look. */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		Vec3 look = entity.m_20154_().m_82541_();
		Vec3 origin = new Vec3(x, y, z);
		for (LivingEntity target : world.m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(RANGE), e -> e != entity && e.m_6084_())) {
			Vec3 to = target.m_20182_().m_82546_(origin);
			if (to.m_82553_() > RANGE || to.m_82541_().m_82526_(look) < 0.5)
				continue;
			target.m_20256_(look.m_82490_(2.0).m_82520_(0, 0.3, 0));
			target.f_19864_ = true;
		}
	}
}
