/*
 * Advances a charge-then-fire beam attack by one step per call, and keeps all of its progress in
 * the entity's persistent data. cnt1 counts calls, and cnt6 holds the charge level; the derived
 * CNT6 scales damage, reach, width, particles and how long each phase lasts. While cnt1 is below
 * 10 the entity charges, faces any mob target and builds cnt6 while PRESS_Z is held. From 10 up to
 * 25*CNT6 it fires a straight beam from a point in front of it along a locked aim. Past 25*CNT6+10
 * it resets skill and clears the aim lock.
 */
package net.mcreator.jujutsufaith.procedures;

import net.mcreator.jujutsucraft.entity.RikaEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.BlockDestroyAllDirectionProcedure;
import net.mcreator.jujutsucraft.procedures.GetDistanceProcedure;
import net.mcreator.jujutsucraft.procedures.GetEntityFromUUIDProcedure;
import net.mcreator.jujutsucraft.procedures.ParticleGeneratorCircleProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.mcreator.jujutsucraft.procedures.RotateEntityProcedure;
import net.mcreator.jujutsufaith.entity.BeamVisualEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.registries.ForgeRegistries;

public class RikaBeamProcedure {

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {

		if (entity == null)
			return;

		double x_pos = 0;
		double y_pos = 0;
		double z_pos = 0;
		double yaw = 0;
		double pitch = 0;

		double CNT6 = 0;
		// cnt1 is incremented before any phase check, so every check below sees the new count, and
		// a cast that starts from 0 sees 1 on its first call.
		entity.getPersistentData().m_128347_("cnt1", (entity.getPersistentData().m_128459_("cnt1") + 1));

		// Heavy slowness while casting.
		if (entity instanceof LivingEntity _livEnt)
			if (!_livEnt.m_9236_().m_5776_())
				_livEnt.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 10, 5, false, false));

		// The +90 degrees makes cos/sin of yaw give the facing direction on X/Z. While firing, yaw,
		// pitch and the marker are read again from the locked rotation to aim the beam.
		yaw = Math.toRadians(entity.m_146908_() + 90);
		pitch = Math.toRadians(entity.m_146909_());

		// The marker sits 1 + width blocks out along the look direction, raised to three quarters
		// of the entity's height. The sine term is negated because a positive pitch looks down.
		double markerX = entity.m_20185_() + Math.cos(yaw) * Math.cos(pitch) * (1.0f + entity.m_20205_());
		double markerY = entity.m_20186_() + entity.m_20206_() * 0.75 + Math.sin(pitch) * -1 * (1.0f + entity.m_20205_());
		double markerZ = entity.m_20189_() + Math.sin(yaw) * Math.cos(pitch) * (1.0f + entity.m_20205_());

		x_pos = markerX;
		y_pos = markerY;
		z_pos = markerZ;
		// CNT6 uses cnt6 as it was before this call's charge step. For example, cnt6 -2.5 gives
		// 0.75, and the clamp value 2.5 gives 1.25.
		CNT6 = (1 + entity.getPersistentData().m_128459_("cnt6") * 0.1);

		// --- Curse stature scaling ---
		// Rika: 1.5x damage, 1.3x beam width
		double curseMult = 1.0;
		double curseWidth = 1.0;
		try {
			if (entity instanceof RikaEntity) {
				curseMult = 1.5;
				curseWidth = 1.3;
			}
		} catch (Exception ignored) {
		}

		// Purple flame particle type; null if not registered
		SimpleParticleType pPurpleFlame = (SimpleParticleType) ForgeRegistries.PARTICLE_TYPES.getValue(ResourceLocation.parse("jujutsucraft:particle_flame_purple"));

		// The charge phase covers cnt1 1 through 9 and lasts longer while PRESS_Z keeps pulling
		// cnt1 back to 8. Each call refreshes a cooldown effect lasting COOLDOWN_TICKS.
		if (entity.getPersistentData().m_128459_("cnt1") < 10) {
			if (entity instanceof LivingEntity _livEnt)
				if (!_livEnt.m_9236_().m_5776_())
					_livEnt.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME.get(),
							(int) (entity.getPersistentData().m_128459_("COOLDOWN_TICKS")), 0, false, false));

			if (entity.getPersistentData().m_128459_("cnt1") == 1) {
				// The charge restarts from at most -2.5, so later calls see a CNT6 of at most
				// 0.75. The sound is played at the x, y, z arguments, through one call on the
				// server side and another on the client side.
				entity.getPersistentData().m_128347_("cnt6", Math.min((entity.getPersistentData().m_128459_("cnt6")), -2.5));
				{
					if (world instanceof Level _level) {
						if (!_level.m_5776_()) {
							_level.m_5594_(null, BlockPos.m_274561_(x, y, z),
									ForgeRegistries.SOUND_EVENTS.getValue(ResourceLocation.parse("entity.wither.shoot")), SoundSource.NEUTRAL, 1,
									1);
						} else {
							_level.m_7785_(x, y, z,
									ForgeRegistries.SOUND_EVENTS.getValue(ResourceLocation.parse("entity.wither.shoot")), SoundSource.NEUTRAL, 1,
									1, false);
						}
					}
				}
			}
			LivingEntity faceTarget = null;
			if (entity instanceof Mob _entMob)
				faceTarget = _entMob.m_5448_();
			// From cnt1 8 on, a mob with a target holds the charge via PRESS_Z. It holds while
			// GetDistanceProcedure returns more than 8 and the target has skill, attack or Damage
			// set. Reaching cnt6 2.5 releases it, and so does losing the target.
			if (faceTarget instanceof LivingEntity && entity.getPersistentData().m_128459_("cnt1") >= 8) {
				// PRESS_Z is reset on every call, so the hold depends only on this call's distance
				// and target checks.
				entity.getPersistentData().m_128379_("PRESS_Z", false);
				if (GetDistanceProcedure.execute(entity) > 8 && (faceTarget.getPersistentData().m_128459_("skill") != 0
						|| faceTarget.getPersistentData().m_128471_("attack") || faceTarget.getPersistentData().m_128459_("Damage") != 0)) {
					entity.getPersistentData().m_128379_("PRESS_Z", true);
				}
				if (entity.getPersistentData().m_128459_("cnt6") >= 2.5)
					entity.getPersistentData().m_128379_("PRESS_Z", false);
			} else if (entity instanceof Mob && !(faceTarget instanceof LivingEntity)) {
				// A mob with no target never holds. Entities that are not mobs keep whatever
				// PRESS_Z is already stored.
				entity.getPersistentData().m_128379_("PRESS_Z", false);
			}
			if (entity.getPersistentData().m_128471_("PRESS_Z")) {
				// cnt1 arrives here already incremented to 9, so the min brings it back to 8 and
				// the charge phase repeats.
				entity.getPersistentData().m_128347_("cnt1", Math.min((entity.getPersistentData().m_128459_("cnt1")), 8));
				// Each held call adds 0.1, so starting from -2.5 it takes about 50 calls to reach
				// 2.5. A value landing exactly on 2.5 is nudged to 2.51, so the next held call
				// takes this branch: a zero-power explosion with no block interaction at the
				// marker, then a clamp back to 2.5, where the middle branch keeps it.
				if (entity.getPersistentData().m_128459_("cnt6") > 2.5) {
					{
						if (world instanceof Level _level) {
							_level.m_254849_(null, x_pos, y_pos, z_pos, 0, Level.ExplosionInteraction.NONE);
						}
					}
					entity.getPersistentData().m_128347_("cnt6", 2.5);
				} else if (entity.getPersistentData().m_128459_("cnt6") == 2.5) {
					entity.getPersistentData().m_128347_("cnt6", 2.5);
				} else {
					entity.getPersistentData().m_128347_("cnt6", (entity.getPersistentData().m_128459_("cnt6") + 0.1));
					if (entity.getPersistentData().m_128459_("cnt6") == 2.5)
						entity.getPersistentData().m_128347_("cnt6", (entity.getPersistentData().m_128459_("cnt6") + 0.01));
					// Each step up costs a player 2 PlayerCursePowerChange, synced right away, so
					// a full charge from -2.5 costs about 100.
					if (entity instanceof Player) {
						entity.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
							capability.PlayerCursePowerChange = capability.PlayerCursePowerChange - (double) (2);
							capability.syncPlayerVariables(entity);
						});
					}
				}
			}
			// Fully charged: purple flame sparks
			if (entity.getPersistentData().m_128459_("cnt6") >= 2.5) {
				{
					// Particle counts use the CNT6 from the start of the call. At CNT6 1.25 this
					// gives 13 purple particles, 5 of the other kind, and a ring of radius 1.875.
					// The purple burst is skipped if its particle type is not registered.
					if (world instanceof ServerLevel _ps) {
						if (pPurpleFlame != null)
							_ps.m_8767_(pPurpleFlame, x_pos, y_pos, z_pos, (int) (8 + CNT6 * 4), 0.25, 0.25, 0.25, 0.12);
						_ps.m_8767_(ParticleTypes.f_123745_, x_pos, y_pos, z_pos, (int) (3 + CNT6 * 2), 0.2, 0.2, 0.2, 0.08);
						{
							ParticleGeneratorCircleProcedure.execute(world, 35, entity.m_146909_(), (1.5 * CNT6), (1.5 * CNT6), 0, x_pos, x_pos, y_pos, y_pos,
									entity.m_146908_(), z_pos, z_pos, "particle_flame_purple");
						}
					}
				}
			} else {
				{
					if (world instanceof ServerLevel _ps) {
						if (pPurpleFlame != null)
							_ps.m_8767_(pPurpleFlame, x_pos, y_pos, z_pos, (int) (4 * CNT6), 0.15, 0.15, 0.15, 0.06);
					}
				}
			}
			// Ambient charge particles
			{
				if (world instanceof ServerLevel _ps) {
					_ps.m_8767_(ParticleTypes.f_123809_, x_pos, y_pos, z_pos, (int) (5 * CNT6), 0.2, 0.2, 0.2, 0.2);
					// Ring of purple flame around the emitter every 2nd tick, synced to entity rotation.
					if (entity.getPersistentData().m_128459_("cnt1") % 2 == 0) {
						ParticleGeneratorCircleProcedure.execute(world, 20, entity.m_146909_(), 0.5 * CNT6, 0.5 * CNT6, 0, x_pos, x_pos, y_pos, y_pos,
								entity.m_146908_(), z_pos, z_pos, "particle_flame_purple");
					}
				}
			}
			// While a mob target exists, the entity is turned toward the target's mid-height. cnt5
			// = 1 marks that the aim came from a target, which skips the capture at cnt1 10, and
			// yaw and pitch keep the last direction faced.
			if (faceTarget instanceof LivingEntity && (entity.getPersistentData().m_128459_("cnt1") < 5
					|| (entity.getPersistentData().m_128459_("cnt1") >= 5 && entity.getPersistentData().m_128459_("cnt6") < 4))) {
				RotateEntityProcedure.execute(faceTarget.m_20185_(), faceTarget.m_20186_() + faceTarget.m_20206_() * 0.5, faceTarget.m_20189_(), entity);
				entity.getPersistentData().m_128347_("cnt5", 1);
				entity.getPersistentData().m_128347_("yaw", entity.m_146908_());
				entity.getPersistentData().m_128347_("pitch", entity.m_146909_());
			}
		} else if (entity.getPersistentData().m_128459_("cnt1") < (25 * CNT6)) {
			// Without a mob target, follow the owner's rotation if they share friend_num.
			LivingEntity rikaCasterTarget = null;
			// The fire phase runs for cnt1 10 through 31 when CNT6 is 1.25, and for 10 through 18
			// when CNT6 is 0.75.
			try {
				if (entity instanceof Mob _rMob)
					rikaCasterTarget = _rMob.m_5448_();
			} catch (Exception ignored) {
			}
			if (!(rikaCasterTarget instanceof LivingEntity)) {
				try {
					// The owner's rotation is copied only when the two friend_num values match
					// within 0.001. After the first firing call, the locked aim below overwrites
					// it every call, so in practice it only steers the direction the lock
					// captures.
					Entity owner = GetEntityFromUUIDProcedure.execute(world, entity.getPersistentData().m_128461_("OWNER_UUID"));
					if (owner != null && owner.m_6084_()) {
						if (Math.abs(entity.getPersistentData().m_128459_("friend_num") - owner.getPersistentData().m_128459_("friend_num")) < 0.001) {
							entity.m_146922_(owner.m_146908_());
							entity.m_146926_(owner.m_146909_());
						}
					}
				} catch (Exception ignored) {
				}
			}
			// cnt5 is 0 only when no target was faced during the charge; in that case yaw and
			// pitch are stored on the first firing call.
			if (entity.getPersistentData().m_128459_("cnt5") == 0) {
				if (entity.getPersistentData().m_128459_("cnt1") == 10) {
					entity.getPersistentData().m_128347_("yaw", entity.m_146908_());
					entity.getPersistentData().m_128347_("pitch", entity.m_146909_());
				}
			}

			// Capture the look direction at beam start; the beam aim then stays locked to it.
			if (!entity.getPersistentData().m_128471_("beam_aim_locked")) {
				// The lock is taken after the owner copy, so it captures either the owner's look
				// or the last direction faced. It stays set until the end branch removes
				// beam_aim_locked.
				entity.getPersistentData().m_128379_("beam_aim_locked", true);
				entity.getPersistentData().m_128347_("beam_lock_yaw", entity.m_146908_());
				entity.getPersistentData().m_128347_("beam_lock_pitch", entity.m_146909_());
			}

			// Force head/body to the locked direction every tick.
			entity.m_146922_((float) entity.getPersistentData().m_128459_("beam_lock_yaw"));
			entity.m_146926_((float) entity.getPersistentData().m_128459_("beam_lock_pitch"));
			// The calls and fields below receive the same locked yaw and pitch, so every rotation
			// value on the entity agrees with the aim.
			entity.m_5618_(entity.m_146908_());
			entity.m_5616_(entity.m_146908_());
			entity.f_19859_ = entity.m_146908_();
			entity.f_19860_ = entity.m_146909_();
			// The marker is recomputed from the locked rotation, so the beam origin follows the
			// entity's position but not its turning.
			yaw = Math.toRadians(entity.m_146908_() + 90);
			pitch = Math.toRadians(entity.m_146909_());
			x_pos = entity.m_20185_() + Math.cos(yaw) * Math.cos(pitch) * (1.0f + entity.m_20205_());
			y_pos = entity.m_20186_() + entity.m_20206_() * 0.75 + Math.sin(pitch) * -1 * (1.0f + entity.m_20205_());
			z_pos = entity.m_20189_() + Math.sin(yaw) * Math.cos(pitch) * (1.0f + entity.m_20205_());

			// Stronger slowness while firing.
			if (entity instanceof LivingEntity _livEnt2)
				if (!_livEnt2.m_9236_().m_5776_())
					_livEnt2.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 10, 6, false, false));

			// Setting cnt2 to 1 means the start sounds play on the first firing call and not again
			// while cnt2 stays nonzero.
			if (entity.getPersistentData().m_128459_("cnt2") == 0) {
				entity.getPersistentData().m_128347_("cnt2", 1);

				// Beam start sounds from the beam origin
				if (world instanceof Level _level && !_level.m_5776_()) {
					// The custom sound plays only on the server, and is skipped if it is not
					// registered.
					SoundEvent _sndLoop = ForgeRegistries.SOUND_EVENTS.getValue(ResourceLocation.parse("jujutsufaith:rika_beam"));
					if (_sndLoop != null)
						_level.m_5594_(null, BlockPos.m_274561_(x_pos, y_pos, z_pos), _sndLoop, SoundSource.NEUTRAL, 1.5f, 1);
				}
				{
					if (world instanceof Level _level) {
						if (!_level.m_5776_()) {
							_level.m_5594_(null, BlockPos.m_274561_(x_pos, y_pos, z_pos),
									ForgeRegistries.SOUND_EVENTS.getValue(ResourceLocation.parse("entity.dragon_fireball.explode")),
									SoundSource.NEUTRAL, 1.5f * (float) CNT6, 0.8f);
						} else {
							_level.m_7785_(x_pos, y_pos, z_pos,
									ForgeRegistries.SOUND_EVENTS.getValue(ResourceLocation.parse("entity.dragon_fireball.explode")),
									SoundSource.NEUTRAL, 1.5f * (float) CNT6, 0.8f, false);
						}
					}
				}
				if (world instanceof Level _level) {
					SoundEvent _sndObj = ForgeRegistries.SOUND_EVENTS.getValue(ResourceLocation.parse("entity.ender_dragon.shoot"));
					if (_sndObj != null) {
						if (!_level.m_5776_()) {
							_level.m_5594_(null, BlockPos.m_274561_(x_pos, y_pos, z_pos), _sndObj, SoundSource.NEUTRAL, 1, 1.2f);
						} else {
							_level.m_7785_(x_pos, y_pos, z_pos, _sndObj, SoundSource.NEUTRAL, 1, 1.2f, false);
						}
					}
				}
			}

			// Retrigger firing loop sound every 20 ticks for sustained fire
			if (entity.getPersistentData().m_128459_("cnt1") % 20 == 0) {
				// This plays at cnt1 20 and 30, for example: quieter and at a higher pitch than
				// the start sound.
				if (world instanceof Level _level && !_level.m_5776_()) {
					SoundEvent _sndLoop2 = ForgeRegistries.SOUND_EVENTS.getValue(ResourceLocation.parse("jujutsufaith:rika_beam"));
					if (_sndLoop2 != null)
						_level.m_5594_(null, BlockPos.m_274561_(x_pos, y_pos, z_pos), _sndLoop2, SoundSource.NEUTRAL, 0.8f, 1.5f);
				}
			}

			// Base beam attack parameters
			entity.getPersistentData().m_128347_("Damage", (1.5 * CNT6) * curseMult);
			entity.getPersistentData().m_128347_("Range", 15);
			entity.getPersistentData().m_128347_("knockback", 1.5);

			// Single continuous beam: step forward until the first non-air block.
			double rikaBeamReach = (160 * CNT6);
			double beamStep = 1.0;
			double dirX = Math.cos(yaw) * Math.cos(pitch);
			double dirY = Math.sin(pitch) * -1;
			double dirZ = Math.sin(yaw) * Math.cos(pitch);

			// --- Spawn / refresh the beam visual entity ---
			// Single segment covering the beam range, capped at 120 blocks.
			double rikaBeamW = Math.max(1.0, 0.9 * CNT6) * curseWidth;
			if (world instanceof ServerLevel _sl) {
				// The visual always gets the capped length, not the distance to the block where
				// the loop stops.
				BeamVisualEntity.refresh(_sl, entity, x_pos, y_pos, z_pos, dirX, dirY, dirZ,
						Math.min(120.0, rikaBeamReach), (float) rikaBeamW, BeamVisualEntity.RIKA);
			}
			// Step along the beam path.
			for (double bmI = 0; bmI < Math.min(120.0, rikaBeamReach); bmI += beamStep) {
				double bx = x_pos + dirX * bmI;
				double by = y_pos + dirY * bmI;
				double bz = z_pos + dirZ * bmI;
				entity.getPersistentData().m_128347_("projectile_type", 2);

				// Heavy range attack every 20 blocks along the beam, scaled by CNT6.
				if (bmI % 20 == 0) {
					entity.getPersistentData().m_128347_("Damage", (15.0 * CNT6) * curseMult);
					RangeAttackProcedure.execute(world, bx, by, bz, entity);
					entity.getPersistentData().m_128347_("Damage", (1.5 * CNT6) * curseMult);
				}
				// Stop the beam at the first non-air block and destroy blocks within
				// BlockRange around it.
				BlockPos beamCheckPos = BlockPos.m_274561_(bx, by, bz);
				// Air positions continue the loop. The first non-air position is handled once and
				// then break ends the loop, so there is at most one block-destroy per call.
				if (world.m_46859_(beamCheckPos)) {
					continue;
				}
				// For example, a width of 1.4625 gives BlockRange 2.34, and BlockDamage is 3 *
				// 1.25 * 1.5 = 5.625.
				entity.getPersistentData().m_128347_("BlockRange", Math.max(1.6, rikaBeamW * 1.6));
				entity.getPersistentData().m_128347_("BlockDamage", 3.0 * CNT6 * curseMult);
				BlockDestroyAllDirectionProcedure.execute(world, bx, by, bz, entity);
				{
					if (world instanceof Level _level) {
						if (!_level.m_5776_()) {
							_level.m_5594_(null, BlockPos.m_274561_(bx, by, bz),
									ForgeRegistries.SOUND_EVENTS.getValue(ResourceLocation.parse("entity.generic.explode")), SoundSource.NEUTRAL, 1.5f,
									0.6f);
						}
					}
				}
				break; // stop beam at first block
			}
			// A close burst at the marker fires at cnt1 10, 20 and 30. Afterwards Damage is set
			// back, but Range and knockback stay at 4 and 2 until the next firing call sets them
			// again.
			if (entity.getPersistentData().m_128459_("cnt1") % 10 == 0) {
				entity.getPersistentData().m_128347_("Damage", (20.0 * CNT6) * curseMult);
				entity.getPersistentData().m_128347_("Range", 4);
				entity.getPersistentData().m_128347_("knockback", 2);
				RangeAttackProcedure.execute(world, x_pos, y_pos, z_pos, entity);
				entity.getPersistentData().m_128347_("Damage", (1.5 * CNT6) * curseMult);
			}
		} else {
			// Calls between the end of firing and this point do nothing. For example, with CNT6
			// 1.25, cnt1 42 resets skill and removes both keys.
			if (entity.getPersistentData().m_128459_("cnt1") > ((25 * CNT6) + 10)) {
				entity.getPersistentData().m_128347_("skill", 0);
				// Clear the aim lock and the beam marker.
				entity.getPersistentData().m_128473_("beam_aim_locked");
				entity.getPersistentData().m_128473_("jjf_yuta_beam");
			}
		}
	}
}
