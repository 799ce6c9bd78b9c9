/*
 * Runs one tick of a two-phase slash skill, keeping all of its state in the caster's persistent
 * tag. While PRESS_Z is set, it builds a charge level in cnt6, gaining one level each time the
 * tick counter cnt5 passes CHARGE_TICKS_PER_LEVEL. Once PRESS_Z is clear, it plays a sweep of
 * about 20 ticks, counted in cnt1, and at tick 6 spawnFullGrid fires a 6×6 block of dismantle
 * slashes, plus a world-cut slash when conditions allow. Players set PRESS_Z elsewhere, while mobs
 * have it decided here, so the method must be called once per tick.
 */
package net.mcreator.jujutsufaith.procedures;

import net.mcreator.jujutsucraft.entity.ProjectileSlashEntity;
import net.mcreator.jujutsucraft.entity.SukunaFushiguroEntity;
import net.mcreator.jujutsucraft.entity.SukunaPerfectEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModAttributes;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.GetDistanceNearestEnemyProcedure;
import net.mcreator.jujutsucraft.procedures.PlayAnimationProcedure;
import net.mcreator.jujutsucraft.procedures.ReturnEntitySizeProcedure;
import net.mcreator.jujutsucraft.procedures.SetRangedAmmoProcedure;
import net.mcreator.jujutsufaith.entity.EntityDismantleEntity;
import net.mcreator.jujutsufaith.entity.WaffleGridEntity;
import net.mcreator.jujutsufaith.init.ModEntities;
import net.minecraft.advancements.Advancement;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Waffle Dismantle: charges while PRESS_Z is held, then sweeps and spawns a grid of dismantle slashes.
 * At full charge with Cut The World available, an additional world-cut slash is spawned.
 */
public class WaffleDismantleProcedure {

	/**
	 * Both the player charge ceiling and the cnt6 level that triggers the full-charge effects and
	 * the world cut; the mob path stops at NPC_MAX_CHARGE, so through this code mobs get neither.
	 */
	public static final double MAX_CHARGE = 5.0;
	public static final double NPC_MAX_CHARGE = 2.0;
	/**
	 * A level is gained only when cnt5 exceeds this value, so each level takes 21 ticks and five
	 * levels take about 105.
	 */
	public static final int CHARGE_TICKS_PER_LEVEL = 20;
	/**
	 * Charged to players only, once per level gained, so a full five-level charge costs 150.
	 */
	private static final double POWER_COST_PER_LEVEL = 30.0;
	public static final double NPC_DAMAGE_NERF = 0.35;

	private static final ResourceLocation WORLD_CUT_ADVANCEMENT = ResourceLocation.fromNamespaceAndPath("jujutsucraft", "skill_dismantle_cut_the_world");

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null || !entity.m_6084_() || world.m_5776_())
			return;
		ServerLevel serverLevel = (ServerLevel) world;
		CompoundTag data = entity.getPersistentData();

		boolean isPlayer = entity instanceof Player;

		// Seeds the counters at zero and PRESS_Z at false, so the increments and comparisons below
		// start from a known value.
		if (!data.m_128441_("cnt1"))
			data.m_128347_("cnt1", 0.0);
		if (!data.m_128441_("cnt5"))
			data.m_128347_("cnt5", 0.0);
		if (!data.m_128441_("cnt6"))
			data.m_128347_("cnt6", 0.0);
		if (!data.m_128441_("PRESS_Z"))
			data.m_128379_("PRESS_Z", false);

		try {
			// A stunned caster abandons the skill entirely; an exception from the effect lookup is
			// swallowed, and the tick then carries on as if there were no stun.
			if (entity instanceof LivingEntity le && le.m_21023_(JujutsucraftModMobEffects.STUN.get())) {
				cancelWaffle(entity, data);
				return;
			}
		} catch (Exception ignored) {
		}

		double maxCharge = MAX_CHARGE;
		// For mobs, PRESS_Z is recomputed every tick. It is set only when the target passes the
		// same check as the caster and is more than 6 blocks away, and the target's tag shows
		// skill 0, attack true or Damage 0. For example, a target 10 blocks off with skill 3,
		// attack false and Damage 5 is not charged against.
		if (!isPlayer) {
			boolean pressZ = false;
			LivingEntity target = entity instanceof Mob mob ? mob.m_5448_() : null;
			if (target != null && target.m_6084_()) {
				double distToEnemy;
				try {
					// If the shared nearest-enemy lookup throws, the direct distance to the
					// current target is used instead.
					distToEnemy = GetDistanceNearestEnemyProcedure.execute(world, entity);
				} catch (Exception ignored) {
					distToEnemy = entity.m_20270_(target);
				}
				if (distToEnemy > 6.0) {
					CompoundTag td = target.getPersistentData();
					if (td.m_128459_("skill") == 0.0 || td.m_128471_("attack") || td.m_128459_("Damage") == 0.0) {
						pressZ = true;
					}
				}
			}
			// At level 2 a mob drops PRESS_Z, so this same call falls through to the sweep branch.
			if (data.m_128459_("cnt6") >= NPC_MAX_CHARGE)
				pressZ = false;
			data.m_128379_("PRESS_Z", pressZ);
			maxCharge = NPC_MAX_CHARGE;
		}

		// Read before the charging branch zeroes cnt1, so the sweep code sees how far the previous
		// call got.
		final double prevCnt1 = data.m_128459_("cnt1");
		rotateTowardTarget(entity);

		// ---- Charging ----
		if (data.m_128471_("PRESS_Z") && prevCnt1 <= MAX_CHARGE) {
			// PRESS_Z only re-enters charging while prevCnt1 is at most 5; later in a sweep the
			// press is ignored until the reset. Re-entering zeroes cnt1, so the swing restarts
			// from its windup.
			data.m_128379_("waffle_was_charging", true);
			data.m_128347_("cnt1", 0.0);
			if (entity instanceof LivingEntity le) {
				// The cooldown effect is reapplied on every charging tick, using COOLDOWN_TICKS
				// but never less than 10 ticks.
				le.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME.get(), Math.max(10, (int) data.m_128459_("COOLDOWN_TICKS")), 0, false, false));
				// Slowdown while charging.
				le.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 20, 2, false, false));
			}
			data.m_128347_("cnt5", data.m_128459_("cnt5") + 1.0);
			if (data.m_128459_("cnt5") > CHARGE_TICKS_PER_LEVEL) {
				data.m_128347_("cnt5", 0.0);
				if (data.m_128459_("cnt6") < maxCharge) {
					// Levels stop at maxCharge, but cnt5 keeps cycling, so holding at the cap only
					// replays nothing.
					data.m_128347_("cnt6", data.m_128459_("cnt6") + 1.0);
					int lvl = (int) data.m_128459_("cnt6");
					if (isPlayer) {
						entity.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(cap -> {
							cap.PlayerCursePowerChange -= POWER_COST_PER_LEVEL;
							cap.syncPlayerVariables(entity);
						});
					}
					SoundEvent chargeSound = ForgeRegistries.SOUND_EVENTS.getValue(ResourceLocation.parse("block.beacon.power_select"));
					if (chargeSound != null)
						serverLevel.m_5594_(null, BlockPos.m_274561_(x, y, z), chargeSound, SoundSource.NEUTRAL, 1.0F, 0.8F + lvl * 0.1F);
					spawnChargeParticles(serverLevel, entity, lvl);
				}
			}
			if (data.m_128459_("cnt6") >= MAX_CHARGE) {
				// waffle_full_charge_fx makes the burst fire once per charge; the sweep branch
				// clears it again.
				if (!data.m_128471_("waffle_full_charge_fx")) {
					data.m_128379_("waffle_full_charge_fx", true);
					if (world instanceof Level _lvl && !_lvl.m_5776_())
						_lvl.m_254849_(null, x, y + 1, z, 0, Level.ExplosionInteraction.NONE);
					serverLevel.m_8767_(ParticleTypes.f_123813_, x, y + 1, z, 20, 0.25, 0.25, 0.25, 1.0);
					SoundEvent sweep = ForgeRegistries.SOUND_EVENTS.getValue(ResourceLocation.parse("jujutsucraft:sword_sweep"));
					if (sweep != null)
						serverLevel.m_5594_(null, BlockPos.m_274561_(x, y, z), sweep, SoundSource.NEUTRAL, 1.5F, 0.5F);
				}
				// Reaching full charge ends charging even while the key is held, unless PRESS_Z is
				// set again before the next call.
				data.m_128379_("PRESS_Z", false);
			}
			// Charging ticks return here, so the sweep counter never advances while charging.
			return;
		}

		// ---- Sweep phase ----
		boolean wasCharging = data.m_128471_("waffle_was_charging");
		// Marks the first sweep tick after a charge, which forces the windup setup below even if
		// cnt1 was not zero.
		if (wasCharging)
			data.m_128379_("waffle_was_charging", false);
		data.m_128379_("waffle_full_charge_fx", false);

		// The first sweep tick is 1, and the timeline below is keyed to this value.
		double cnt1 = prevCnt1 + 1.0;
		data.m_128347_("cnt1", cnt1);

		// Windup runs on the first sweep tick. It sets the animation attributes, plays the
		// animation and records a start position that is held for ticks 1 to 5.
		if (prevCnt1 == 0.0 || wasCharging) {
			data.m_128347_("cnt5", 24.0);
			if (entity instanceof LivingEntity le) {
				le.m_21011_(InteractionHand.MAIN_HAND, true);
				try {
					if (le.m_21051_(JujutsucraftModAttributes.ANIMATION_1.get()) != null)
						le.m_21051_(JujutsucraftModAttributes.ANIMATION_1.get()).m_22100_(-7);
				} catch (Exception ignored) {
				}
				try {
					if (le.m_21051_(JujutsucraftModAttributes.ANIMATION_2.get()) != null)
						le.m_21051_(JujutsucraftModAttributes.ANIMATION_2.get()).m_22100_(3);
				} catch (Exception ignored) {
				}
				PlayAnimationProcedure.execute(world, entity);
				// Lock position for the slash windup.
				data.m_128347_("waffle_start_x", entity.m_20185_());
				data.m_128347_("waffle_start_y", entity.m_20186_());
				data.m_128347_("waffle_start_z", entity.m_20189_());
			}
		}

		// Hold position during the first ticks of the swing.
		if (cnt1 <= 5) {
			Vec3 mv = entity.m_20184_();
			entity.m_20256_(new Vec3(mv.f_82479_ * 0.05, 0, mv.f_82481_ * 0.05));
			entity.f_19789_ = 0;
			entity.m_6853_(true);
			if (data.m_128441_("waffle_start_x")) {
				double sx = data.m_128459_("waffle_start_x");
				double sy = data.m_128459_("waffle_start_y");
				double sz = data.m_128459_("waffle_start_z");
				entity.m_6021_(sx, sy, sz);
			}
		}

		// Sweep sounds.
		if (cnt1 == 1.0 || cnt1 == 6.0 || cnt1 == 11.0) {
			// The three sweep sounds at ticks 1, 6 and 11 rise in pitch from 0.5 through 0.75 to
			// 1.0.
			SoundEvent sweep = ForgeRegistries.SOUND_EVENTS.getValue(ResourceLocation.parse("jujutsucraft:sword_sweep"));
			if (sweep != null) {
				float pitch = cnt1 == 1.0 ? 0.5f : cnt1 == 6.0 ? 0.75f : 1.0f;
				serverLevel.m_5594_(null, BlockPos.m_274561_(x, y, z), sweep, SoundSource.NEUTRAL, 1.5F, pitch);
			}
		}

		// Spawn the slash grid mid-swing.
		if (cnt1 == 6.0) {
			// The grid is spawned exactly once, on the tick of the second sweep sound.
			spawnFullGrid(entity, serverLevel, data);
		}

		// After tick 20 everything resets and skill is zeroed. A further call with PRESS_Z false
		// would see cnt1 at 0 and start a new sweep from the windup.
		if (cnt1 > 20) {
			data.m_128347_("skill", 0.0);
			data.m_128347_("cnt1", 0.0);
			data.m_128347_("cnt5", 0.0);
			data.m_128347_("cnt6", 0.0);
			data.m_128379_("waffle_world_cut_ready", false);
		}
	}

	/**
	 * Unlike the end-of-sweep reset, this also clears PRESS_Z and both phase flags but leaves
	 * waffle_world_cut_ready as it is.
	 */
	private static void cancelWaffle(Entity entity, CompoundTag data) {
		data.m_128347_("skill", 0.0);
		data.m_128347_("cnt1", 0.0);
		data.m_128347_("cnt5", 0.0);
		data.m_128347_("cnt6", 0.0);
		data.m_128379_("PRESS_Z", false);
		data.m_128379_("waffle_was_charging", false);
		data.m_128379_("waffle_full_charge_fx", false);
		if (entity instanceof Mob mob)
			mob.m_21573_().m_26573_();
	}

	/**
	 * The yaw follows the atan2(-dx, dz) convention, so a target 3 blocks along +x with dz 0 gives
	 * -90°. The pitch aims at 0.75 × m_20206_ above the target's base and is negative when the
	 * target is higher.
	 */
	private static void rotateTowardTarget(Entity entity) {
		if (!(entity instanceof Mob mob) || mob.m_5448_() == null)
			return;
		LivingEntity target = mob.m_5448_();
		double dx = target.m_20185_() - entity.m_20185_();
		double dy = target.m_20186_() + target.m_20206_() * 0.75 - entity.m_20186_();
		double dz = target.m_20189_() - entity.m_20189_();
		entity.m_146922_((float) Math.toDegrees(Math.atan2(-dx, dz)));
		entity.m_146926_((float) Math.toDegrees(-Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
	}

	private static void spawnChargeParticles(ServerLevel level, Entity entity, int lvl) {
		// Ring size grows with level: level 1 gives 12 particles at radius 1.25, and level 5 gives
		// 28 at radius 2.25 plus an extra burst above the caster.
		int count = 8 + lvl * 4;
		for (int i = 0; i < count; i++) {
			double angle = 2 * Math.PI * i / count;
			double radius = 1.0 + lvl * 0.25;
			level.m_8767_(ParticleTypes.f_123797_,
					entity.m_20185_() + Math.cos(angle) * radius,
					entity.m_20186_() + entity.m_20206_() * 0.5,
					entity.m_20189_() + Math.sin(angle) * radius,
					1, 0.1, 0.1, 0.1, 0.05);
		}
		if (lvl >= MAX_CHARGE) {
			level.m_8767_(ParticleTypes.f_123815_, entity.m_20185_(), entity.m_20186_() + entity.m_20206_(),
					entity.m_20189_(), 15, 0.5, 0.5, 0.5, 0.2);
		}
	}

	/**
	 * Players need the world-cut advancement completed; SukunaFushiguroEntity reads its
	 * DATA_world_cut synched flag and SukunaPerfectEntity always qualifies. Any other entity, and
	 * any lookup that throws, yields false.
	 */
	public static boolean canUseWorldCut(Entity entity) {
		if (entity instanceof ServerPlayer player) {
			try {
				Advancement advancement = player.m_20194_().m_129889_().m_136041_(WORLD_CUT_ADVANCEMENT);
				return advancement != null && player.m_8960_().m_135996_(advancement).m_8193_();
			} catch (Exception ignored) {
				return false;
			}
		}
		if (entity instanceof SukunaFushiguroEntity fushiguro) {
			try {
				return (boolean) fushiguro.m_20088_().m_135370_(SukunaFushiguroEntity.DATA_world_cut);
			} catch (Exception ignored) {
				return false;
			}
		}
		return entity instanceof SukunaPerfectEntity;
	}

	/**
	 * Builds right and up vectors perpendicular to the look direction. The grid centre sits 2.5 ×
	 * size ahead along the look and is raised 2.2 blocks.
	 */
	private static void spawnFullGrid(Entity entity, ServerLevel serverLevel, CompoundTag data) {
		double size = ReturnEntitySizeProcedure.execute(entity);
		Vec3 look = entity.m_20154_();
		// When the look is almost straight up or down, crossing it with the y axis would give a
		// near-zero vector, so the x axis is used instead.
		Vec3 worldUp = Math.abs(look.f_82480_) > 0.99 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
		Vec3 right = look.m_82537_(worldUp).m_82541_();
		Vec3 up = right.m_82537_(look).m_82541_();

		double centerX = entity.m_20185_() + look.f_82479_ * size * 2.5;
		double centerY = entity.m_20186_() + 2.2 + look.f_82480_ * size * 2.5;
		double centerZ = entity.m_20189_() + look.f_82481_ * size * 2.5;

		int lines = 6;
		double spacing = 3.0;
		double chargeLvl = data.m_128459_("cnt6");
		// Slash speed grows with charge: 8.5 at level 0 and 10.0 at level 5.
		boolean worldCut = chargeLvl >= MAX_CHARGE && canUseWorldCut(entity);
		double speed = 8.5 + chargeLvl * 0.30;

		WaffleGridEntity.spawn(serverLevel, centerX, centerY, centerZ, 35, lines, (float) spacing, (float) look.f_82479_, (float) look.f_82480_, (float) look.f_82481_, worldCut,
				(float) (look.f_82479_ * speed), (float) (look.f_82480_ * speed), (float) (look.f_82481_ * speed));

		if (worldCut) {
			// The world-cut slash is spawned before the 36 grid slashes and shares their centre.
			spawnWorldSlash(entity, serverLevel, centerX, centerY, centerZ, look, size);
		}

		for (int i = 0; i < lines; i++) {
			for (int j = 0; j < lines; j++) {
				// Six rows by six columns gives 36 slashes per cast.
				spawnSingleSlash(entity, serverLevel, data, centerX, centerY, centerZ, right, up, look, size, speed, i, j, lines, spacing, chargeLvl, worldCut);
			}
		}
	}

	/**
	 * Spawns one large slash travelling 18 blocks per unit of look along each axis. Any exception
	 * abandons it silently, so a failed spawn leaves only the grid.
	 */
	private static void spawnWorldSlash(Entity entity, ServerLevel serverLevel, double centerX, double centerY, double centerZ, Vec3 look, double size) {
		try {
			Entity slash = JujutsucraftModEntities.PROJECTILE_SLASH.get().m_262451_(serverLevel, (CompoundTag) null, null, BlockPos.m_274561_(centerX, centerY, centerZ), MobSpawnType.MOB_SUMMONED, false, false);
			if (slash == null)
				return;
			slash.m_6034_(centerX, centerY, centerZ);
			slash.m_146922_(entity.m_146908_());
			slash.m_146926_(entity.m_146909_());
			slash.m_5618_(slash.m_146908_());
			slash.m_5616_(slash.m_146908_());
			SetRangedAmmoProcedure.execute(entity, slash);
			// Runs a data-merge command as the slash with permission level 4 to turn off its AI.
			if (!slash.m_9236_().m_5776_() && slash.m_20194_() != null)
				slash.m_20194_().m_129892_().m_230957_(
						new CommandSourceStack(CommandSource.f_80164_, slash.m_20182_(), slash.m_20155_(), slash.m_9236_() instanceof ServerLevel _sl ? _sl : null, 4, slash.m_7755_().getString(),
								slash.m_5446_(), slash.m_9236_().m_7654_(), slash),
						"data merge entity @s {NoAI:1b}");
			CompoundTag nbt = slash.getPersistentData();
			nbt.m_128359_("OWNER_UUID", entity.m_20149_());
			nbt.m_128379_("jjf_world_cut", true);
			// Sets ignore on both the slash and the caster; the caster's flag stays set after this
			// method returns.
			nbt.m_128379_("ignore", true);
			try {
				entity.getPersistentData().m_128379_("ignore", true);
			} catch (Exception ignored) {
			}
			boolean vertical = false;
			try {
				vertical = entity.m_6144_();
			} catch (Exception ignored) {
			}
			// mode 2 is used when the caster's m_6144_ returns true, otherwise mode 1.
			nbt.m_128379_("jjf_vertical", vertical);
			double wSize = 8.0 * size;
			double health = 300;
			if (slash instanceof LivingEntity _l) {
				try {
					if (_l.m_21204_().m_22171_(Attributes.f_22276_))
						_l.m_21051_(Attributes.f_22276_).m_22100_(health);
					_l.m_21153_((float) health);
				} catch (Exception ignored) {
				}
				try {
					if (_l.m_21204_().m_22171_(JujutsucraftModAttributes.SIZE.get()))
						_l.m_21051_(JujutsucraftModAttributes.SIZE.get()).m_22100_(wSize);
				} catch (Exception ignored) {
				}
			}
			// With size 1, the SIZE attribute becomes 8 and the tag size becomes 40.
			nbt.m_128347_("size", wSize * 5.0);
			nbt.m_128347_("cnt6", 2.0);
			nbt.m_128347_("x_power", look.f_82479_ * 18.0);
			nbt.m_128347_("y_power", look.f_82480_ * 18.0);
			nbt.m_128347_("z_power", look.f_82481_ * 18.0);
			try {
				slash.m_20088_().m_135381_(ProjectileSlashEntity.DATA_mode, vertical ? 2 : 1);
			} catch (Exception ignored) {
			}
			serverLevel.m_7967_(slash);
		} catch (Exception ignored) {
		}
	}

	private static void spawnSingleSlash(Entity entity, ServerLevel serverLevel, CompoundTag data, double centerX, double centerY, double centerZ, Vec3 right, Vec3 up, Vec3 look,
			double size, double speed, int i, int j, int lines, double spacing, double chargeLvl, boolean worldCut) {
		// Offsets are centred on the grid: with 6 lines and spacing 3, (i − 2.5) × 3 runs from
		// −7.5 to 7.5. For example, i = 0 and j = 5 puts the slash 7.5 down and 7.5 right of
		// centre.
		double offsetU = (i - (lines - 1) / 2.0) * spacing;
		double offsetR = (j - (lines - 1) / 2.0) * spacing;
		double px = centerX + right.f_82479_ * offsetR + up.f_82479_ * offsetU;
		double py = centerY + right.f_82480_ * offsetR + up.f_82480_ * offsetU;
		double pz = centerZ + right.f_82481_ * offsetR + up.f_82481_ * offsetU;

		Entity slash = ModEntities.ENTITY_DISMANTLE.get().m_20615_(serverLevel);
		if (slash == null)
			return;
		slash.m_6034_(px, py, pz);
		slash.m_20331_(true);
		SetRangedAmmoProcedure.execute(entity, slash);
		CompoundTag nbt = slash.getPersistentData();
		nbt.m_128359_("OWNER_UUID", entity.m_20149_());
		// friend_num is copied from the caster into both keys.
		nbt.m_128347_("friend_num", data.m_128459_("friend_num"));
		nbt.m_128347_("friend_num_keep", data.m_128459_("friend_num"));
		nbt.m_128347_("skill", 105.0);
		nbt.m_128347_("cnt6", chargeLvl);
		nbt.m_128347_("domain", 2.0);
		nbt.m_128347_("Range", 3.0);
		nbt.m_128347_("waffle", 1.0);
		nbt.m_128347_("waffle_enhanced", 1.0);
		if (worldCut)
			nbt.m_128347_("waffle_world_cut", 1.0);
		if (!(entity instanceof Player))
			nbt.m_128379_("npc_owner", true);
		// Tag size grows by one per charge level: size 1 at level 5 gives 15.
		nbt.m_128347_("size", size * (10.0 + chargeLvl));
		nbt.m_128347_("x_power", look.f_82479_ * speed);
		nbt.m_128347_("y_power", look.f_82480_ * speed);
		nbt.m_128347_("z_power", look.f_82481_ * speed);

		if (slash instanceof EntityDismantleEntity dismantle) {
			// With size 1 at level 5, this gives 35 × 3.25 = 113.75, truncated to 113.
			dismantle.m_20088_().m_135381_(EntityDismantleEntity.DATA_size, (int) (size * 35.0 * (2.0 + chargeLvl * 0.25)));
			// Alternating 0° and 90° by the parity of i + j lays the blades out in a checkerboard.
			dismantle.m_20088_().m_135381_(EntityDismantleEntity.DATA_rotate, (i + j) % 2 == 0 ? 0 : 90);
			dismantle.setUsingDismantleAnimation(true);
			dismantle.setWorldCut(worldCut);
			dismantle.setSimpleBlade(true);
		}

		serverLevel.m_7967_(slash);
	}
}
