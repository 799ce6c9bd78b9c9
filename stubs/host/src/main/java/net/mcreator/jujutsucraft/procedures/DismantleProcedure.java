// Stand-in for the host mod's DismantleProcedure (not the real class): only the members this mod calls.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

/**
 * Works only on a server level and with a non-null entity. It spawns a projectile slash at the
 * entity's eye position, moving at speed 3 along the entity's look direction and carrying the
 * entity's cnt6 value. The slash is passed to SetRangedAmmoProcedure before it is added to the
 * level.
 */
public class DismantleProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null || !(world instanceof ServerLevel))
			return;
		boolean worldCutter = false, canUseWorld = false, logic_a = false, vertical = entity.m_6144_();
		double dis = 0, x_pos = entity.m_20185_(), y_pos = entity.m_20188_(), z_pos = entity.m_20189_();
		double yaw = entity.m_146908_(), pitchStart = entity.m_146909_(), yaw2 = yaw, pitch2 = pitchStart;
		double CNT6 = entity.getPersistentData().m_128459_("cnt6"), range = 0, num1 = 0, size = 1 + CNT6, HP = 0;
		double y_power = -Math.sin(Math.toRadians(pitchStart)) * 3;
		double z_power = Math.cos(Math.toRadians(yaw)) * Math.cos(Math.toRadians(pitchStart)) * 3;
		double x_power = -Math.sin(Math.toRadians(yaw)) * Math.cos(Math.toRadians(pitchStart)) * 3;
		double distance = 0, pitch = pitchStart;
		Entity target_entity = entity instanceof Mob ? ((Mob) entity).m_5448_() : null;
		LivingEntity ownerLiving = null, casterLiving = entity instanceof LivingEntity ? (LivingEntity) entity : null;
		Entity ownerEntity = entity;
		LivingEntity targetLiving = target_entity instanceof LivingEntity ? (LivingEntity) target_entity : null, hitLiving = null;
		double stepX = 0, aimX = 0, stepZ = 0, aimY = 0, aimZ = 0, stepY = 0, reach = 0;
		boolean flag = false;
		double pivot = 0, angleA = 0, angleB = 0, bleedX = x_pos, bleedY = y_pos, bleedZ = z_pos;
		int mode = 0;
		double spreadA = 0, spreadB = 0;
		ServerLevel serverLevel = (ServerLevel) world;
		Entity entityInstance = JujutsucraftModEntities.PROJECTILE_SLASH.get().m_20615_(serverLevel);
		entityInstance.m_6034_(x_pos, y_pos, z_pos);
		entityInstance.m_20256_(new Vec3(x_power, y_power, z_power));
		entityInstance.getPersistentData().m_128347_("cnt6", CNT6);
		SetRangedAmmoProcedure.execute(entity, entityInstance);
		serverLevel.m_7967_(entityInstance);
	}
}
