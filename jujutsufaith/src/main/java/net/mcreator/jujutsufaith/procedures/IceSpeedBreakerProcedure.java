/*
 * Runs one tick of a multi-phase melee skill, keeping all progress in the caster's persistent data
 * so each call resumes where the last stopped. execute reads the counters and sends control to a
 * charge-then-dash phase while cnt1 is 0, and to a windup-then-strike phase once cnt1 is set. cnt2
 * counts ticks within the charge and the dash, cnt3 marks the dash and later counts strike ticks,
 * and cnt6 is a charge level that scales the strike. The strike hands its damage and
 * block-breaking values to the range-attack and block-destroy procedures through persistent keys.
 * The routine expects to be called once per tick with the counters at zero, and it finishes by
 * writing skill = 0.
 */
package net.mcreator.jujutsufaith.procedures;

import net.mcreator.jujutsucraft.entity.EntityCrackEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModAttributes;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.init.JujutsucraftModParticleTypes;
import net.mcreator.jujutsucraft.procedures.BlockDestroyAllDirectionProcedure;
import net.mcreator.jujutsucraft.procedures.ChargeParticleProcedure;
import net.mcreator.jujutsucraft.procedures.EntityVectorProcedure;
import net.mcreator.jujutsucraft.procedures.LogicAttackProcedure;
import net.mcreator.jujutsucraft.procedures.PlayAnimationProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.mcreator.jujutsucraft.procedures.ReturnEntitySizeProcedure;
import net.mcreator.jujutsucraft.procedures.RotateEntityProcedure;
import net.mcreator.jujutsucraft.procedures.SetRangedAmmoProcedure;
import net.mcreator.jujutsucraft.procedures.StepBlockProcedure;
import net.mcreator.jujutsufaith.entity.UroRipEntity;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Holds no state of its own; every value that must survive between ticks is kept in the entity's
 * persistent data.
 */
public class IceSpeedBreakerProcedure {
	/**
	 * x, y and z are used only by the breaker phase, for its sounds and its trickle-charge
	 * explosion; the dash reads the entity's live position instead.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;

		// Cache persistent data values
		double cnt1 = entity.getPersistentData().m_128459_("cnt1");
		double cnt2 = entity.getPersistentData().m_128459_("cnt2");
		// All three counters are read before cnt2 is written back, so both handlers see the old
		// cnt2. Their own later writes, such as the reset to 0, replace the +1 stored here.
		double cnt3 = entity.getPersistentData().m_128459_("cnt3");

		// Increment cnt2
		entity.getPersistentData().m_128347_("cnt2", (cnt2 + 1));

		// Handle Strength potion effect for power scaling
		int strengthAmp = 0;
		// The amplifier stays 0 both when the effect is missing and at its first level, so those
		// two cases scale the same.
		if (entity instanceof LivingEntity living && living.m_21023_(MobEffects.f_19600_)) {
			strengthAmp = living.m_21124_(MobEffects.f_19600_).m_19564_();
		}
		double strength = Math.min(strengthAmp, 50);
		// The amplifier is capped at 50, so range grows by at most 125% of the entity size. For
		// example, amplifier 4 gives size × 1.1 and amplifier 50 gives size × 2.25.
		double range = ReturnEntitySizeProcedure.execute(entity) * (1.0 + strength * 0.025);

		// Phase 1: Dash (cnt1 == 0)
		if (cnt1 == 0) {
			handleSpeedAttack(world, x, y, z, entity, cnt2, cnt3, range);
		} else {
			// Phase 2: Ice Breaker (cnt1 > 0)
			handleIceBreaker(world, x, y, z, entity, cnt1, range, strength);
		}
	}

	/**
	 * Each call either runs a charge tick (cnt3 == 0) or a dash tick (cnt3 != 0). The charge flips
	 * into the dash after ten ticks, and the dash hands over to the breaker by setting cnt1.
	 */
	private static void handleSpeedAttack(LevelAccessor world, double x, double y, double z, Entity entity, double cnt2, double cnt3, double range) {
		// Stop movement and pathfinding
		if (entity instanceof Mob)
			((Mob) entity).m_21573_().m_26573_();
		// Clearing the fall distance every tick means the caster takes no fall damage on landing
		// after the airborne dash.
		entity.f_19789_ = 0;

		if (cnt3 == 0) {
			// Phase 1a: Charge (cnt2 < 10)

			// Slow down while charging
			if (entity instanceof LivingEntity)
				((LivingEntity) entity).m_7292_(new MobEffectInstance(MobEffects.f_19597_, 10, 4, false, false));

			// Apply combat cooldown at the start of the charge
			if (cnt2 == 1 && entity instanceof LivingEntity)
				((LivingEntity) entity).m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get(), (int) entity.getPersistentData().m_128459_("COOLDOWN_TICKS"), 0, false, false));
			// Charging visuals: swirling particles around entity
			if (cnt2 % 2 == 0 && world instanceof ServerLevel _level) {
				// The three particles sit 120° apart, and the ring turns 15° per tick of cnt2.
				for (int i = 0; i < 3; i++) {
					double angle = Math.toRadians(cnt2 * 15 + i * 120);
					// cnt2 is a double, so the division does not truncate and the radius shrinks
					// smoothly. It is 1.5 at cnt2 0, 1.3 at 4 and 1.0 at 10.
					double radius = 1.5 - (cnt2 / 10) * 0.5;
					double px = entity.m_20185_() + Math.cos(angle) * radius;
					double pz = entity.m_20189_() + Math.sin(angle) * radius;
					_level.m_8767_(ParticleTypes.f_123796_, px, entity.m_20186_() + 0.5, pz, 1, 0, 0, 0, 0);
					_level.m_8767_(ParticleTypes.f_123810_, px, entity.m_20186_() + 0.5, pz, 1, 0, 0, 0, 0);
				}
			}

			// Combat charge: on the last ticks of the charge, add 0.125 to cnt6 (max 5.0)
			if (cnt2 >= 9 && cnt2 <= 10) {
				// This runs on the ticks where the read cnt2 is 9 and 10, so a full charge adds
				// 0.25 to cnt6.
				double cnt6 = entity.getPersistentData().m_128459_("cnt6");
				entity.getPersistentData().m_128347_("cnt6", Math.min(cnt6 + 0.125, 5.0));
			}
			// Charge particles
			if (entity.getPersistentData().m_128459_("cnt6") >= 5.0)
				ChargeParticleProcedure.execute(world, entity, 10);
			else
				ChargeParticleProcedure.execute(world, entity, 0);

			// Transition to dash at cnt2 >= 10
			if (cnt2 >= 10) {
				// Resetting cnt2 here replaces the increment execute already stored, so the dash
				// counts from 0. The next tick reads 0 and the one after reads 1.
				entity.getPersistentData().m_128347_("cnt2", 0);
				entity.getPersistentData().m_128347_("cnt3", 1);

				// Clear slowness
				if (entity instanceof LivingEntity)
					((LivingEntity) entity).m_21195_(MobEffects.f_19597_);

				// Set dash velocity from current look direction
				entity.getPersistentData().m_128347_("x_power", entity.m_20154_().f_82479_ * 3);
				// The look vector is stored at three times its length and doubled again on each
				// dash tick, so the dash moves six blocks per tick along the direction faced at
				// launch.
				entity.getPersistentData().m_128347_("y_power", entity.m_20154_().f_82480_ * 3);
				entity.getPersistentData().m_128347_("z_power", entity.m_20154_().f_82481_ * 3);

				// Dash launch visuals
				if (world instanceof ServerLevel _level) {
					// The particle count and spread grow with the strength-scaled range.
					_level.m_8767_(ParticleTypes.f_123796_, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), (int) (10 * range), range * 0.25, 0.1, range * 0.25, 0.5);
					_level.m_8767_(ParticleTypes.f_123813_, entity.m_20185_(), entity.m_20186_() + 0.5, entity.m_20189_(), 3, 0, 0, 0, 0);
				}

				world.m_5594_(null, entity.m_20183_(), SoundEvents.f_12317_, SoundSource.PLAYERS, (float) 2, (float) 0.8);
				System.out.println("[URO] Ice Speed Breaker - DASHING!");
			}
		} else {
			// Phase 1b: Dash (cnt3 != 0)

			// High Speed Effect
			if (entity instanceof LivingEntity)
				((LivingEntity) entity).m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.HIGH_SPEED.get(), 5, 0, false, false));

			// --- Dash Velocity (*2 speed) ---
			double xPower = entity.getPersistentData().m_128459_("x_power") * 2;
			double yPower = entity.getPersistentData().m_128459_("y_power") * 2;
			double zPower = entity.getPersistentData().m_128459_("z_power") * 2;
			// On the tick that reads cnt2 == 1 the velocity is applied through
			// EntityVectorProcedure. Every other dash tick sets it directly, so the dash keeps
			// full speed despite drag.
			if (cnt2 == 1)
				EntityVectorProcedure.execute(entity, xPower, yPower, zPower);
			else
				entity.m_20256_(new Vec3(xPower, yPower, zPower));
			// The same doubled power is passed to StepBlockProcedure, so it works with the dash's
			// real speed.
			StepBlockProcedure.execute(world, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity, xPower, yPower, zPower);

			// Dash trail particles
			if (world instanceof ServerLevel && cnt2 % 1 == 0) {
				// cnt2 only ever changes by +1 or resets to 0 here, so % 1 == 0 holds on every
				// dash tick and the trail is drawn each tick.
				ServerLevel _level = (ServerLevel) world;
				_level.m_8767_(ParticleTypes.f_175821_, entity.m_20185_(), entity.m_20186_() + 0.2, entity.m_20189_(), 2, 0.2, 0.2, 0.2, 0.01);
				_level.m_8767_(ParticleTypes.f_123796_, entity.m_20185_(), entity.m_20186_() + 0.1, entity.m_20189_(), 3, 0.3, 0.1, 0.3, 0.02);
				// Particles spread opposite to the movement direction
				Vec3 velocity = entity.m_20184_().m_82541_().m_82490_(-0.5);
				_level.m_8767_(ParticleTypes.f_123808_, entity.m_20185_(), entity.m_20186_() + 1.0, entity.m_20189_(), 2, velocity.f_82479_, 0.2, velocity.f_82481_, 0.1);
			}

			// Ice trail spawning (UroRip on ground)
			if (world instanceof ServerLevel && ((int) cnt2 % 2 == 0)) {
				// Any exception from the spawn is caught and dropped, so a failed ice effect never
				// stops the dash tick.
				try {
					UroRipEntity.spawn((ServerLevel) world, entity.m_20185_(), entity.m_20186_() + 1.0, entity.m_20189_(), 2.0f, 0.8f, 8, new Vec3(xPower, yPower, zPower), UroRipEntity.KIND_GRAB);
				} catch (Exception e) {
				}
			}

			// Hit detection
			Vec3 center = new Vec3(entity.m_20185_(), entity.m_20186_() + entity.m_20206_() * 0.5, entity.m_20189_());
			// The search box reaches range × 2 in every direction from the body centre, making a
			// cube 4 × range wide.
			AABB searchBox = new AABB(center, center).m_82400_(range * 4 / 2);
			boolean hitTarget = false;
			// Only other living, alive entities count. Entities tagged forge:ranged_ammo are
			// skipped, and LogicAttackProcedure must allow the attack. The first match is enough
			// to stop the dash.
			for (Entity e : world.m_6443_(Entity.class, searchBox, e -> e != entity && e instanceof LivingEntity && e.m_6084_() && !e.m_6095_().m_204039_(TagKey.m_203882_(Registries.f_256939_, ResourceLocation.parse("forge:ranged_ammo"))) && LogicAttackProcedure.execute(world, entity, e))) {
				hitTarget = true;
				break;
			}

			// With no hit, the dash ends on the tick that reads cnt2 7, so it lasts at most eight
			// ticks.
			if (hitTarget || cnt2 > 6) {
				// === IMPACT - Transition to Ice Breaker ===
				// Initial impact burst
				try {
					// This passes the caster's level rather than the ServerLevel cast used above.
					// The call runs whenever this branch does, with no server-side check.
					UroRipEntity.spawn(entity.m_9236_(), entity.m_20185_(), entity.m_20186_() + 1.0, entity.m_20189_(), 2.5f, 1.0f, 12, entity.m_20154_(), UroRipEntity.KIND_YANK);
				} catch (Exception e) {
				}

				entity.m_20256_(new Vec3(0, 0, 0));
				// Setting cnt1 to 1 moves the next call into handleIceBreaker. Zeroing cnt3
				// prepares it to count strike ticks there.
				entity.getPersistentData().m_128347_("cnt1", 1.0);
				entity.getPersistentData().m_128347_("cnt2", 0);
				entity.getPersistentData().m_128347_("cnt3", 0);

				// Impact sets the combat charge (cnt6) to 2.5
				entity.getPersistentData().m_128347_("cnt6", 2.5);

				world.m_5594_(null, entity.m_20183_(), SoundEvents.f_11983_, SoundSource.PLAYERS, 2, 1);
				System.out.println("[URO] Ice Speed Breaker - Starting Ice Breaker!");
			}
		}
	}

	/**
	 * cnt1 is the value read before this call's increment. Reads 1–10 are the windup, 11–20 are
	 * the strike, and a read of 21 ends the skill.
	 */
	private static void handleIceBreaker(LevelAccessor world, double x, double y, double z, Entity entity, double cnt1, double range, double strength) {
		// The counter is written first, so the explosion call at the end cannot stop it advancing.
		entity.getPersistentData().m_128347_("cnt1", (cnt1 + 1));

		// Apply Cooldown immediately when Breaker starts
		if (cnt1 == 1 && entity instanceof LivingEntity)
			((LivingEntity) entity).m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME.get(), (int) entity.getPersistentData().m_128459_("COOLDOWN_TICKS"), 0, false, false));

		// Ticks 1-10: Clamp cnt6 to 5 and look at target
		if (cnt1 <= 10) {
			// Mob look at target
			if (entity instanceof Mob mob) {
				LivingEntity target = mob.m_5448_();
				if (target != null)
					RotateEntityProcedure.execute(target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(), entity);
			}

			// Force cnt6 to max 5
			double cnt6 = entity.getPersistentData().m_128459_("cnt6");
			// cnt6 starts the windup at the 2.5 set on impact, so ten trickle ticks of +0.1 take
			// it to about 3.5. If it started above 5, it is cut back to 5.
			if (cnt6 > 5) {
				entity.getPersistentData().m_128347_("cnt6", 5);
			} else if (cnt6 < 5) {
				// Trickle charge
				entity.getPersistentData().m_128347_("cnt6", cnt6 + 0.1);
				// This runs once, on the tick the trickle reaches 5. It is a zero-power explosion
				// with no block interaction, used only as a burst.
				if (cnt6 + 0.1 >= 5 && world instanceof Level) {
					((Level) world).m_254849_(null, x, y + entity.m_20206_() * 0.5, z, 0, Level.ExplosionInteraction.NONE);
				}
			}

			// Charge particles
			if (cnt6 >= 5.0)
				ChargeParticleProcedure.execute(world, entity, 1);
			else
				ChargeParticleProcedure.execute(world, entity, 0);

			// Stop movement and apply effects
			entity.m_20256_(new Vec3(0, 0, 0));
			// The charge-particle choice above uses cnt6 as read before this tick's trickle.
			if (entity instanceof LivingEntity)
				((LivingEntity) entity).m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.GUARD.get(), 5, 0, false, false));
			// Players showing the effect tested here skip the animation value and the animation
			// call.
			if (entity instanceof Player && entity instanceof LivingEntity living && !living.m_21023_(MobEffects.f_19591_)) {
				if (living.m_21204_().m_22171_(JujutsucraftModAttributes.ANIMATION_1.get()))
					living.m_21051_(JujutsucraftModAttributes.ANIMATION_1.get()).m_22100_(-18);
				// Play the charge animation
				PlayAnimationProcedure.execute(world, entity);
			}
		} else {
			// Strike phase (cnt1 > 10)

			// Lock movement
			entity.m_20256_(new Vec3(0, 0, 0));

			// Get or initialize hit counter (cnt3)
			double cnt3 = entity.getPersistentData().m_128459_("cnt3");
			// cnt3 was zeroed on impact, so the first strike tick reads 0. The crack block below
			// therefore runs on two ticks, reads 0 and 1.
			entity.getPersistentData().m_128347_("cnt3", (cnt3 + 1));

			// Scale factor from the combat charge level (cnt6)
			double CNT6 = 1.0 * (1.0 + entity.getPersistentData().m_128459_("cnt6") * 0.1);

			// Spawn the crack on the first strike ticks
			if (cnt3 <= 1) {
				// Each of those two ticks spawns a crack and rewrites the stored strike position.
				if (entity instanceof LivingEntity)
					((LivingEntity) entity).m_21011_(InteractionHand.MAIN_HAND, true);
				if (entity instanceof LivingEntity living && living.m_21204_().m_22171_(JujutsucraftModAttributes.ANIMATION_1.get()))
					living.m_21051_(JujutsucraftModAttributes.ANIMATION_1.get()).m_22100_(-7);

				PlayAnimationProcedure.execute(world, entity);

				// Adding 90° turns the entity yaw into the angle used by cos and sin for x and z.
				double yaw = Math.toRadians(entity.m_146908_() + 90);
				double pitch = Math.toRadians(entity.m_146909_());
				double x_pos = entity.m_20185_() + Math.cos(yaw) * Math.cos(pitch) * (2.0f + entity.m_20205_());
				// The point is 2 + width blocks along the look direction from three-quarters
				// height. Pitch is negated, so looking down lowers it. A 0.6-wide entity facing
				// level gives a point 2.6 blocks ahead.
				double y_pos = entity.m_20186_() + (entity.m_20206_() * 0.75) + Math.sin(pitch) * -1 * (2.0f + entity.m_20205_());
				double z_pos = entity.m_20189_() + Math.sin(yaw) * Math.cos(pitch) * (2.0f + entity.m_20205_());

				// Store position for subsequent hits
				entity.getPersistentData().m_128347_("x_pos", x_pos);
				entity.getPersistentData().m_128347_("y_pos", y_pos);
				entity.getPersistentData().m_128347_("z_pos", z_pos);

				// Spawn the crack entity
				if (world instanceof ServerLevel _level) {
					// The crack is created at the block containing the strike point and is only
					// added to the level at the end of this block.
					Entity crack = ((EntityType<?>) JujutsucraftModEntities.ENTITY_CRACK.get()).m_262451_(_level, null, null, BlockPos.m_274561_(x_pos, y_pos, z_pos), MobSpawnType.MOB_SUMMONED, false, false);
					if (crack != null) {
						crack.m_146922_(world.m_213780_().m_188501_() * 360F);
						SetRangedAmmoProcedure.execute(entity, crack);
						// The data-merge command makes the crack invulnerable and AI-less. It runs
						// with permission level 4, only when the crack is server-side and has a
						// server.
						if (!crack.m_9236_().m_5776_() && crack.m_20194_() != null)
							crack.m_20194_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, crack.m_20182_(), crack.m_20155_(), crack.m_9236_() instanceof ServerLevel ? (ServerLevel) crack.m_9236_() : null, 4, crack.m_7755_().getString(), crack.m_5446_(), crack.m_9236_().m_7654_(), crack), "data merge entity @s {Invulnerable:1b,NoAI:1b}");
						// This replaces the random yaw set just above, so the crack faces the same
						// way as the caster.
						crack.m_146922_(entity.m_146908_());
						crack.m_146926_(entity.m_146909_());
						crack.m_5618_(crack.m_146908_());
						crack.m_5616_(crack.m_146908_());
						// A 1.8-tall, 0.6-wide caster gives a crack size of (1.8 + 0.6) × 2 = 4.8.
						if (crack instanceof LivingEntity crackLiving) {
							crackLiving.f_20884_ = crackLiving.m_146908_();
							crackLiving.f_20886_ = crackLiving.m_146908_();
							// Size scaled to the caster
							if (crackLiving.m_21204_().m_22171_(JujutsucraftModAttributes.SIZE.get()))
								crackLiving.m_21051_(JujutsucraftModAttributes.SIZE.get()).m_22100_((entity.m_20206_() + entity.m_20205_()) * 2.0F);
						}
						// Pass cnt6 to the crack
						crack.getPersistentData().m_128347_("cnt6", entity.getPersistentData().m_128459_("cnt6"));

						// Play attack animation if available
						if (entity.getPersistentData().m_128459_("cnt6") >= 2.5 && crack instanceof EntityCrackEntity) {
							((EntityCrackEntity) crack).setAnimation("attack");
						}
						// The crack gets its cnt6 and animation before it enters the level.
						_level.m_7967_(crack);

						// Launch visuals
						try {
							UroRipEntity.spawn(_level, crack.m_20185_(), crack.m_20186_() + 0.5, crack.m_20189_(), 2.0f, 1.0f, 25, entity.m_20154_(), UroRipEntity.KIND_BREAK);
						} catch (Exception e) {
						}
					}
				}
			}

			// Later strike ticks reuse the point stored by the crack ticks. The impact window
			// covers cnt3 up to 0.5 + cnt6 × 0.5. With cnt6 3.5 that limit is 2.25, giving three
			// impact ticks (0, 1, 2); with cnt6 5 it gives four.
			double x_pos = entity.getPersistentData().m_128459_("x_pos");
			double y_pos = entity.getPersistentData().m_128459_("y_pos");
			double z_pos = entity.getPersistentData().m_128459_("z_pos");

			// Impact while cnt3 is within the charge-scaled window
			if (cnt3 <= 0.5 + (entity.getPersistentData().m_128459_("cnt6") * 0.5)) {
				// Impact sounds, volume scaled to range
				world.m_5594_(null, BlockPos.m_274561_(x_pos, y_pos, z_pos), ForgeRegistries.SOUND_EVENTS.getValue(ResourceLocation.parse("entity.generic.explode")), SoundSource.NEUTRAL, (float) (range * 1.0), 1.0f);
				world.m_5594_(null, BlockPos.m_274561_(x_pos, y_pos, z_pos), ForgeRegistries.SOUND_EVENTS.getValue(ResourceLocation.parse("jujutsucraft:glass_crash")), SoundSource.NEUTRAL, (float) (range * 1.0), 2.0f);

				// Broken glass burst scaled by CNT6
				if (world instanceof ServerLevel _level) {
					_level.m_8767_(JujutsucraftModParticleTypes.PARTICLE_BROKEN_GLASS.get(), x_pos, y_pos, z_pos, (int) (50.0 * CNT6), 0.25, 0.25, 0.25, 2.0 * CNT6);
				}

				// Attack values scaled by CNT6
				entity.getPersistentData().m_128347_("Damage", 18 * CNT6);
				// These keys are read by RangeAttackProcedure. With cnt6 3.5, CNT6 is 1.35, so
				// Damage is 24.3, the glass burst has 67 particles, and Range is 6.75 × entity
				// size.
				entity.getPersistentData().m_128347_("knockback", 3);
				entity.getPersistentData().m_128347_("Range", 5 * CNT6 * ReturnEntitySizeProcedure.execute(entity)); // Range extended by CNT6
				entity.getPersistentData().m_128347_("projectile_type", 5);
				entity.getPersistentData().m_128379_("ignore", true);
				try {
					UroRipEntity.spawn(entity.m_9236_(), x_pos, y_pos, z_pos, 3.0f, 1.0f, 25, entity.m_20154_(), UroRipEntity.KIND_BREAK);
				} catch (Exception e) {
				}
				RangeAttackProcedure.execute(world, x_pos, y_pos, z_pos, entity);

				// Block destruction scaled by CNT6
				entity.getPersistentData().m_128347_("BlockDamage", (2 + strength / 16) * CNT6);
				entity.getPersistentData().m_128347_("BlockRange", 4.0 * range * CNT6);
				// BlockDamage is (2 + strength / 16) × CNT6, so a caster with no scaling and CNT6
				// 1.35 gets 2.7. Both keys are read by BlockDestroyAllDirectionProcedure.
				entity.getPersistentData().m_128379_("noParticle", true);
				BlockDestroyAllDirectionProcedure.execute(world, x_pos, y_pos, z_pos, entity);
			}

			// Thunder and impact sounds at the caster (cnt1 == 20)
			if (cnt1 == 20) {
				// These sounds play once, at the caster's position, on the last strike tick, with
				// volume equal to CNT6.
				world.m_5594_(null, BlockPos.m_274561_(x, y, z), ForgeRegistries.SOUND_EVENTS.getValue(ResourceLocation.parse("entity.lightning_bolt.thunder")), SoundSource.NEUTRAL, (float) CNT6, 1.25f);
				world.m_5594_(null, BlockPos.m_274561_(x, y, z), ForgeRegistries.SOUND_EVENTS.getValue(ResourceLocation.parse("entity.lightning_bolt.impact")), SoundSource.NEUTRAL, (float) CNT6, 1.25f);
			}

			// End the skill once cnt1 passes 20
			if (cnt1 > 20.0) {

				// cnt1 is not reset here. It stays at 22 from the write at the top of
				// handleIceBreaker.
				entity.getPersistentData().m_128347_("skill", 0.0);
				System.out.println("[URO] Ice Speed Breaker complete!");
			}
		}
	}
}
