/*
 * Runs one tick of a four-hit combo for the entity, counted by cnt5 in its persistent data, which
 * each call advances by one. Every call slows the entity and damps its motion. On hit ticks it
 * scales the Damage value and calls the shared weak or strong attack at a point in front of the
 * entity. The third hit marks nearby living targets and spawns a frame on each through
 * freezeAndSpawnFrames. The last hit calls shatterFrames, which removes frames, unmarks targets
 * and raises Damage once per marked target before the strong attack.
 */
package net.mcreator.jujutsufaith.procedures;

import java.util.List;

import net.mcreator.jujutsucraft.entity.FrameEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.AttackStrongProcedure;
import net.mcreator.jujutsucraft.procedures.AttackWeakProcedure;
import net.mcreator.jujutsucraft.procedures.ReturnEntitySizeProcedure;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class NaoyaProjectionComboProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		// The entity size is used only to widen the shatter radius on the last hit.
		double range = ReturnEntitySizeProcedure.execute(entity);
		double cnt5 = 0;
		entity.getPersistentData().m_128347_("cnt1", (entity.getPersistentData().m_128459_("cnt1") + 1));
		entity.getPersistentData().m_128347_("cnt5", (entity.getPersistentData().m_128459_("cnt5") + 1));
		// Both effects are reapplied on every call, and the first lasts only 2 ticks, so it holds
		// only while the combo keeps being called.
		if (entity instanceof LivingEntity livingEntity) {
			livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 2, 2, (false), (false)));
			livingEntity.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get(), (int) entity.getPersistentData().m_128459_("COOLDOWN_TICKS"), 0, (false), (false)));
		}
		// Horizontal speed is halved each tick, while vertical speed is capped rather than halved:
		// 0.4 upward becomes min(0.2, 0.1) = 0.1, but -0.4 stays -0.4, so falling is not slowed.
		entity.m_20256_(new Vec3(entity.m_20184_().m_7096_() * 0.5, Math.min(entity.m_20184_().m_7098_() * 0.5, Math.min(entity.m_20184_().m_7098_(), 0.1)), entity.m_20184_().m_7094_() * 0.5));
		entity.getPersistentData().m_128347_("cnt2", 0);
		// These two values are written back after the attack calls, so any change those calls make
		// to cnt1 or skill does not carry into the next tick.
		double old_cnt1 = entity.getPersistentData().m_128459_("cnt1");
		double old_skill = entity.getPersistentData().m_128459_("skill");
		// Adding 90 degrees lines the cosine and sine up with the facing direction: at yaw 0 the
		// offset is cos 90 = 0 on x and sin 90 = 1 on z.
		double yaw = Math.toRadians(entity.m_146908_() + 90);
		double pitch = Math.toRadians(entity.m_146909_());
		double distance = 0;
		distance += entity.m_20205_();
		double x_pos = (entity.m_20185_() + (Math.cos(yaw) * Math.cos(pitch)) * distance);
		// Pitch is negated, so a negative pitch (looking up) raises the hit point above three
		// quarters of the entity's height.
		double y_pos = (entity.m_20186_() + (entity.m_20206_() * 0.75) + (Math.sin(pitch) * (-1)) * distance);
		double z_pos = (entity.m_20189_() + (Math.sin(yaw) * Math.cos(pitch)) * distance);
		cnt5 = entity.getPersistentData().m_128459_("cnt5");
		// Hits land on ticks 1, 5, 9 and 20; the final hit pushes cnt5 to 100 so the skill ends once it passes 110
		if (cnt5 <= 100) {
			boolean attack_last = false;
			boolean attack = false;
			attack_last = cnt5 == 20;
			attack = (cnt5 == 1 || cnt5 == 5 || cnt5 == 9 || attack_last);
			// This condition is true on exactly the four hit ticks.
			if (attack && !attack_last || attack_last) {
				if (attack_last) {
					entity.getPersistentData().m_128347_("cnt5", Math.max(cnt5, 100));
					// The max keeps any larger cnt6 value already stored, so the last hit uses at
					// least 3.5.
					entity.getPersistentData().m_128347_("cnt6", Math.max(entity.getPersistentData().m_128459_("cnt6"), 3.5));
				} else {
					// Earlier hits grow with the tick: 1.55 on tick 1, 1.75 on tick 5, 1.95 on
					// tick 9.
					entity.getPersistentData().m_128347_("cnt6", 1.5 + cnt5 * 0.05);
				}
				if (cnt5 == 1) {
					AttackWeakProcedure.execute(world, x_pos, y_pos, z_pos, entity);
					if (world instanceof ServerLevel _level)
						_level.m_8767_(ParticleTypes.f_123797_, x_pos, y_pos, z_pos, 4, 0.1, 0.1, 0.1, 0.05);
				} else if (cnt5 == 5) {
					// The first hit uses Damage unscaled; from here each multiplier applies to the
					// already scaled value.
					entity.getPersistentData().m_128347_("Damage", entity.getPersistentData().m_128459_("Damage") * 1.3);
					AttackWeakProcedure.execute(world, x_pos, y_pos, z_pos, entity);
					if (world instanceof ServerLevel _level)
						_level.m_8767_(ParticleTypes.f_123766_, x_pos, y_pos, z_pos, 2, 0.2, 0.2, 0.2, 0);
				} else if (cnt5 == 9) {
					entity.getPersistentData().m_128347_("Damage", entity.getPersistentData().m_128459_("Damage") * 1.5);
					AttackWeakProcedure.execute(world, x_pos, y_pos, z_pos, entity);
					if (world instanceof ServerLevel _level) {
						for (int j = 0; j < 8; j++) {
							double angle = Math.toRadians(j * 45);
							_level.m_8767_(ParticleTypes.f_123810_, x_pos + Math.cos(angle) * 0.6, y_pos, z_pos + Math.sin(angle) * 0.6, 1, 0, 0.2, 0, 0.05);
						}
						_level.m_8767_(ParticleTypes.f_123790_, x_pos, y_pos + 0.5, z_pos, 10, 0.2, 0.3, 0.2, 0.04);
						// Targets are marked only on tick 9, in a fixed 2.5 radius. The last hit's
						// shatter uses the larger of that radius and 1.5 times the entity size.
						freezeAndSpawnFrames(_level, x_pos, y_pos, z_pos, entity, 2.5);
					}
				} else if (attack_last) {
					// Damage is scaled before each attack call and never reset here, so it
					// compounds: a base of 10 becomes 13, 19.5, then 39 on the last hit, times
					// the shatter bonus.
					entity.getPersistentData().m_128347_("Damage", entity.getPersistentData().m_128459_("Damage") * 2.0);
					if (world instanceof ServerLevel _level) {
						for (int k = 0; k < 16; k++) {
							double angle = Math.toRadians(k * 22.5);
							_level.m_8767_(ParticleTypes.f_123813_, x_pos + Math.cos(angle) * 1.5, y_pos, z_pos + Math.sin(angle) * 1.5, 1, 0, 0.1, 0, 0.1);
						}
						_level.m_8767_(ParticleTypes.f_123790_, x_pos, y_pos + 0.5, z_pos, 20, 0.4, 0.4, 0.4, 0.1);
						_level.m_5594_(null, BlockPos.m_274561_(x_pos, y_pos, z_pos), SoundEvents.f_11983_, SoundSource.NEUTRAL, 1.5f, 0.5f);
						_level.m_5594_(null, BlockPos.m_274561_(x_pos, y_pos, z_pos), SoundEvents.f_11913_, SoundSource.NEUTRAL, 0.8f, 1.2f);
						// With an entity size of 2 the radius is max(3, 2.5) = 3. Frames marked at
						// 2.5 around an earlier hit point can fall outside it if the entity has
						// moved.
						shatterFrames(_level, x_pos, y_pos, z_pos, entity, Math.max(range * 1.5, 2.5));
					}
					// The strong attack runs after shatterFrames, so the per-target bonus is
					// already in Damage when it hits.
					AttackStrongProcedure.execute(world, x_pos, y_pos, z_pos, entity);
				}
				entity.getPersistentData().m_128347_("cnt1", old_cnt1);
				entity.getPersistentData().m_128347_("skill", old_skill);
			}
		} else if (cnt5 > 110) {
			entity.getPersistentData().m_128347_("skill", 0);
		}
	}

	/**
	 * Marks every living entity other than the attacker inside the box and spawns a frame entity
	 * at its position, tagged with its own and the owner's UUID strings.
	 */
	private static void freezeAndSpawnFrames(ServerLevel world, double x, double y, double z, Entity attacker, double range) {
		Vec3 center = new Vec3(x, y, z);
		// The search area is a cube, not a sphere: a range of 2.5 covers 5 by 5 by 5 blocks around
		// the hit point.
		AABB box = new AABB(center.m_82492_(range, range, range), center.m_82520_(range, range, range));
		List<LivingEntity> targets = world.m_6443_(LivingEntity.class, box, e -> e != null && e.m_6084_() && e != attacker);
		for (LivingEntity target : targets) {
			// 60 ticks of the effect, not ambient, with visible particles.
			target.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.PROJECTION_SORCERY.get(), 60, 0, false, true));
			world.m_8767_(ParticleTypes.f_123810_, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(), 6, 0.15, 0.15, 0.15, 0.03);
			// shatterFrames reads this flag to find which targets count toward the damage bonus.
			target.getPersistentData().m_128379_("naoya_frozen", true);
			try {
				// A failure while creating or placing one frame is swallowed, and the loop
				// continues with the next target.
				Entity frame = ((EntityType<?>) JujutsucraftModEntities.FRAME.get()).m_20615_(world);
				if (frame != null) {
					frame.m_7678_(target.m_20185_(), target.m_20186_(), target.m_20189_(), target.m_146908_(), target.m_146909_());
					CompoundTag data = frame.getPersistentData();
					data.m_128359_("TARGET_UUID", target.m_20149_());
					data.m_128359_("OWNER_UUID", attacker.m_20149_());
					data.m_128359_("FRAME_TYPE", "NAOYA_FREEZE");
					// The command runs with permission level 4 from the frame's own command
					// source, so @s selects the frame.
					world.m_7654_().execute(() -> {
						try {
							CommandSourceStack src = frame.m_20203_().m_81325_(4);
							frame.m_20194_().m_129892_().m_230957_(src, "data merge entity @s {Invulnerable:1b,NoAI:1b,Silent:1b,Glowing:1b,Tags:[\"naoya_frame\"]}");
						} catch (Exception e) {
							// ignore
						}
					});
					world.m_7967_(frame);
					world.m_8767_(ParticleTypes.f_123809_, frame.m_20185_(), frame.m_20186_() + 1.0, frame.m_20189_(), 10, 0.2, 0.5, 0.2, 0.05);
				}
			} catch (Exception e) {
				// ignore
			}
		}
	}

	/**
	 * Removes frame entities in the cube around the hit point, and for each marked living entity
	 * there clears its mark and effect and multiplies the attacker's Damage.
	 */
	private static void shatterFrames(ServerLevel world, double x, double y, double z, Entity attacker, double range) {
		Vec3 center = new Vec3(x, y, z);
		AABB box = new AABB(center.m_82492_(range, range, range), center.m_82520_(range, range, range));
		List<Entity> allEntities = world.m_6443_(Entity.class, box, e -> e != null);
		for (Entity entity : allEntities) {
			// Any FrameEntity in the box is removed, whichever procedure spawned it, as is any
			// entity tagged NAOYA_FREEZE.
			if (entity instanceof FrameEntity || (entity.getPersistentData().m_128441_("FRAME_TYPE") && entity.getPersistentData().m_128461_("FRAME_TYPE").equals("NAOYA_FREEZE"))) {
				world.m_8767_(ParticleTypes.f_123813_, entity.m_20185_(), entity.m_20186_() + 1.0, entity.m_20189_(), 5, 0.3, 0.3, 0.3, 0.1);
				world.m_8767_(ParticleTypes.f_123759_, entity.m_20185_(), entity.m_20186_() + 1.0, entity.m_20189_(), 10, 0.2, 0.3, 0.2, 0.1);
				world.m_5594_(null, entity.m_20183_(), SoundEvents.f_11983_, SoundSource.NEUTRAL, 1.0f, 0.8f);
				entity.m_146870_();
			}
			// Each marked target multiplies Damage by 1.5, so with two marked targets 39 becomes
			// 39 × 1.5 × 1.5 = 87.75.
			if (entity instanceof LivingEntity marked && (entity != attacker && marked.getPersistentData().m_128471_("naoya_frozen"))) {
				double currentDamage = attacker.getPersistentData().m_128459_("Damage");
				attacker.getPersistentData().m_128347_("Damage", currentDamage * 1.5);
				world.m_8767_(ParticleTypes.f_123813_, marked.m_20185_(), marked.m_20186_() + marked.m_20206_() * 0.5, marked.m_20189_(), 4, 0.2, 0.2, 0.2, 0.05);
				marked.getPersistentData().m_128473_("naoya_frozen");
				marked.m_21195_(JujutsucraftModMobEffects.PROJECTION_SORCERY.get());
			}
		}
	}
}
