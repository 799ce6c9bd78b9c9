/*
 * Runs one step of a charged flame beam per call, keeping all progress in the caster's persistent
 * data: cnt1 counts calls, cnt6 holds the accumulated charge, and cnt2, cnt7 and beam_aim_locked
 * mark one-time events. While cnt1 is below 10 it slows the caster, shows charge particles and may
 * pin cnt1 at 8 through the PRESS_Z flag so the charge keeps growing. After that window it locks
 * the caster's facing and fires along it: it scans for the first non-empty block, refreshes a
 * BeamVisualEntity, and runs area attacks and block destruction with values written into the
 * caster's data just before each call. The charge factor CNT6, from 1 to 1.5, scales duration,
 * damage and sizes. A later call clears skill and the charge markers, leaving cnt1 unchanged.
 */
package net.mcreator.jujutsufaith.procedures;

import net.mcreator.jujutsucraft.init.JujutsucraftModAttributes;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.BlockDestroyAllDirectionProcedure;
import net.mcreator.jujutsucraft.procedures.GetDistanceNearestEnemyProcedure;
import net.mcreator.jujutsucraft.procedures.ParticleGeneratorCircleProcedure;
import net.mcreator.jujutsucraft.procedures.PlayAnimationProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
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

/**
 * Charged flame beam technique: a build-up phase followed by a beam fired along a locked aim direction.
 */
public class JogoFlame1EnhancedProcedure {
	/**
	 * Locals start at zero on each call; everything that must survive between calls is read from
	 * and written to the caster's persistent data.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		double x_pos = 0;
		double y_pos = 0;
		double z_pos = 0;
		double yaw = 0;
		double pitch = 0;
		// Local factor derived from the stored cnt6 as it stood at the start of this call, before
		// any growth below.
		double CNT6 = 0;

		// Increment charge counter
		entity.getPersistentData().m_128347_("cnt1", entity.getPersistentData().m_128459_("cnt1") + 1);

		// Slow the caster while the technique runs
		if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_()) {
			// Re-sent on each call with a 10-tick duration and amplifier 5, and only on the server
			// side.
			_entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 10, 5, false, false));
		}

		// Get target
		LivingEntity target = null;
		// Only a mob gets a target here, so a non-mob caster always reaches the hold logic below
		// with a null target.
		if (entity instanceof Mob _mobEnt) {
			target = _mobEnt.m_5448_();
			if (target instanceof LivingEntity && !_mobEnt.m_9236_().m_5776_()) {
				// A mob with a living target also gets amplifier 9 slowness, added after the
				// amplifier 5 effect of the same call.
				_mobEnt.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 10, 9, false, false));
			}
		}

		// Calculate position in front of caster
		yaw = Math.toRadians(entity.m_146908_() + 90);
		// Adding 90 degrees to yaw makes its cosine and sine give the horizontal look components
		// under Minecraft's convention, where yaw 0 faces +Z; positive pitch looks down, hence the
		// negated sine for height.
		pitch = Math.toRadians(entity.m_146909_());
		// The origin sits 1.5 blocks plus the hitbox width out along the look direction, at three
		// quarters of the hitbox height; for example, width 0.6 and level pitch put it 2.1 blocks
		// ahead.
		x_pos = entity.m_20185_() + Math.cos(yaw) * Math.cos(pitch) * (1.5f + entity.m_20205_());
		y_pos = entity.m_20186_() + entity.m_20206_() * 0.75f + Math.sin(pitch) * -1 * (1.5f + entity.m_20205_());
		z_pos = entity.m_20189_() + Math.sin(yaw) * Math.cos(pitch) * (1.5f + entity.m_20205_());

		// Size multiplier from the charge level
		CNT6 = 1 + entity.getPersistentData().m_128459_("cnt6") * 0.1;

		// Get purple flame particle
		SimpleParticleType purpleFlameType = (SimpleParticleType) ForgeRegistries.PARTICLE_TYPES
				.getValue(ResourceLocation.parse("jujutsucraft:particle_flame_purple"));

		// Build up phase (0-10 ticks) - Gathering cursed energy
		if (entity.getPersistentData().m_128459_("cnt1") < 10) {
			// Set cooldown time
			if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_()) {
				// The duration comes from COOLDOWN_TICKS in the caster's data, and the effect is
				// re-sent on every build-phase call.
				_entity.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME.get(),
						(int) entity.getPersistentData().m_128459_("COOLDOWN_TICKS"), 0, false, false));
			}

			// Check if should release charge
			if (target instanceof LivingEntity) {
				// This flag is cleared every tick and rebuilt from the target's state. When there
				// is no target, a mob's flag is cleared and any other caster keeps its value.
				entity.getPersistentData().m_128379_("PRESS_Z", false);
				// Holds the charge when the nearest enemy is more than 8 blocks away and the
				// target is using a skill, attacking or has a nonzero Damage value.
				if (GetDistanceNearestEnemyProcedure.execute(world, entity) > 8) {
					if (target.getPersistentData().m_128459_("skill") != 0 || target.getPersistentData().m_128471_("attack")
							|| target.getPersistentData().m_128459_("Damage") != 0) {
						entity.getPersistentData().m_128379_("PRESS_Z", true);
					}
				}
				// A target whose skill value is 107 forces a hold at any distance.
				if (target.getPersistentData().m_128459_("skill") == 107) {
					entity.getPersistentData().m_128379_("PRESS_Z", true);
				}
				// A full charge overrides both rules and releases the hold, so charging stops at
				// the cap.
				if (entity.getPersistentData().m_128459_("cnt6") >= 5) {
					entity.getPersistentData().m_128379_("PRESS_Z", false);
				}
			} else if (entity instanceof Mob) {
				entity.getPersistentData().m_128379_("PRESS_Z", false);
			}

			if (entity.getPersistentData().m_128471_("PRESS_Z")) {
				// A hold pins cnt1 at 8 after its increment (9 becomes 8), so the build phase
				// repeats. Once the hold is released, cnt1 passes through 9 and reaches 10 on the
				// next call, where firing starts.
				entity.getPersistentData().m_128347_("cnt1", Math.min(entity.getPersistentData().m_128459_("cnt1"), 8));
			}

			// Charge size increase phase
			if (entity.getPersistentData().m_128459_("cnt1") >= 8) {
				// Charge grows only while cnt1 is 8 or 9. At 0.1 per call, reaching the cap of 5
				// takes 50 calls.
				if (entity.getPersistentData().m_128459_("cnt6") < 5) {
					entity.getPersistentData().m_128347_("cnt6", entity.getPersistentData().m_128459_("cnt6") + 0.1);
					if (entity instanceof Player _player)
						_player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(playerVariables -> {
							// Each 0.1 step costs a player 2 curse power, so a full charge costs
							// 100; the variables are synced after each change.
							playerVariables.PlayerCursePowerChange -= 2;
							playerVariables.syncPlayerVariables(entity);
						});
				} else {
					// Clamps to exactly 5, since the sum of repeated 0.1 steps may land slightly
					// above it.
					entity.getPersistentData().m_128347_("cnt6", 5);
					// cnt7 makes the full-charge burst happen once per cast; the reset branch
					// clears it.
					if (entity.getPersistentData().m_128459_("cnt7") == 0) {
						entity.getPersistentData().m_128347_("cnt7", 1);
						// A zero-power explosion with no block interaction at the hand origin.
						if (world instanceof Level _level)
							_level.m_254849_(null, x_pos, y_pos, z_pos, 0, Level.ExplosionInteraction.NONE);
					}
				}
				if (entity.getPersistentData().m_128459_("cnt6") >= 5) {
					// Extra particles on every build call once the charge is full.
					if (world instanceof ServerLevel _level)
						_level.m_8767_(ParticleTypes.f_123744_, x_pos, y_pos, z_pos, 2, 0.1, 0.1, 0.1, 0.1);
				}
			}

			// ========== VISUAL EFFECTS ==========
			double chargeLevel = entity.getPersistentData().m_128459_("cnt6");

			// Purple flame particles at hand
			if (world instanceof ServerLevel _level) {
				// Count and speed scale with CNT6: at 1.5 the count is 7 (7.5 truncated) and the
				// speed 0.045.
				if (purpleFlameType != null) {
					_level.m_8767_(purpleFlameType, x_pos, y_pos, z_pos, (int) (5 * CNT6), 0.15, 0.15, 0.15, 0.03 * CNT6);
				}

				// Expanding ring of purple energy at higher charge levels
				if (chargeLevel >= 2.5) {
					// The ring shows from cnt6 2.5, after 25 growth steps. This offset cycles 0 to
					// 4 with cnt1, but under a hold cnt1 stays at 8, so it stays at 3; CNT6 1.3
					// then gives a ring size of 1.95 + 0.9 = 2.85.
					double ringExpansion = entity.getPersistentData().m_128459_("cnt1") % 5;
					double ringSize = 1.5 * CNT6 + ringExpansion * 0.3;
					if (purpleFlameType != null) {
						ParticleGeneratorCircleProcedure.execute(world, 25, entity.m_146909_(), ringSize, ringSize, 0, x_pos, x_pos, y_pos, y_pos,
								entity.m_146908_(), z_pos, z_pos, "particle_flame_purple");
					}
					// An even cnt1 adds an inner ring of vanilla flame, so this runs on every held
					// call.
					if (entity.getPersistentData().m_128459_("cnt1") % 2 == 0) {
						double trailSize = 1.0 * CNT6;
						ParticleGeneratorCircleProcedure.execute(world, 15, entity.m_146909_(), trailSize, trailSize, 0, x_pos, x_pos, y_pos, y_pos,
								entity.m_146908_(), z_pos, z_pos, "flame");
					}
				}
			}

			// Cast animation
			if (entity instanceof LivingEntity _entity) {
				try {
					// Sets the animation attribute's base value to -4 before playing the
					// animation, and ignores any exception so the cast continues.
					if (_entity.m_21051_(JujutsucraftModAttributes.ANIMATION_1.get()) != null)
						_entity.m_21051_(JujutsucraftModAttributes.ANIMATION_1.get()).m_22100_(-4);
				} catch (Exception e) {
				}
				PlayAnimationProcedure.execute(world, entity);
			}

			// Calculate laser target position - track target while in build phase
			if (entity.getPersistentData().m_128459_("cnt1") <= 8 && target instanceof LivingEntity) {
				// Stores the target's position at 80% of its height under x_pos, y_pos and z_pos,
				// only up to cnt1 8. The firing code here aims by the locked facing instead.
				entity.getPersistentData().m_128347_("x_pos", target.m_20185_());
				entity.getPersistentData().m_128347_("y_pos", target.m_20186_() + target.m_20206_() * 0.8);
				entity.getPersistentData().m_128347_("z_pos", target.m_20189_());
			}
		} else {
			// Fire phase (after 10 ticks)
			if (entity.getPersistentData().m_128459_("cnt1") < 60 * CNT6) {
				// Start of fire phase
				if (entity.getPersistentData().m_128459_("cnt1") == 10) {
					// Animation
					if (entity instanceof LivingEntity _entity) {
						// Runs only on the first firing call, cnt1 10, because cnt1 rises by one
						// per call once it leaves 8.
						try {
							if (_entity.m_21051_(JujutsucraftModAttributes.ANIMATION_1.get()) != null)
								_entity.m_21051_(JujutsucraftModAttributes.ANIMATION_1.get()).m_22100_(-4);
						} catch (Exception e) {
						}
						PlayAnimationProcedure.execute(world, entity);
						// Initial charge-up sound - laser charging
						if (world instanceof Level _level && !_level.m_5776_()) {
							// The sound is looked up on each use and skipped if it is not
							// registered.
							SoundEvent _sound = ForgeRegistries.SOUND_EVENTS.getValue(ResourceLocation.parse("jujutsufaith:jogo_beam"));
							if (_sound != null)
								_level.m_5594_(null, BlockPos.m_274561_(x_pos, y_pos, z_pos), _sound, SoundSource.NEUTRAL, 2, 1);
						}
					}
				}
				// Lock aim for beam (caster locked, beam path locked) until skill ends
				if (!entity.getPersistentData().m_128471_("beam_aim_locked")) {
					// Captured on the first firing call and kept until the reset removes the flag,
					// so the beam direction stays fixed for the whole window.
					entity.getPersistentData().m_128379_("beam_aim_locked", true);
					entity.getPersistentData().m_128347_("beam_lock_yaw", entity.m_146908_());
					entity.getPersistentData().m_128347_("beam_lock_pitch", entity.m_146909_());
				}
				// Force head/body to the locked direction every tick until skill ends
				entity.m_146922_((float) entity.getPersistentData().m_128459_("beam_lock_yaw"));
				entity.m_146926_((float) entity.getPersistentData().m_128459_("beam_lock_pitch"));
				entity.m_5618_(entity.m_146908_());
				entity.m_5616_(entity.m_146908_());
				// The previous-tick rotations are matched too, so no interpolation runs between an
				// older angle and the locked one.
				entity.f_19859_ = entity.m_146908_();
				entity.f_19860_ = entity.m_146909_();
				// The origin is recomputed from the locked angles and the current position, so the
				// beam follows the caster's movement but not its aim.
				yaw = Math.toRadians(entity.m_146908_() + 90);
				pitch = Math.toRadians(entity.m_146909_());
				x_pos = entity.m_20185_() + Math.cos(yaw) * Math.cos(pitch) * (1.5f + entity.m_20205_());
				y_pos = entity.m_20186_() + entity.m_20206_() * 0.75f + Math.sin(pitch) * -1 * (1.5f + entity.m_20205_());
				z_pos = entity.m_20189_() + Math.sin(yaw) * Math.cos(pitch) * (1.5f + entity.m_20205_());
				// Slow the caster while firing
				if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_()) {
					// Amplifier 6 while firing, re-sent on each call.
					_entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 10, 6, false, false));
				}
				// Opening sounds, played once when the beam starts
				if (entity.getPersistentData().m_128459_("cnt2") == 0) {
					// cnt2 guards the opening sounds so they play once per cast until the reset.
					entity.getPersistentData().m_128347_("cnt2", 1);
					// Blaze shoot sound at caster
					if (world instanceof Level _level && !_level.m_5776_()) {
						// Played at the call's x, y, z arguments rather than at the hand origin;
						// the volume scales with CNT6.
						_level.m_5594_(null, BlockPos.m_274561_(x, y, z),
								ForgeRegistries.SOUND_EVENTS.getValue(ResourceLocation.parse("entity.blaze.shoot")), SoundSource.NEUTRAL,
								1.5f * (float) CNT6, 0.8f);
					}
					// Dragon shoot sound at beam origin
					if (world instanceof Level level) {
						SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(ResourceLocation.parse("entity.ender_dragon.shoot"));
						if (sound != null && !level.m_5776_()) {
							level.m_5594_(null, BlockPos.m_274561_(x_pos, y_pos, z_pos), sound, SoundSource.NEUTRAL, 1.2f, 0.8f);
						}
					}
				}
				// Periodic beam loop sound every 20 ticks at fixed beam origin
				if (entity.getPersistentData().m_128459_("cnt1") % 20 == 0) {
					// Fires on multiples of 20 inside the window, for example 20, 40, 60 and 80 at
					// full charge.
					if (world instanceof Level _level && !_level.m_5776_()) {
						SoundEvent _loopSound = ForgeRegistries.SOUND_EVENTS.getValue(ResourceLocation.parse("jujutsufaith:jogo_beam"));
						if (_loopSound != null)
							_level.m_5594_(null, BlockPos.m_274561_(x_pos, y_pos, z_pos), _loopSound, SoundSource.NEUTRAL, 1.2f, 1.2f);
					}
				}
				// Beam parameters along the locked aim direction
				entity.getPersistentData().m_128347_("Damage", 1.5 * CNT6);
				// Baseline values written on every firing call; the periodic hits below raise them
				// and then restore Damage.
				entity.getPersistentData().m_128347_("Range", 5 * CNT6);
				entity.getPersistentData().m_128347_("knockback", 1 * CNT6);

				// With CNT6 of 1 or more, this is at least 120, so the scan cap below resolves to
				// 120.
				double beamLength = 120 * CNT6;
				double beamRadius = 1.2 * CNT6;
				// The width never drops below 2: CNT6 1 gives 1.44, raised to 2, and CNT6 1.5
				// gives 2.16. hitR is then 2.6 or about 2.81.
				float visualWidth = (float) Math.max(2.0, beamRadius * 1.2);
				double hitR = visualWidth * 1.3;

				// Unit direction from the locked angles, the same formula used for the origin
				// offset.
				double dirX = Math.cos(yaw) * Math.cos(pitch);
				double dirY = Math.sin(pitch) * -1;
				double dirZ = Math.sin(yaw) * Math.cos(pitch);

				// Scan along the beam for the first non-empty block, capped at 120 blocks
				double renderCap = Math.min(120, beamLength);
				double impactT = renderCap;
				// Steps half a block at a time, up to 241 samples; impactT stays at the cap when
				// every sample is empty.
				for (double t = 0; t <= renderCap; t += 0.5) {
					BlockPos bp = BlockPos.m_274561_(x_pos + dirX * t, y_pos + dirY * t, z_pos + dirZ * t);
					if (!world.m_46859_(bp)) {
						impactT = t;
						break;
					}
				}

				// Visual beam from hand to impact
				if (world instanceof ServerLevel slBeam) {
					// The length is at least 2, so a block right at the hand still gets a short
					// beam.
					BeamVisualEntity.refresh(slBeam, entity, x_pos, y_pos, z_pos, dirX, dirY, dirZ, Math.max(2, impactT), visualWidth, BeamVisualEntity.JOGO);
					// Particle trail along the beam
					for (double pt = 2; pt < impactT; pt += 4) {
						double px = x_pos + dirX * pt;
						double py = y_pos + dirY * pt;
						double pz = z_pos + dirZ * pt;
						slBeam.m_8767_(ParticleTypes.f_123744_, px, py, pz, 2, beamRadius * 0.35, beamRadius * 0.35, beamRadius * 0.35, 0.02);
						// Purple flame particles in the beam line
						if (purpleFlameType != null && (int) pt % 8 == 2)
							slBeam.m_8767_(purpleFlameType, px, py, pz, 1, beamRadius * 0.3, beamRadius * 0.3, beamRadius * 0.3, 0.01);
					}
				}

				// Damage along the beam every 5 ticks
				if (entity.getPersistentData().m_128459_("cnt1") % 5 == 0) {
					// On multiples of 5, Damage rises to 15 * CNT6 and Range to hitR, applied at
					// points hitR apart; for example, hitR 2.6 over 120 blocks gives 47 points,
					// from 0 to 119.6.
					entity.getPersistentData().m_128347_("Damage", 15 * CNT6);
					entity.getPersistentData().m_128347_("Range", hitR);
					entity.getPersistentData().m_128347_("knockback", 1 * CNT6);
					double dmgStep = Math.max(1.0, hitR);
					for (double t = 0; t <= impactT; t += dmgStep) {
						RangeAttackProcedure.execute(world, x_pos + dirX * t, y_pos + dirY * t, z_pos + dirZ * t, entity);
					}
					// Only Damage returns to the baseline; Range and knockback keep this hit's
					// values until the next call rewrites them.
					entity.getPersistentData().m_128347_("Damage", 1.5 * CNT6);
				}

				// Block destruction at the impact point
				if (impactT < renderCap) {
					// Runs on every firing call where the scan found a non-empty block within the
					// cap, not only on hit calls.
					double impactX = x_pos + dirX * impactT;
					double impactY = y_pos + dirY * impactT;
					double impactZ = z_pos + dirZ * impactT;
					// A break radius of 1.2 times hitR and a strength of 6 * CNT6, written to the
					// caster's data before the destruction call.
					entity.getPersistentData().m_128347_("BlockRange", hitR * 1.2);
					entity.getPersistentData().m_128347_("BlockDamage", 6 * CNT6);
					BlockDestroyAllDirectionProcedure.execute(world, impactX, impactY, impactZ, entity);

					// Impact explosion sound
					if (world instanceof Level _level && !_level.m_5776_()) {
						// The sound repeats on every call while the beam rests on a block.
						_level.m_5594_(null, BlockPos.m_274561_(impactX, impactY, impactZ),
								ForgeRegistries.SOUND_EVENTS.getValue(ResourceLocation.parse("entity.generic.explode")), SoundSource.NEUTRAL,
								2, 0.5f);
					}
				}

				// Periodic hit at the beam origin every 10 ticks
				if (entity.getPersistentData().m_128459_("cnt1") % 10 == 0) {
					// On multiples of 10 a second hit lands at the hand with Range 5 * CNT6. These
					// calls also pass the multiple-of-5 test, so both hits happen in the same
					// call.
					entity.getPersistentData().m_128347_("Damage", 15 * CNT6);
					entity.getPersistentData().m_128347_("Range", 5 * CNT6);
					entity.getPersistentData().m_128347_("knockback", 1 * CNT6);
					RangeAttackProcedure.execute(world, x_pos, y_pos, z_pos, entity);
					entity.getPersistentData().m_128347_("Damage", 1.5 * CNT6);
				}
			} else if (entity.getPersistentData().m_128459_("cnt1") > 60 * CNT6 + 10) {
				// Reset
				entity.getPersistentData().m_128347_("skill", 0);
				// Reached only once cnt1 exceeds 60 * CNT6 + 10, and calls in between do nothing.
				// At CNT6 1.5, firing covers cnt1 10 to 89, 90 to 100 are idle, and the reset
				// happens at 101.
				entity.getPersistentData().m_128347_("cnt6", 0);
				entity.getPersistentData().m_128347_("cnt7", 0);
				entity.getPersistentData().m_128347_("cnt2", 0);
				// Removing the flag lets the next cast capture a fresh aim.
				entity.getPersistentData().m_128473_("beam_aim_locked");
			}
		}
	}
}
