/*
 * Runs once per call for a caster whose domain is active. It reads the duration and level of the
 * caster's domain effect, sizes the domain from the barrier radius, and takes the domain center
 * from the caster's persistent data. While the effect lasts on a server level, it draws ambient
 * particles, and every 20 ticks it either raises a dome of terrain shards orbiting above the
 * center or moves the dome's recorded anchor. Once the duration reads 0, it restores the blocks of
 * any shards still tagged to the caster. Each attack tick then strikes up to six nearby targets
 * with damage, crack entities, particles, an occasional shard meteor, sounds and status effects,
 * all tied together by keys in the caster's persistent data.
 */
package net.mcreator.jujutsufaith.procedures;

import java.util.Comparator;
import java.util.List;

import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.init.JujutsucraftModParticleTypes;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.LogicAttackDomainProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.mcreator.jujutsucraft.procedures.SetRangedAmmoProcedure;
import net.mcreator.jujutsufaith.entity.BlockPhysicsEntity;
import net.mcreator.jujutsufaith.events.DomainRadiusResolver;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Holds only static tuning constants and one static entry point, so no instance state carries over
 * between calls; everything that persists lives in entity persistent data.
 */
public class TakakoUroDomainActiveProcedure {
	// ========================================
	// Damage Settings
	// ========================================
	private static final double BASE_DAMAGE = 16.0;
	/**
	 * Used instead of BASE_DAMAGE whenever the domain effect's amplifier is above 0, so a level-0
	 * domain deals 16 and any higher level deals 20.
	 */
	private static final double OPEN_BARRIER_DAMAGE = 20.0;
	/**
	 * Written to the caster's "knockback" key before each range attack; ATTACK_RANGE below goes to
	 * the "Range" key the same way.
	 */
	private static final double KNOCKBACK = 2.0;
	private static final double ATTACK_RANGE = 3.0;

	// ========================================
	// Interval Settings
	// ========================================
	private static final int ATTACK_INTERVAL_TICKS = 5; // Attack interval (ticks)
	/**
	 * Both the dome launch/lifetime check and the dome's ambient burst run only on ticks where the
	 * truncated duration is divisible by this value.
	 */
	private static final int DOME_UPDATE_INTERVAL = 20; // Particle burst emission interval (ticks)
	private static final int DOME_LIFETIME_TICKS = 60; // Dome auto-dissolve duration (ticks)

	// ========================================
	// Status Effect Settings
	// ========================================
	private static final boolean ENABLE_CONFUSION = true;
	/**
	 * Targets can be hit again every 5 ticks, and all three effect durations here are longer than
	 * that interval.
	 */
	private static final int CONFUSION_DURATION = 60; // ticks
	private static final int CONFUSION_AMPLIFIER = 0;

	private static final boolean ENABLE_SLOWNESS = true;
	private static final int SLOWNESS_DURATION = 40; // ticks
	private static final int SLOWNESS_AMPLIFIER = 1; // Slowness II

	private static final boolean ENABLE_WEAKNESS = true;
	private static final int WEAKNESS_DURATION = 40; // ticks
	private static final int WEAKNESS_AMPLIFIER = 0;

	// ========================================
	// Crack Effect Settings
	// ========================================
	private static final boolean ENABLE_CRACK_VISUAL = true;
	/**
	 * Each crack is placed at a 90-degree step around the target, so four cracks give one per
	 * quarter turn.
	 */
	private static final int CRACK_COUNT = 4;
	private static final boolean ENABLE_TOP_CRACK = true;

	// ========================================
	// Particle Settings
	// ========================================
	private static final boolean ENABLE_GLASS_PARTICLES = true;
	/**
	 * Number of broken-glass particles sent per target on each hit.
	 */
	private static final int GLASS_PARTICLE_COUNT = 30;

	private static final boolean ENABLE_SKY_PARTICLES = true;
	/**
	 * Each loop pass sends two particles of different types, so this value yields 10 particles per
	 * call.
	 */
	private static final int AMBIENT_PARTICLE_COUNT = 5; // Particle count per tick

	// ========================================
	// Sound Settings
	// ========================================
	private static final boolean ENABLE_GLASS_SOUND = true;
	private static final float GLASS_SOUND_VOLUME = 1.0F;

	private static final boolean ENABLE_EXPLOSION_SOUND = true;
	private static final float EXPLOSION_SOUND_VOLUME = 0.8F;

	/**
	 * Expects the domain center to be stored already under the "_pos_doma" keys, since missing
	 * keys read as 0 and would put the domain at the world origin. A null entity ends the call
	 * before anything is read or written.
	 */
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;

		// ========================================
		// Variable Initialization
		// ========================================
		double range = 0;
		// Stays 0 when the caster lacks the domain effect: the visuals are then skipped for the
		// dome restore, and the attack interval check below passes on every call.
		double tick = 0;
		// Stays 0 without the domain effect, which selects BASE_DAMAGE later.
		int amplifier = 0;

		if (entity instanceof LivingEntity _livEnt
				&& _livEnt.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get())) {
			// The effect's duration counts down on each tick, so every interval check below is
			// taken against this shrinking value.
			tick = _livEnt.m_21124_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get()).m_19557_();
			amplifier = _livEnt.m_21124_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get()).m_19564_();
		}

		// The barrier radius times 6 gives the full width of the domain; half of it is used as the
		// search reach. Example: a resolved radius of 16 gives range 96, a 48-block search
		// half-width and a dome shell radius of 40.32.
		range = DomainRadiusResolver.barrierRadius(entity, JujutsucraftModVariables.MapVariables.get(world).DomainExpansionRadius) * 6;
		// The center is stored by other code, and a key that is absent reads as 0.
		double x_pos = entity.getPersistentData().m_128459_("x_pos_doma");
		double y_pos = entity.getPersistentData().m_128459_("y_pos_doma");
		double z_pos = entity.getPersistentData().m_128459_("z_pos_doma");

		// ========================================
		// Visual Effects (Server Side)
		// ========================================
		if (world instanceof ServerLevel serverLevel && tick > 0) {
			// Ambient incantation / atmosphere emission
			for (int i = 0; i < AMBIENT_PARTICLE_COUNT; i++) {
				// A random angle and a radius of up to 0.4 range place each particle inside a
				// disc, with a vertical spread of plus or minus 0.15 range.
				double angle = Math.toRadians(Math.random() * 360.0);
				double radius = range * 0.4 * Math.random();
				double px = x_pos + Math.cos(angle) * radius;
				double py = y_pos + (Math.random() - 0.5) * range * 0.3;
				double pz = z_pos + Math.sin(angle) * radius;
				serverLevel.m_8767_(ParticleTypes.f_123810_, px, py, pz, 1, 0.1, 0.1, 0.1, 0.0);
				serverLevel.m_8767_(ParticleTypes.f_123796_, px, py, pz, 1, 0.2, 0.2, 0.2, 0.0);
			}
			// Every fifth tick, eight particles are spaced 45 degrees apart on a ring of radius
			// 0.45 range, two blocks above the center; the phase of tick times 10 degrees turns
			// the ring 50 degrees between firings.
			if ((int) tick % 5 == 0) {
				double t = Math.toRadians(tick * 10.0);
				for (int i = 0; i < 8; i++) {
					double a = t + Math.toRadians(i * 45.0);
					double r = range * 0.45;
					double px = x_pos + Math.cos(a) * r;
					double pz = z_pos + Math.sin(a) * r;
					serverLevel.m_8767_(ParticleTypes.f_123760_, px, y_pos + 2.0, pz, 2, 0.1, 0.5, 0.1, 0.0);
				}
			}
			// Launch rotating shards as the barrier formation effect at the beginning
			if ((int) tick % DOME_UPDATE_INTERVAL == 0) {
				// The dome flag and launch tick persist on the caster between calls; together they
				// decide between a new launch and an update.
				boolean hasDome = entity.getPersistentData().m_128471_("uro_dome_active");
				double domeLaunchTick = entity.getPersistentData().m_128459_("uro_dome_tick");
				// tick is the remaining duration of the domain effect, so it counts down and
				// domeLaunchTick minus tick is the time since launch. Example: launched at 400, the check
				// at 340 gives 60 (kept) and at 320 gives 80, so a new shard set is launched.
				if (!hasDome || (domeLaunchTick - tick) > DOME_LIFETIME_TICKS) {
					// Launch shards
					double groundY = GravityTerrainTearHelper.findGroundY(serverLevel, x_pos, z_pos, y_pos);
					// Shards are gathered around the ground below the center, while the orbit
					// center sits six blocks above the stored y.
					Vec3 groundCenter = new Vec3(x_pos, groundY, z_pos);
					Vec3 domeCenter = new Vec3(x_pos, y_pos + 6.0, z_pos);
					try {
						// Any exception thrown in this block is swallowed before "uro_dome_active"
						// is set, so the launch is tried again at the next 20-tick check. An empty
						// list still marks the dome as active.
						List<BlockPhysicsEntity> dome = GravityTerrainTearHelper.gatherTerrainClusters(
								serverLevel, groundCenter, 9.0,
								groundCenter.m_82520_(0, -0.4, 0),
								7, 5);
						// Example: range 96 gives a shell radius of 40.32, and with the 0.85 to
						// 1.15 spread below, each orbit falls between about 34.3 and 46.4 blocks.
						double shellR = range * 0.42;
						int idx = 0;
						for (BlockPhysicsEntity shard : dome) {
							// idx is widened to double before the division, so shards are spaced
							// evenly around the circle; with 8 shards, shard 2 sits at 90 degrees.
							double angle = (double) (idx++) / dome.size() * Math.PI * 2.0;
							double heightVar = (Math.random() - 0.5) * 4.0;
							Vec3 shellPos = new Vec3(
									x_pos + Math.cos(angle) * shellR,
									y_pos + 6.0 + heightVar,
									z_pos + Math.sin(angle) * shellR);
							// Each shard orbits the raised center at 0.85 to 1.15 times the shell
							// radius, with an orbit speed between 0.025 and 0.045, so the shards
							// do not move in lockstep.
							shard.setTightOrbit(domeCenter, shellR * (0.85 + Math.random() * 0.3), 0.025 + Math.random() * 0.02);
							// Spin on each axis is drawn from plus or minus 3.
							shard.setRotationSpeed((float) ((Math.random() - 0.5) * 6.0), (float) ((Math.random() - 0.5) * 6.0), (float) ((Math.random() - 0.5) * 6.0));
							// The caster's entity id is stored as a double; both the restore step
							// and the meteor search match shards by comparing this value with the
							// caster's id.
							shard.getPersistentData().m_128347_("uro_dome_shard", entity.m_19879_());
							// ThinIceBreakerBlockPhysicsMixin finds the caster's shards by this key.
							shard.getPersistentData().m_128347_("uro_shard_owner", entity.m_19879_());
						}
						entity.getPersistentData().m_128379_("uro_dome_active", true);
						// Records the duration at launch, and the lifetime check subtracts the
						// current duration from it.
						entity.getPersistentData().m_128347_("uro_dome_tick", tick);
						// The anchor set here is compared against later positions and used as the
						// restore search center.
						entity.getPersistentData().m_128347_("uro_dome_x", x_pos);
						entity.getPersistentData().m_128347_("uro_dome_y", y_pos);
						entity.getPersistentData().m_128347_("uro_dome_z", z_pos);
						// Initial burst of particles
						serverLevel.m_8767_(ParticleTypes.f_123810_, x_pos, y_pos + 6.0, z_pos, 28, range * 0.35, 2.5, range * 0.35, 0.04);
						serverLevel.m_8767_(JujutsucraftModParticleTypes.PARTICLE_BROKEN_GLASS.get(), x_pos, y_pos + 6.0, z_pos, 24, range * 0.3, 2.0, range * 0.3, 0.5);
					} catch (Exception ignored) {
					}
				} else {
					// Update existing ceiling shards: Keep floating at entity position
					new Vec3(entity.getPersistentData().m_128459_("uro_dome_x"), entity.getPersistentData().m_128459_("uro_dome_y") + 6.0, entity.getPersistentData().m_128459_("uro_dome_z"));
					// Measures how far the current domain center is from the dome's recorded
					// anchor; once that distance passes 6 blocks, the anchor moves to the current
					// center.
					double domeDist = new Vec3(x_pos, y_pos, z_pos).m_82554_(new Vec3(entity.getPersistentData().m_128459_("uro_dome_x"), entity.getPersistentData().m_128459_("uro_dome_y"), entity.getPersistentData().m_128459_("uro_dome_z")));
					if (domeDist > 6.0) {
						// Entity moved too far: re-anchor the dome position
						entity.getPersistentData().m_128347_("uro_dome_x", x_pos);
						entity.getPersistentData().m_128347_("uro_dome_y", y_pos);
						entity.getPersistentData().m_128347_("uro_dome_z", z_pos);
					}
					// Ambient particles above the dome
					if ((int) tick % DOME_UPDATE_INTERVAL == 0) {
						serverLevel.m_8767_(ParticleTypes.f_123810_, x_pos, y_pos + 6.0, z_pos, 6, range * 0.35, 1.8, range * 0.35, 0.02);
					}
				}
			}
		} else {
			// Once the domain has ended, restore the blocks of the remaining dome shards
			if (entity.getPersistentData().m_128471_("uro_dome_active") && tick == 0 && world instanceof ServerLevel serverLevel) {
				// Collect shards with the same owner ID and restore them
				try {
					// Reads the anchor recorded at launch or by the last re-anchor.
					double dx = entity.getPersistentData().m_128459_("uro_dome_x");
					double dy = entity.getPersistentData().m_128459_("uro_dome_y");
					double dz = entity.getPersistentData().m_128459_("uro_dome_z");
					// All three coordinates at zero means no anchor was read, so the search falls
					// back to the current domain center.
					if (dx == 0 && dy == 0 && dz == 0) {
						dx = x_pos;
						dy = y_pos;
						dz = z_pos;
					}
					// The box reaches half the range each way, past the widest shard orbit (1.15 times
					// the shell radius of 0.42 range), and 24 above and 16 below the anchor.
					List<BlockPhysicsEntity> shards = serverLevel.m_45976_(BlockPhysicsEntity.class,
							new net.minecraft.world.phys.AABB(dx - range / 2, dy - 16, dz - range / 2, dx + range / 2, dy + 24, dz + range / 2));
					// Only shards still tagged with this caster's id are restored; shards already
					// fired as meteors lost their tag and are skipped.
					for (BlockPhysicsEntity shard : shards) {
						if (shard.getPersistentData().m_128459_("uro_dome_shard") != entity.m_19879_())
							continue;
						shard.restoreBlocksToOriginal();
					}
				} catch (Exception ignored) {
				}
				// Removing the flag makes the restore run only once per domain end.
				entity.getPersistentData().m_128473_("uro_dome_active");
			}
		}

		// ========================================
		// Missiles and Effects
		// ========================================
		if ((((int) tick % ATTACK_INTERVAL_TICKS == 0) || entity.getPersistentData().m_128471_("StartDomainAttack"))
				&& !entity.getPersistentData().m_128471_("Failed")) {
			// Clearing the flag here means a forced start produces a single attack pass; after
			// that, the 5-tick interval takes over.
			entity.getPersistentData().m_128379_("StartDomainAttack", false);

			// The target search is centered on the stored domain center, not on the caster's
			// current position.
			Vec3 center = new Vec3(x_pos, y_pos, z_pos);
			// Shared by every target in this pass, so no more than one shard meteor is launched
			// per attack pass.
			boolean domeMeteorFired = false;
			int maxTargetsPerTick = 6;
			// At most the six entities nearest the center, by squared distance, in a cube of
			// half-width range/2. The caster and non-targets are filtered out before the limit,
			// so they take none of the six slots.
			for (Entity entityiterator : world.m_6443_(Entity.class, new AABB(center, center).m_82400_(range / 2d),
					e -> e != entity && LogicAttackDomainProcedure.execute(world, entity, e)).stream()
					.sorted(Comparator.comparingDouble(e -> e.m_20238_(center)))
					.limit(maxTargetsPerTick)
					.toList()) {
				if (entity != entityiterator && LogicAttackDomainProcedure.execute(world, entity, entityiterator)) {
					double target_x = entityiterator.m_20185_();
					// Aims at mid-height: a target 1.8 tall standing at y 64 is aimed at y 64.9.
					double target_y = entityiterator.m_20186_() + entityiterator.m_20206_() * 0.5;
					double target_z = entityiterator.m_20189_();

					// Setup NBT data for damage processing
					double baseDamage = (amplifier > 0) ? OPEN_BARRIER_DAMAGE : BASE_DAMAGE;
					entity.getPersistentData().m_128347_("Damage", baseDamage);
					entity.getPersistentData().m_128347_("knockback", KNOCKBACK);
					entity.getPersistentData().m_128347_("Range", ATTACK_RANGE);
					entity.getPersistentData().m_128347_("projectile_type", 5);
					entity.getPersistentData().m_128379_("ignore", true);

					// Apply damage
					RangeAttackProcedure.execute(world, target_x, target_y, target_z, entity);

					// ========================================
					// Crack entities around the target
					// ========================================
					if (world instanceof ServerLevel serverLevel) {
						// The target's size scales how far out and how high the cracks are placed.
						double entityHeight = entityiterator.m_20206_();
						double entityWidth = entityiterator.m_20205_();

						// Cracks around the target's outer boundary (main effect)
						for (int i = 0; i < CRACK_COUNT; i++) {
							// Example: i = 2 gives an angle between 165 and 195 degrees, on the
							// side of the target facing negative x.
							double angle = Math.toRadians(90.0 * i + (Math.random() * 30.0 - 15.0));
							// For a width of 0.6, cracks sit 0.36 to 0.66 blocks from the target's
							// center.
							double distance = entityWidth * 0.6 + Math.random() * 0.3;
							double crack_x = target_x + Math.cos(angle) * distance;
							// The vertical offset spans plus or minus 0.4 of the height around
							// mid-height.
							double crack_y = target_y + (Math.random() - 0.5) * entityHeight * 0.8;
							double crack_z = target_z + Math.sin(angle) * distance;

							// Spawn crack entity
							Entity crackEntity = JujutsucraftModEntities.ENTITY_CRACK.get().m_262451_(
									serverLevel,
									null, null,
									BlockPos.m_274561_(crack_x, crack_y, crack_z),
									MobSpawnType.MOB_SUMMONED, false, false);

							// Creation can return null, and that crack is then skipped. The yaw
							// above takes the atan2 angle of the offset to the target and
							// subtracts 90, because Minecraft yaw 0 faces positive z.
							if (crackEntity != null) {
								// Face the crack towards the target
								double yaw = Math.toDegrees(Math.atan2(target_z - crack_z, target_x - crack_x)) - 90;

								SetRangedAmmoProcedure.execute(entity, crackEntity);

								// Invulnerable, NoAI
								if (!crackEntity.m_9236_().m_5776_() && crackEntity.m_20194_() != null) {
									// Runs a data merge as the crack itself at permission level 4
									// to make it invulnerable and AI-less; this happens only off
									// the client and when a server is available.
									crackEntity.m_20194_().m_129892_().m_230957_(
											new CommandSourceStack(CommandSource.f_80164_, crackEntity.m_20182_(), crackEntity.m_20155_(),
													crackEntity.m_9236_() instanceof ServerLevel _level ? _level : null, 4,
													crackEntity.m_7755_().getString(), crackEntity.m_5446_(),
													crackEntity.m_9236_().m_7654_(), crackEntity),
											"data merge entity @s {Invulnerable:1b,NoAI:1b}");
								}

								// rotation
								crackEntity.m_146922_((float) yaw);
								// The pitch tilts at random within plus or minus 20 degrees.
								crackEntity.m_146926_((float) (Math.random() * 40.0 - 20.0));
								// Body, head and previous-tick rotations are set to the new yaw
								// and pitch so the first frames do not turn in from the spawn
								// values.
								crackEntity.m_5618_(crackEntity.m_146908_());
								crackEntity.m_5616_(crackEntity.m_146908_());
								crackEntity.f_19859_ = crackEntity.m_146908_();
								crackEntity.f_19860_ = crackEntity.m_146909_();

								if (crackEntity instanceof LivingEntity living) {
									// The previous body and head yaw of a living crack are synced
									// for the same reason.
									living.f_20884_ = living.m_146908_();
									living.f_20886_ = living.m_146908_();
								}

								// Animation delay (for staggered appearance)
								crackEntity.getPersistentData().m_128347_("spawnDelay", i * 0.5);
								// The crack is added to the world only after its rotation and data
								// are set.
								serverLevel.m_7967_(crackEntity);
							}
						}

						// Crack above the target
						if (ENABLE_TOP_CRACK) {
							// Placed 0.6 of the height above mid-height; for a 1.8-tall target,
							// that is 1.98 blocks above its feet.
							Entity topCrack = JujutsucraftModEntities.ENTITY_CRACK.get().m_262451_(
									serverLevel,
									null, null,
									BlockPos.m_274561_(target_x, target_y + entityHeight * 0.6, target_z),
									MobSpawnType.MOB_SUMMONED, false, false);

							if (topCrack != null) {
								SetRangedAmmoProcedure.execute(entity, topCrack);
								if (!topCrack.m_9236_().m_5776_() && topCrack.m_20194_() != null) {
									topCrack.m_20194_().m_129892_().m_230957_(
											new CommandSourceStack(CommandSource.f_80164_, topCrack.m_20182_(), topCrack.m_20155_(),
													topCrack.m_9236_() instanceof ServerLevel _level ? _level : null, 4,
													topCrack.m_7755_().getString(), topCrack.m_5446_(),
													topCrack.m_9236_().m_7654_(), topCrack),
											"data merge entity @s {Invulnerable:1b,NoAI:1b}");
								}

								// Place horizontally above
								topCrack.m_146922_(entityiterator.m_146908_());
								// A pitch of -90 points the crack straight up, and its yaw follows
								// the target's facing.
								topCrack.m_146926_(-90);
								topCrack.m_5618_(topCrack.m_146908_());
								topCrack.m_5616_(topCrack.m_146908_());
								topCrack.f_19859_ = topCrack.m_146908_();
								topCrack.f_19860_ = topCrack.m_146909_();

								if (topCrack instanceof LivingEntity living) {
									living.f_20884_ = living.m_146908_();
									living.f_20886_ = living.m_146908_();
								}

								serverLevel.m_7967_(topCrack);
							}
						}
					}

					// ========================================
					// Particle Effects
					// ========================================
					if (world instanceof ServerLevel _level) {
						if (ENABLE_GLASS_PARTICLES) {
							// The glass burst is centered at the target's mid-height, with a
							// spread of 0.25 on each axis.
							_level.m_8767_(JujutsucraftModParticleTypes.PARTICLE_BROKEN_GLASS.get(),
									target_x, target_y, target_z, GLASS_PARTICLE_COUNT, 0.25, 0.25, 0.25, 2.0);
						}
						_level.m_8767_(ParticleTypes.f_123796_,
								target_x, target_y, target_z, 15, 0.5, 0.5, 0.5, 0.15);
						_level.m_8767_(ParticleTypes.f_123810_,
								target_x, target_y, target_z, 8, 0.3, 0.3, 0.3, 0.1);
						_level.m_8767_(ParticleTypes.f_123760_,
								target_x, target_y, target_z, 5, 0.4, 0.4, 0.4, 0.05);
						// At most one dome shard per attack tick is launched at a victim (22% chance); without a shard, terrain debris is torn up at the victim instead
						if (!domeMeteorFired && Math.random() < 0.22) {
							Vec3 victimPos = new Vec3(target_x, target_y, target_z);
							// Search for the nearest dome shard owned by this entity
							List<BlockPhysicsEntity> domeShards = _level.m_45976_(BlockPhysicsEntity.class,
									new net.minecraft.world.phys.AABB(new Vec3(x_pos, y_pos, z_pos), new Vec3(x_pos, y_pos, z_pos)).m_82400_(range / 2.0));
							// The shard search box is centered on the domain center with
							// half-width range/2, and the nearest owned shard is chosen by squared
							// distance to the victim.
							BlockPhysicsEntity chosen = null;
							double bestDist = Double.MAX_VALUE;
							for (BlockPhysicsEntity s : domeShards) {
								if (s.getPersistentData().m_128459_("uro_dome_shard") != entity.m_19879_())
									continue;
								double d = s.m_20275_(victimPos.f_82479_, victimPos.f_82480_, victimPos.f_82481_);
								if (d < bestDist) {
									bestDist = d;
									chosen = s;
								}
							}
							if (chosen != null) {
								// Launch this shard towards the victim as a meteor
								chosen.setPreventMeteor(false);
								// A unit vector from the shard to the victim is scaled to a speed
								// between 0.95 and 1.45, then given an extra 0.12 downward.
								Vec3 dir = victimPos.m_82546_(chosen.m_20182_()).m_82541_();
								chosen.m_20256_(dir.m_82490_(0.95 + Math.random() * 0.5).m_82520_(0, -0.12, 0));
								chosen.setMeteorLike();
								chosen.setRotationSpeed((float) ((Math.random() - 0.5) * 22.0), (float) ((Math.random() - 0.5) * 22.0), (float) ((Math.random() - 0.5) * 22.0));
								// Removing the owner tag keeps this shard out of later meteor
								// searches and out of the restore step when the domain ends.
								chosen.getPersistentData().m_128473_("uro_dome_shard");
								domeMeteorFired = true;
								_level.m_8767_(ParticleTypes.f_123810_, chosen.m_20185_(), chosen.m_20186_(), chosen.m_20189_(), 4, 0.2, 0.2, 0.2, 0.03);
							} else if (!domeMeteorFired) {
								// No dome shard available: tear terrain debris at the victim
								GravityTerrainTearHelper.tearTerrainDebris(_level, victimPos, 3.5, 2, 36, 6);
							}
						}
					}

					// Glass breaking sound
					if (world instanceof Level _level) {
						if (!_level.m_5776_()) {
							if (ENABLE_GLASS_SOUND) {
								// The sound is looked up by id at the target's block, with a pitch
								// of 2.0 for the glass crash; the explosion below uses 1.2, and
								// its id without a namespace falls to the default minecraft
								// namespace.
								_level.m_5594_(null, BlockPos.m_274561_(target_x, target_y, target_z),
										ForgeRegistries.SOUND_EVENTS.getValue(ResourceLocation.parse("jujutsucraft:glass_crash")),
										SoundSource.NEUTRAL, GLASS_SOUND_VOLUME, 2.0f);
							}
						}
					}

					// Explosion sound
					if (world instanceof Level _level) {
						if (!_level.m_5776_()) {
							if (ENABLE_EXPLOSION_SOUND) {
								_level.m_5594_(null, BlockPos.m_274561_(target_x, target_y, target_z),
										ForgeRegistries.SOUND_EVENTS.getValue(ResourceLocation.parse("entity.generic.explode")),
										SoundSource.NEUTRAL, EXPLOSION_SOUND_VOLUME, 1.2f);
							}
						}
					}

					// ========================================
					// Effects
					// ========================================
					if (entityiterator instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_()) {
						if (ENABLE_CONFUSION) {
							// The two false flags make these effects non-ambient and hide their
							// particles; they are applied only on the server side.
							_entity.m_7292_(new MobEffectInstance(MobEffects.f_19604_,
									CONFUSION_DURATION, CONFUSION_AMPLIFIER, false, false));
						}
						if (ENABLE_SLOWNESS) {
							_entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_,
									SLOWNESS_DURATION, SLOWNESS_AMPLIFIER, false, false));
						}
						if (ENABLE_WEAKNESS) {
							_entity.m_7292_(new MobEffectInstance(MobEffects.f_19613_,
									WEAKNESS_DURATION, WEAKNESS_AMPLIFIER, false, false));
						}
					}
				}
			}
		}
	}
}
