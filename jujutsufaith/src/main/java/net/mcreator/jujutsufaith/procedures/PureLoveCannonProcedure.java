package net.mcreator.jujutsufaith.procedures;

import java.util.UUID;

import net.mcreator.jujutsucraft.entity.PureLoveCannonEntity;
import net.mcreator.jujutsucraft.entity.Rika2Entity;
import net.mcreator.jujutsucraft.entity.RikaEntity;
import net.mcreator.jujutsucraft.entity.UzumakiEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModParticleTypes;
import net.mcreator.jujutsucraft.procedures.BlockDestroyAllDirectionProcedure;
import net.mcreator.jujutsucraft.procedures.GetEntityFromUUIDProcedure;
import net.mcreator.jujutsucraft.procedures.LogicOwnerExistProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.mcreator.jujutsucraft.procedures.SizeByNBTProcedure;
import net.mcreator.jujutsufaith.JujutsuFaith;
import net.mcreator.jujutsufaith.entity.BeamClashEntity;
import net.mcreator.jujutsufaith.entity.BeamVisualEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/*
 * Pure Love Cannon: charge phase, fire phase and the beam clash against a foreign Uzumaki.
 */
public class PureLoveCannonProcedure {

	/** Maximum beam reach (blocks). */
	public static final double BEAM_LENGTH = 160.0;
	/** Total fire duration in ticks. */
	public static final double FIRE_TICKS = 90.0;

	/** Beam width from the cannon's size, clamped to 2.5..9. */
	public static float beamWidth(Entity cannon) {
		// Examples: size 1 gives 2 + 0.55 = 2.55. Size 20 gives 13, clamped to 9. The cap is
		// reached from a size of about 12.73. A failed lookup or a size of 0 or less counts as 1.
		double size = 1.0;
		try { size = SizeByNBTProcedure.execute(cannon); } catch (Exception ignored) {}
		if (size <= 0)
			size = 1.0;
		return (float) Math.max(2.5, Math.min(9.0, 2.0 + size * 0.55));
	}

	/** Damage multiplier: 1.5 when the linked Rika is a RikaEntity, else 1.0. */
	public static double curseMult(Entity cannon, Entity owner, LevelAccessor world) {
		try {
			Entity rika = findRika(cannon, owner, world);
			// Any failure in the lookup counts as no Rika, so the multiplier is 1.0.
			return (rika instanceof RikaEntity) ? 1.5 : 1.0;
		} catch (Exception ignored) {
			return 1.0;
		}
	}

	/** Block destruction radius along the beam = 1.5 * beamWidth. */
	public static double beamSheath(Entity cannon) {
		// For example, w 2.55 gives a sheath of 3.825.
		return beamWidth(cannon) * 1.5;
	}

	/** End-cap destruction radius = 2.2 * beamWidth. */
	public static double beamEdge(Entity cannon) {
		// For example, w 2.55 gives an end-cap radius of 5.61.
		return beamWidth(cannon) * 2.2;
	}

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;

		// Charge, fire and clash logic run only on the server.
		if (world.m_5776_())
			return;

		Entity owner = null;
		// The owner is resolved only for a cannon with a nonzero NameRanged_ranged whose owner
		// still exists. Otherwise it stays null and no charging is possible.
		if (entity.getPersistentData().m_128459_("NameRanged_ranged") != 0
				&& LogicOwnerExistProcedure.execute(world, entity)) {
			try {
				owner = GetEntityFromUUIDProcedure.execute(world, entity.getPersistentData().m_128461_("OWNER_UUID"));
			} catch (Exception ignored) {}
		}
		// The owner is still charging: this cannon's NameRanged_ranged matches the owner's
		// NameRanged, the owner has an active skill and its cnt1 is still below 80.
		boolean ownerCharging = owner != null && entity.getPersistentData().m_128459_("NameRanged_ranged")
				== owner.getPersistentData().m_128459_("NameRanged")
				&& owner.getPersistentData().m_128459_("skill") != 0.0
				&& owner.getPersistentData().m_128459_("cnt1") < 80.0;
		// While Yuta casts skill 515, discard any cannon that is not the one registered
		// on him as the main cannon.
		if ((owner instanceof RikaEntity || owner instanceof Rika2Entity)) {
			try {
				Entity yuta = GetEntityFromUUIDProcedure.execute(world, owner.getPersistentData().m_128461_("OWNER_UUID"));
				if (yuta != null && Math.abs(yuta.getPersistentData().m_128459_("skill") - 515.0) < 0.1) {
					String mainId = yuta.getPersistentData().m_128461_("jjf_pl_cannon");
					if (mainId != null && !mainId.isEmpty() && world instanceof ServerLevel slCheck) {
						try {
							Entity main = slCheck.m_8791_(UUID.fromString(mainId));
							if (main instanceof PureLoveCannonEntity && !main.m_213877_() && main != entity) {
								if (entity.getPersistentData().m_128471_("jjf_clash")) {
									restoreUzu(findUzu(slCheck, entity.getPersistentData().m_128461_("jjf_clash_uzu")));
									clearClash(entity);
								}
								entity.m_146870_();
								return;
							}
						} catch (Exception ignored) {}
					}
				}
			} catch (Exception ignored) {}
		}

		// --- Firing phase: drive the beam from the cannon's own tick.
		if (entity.getPersistentData().m_128471_("jjf_firing")) {
			fireTick(world, entity);
			return;
		}

		// ownerCharging already requires a non-null owner.
		if (ownerCharging && owner != null) {
			// Charge: keep the cannon at the muzzle, facing the owner's yaw.
			Vec3 muzzle = muzzleOf(entity, owner, world);
			Vec3 aimDir = beamDirOf(entity, owner, world);
			entity.m_6034_(muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_);
			entity.m_146922_(owner.m_146908_());
			entity.m_146926_(0.0F);
			if (entity instanceof LivingEntity leRot) {
				leRot.m_5618_(entity.m_146908_());
				leRot.m_5616_(entity.m_146908_());
			}

			// Store the current aim as power; the commit phase latches it as the beam direction.
			entity.getPersistentData().m_128347_("x_power", aimDir.f_82479_ * 3.0);
			entity.getPersistentData().m_128347_("y_power", aimDir.f_82480_ * 3.0);
			entity.getPersistentData().m_128347_("z_power", aimDir.f_82481_ * 3.0);
			entity.m_20256_(Vec3.f_82478_);

			// Random charge sounds.
			if (Math.random() < 0.05)
				playSound(world, x, y, z, "jujutsucraft:electric_shock", 2.0f, (float) (0.5 + Math.random()));
			if (Math.random() < 0.5)
				playSound(world, x, y, z, "block.end_gateway.spawn", 1.0f, 0.5f);

			// Charge particles.
			if (world instanceof ServerLevel sl) {
				sl.m_8767_(JujutsucraftModParticleTypes.PARTICLE_FIRE_SPARK.get(),
						x, y, z, 1, 1.0, 1.0, 1.0, 2.0);
				sl.m_8767_(JujutsucraftModParticleTypes.PARTICLE_THUNDER_PURPLE.get(),
						x, y, z, 6, 1.0, 1.0, 1.0, 1.0);
			}
			return;
		}

		// Hold the cannon before firing while a foreign Uzumaki is winding up nearby.
		if (!shouldWaitForUzumaki(world, entity, owner)) {
			// Clearing the counter here restarts the 50-tick wait cap for any later wait.
			entity.getPersistentData().m_128473_("jjf_wait_tick");
		} else {
			// Keep the cannon at its muzzle anchor and count the waiting ticks.
			Vec3 holdMuzzle = muzzleOf(entity, owner, world);
			entity.m_6034_(holdMuzzle.f_82479_, holdMuzzle.f_82480_, holdMuzzle.f_82481_);
			entity.m_20256_(Vec3.f_82478_);
			entity.getPersistentData().m_128347_("jjf_wait_tick",
					entity.getPersistentData().m_128459_("jjf_wait_tick") + 1.0);
			return;
		}

		// --- Commit phase: latch the beam direction from the stored x/y/z_power.
		Vec3 dir = new Vec3(entity.getPersistentData().m_128459_("x_power"),
				entity.getPersistentData().m_128459_("y_power"),
				entity.getPersistentData().m_128459_("z_power"));
		// Zero stored power means no charge tick ran. The beam then falls back to the cannon's
		// look, and then to +Z.
		if (dir.m_82556_() < 1.0e-6) {
			try {
				dir = entity.m_20154_();
			} catch (Exception ignored) {
				dir = new Vec3(0, 0, 1);
			}
			if (dir.m_82556_() < 1.0e-6)
				dir = new Vec3(0, 0, 1);
		}
		// The stored power is the aim times 3. It is normalised so that reach and every distance
		// along the beam are measured in blocks.
		dir = dir.m_82541_();
		entity.getPersistentData().m_128347_("jjf_bdx", dir.f_82479_);
		entity.getPersistentData().m_128347_("jjf_bdy", dir.f_82480_);
		entity.getPersistentData().m_128347_("jjf_bdz", dir.f_82481_);

		// Once this flag is set, every later tick goes straight to fireTick and skips the charge
		// and wait logic.
		entity.getPersistentData().m_128379_("jjf_firing", true);
		entity.getPersistentData().m_128347_("jjf_fire_tick", 0);
		entity.m_20256_(Vec3.f_82478_);
		// Set the cannon's synced move flag for the fire phase.
		try {
			if (entity instanceof PureLoveCannonEntity plc)
				plc.m_20088_().m_135381_(PureLoveCannonEntity.DATA_move, true);
		} catch (Exception ignored) {}

		playSound(world, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), "block.end_gateway.spawn", 2.0f, 0.75f);
		playSound(world, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), "block.end_gateway.spawn", 2.0f, 1.0f);
		// Beam fire sound.
		try {
			net.minecraft.sounds.SoundEvent blast = ForgeRegistries.SOUND_EVENTS
					.getValue(ResourceLocation.parse("jujutsufaith:rika_beam"));
			// The beam sound is skipped when the id is not registered.
			if (blast != null && world instanceof Level lvl && !lvl.m_5776_())
				lvl.m_5594_(null, BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_()),
						blast, net.minecraft.sounds.SoundSource.NEUTRAL, 1.5f, 0.8f);
		} catch (Exception ignored) {}
		playSound(world, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), "entity.wither.shoot", 1.5f, 0.7f);

		fireTick(world, entity);
	}

	// ---------------------------------------------------------------------------------------------
	// Firing phase: the beam drives itself from the cannon's own tick.
	// ---------------------------------------------------------------------------------------------

	/** One fire-phase tick: anchor the cannon at the muzzle, grow the beam (or hold it at a clash
	 *  point), damage and destroy along it, and retire the cannon after FIRE_TICKS. */
	private static void fireTick(LevelAccessor world, Entity entity) {
		double tick = entity.getPersistentData().m_128459_("jjf_fire_tick");
		// The counter is stored before updateClash runs, so a FIRE_TICKS value written during a
		// clash outlives this tick and ends the cannon on the next one.
		entity.getPersistentData().m_128347_("jjf_fire_tick", tick + 1);
		entity.m_20256_(Vec3.f_82478_);

		// Re-anchor the cannon at the current muzzle every tick.
		Entity clOwner = null;
		try {
			clOwner = GetEntityFromUUIDProcedure.execute(world, entity.getPersistentData().m_128461_("OWNER_UUID"));
		} catch (Exception ignored) {}
		Vec3 muzzle = muzzleOf(entity, clOwner, world);
		entity.m_6034_(muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_);

		Vec3 dir = new Vec3(entity.getPersistentData().m_128459_("jjf_bdx"),
				entity.getPersistentData().m_128459_("jjf_bdy"),
				entity.getPersistentData().m_128459_("jjf_bdz"));
		// If no direction was latched, it is worked out again on every tick, so the beam can
		// follow its director.
		if (dir.m_82556_() < 1.0e-6)
			dir = beamDirOf(entity, clOwner, world);

		double ox = muzzle.f_82479_, oy = muzzle.f_82480_, oz = muzzle.f_82481_;
		float w = beamWidth(entity);
		double sheath = beamSheath(entity);
		double edge = beamEdge(entity);
		double mult = 1.0;
		try {
			mult = curseMult(entity, clOwner, world);
		} catch (Exception ignored) {}

		// Endpoint: grows each tick up to BEAM_LENGTH, or sits at the clash point during a clash.
		double reach = entity.getPersistentData().m_128459_("jjf_reach");
		boolean clashed = false;
		if (world instanceof ServerLevel srv) {
			// The clash search uses the reach stored on the previous tick, so an Uzumaki beyond
			// the current beam tip is not engaged yet.
			// A clash that resolved by writing FIRE_TICKS makes this the retiring tick: no new
			// engagement with the Uzumaki it has just released.
			clashed = tick < FIRE_TICKS && updateClash(srv, entity, clOwner, new Vec3(ox, oy, oz), dir, w, mult, reach);
			if (clashed) {
				// During a clash the beam ends at the contact distance, never shorter than 4
				// blocks.
				reach = Math.max(4.0, entity.getPersistentData().m_128459_("jjf_clash_t"));
			} else {
				// Grow slower while a foreign Uzumaki is nearby.
				reach = Math.min(BEAM_LENGTH,
						reach + (hostileUzumakiNear(srv, entity, new Vec3(ox, oy, oz)) ? 2.0 : 5.0));
			}
			entity.getPersistentData().m_128347_("jjf_reach", reach);
		}
		// Impact point at the current endpoint.
		double tx = ox + dir.f_82479_ * reach, ty = oy + dir.f_82480_ * reach, tz = oz + dir.f_82481_ * reach;

		if (world instanceof ServerLevel sl) {
			// Beam visual.
			try {
				BeamVisualEntity.refresh(sl, entity, ox, oy, oz,
						dir.f_82479_, dir.f_82480_, dir.f_82481_, reach, w, BeamVisualEntity.RIKA);
			} catch (Exception ignored) {}
			final int HIT_INTERVAL = 4; // damage/destruction runs every HIT_INTERVAL ticks
			// With HIT_INTERVAL = 4 and ticks 0..89, damage and destruction run 23 times, on ticks 0, 4,
			// ..., 88. Tick 0 is included because the commit phase stores fire_tick 0 and calls
			// fireTick at once.
			if (((int) tick) % HIT_INTERVAL == 0) {
				// Damage cells along the beam every 5 blocks.
				for (double d = 0.0; d < reach; d += 5.0) {
					double bx = ox + dir.f_82479_ * d, by = oy + dir.f_82480_ * d, bz = oz + dir.f_82481_ * d;
					entity.getPersistentData().m_128347_("Damage", 25.0 * mult);
					entity.getPersistentData().m_128347_("Range", 9);
					entity.getPersistentData().m_128347_("knockback", 2);
					entity.getPersistentData().m_128347_("effectConfirm", 2);
					RangeAttackProcedure.execute(world, bx, by, bz, entity);
				}
				if (!clashed) {
					// Terminal impact at the endpoint with the wider Range.
					entity.getPersistentData().m_128347_("Damage", 90.0 * mult);
					// For example, w 2.55 gives a terminal Range of 14.55.
					entity.getPersistentData().m_128347_("Range", 12.0 + w);
					entity.getPersistentData().m_128347_("knockback", 3);
					entity.getPersistentData().m_128347_("effectConfirm", 2);
					RangeAttackProcedure.execute(world, tx, ty, tz, entity);
					// World-block destruction sheath along the beam.
					for (double d = 0.0; d < reach; d += 4.0) {
						double bx = ox + dir.f_82479_ * d, by = oy + dir.f_82480_ * d, bz = oz + dir.f_82481_ * d;
						entity.getPersistentData().m_128347_("BlockRange", sheath);
						entity.getPersistentData().m_128347_("BlockDamage", 25);
						entity.getPersistentData().m_128379_("noParticle", true);
						BlockDestroyAllDirectionProcedure.execute(world, bx, by, bz, entity);
					}
					entity.getPersistentData().m_128347_("BlockRange", edge);
					entity.getPersistentData().m_128347_("BlockDamage", 25);
					entity.getPersistentData().m_128379_("noParticle", true);
					BlockDestroyAllDirectionProcedure.execute(world, tx, ty, tz, entity);
					// Impact particles and sound at the endpoint.
					sl.m_8767_(ParticleTypes.f_123812_, tx, ty, tz, 2, 0, 0, 0, 0);
					playSound(world, tx, ty, tz, "entity.generic.explode", 1.5f, 0.6f);
				} else {
					// Clash: no terminal damage, just the contact effects.
					Vec3 contact = new Vec3(ox + dir.f_82479_ * reach, oy + dir.f_82480_ * reach, oz + dir.f_82481_ * reach);
					sl.m_8767_(ParticleTypes.f_123810_, contact.f_82479_, contact.f_82480_, contact.f_82481_, 12, sheath * 0.4, sheath * 0.4, sheath * 0.4, 0.08);
					sl.m_8767_(ParticleTypes.f_175830_, contact.f_82479_, contact.f_82480_, contact.f_82481_, 10, sheath * 0.5, sheath * 0.5, sheath * 0.5, 0.15);
					// Every multiple of 20 is also a multiple of HIT_INTERVAL, so this sound plays every 20
					// ticks.
					if (((int) tick) % 20 == 0)
						playSound(world, contact.f_82479_, contact.f_82480_, contact.f_82481_, "block.end_gateway.spawn", 2.0f, 0.5f);
					// Keep the clashed Uzumaki at full health.
					topUpUzu(sl, entity);
				}
			}
		}

		// Fire time is over: release a clashed Uzumaki, unlink from the owner and discard.
		if (tick + 1.0 >= FIRE_TICKS) {
			if (world instanceof ServerLevel slCheck) {
				try {
					// The Uzumaki is released only while a clash is still recorded. Breakthrough,
					// collapse and fizzle have already cleared it.
					if (entity.getPersistentData().m_128471_("jjf_clash")) {
						restoreUzu(findUzu(slCheck, entity.getPersistentData().m_128461_("jjf_clash_uzu")));
						clearClash(entity);
					}
				} catch (Exception ignored) {}
			}
			try {
				Entity linkOwner = GetEntityFromUUIDProcedure.execute(world,
						entity.getPersistentData().m_128461_("OWNER_UUID"));
				// The link is cleared only while it still names this cannon, so a link to a newer
				// cannon is left alone.
				if (linkOwner != null && entity.m_20149_().equals(linkOwner.getPersistentData().m_128461_("jjf_pl_cannon")))
					linkOwner.getPersistentData().m_128473_("jjf_pl_cannon");
			} catch (Exception ignored) {}
			entity.m_146870_();
		}
	}

	// ---------------------------------------------------------------------------------------------
	// Shared-anchor helpers — beam and clash use the same origin and direction.
	// ---------------------------------------------------------------------------------------------

	/** Muzzle: 2 blocks in front of Rika's eyes if Rika is found, else 4 blocks in front of the
	 *  owner's eyes, else the cannon's own position. */
	private static Vec3 muzzleOf(Entity cannon, Entity owner, LevelAccessor world) {
		Entity rika = findRika(cannon, owner, world);
		if (rika != null) {
			Vec3 look = safeLook(rika);
			try {
				// Rika's muzzle is 2 blocks ahead of its eyes, the owner's is 4. If the eye lookup
				// fails, the position is the feet raised by 1.5 blocks.
				return rika.m_20299_(1.0f).m_82549_(look.m_82490_(2.0));
			} catch (Exception e) {
				return rika.m_20182_().m_82520_(0, 1.5, 0);
			}
		}
		if (owner != null) {
			Vec3 look = safeLook(owner);
			try {
				return owner.m_20299_(1.0f).m_82549_(look.m_82490_(4.0));
			} catch (Exception e) {
				return owner.m_20182_().m_82520_(0, 1.5, 0);
			}
		}
		return cannon.m_20182_();
	}

	/** Beam direction. The director is the owner, or Rika when the owner is Rika or missing.
	 *  Precedence:
	 *    1. Director is a mob with a live target → vector from the muzzle to the target's center.
	 *    2. The director's look.
	 *    3. The stored x/y/z_power.
	 *    4. The cannon's look, or +Z. */
	private static Vec3 beamDirOf(Entity cannon, Entity owner, LevelAccessor world) {
		Entity director = owner;
		Entity rika = findRika(cannon, owner, world);
		if (rika != null) {
			// Rika aims the beam when the owner is missing or is itself a Rika. Otherwise the
			// owner aims.
			if (owner == null || owner instanceof RikaEntity || owner instanceof Rika2Entity)
				director = rika;
			else
				director = owner;
		}
		if (director instanceof Mob mobDir) {
			try {
				LivingEntity tgt = mobDir.m_5448_();
				if (tgt != null && tgt.m_6084_()) {
					Vec3 muzzle = muzzleOf(cannon, owner, world);
					// The aim point is the target's mid-height, not its feet.
					Vec3 aim = new Vec3(tgt.m_20185_(), tgt.m_20186_() + tgt.m_20206_() * 0.5, tgt.m_20189_()).m_82546_(muzzle);
					if (aim.m_82556_() > 1.0e-6)
						return aim.m_82541_();
				}
			} catch (Exception ignored) {}
		}
		if (director != null) {
			Vec3 look = safeLook(director);
			if (look.m_82556_() > 1.0e-6)
				return look.m_82541_();
		}
		Vec3 stored = new Vec3(cannon.getPersistentData().m_128459_("x_power"),
				cannon.getPersistentData().m_128459_("y_power"),
				cannon.getPersistentData().m_128459_("z_power"));
		if (stored.m_82556_() > 1.0e-6)
			return stored.m_82541_();
		Vec3 look = safeLook(cannon);
		return look.m_82556_() > 1.0e-6 ? look.m_82541_() : new Vec3(0, 0, 1);
	}

	/** Rika: the owner itself if it is a live Rika, else the owner's RIKA_UUID entity when it is a
	 *  live Rika with the same friend_num. */
	private static Entity findRika(Entity cannon, Entity owner, LevelAccessor world) {
		// An owner that is a dead Rika yields no Rika at all. The lookup does not fall through to
		// RIKA_UUID.
		if (owner instanceof RikaEntity || owner instanceof Rika2Entity)
			return owner.m_6084_() ? owner : null;
		if (owner != null && world != null) {
			try {
				Entity r = GetEntityFromUUIDProcedure.execute(world, owner.getPersistentData().m_128461_("RIKA_UUID"));
				// The Rika found through RIKA_UUID counts only if its friend_num matches the
				// owner's within 0.001.
				if ((r instanceof RikaEntity || r instanceof Rika2Entity) && r.m_6084_()
						&& Math.abs(owner.getPersistentData().m_128459_("friend_num")
								- r.getPersistentData().m_128459_("friend_num")) < 0.001)
					return r;
			} catch (Exception ignored) {}
		}
		return null;
	}
	private static Vec3 safeLook(Entity e) {
		try {
			Vec3 look = e.m_20154_();
			if (look != null && look.m_82556_() > 1.0e-6)
				return look.m_82541_();
		} catch (Exception ignored) {}
		// A zero or failed look becomes +Z, so callers always get a unit vector.
		return new Vec3(0, 0, 1);
	}

	// ---------------------------------------------------------------------------------------------
	// Uzumaki clash — a foreign Uzumaki on the beam's path holds the beam at a contact point.
	// ---------------------------------------------------------------------------------------------

	/** True while a foreign Uzumaki (or a caster using skill 1815) nearby is still winding up,
	 *  so the cannon should not fire yet. */
	private static boolean shouldWaitForUzumaki(LevelAccessor world, Entity cannon, Entity owner) {
		if (!(world instanceof ServerLevel sl))
			return false;
		// Stop waiting after 50 ticks.
		if (cannon.getPersistentData().m_128459_("jjf_wait_tick") >= 50)
			return false;
		Vec3 here = cannon.m_20182_();
		AABB box = new AABB(here.f_82479_ - 200, here.f_82480_ - 60, here.f_82481_ - 200, here.f_82479_ + 200, here.f_82480_ + 60, here.f_82481_ + 200);
		String co = "";
		try { co = cannon.getPersistentData().m_128461_("OWNER_UUID"); } catch (Exception ignored) {}

		boolean waiting = false;
		try {
			// A foreign Uzumaki whose caster still has an active skill is winding up;
			// a moving one has already launched.
			for (UzumakiEntity u : sl.m_45976_(UzumakiEntity.class, box)) {
				if (u.m_213877_() || !u.m_6084_()) continue;
				String uo = "";
				try { uo = u.getPersistentData().m_128461_("OWNER_UUID"); } catch (Exception ignored) {}
				// An Uzumaki with the same OWNER_UUID as the cannon belongs to the same side and
				// is ignored.
				if (uo != null && uo.equals(co)) continue;
				// A single foreign Uzumaki moving at 0.5 blocks per tick or more ends the wait at
				// once, even if another one is still winding up.
				if (u.m_20184_().m_82553_() >= 0.5) return false;
				try {
					Entity caster = GetEntityFromUUIDProcedure.execute(world, uo);
					if (caster != null && caster.getPersistentData().m_128459_("skill") != 0.0)
						waiting = true;
				} catch (Exception ignored) {}
			}
			if (waiting) return true;

			// Fallback: another caster nearby is running skill 1815.
			for (LivingEntity caster : sl.m_45976_(LivingEntity.class, box)) {
				// The cannon's owner is skipped by identity and also by UUID, against OWNER_UUID.
				if (caster.m_213877_() || !caster.m_6084_() || caster == owner) continue;
				double sk = 0;
				try { sk = caster.getPersistentData().m_128459_("skill"); } catch (Exception ignored) {}
				// Only skill 1815 counts here, within 0.1.
				if (Math.abs(sk - 1815.0) > 0.1) continue;
				String casterId = "";
				try { casterId = caster.m_20149_(); } catch (Exception ignored) {}
				if (casterId.equals(co)) continue;
				return true;
			}
		} catch (Exception ignored) {}
		return waiting;
	}

	/** Begin or continue the clash. Returns true while the clash holds; the caller then uses the
	 *  contact distance as the beam's reach. Returns false when there is no clash or it ended. */
	private static boolean updateClash(ServerLevel sl, Entity cannon, Entity owner,
			Vec3 muzzle, Vec3 dir, float w, double mult, double reach) {
		CompoundTag nbt = cannon.getPersistentData();
		if (nbt.m_128471_("jjf_clash")) {
			Entity uzu = findUzu(sl, nbt.m_128461_("jjf_clash_uzu"));
			if (uzu == null) {
				// The tracked Uzumaki is gone — look for another one on the beam.
				uzu = nearestHostileUzumaki(sl, cannon, muzzle, dir, beamSheath(cannon),
						Math.max(4.0, nbt.m_128459_("jjf_clash_t") + 8.0));
				if (uzu == null) { clearClash(cannon); return false; }
				nbt.m_128359_("jjf_clash_uzu", uzu.m_20149_());
				// A replacement Uzumaki is only made invulnerable here. clashTick then stops and
				// pins it.
				try { uzu.m_20331_(true); cannon.m_20331_(true); } catch (Exception ignored) {}
			}
			return clashTick(sl, cannon, owner, muzzle, dir, w, mult, uzu);
		}
		Entity uzu = nearestHostileUzumaki(sl, cannon, muzzle, dir, beamSheath(cannon), reach);
		if (uzu == null)
			return false;
		// engage
		double t = contactDist(muzzle, dir, uzu);
		nbt.m_128379_("jjf_clash", true);
		nbt.m_128359_("jjf_clash_uzu", uzu.m_20149_());
		nbt.m_128347_("jjf_clash_t", t);
		// Score and clash tick restart from 0 on every new engagement.
		nbt.m_128347_("jjf_score", 0);
		nbt.m_128347_("jjf_clash_tick", 0);
		// Freeze both sides: invulnerable, Uzumaki healed, stopped and motionless.
		try {
			uzu.m_20331_(true);
			if (uzu instanceof LivingEntity uzuLe)
				uzuLe.m_21153_(uzuLe.m_21233_());
			uzu.getPersistentData().m_128379_("Stop", true);
			uzu.m_20256_(Vec3.f_82478_);
			cannon.m_20331_(true);
		} catch (Exception ignored) {}
		// Spawn the clash ball at the contact point.
		Vec3 c = muzzle.m_82549_(dir.m_82490_(t));
		// The first ball size uses only the curse multiplier and the Uzumaki's cnt6. clashTick
		// resizes it with the owner's cnt6 included.
		float radius = clashRadius(cannon, owner, uzu);
		try {
			BeamClashEntity ball = BeamClashEntity.spawn(sl, c.f_82479_, c.f_82480_, c.f_82481_, 20, radius);
			nbt.m_128359_("jjf_clash_vis", ball.m_20149_());
		} catch (Exception ignored) {}
		playSound(sl, c.f_82479_, c.f_82480_, c.f_82481_, "entity.wither.spawn", 2.0f, 0.6f);
		playSound(sl, c.f_82479_, c.f_82480_, c.f_82481_, "entity.generic.explode", 1.5f, 0.7f);
		net.mcreator.jujutsufaith.JujutsuFaith.LOGGER.info(
				"[PureLove] CLASH engaged at ({},{},{}) vs Uzumaki {}",
				(int) c.f_82479_, (int) c.f_82480_, (int) c.f_82481_, uzu.m_20149_());
		return true;
	}

	/** Per-tick clash: move the contact point by the power difference, pin the Uzumaki there and
	 *  resolve breakthrough, collapse or timeout. Returns true while the clash continues. */
	private static boolean clashTick(ServerLevel sl, Entity cannon, Entity owner,
			Vec3 muzzle, Vec3 dir, float w, double mult, Entity uzu) {
		CompoundTag nbt = cannon.getPersistentData();
		double ct = nbt.m_128459_("jjf_clash_tick") + 1;
		nbt.m_128347_("jjf_clash_tick", ct);

		// Each side's power: the beam's multiplier scaled by the owner's cnt6 (0..5), the
		// Uzumaki's by its own cnt6 (0..80). The score accumulates the difference.
		double ownerCnt6 = 0;
		// With mult 1.5 and owner cnt6 5, yutaP = 1.5 * 1.6 = 2.4. With Uzumaki cnt6 0, uzP = 1.0,
		// the score gains 1.4 per tick and breaks through after 29 ticks. With Uzumaki cnt6 80,
		// uzP = 4.2, the score drops 1.8 per tick and collapses after 23 ticks.
		try { if (owner != null) ownerCnt6 = Math.max(0, Math.min(5, owner.getPersistentData().m_128459_("cnt6"))); } catch (Exception ignored) {}
		double uzuCnt6 = 0;
		try { uzuCnt6 = Math.max(0, Math.min(80, uzu.getPersistentData().m_128459_("cnt6"))); } catch (Exception ignored) {}
		double yutaP = mult * (1.0 + ownerCnt6 * 0.12);
		double uzP = 1.0 + uzuCnt6 * 0.04;
		double score = nbt.m_128459_("jjf_score") + (yutaP - uzP);
		nbt.m_128347_("jjf_score", score);

		// The contact point moves along the beam by the power difference.
		double t = Math.max(2.0, Math.min(BEAM_LENGTH, nbt.m_128459_("jjf_clash_t") + (yutaP - uzP) * 0.35));
		nbt.m_128347_("jjf_clash_t", t);

		Vec3 contact = muzzle.m_82549_(dir.m_82490_(t));
		// Pin the Uzumaki at the contact point and keep it stopped and harmless.
		try {
			uzu.m_6034_(contact.f_82479_, contact.f_82480_, contact.f_82481_);
			uzu.m_20256_(Vec3.f_82478_);
			uzu.getPersistentData().m_128379_("Stop", true);
			uzu.getPersistentData().m_128347_("Damage", 0);
			// The Uzumaki's cnt1 is capped at 10 on every tick of the clash.
			uzu.getPersistentData().m_128347_("cnt1", Math.min(uzu.getPersistentData().m_128459_("cnt1"), 10));
			uzu.m_20331_(true);
			cannon.m_20331_(true);
		} catch (Exception ignored) {}
		// Move the clash ball with the contact point; its size follows both sides' power.
		float radius = (float) (2.5 + (yutaP + uzP) * 1.2);
		try {
			BeamClashEntity ball = findClashBall(sl, nbt.m_128461_("jjf_clash_vis"));
			if (ball == null) {
				ball = BeamClashEntity.spawn(sl, contact.f_82479_, contact.f_82480_, contact.f_82481_, 20, radius);
				nbt.m_128359_("jjf_clash_vis", ball.m_20149_());
			} else {
				BeamClashEntity.refresh(ball, contact.f_82479_, contact.f_82480_, contact.f_82481_, radius, 12);
			}
		} catch (Exception ignored) {}

		if (score >= 40.0) {
			// Beam wins: explode at the contact point and kill the Uzumaki.
			burst(sl, cannon, contact.f_82479_, contact.f_82480_, contact.f_82481_, 120.0 * mult, 14.0 + w, beamEdge(cannon) * 1.5);
			playSound(sl, contact.f_82479_, contact.f_82480_, contact.f_82481_, "entity.generic.explode", 2.0f, 0.5f);
			net.mcreator.jujutsufaith.JujutsuFaith.LOGGER.info(
					"[PureLove] CLASH resolved: BREAKTHROUGH (score {})", (int) score);
			try { uzu.m_146870_(); } catch (Exception ignored) {}
			clearClash(cannon);
			return false;
		}
		if (score <= -40.0) {
			// Uzumaki wins: release it, small burst at the muzzle and retire the cannon.
			Vec3 collapse = muzzle;
			restoreUzu(uzu);
			clearClash(cannon);
			burst(sl, cannon, collapse.f_82479_, collapse.f_82480_, collapse.f_82481_, 20.0, 8.0, 0);
			playSound(sl, collapse.f_82479_, collapse.f_82480_, collapse.f_82481_, "entity.generic.explode", 1.5f, 0.7f);
			net.mcreator.jujutsufaith.JujutsuFaith.LOGGER.info(
					"[PureLove] CLASH resolved: COLLAPSE (score {})", (int) score);
			// Writing FIRE_TICKS here comes after fireTick has already stored its own increment,
			// so the value survives. On the next tick fireTick reads 90, sees 91 >= 90 and
			// discards the cannon.
			nbt.m_128347_("jjf_fire_tick", FIRE_TICKS); // retire the cannon now
			return false;
		}
		// Timeout: after 150 clash ticks or at the end of the fire time, release the Uzumaki
		// and explode at the contact point.
		if (ct >= 150 || nbt.m_128459_("jjf_fire_tick") + 1 >= FIRE_TICKS) {
			restoreUzu(uzu);
			burst(sl, cannon, contact.f_82479_, contact.f_82480_, contact.f_82481_, 60.0, 16.0, 10.0);
			playSound(sl, contact.f_82479_, contact.f_82480_, contact.f_82481_, "entity.generic.explode", 2.0f, 0.5f);
			net.mcreator.jujutsufaith.JujutsuFaith.LOGGER.info(
					"[PureLove] CLASH resolved: FIZZLE after {} ticks (score {})", (int) ct, (int) score);
			clearClash(cannon);
			nbt.m_128347_("jjf_fire_tick", FIRE_TICKS); // retire the cannon now
			return false;
		}
		return true;
	}

	/** Damage and optional block destruction at one point, then a small particle burst. */
	private static void burst(ServerLevel sl, Entity cannon, double x, double y, double z,
			double dmg, double range, double blockRange) {
		try {
			cannon.getPersistentData().m_128347_("Damage", dmg);
			cannon.getPersistentData().m_128347_("Range", range);
			cannon.getPersistentData().m_128347_("knockback", 2);
			cannon.getPersistentData().m_128347_("effectConfirm", 2);
			RangeAttackProcedure.execute(sl, x, y, z, cannon);
			if (blockRange > 0) {
				cannon.getPersistentData().m_128347_("BlockRange", blockRange);
				cannon.getPersistentData().m_128347_("BlockDamage", 20);
				cannon.getPersistentData().m_128379_("noParticle", true);
				BlockDestroyAllDirectionProcedure.execute(sl, x, y, z, cannon);
			}
			sl.m_8767_(ParticleTypes.f_123812_, x, y, z, 3, 0, 0, 0, 0);
		} catch (Exception ignored) {}
	}

	private static void clearClash(Entity cannon) {
		try {
			cannon.getPersistentData().m_128379_("jjf_clash", false);
			cannon.getPersistentData().m_128473_("jjf_clash_uzu");
			cannon.getPersistentData().m_128473_("jjf_clash_vis");
			// The cannon becomes vulnerable again. Only the stored ball UUID is dropped; the ball
			// entity is not removed here.
			cannon.m_20331_(false);
		} catch (Exception ignored) {}
	}

	/** Keep the clashed Uzumaki at full health. */
	private static void topUpUzu(ServerLevel sl, Entity cannon) {
		try {
			Entity uzu = findUzu(sl, cannon.getPersistentData().m_128461_("jjf_clash_uzu"));
			if (!(uzu instanceof LivingEntity uzuLe) || uzu.m_213877_() || !uzu.m_6084_()) return;
			uzuLe.m_21153_(uzuLe.m_21233_());
		} catch (Exception ignored) {}
	}

	/** Undo the clash freeze: make the Uzumaki vulnerable again and clear Stop. */
	private static void restoreUzu(Entity uzu) {
		if (uzu == null) return;
		try {
			// A removed Uzumaki is skipped. Health is left as the clash set it.
			if (uzu.m_213877_()) return;
			uzu.m_20331_(false);
			uzu.getPersistentData().m_128379_("Stop", false);
		} catch (Exception ignored) {}
	}

	private static Entity findUzu(ServerLevel sl, String uuid) {
		if (uuid == null || uuid.isEmpty())
			return null;
		try {
			Entity e = sl.m_8791_(UUID.fromString(uuid));
			// A dead or removed Uzumaki counts as missing, which sends updateClash into the search
			// for a replacement.
			return (e instanceof UzumakiEntity) && !e.m_213877_() && e.m_6084_() ? e : null;
		} catch (Exception ignored) {
			return null;
		}
	}

	/** Clash ball by UUID, or null when missing or removed. */
	private static BeamClashEntity findClashBall(ServerLevel sl, String uuid) {
		if (uuid == null || uuid.isEmpty()) return null;
		try {
			Entity e = sl.m_8791_(UUID.fromString(uuid));
			return (e instanceof BeamClashEntity) && !e.m_213877_() ? (BeamClashEntity) e : null;
		} catch (Exception ignored) {
			return null;
		}
	}

	/** Clash ball radius from both sides' strength. */
	private static float clashRadius(Entity cannon, Entity owner, Entity uzu) {
		double beamPower = 1.0, uzumakiPower = 1.0;
		try { beamPower = curseMult(cannon, owner, cannon.m_9236_()); } catch (Exception ignored) {}
		try { uzumakiPower = 1.0 + Math.max(0, Math.min(80, uzu.getPersistentData().m_128459_("cnt6"))) * 0.04; }
		catch (Exception ignored) {}
		return (float) (2.5 + (beamPower + uzumakiPower) * 1.2);
	}

	/** Nearest foreign Uzumaki whose body intersects the beam segment within `sheath`. */
	private static Entity nearestHostileUzumaki(ServerLevel sl, Entity cannon,
			Vec3 muzzle, Vec3 dir, double sheath, double reach) {
		String co = "";
		try { co = cannon.getPersistentData().m_128461_("OWNER_UUID"); } catch (Exception ignored) {}
		Vec3 end = muzzle.m_82549_(dir.m_82490_(Math.max(4.0, reach)));
		// The search box around the beam segment is padded by the sheath plus 8 blocks, so wide
		// bodies near the axis are still listed.
		double rad = sheath + 8.0;
		AABB box = new AABB(Math.min(muzzle.f_82479_, end.f_82479_) - rad, Math.min(muzzle.f_82480_, end.f_82480_) - rad,
				Math.min(muzzle.f_82481_, end.f_82481_) - rad, Math.max(muzzle.f_82479_, end.f_82479_) + rad,
				Math.max(muzzle.f_82480_, end.f_82480_) + rad, Math.max(muzzle.f_82481_, end.f_82481_) + rad);
		UzumakiEntity best = null;
		double bestT = Double.MAX_VALUE;
		try {
			for (UzumakiEntity u : sl.m_45976_(UzumakiEntity.class, box)) {
				if (u.m_213877_() || !u.m_6084_())
					continue;
				String uo = "";
				try { uo = u.getPersistentData().m_128461_("OWNER_UUID"); } catch (Exception ignored) {}
				if (uo != null && uo.equals(co))
					continue;
				// Distance along beam + perpendicular distance from the axis.
				Vec3 rel = u.m_20182_().m_82520_(0, u.m_20206_() * 0.5, 0).m_82546_(muzzle);
				double t = rel.m_82526_(dir);
				// Uzumaki closer than 2 blocks along the beam, or behind the muzzle, are ignored.
				if (t < 2.0 || t > Math.max(4.0, reach))
					continue;
				double perp = rel.m_82546_(dir.m_82490_(t)).m_82553_();
				// For example, width 1 and sheath 3.825 allow 0.5 + 1.9125 + 1.5 = 3.9125 blocks
				// off the axis.
				double r = u.m_20205_() * 0.5 + sheath * 0.5 + 1.5;
				if (perp < r && t < bestT) {
					best = u;
					bestT = t;
				}
			}
		} catch (Exception ignored) {}
		return best;
	}

	/** True if any foreign Uzumaki is within 200 blocks horizontally and 60 vertically of the muzzle. */
	private static boolean hostileUzumakiNear(ServerLevel sl, Entity cannon, Vec3 muzzle) {
		String co = "";
		try { co = cannon.getPersistentData().m_128461_("OWNER_UUID"); } catch (Exception ignored) {}
		AABB box = new AABB(muzzle.f_82479_ - 200, muzzle.f_82480_ - 60, muzzle.f_82481_ - 200,
				muzzle.f_82479_ + 200, muzzle.f_82480_ + 60, muzzle.f_82481_ + 200);
		try {
			for (UzumakiEntity u : sl.m_45976_(UzumakiEntity.class, box)) {
				if (u.m_213877_() || !u.m_6084_())
					continue;
				String uo = "";
				try { uo = u.getPersistentData().m_128461_("OWNER_UUID"); } catch (Exception ignored) {}
				if (uo != null && uo.equals(co))
					continue;
				return true;
			}
		} catch (Exception ignored) {}
		return false;
	}

	/** Along-beam distance to the Uzumaki center, clamped to 2..BEAM_LENGTH. */
	private static double contactDist(Vec3 muzzle, Vec3 dir, Entity uzu) {
		try {
			Vec3 rel = uzu.m_20182_().m_82520_(0, uzu.m_20206_() * 0.5, 0).m_82546_(muzzle);
			return Math.max(2.0, Math.min(BEAM_LENGTH, rel.m_82526_(dir)));
		} catch (Exception e) {
			return 30.0;
		}
	}

	private static void playSound(LevelAccessor world, double x, double y, double z, String id, float volume, float pitch) {
		try {
			SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(ResourceLocation.parse(id));
			if (sound == null)
				return;
			// On the server the sound is broadcast. On a client it is only played locally.
			if (world instanceof Level level) {
				if (!level.m_5776_())
					level.m_5594_(null, BlockPos.m_274561_(x, y, z), sound, SoundSource.NEUTRAL, volume, pitch);
				else
					level.m_7785_(x, y, z, sound, SoundSource.NEUTRAL, volume, pitch, false);
			}
		} catch (Exception ignored) {}
	}
}
