package net.mcreator.jujutsufaith.events;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.mcreator.jujutsucraft.entity.EnergyBallWhiteEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsufaith.entity.KashimoBoltEntity;
import net.mcreator.jujutsufaith.init.ModGameRules;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Server-side lightning visuals for Kashimo's skills.
 *
 * <p>Each living tick the active skill is read from the entity's persistent data and the
 * matching arcs are refreshed in place (keyed by UUID tags) through {@link KashimoBoltEntity},
 * so they stay attached to the caster. While Mythical Beast: Amber is active the tint
 * switches and an extra armor sheath is driven.</p>
 */
@Mod.EventBusSubscriber
public class KashimoVisuals {

	// ── Skill ids ───────────────────────────────────────────────────────────
	private static final double SKILL_KICK = 703;
	private static final double SKILL_KICK2 = 706;
	private static final double SKILL_JUMP = 704;
	private static final double SKILL_JUMP2 = 707;
	private static final double SKILL_STRIKE = 705;
	private static final double SKILL_VOLUME = 710;
	private static final double SKILL_MBA = 715;
	private static final double SKILL_AH = 716;
	private static final double SKILL_BLAST = 717;
	private static final double SKILL_FLYKICK = 719;
	private static final double BLAST_FIRE_CNT = 11;

	private static final String KEY_AURA = "kashimo_aura_uuid";     // grounded aura arc
	private static final String KEY_CHARGE = "kashimo_charge_uuid"; // body charge pulse
	private static final String KEY_BOLT = "kashimo_bolt_uuid";     // directional body arc
	private static final String KEY_WAVE = "kashimo_wave";          // marks a tagged wave ball
	private static final String KEY_WAVE_OWNER = "kashimo_owner";   // wave ball owner UUID
	private static final String KEY_LAST_BLAST = "kashimo_last_blast";

	// Arcs locked onto a tagged wave ball.
	private static final String KEY_ESCORT = "kashimo_escort_uuid";
	private static final String KEY_ESCORT_CHARGE = "kashimo_escort_charge";
	// Strike (705) target snapshot.
	private static final String KEY_ARC_N = "kashimo_arc_n";
	private static final String KEY_ARC_UNTIL = "kashimo_arc_until";
	private static final String KEY_PREV_SKILL = "kashimo_prev_skill";

	// ═════════════════════════════════════════════════════════════════════════════════════════
	//  Main loop
	// ═════════════════════════════════════════════════════════════════════════════════════════

	@SubscribeEvent
	public static void onLivingTick(LivingEvent.LivingTickEvent event) {
		LivingEntity entity = event.getEntity();
		if (entity.m_9236_().m_5776_())
			return;
		if (!(entity.m_9236_() instanceof ServerLevel level))
			return;
		// Global switch for all of these visuals.
		if (!ModGameRules.areNewVisualsEnabled(level))
			return;
		if (entity.m_213877_() || !entity.m_6084_())
			return;

		// A tagged wave ball drives its own escort arcs.
		if ((Object) entity instanceof EnergyBallWhiteEntity waveBall) {
			driveWaveEscort(level, waveBall);
			return;
		}

		double skill;
		try {
			// If the skill cannot be read, nothing is drawn or cleared this tick.
			skill = entity.getPersistentData().m_128459_("skill");
		} catch (Exception ignored) {
			return;
		}
		int tint = tintOf(entity);
		double cnt1 = entity.getPersistentData().m_128459_("cnt1");
		double cnt6 = entity.getPersistentData().m_128459_("cnt6");
		// Clamped to 0..5. For example, cnt6 7.2 becomes 5 and a negative value becomes 0.
		float power = (float) Math.max(0, Math.min(5, cnt6));

		// Skill ids are compared as exact doubles, so a stored 703.0 matches and 703.5 matches
		// nothing.
		final boolean kashimoSkill = skill == SKILL_KICK || skill == SKILL_KICK2 || skill == SKILL_JUMP
				|| skill == SKILL_JUMP2 || skill == SKILL_STRIKE || skill == SKILL_VOLUME || skill == SKILL_MBA
				|| skill == SKILL_AH || skill == SKILL_BLAST || skill == SKILL_FLYKICK;
		final boolean mba = isMba(entity);

		// Neither a Kashimo skill nor Mythical Beast: Amber → periodically clear any leftover arcs.
		if (!kashimoSkill && !mba) {
			// Leftover arcs are only swept every 20 ticks, so they can outlive the skill by up to
			// 19 ticks.
			if (entity.f_19797_ % 20 == 0) {
				KashimoBoltEntity.discardGlued(level, entity, KEY_AURA);
				KashimoBoltEntity.discardGlued(level, entity, KEY_CHARGE);
				KashimoBoltEntity.discardGlued(level, entity, KEY_BOLT);
			}
			return;
		}

		try {
			if (skill == SKILL_KICK || skill == SKILL_KICK2) {
				driveKick(level, entity, tint);
			} else if (skill == SKILL_JUMP || skill == SKILL_JUMP2) {
				driveJump(level, entity, tint);
			} else if (skill == SKILL_STRIKE) {
				driveStrike(level, entity, tint);
			} else if (skill == SKILL_VOLUME) {
				driveVolume(level, entity, cnt1, power, tint);
			} else if (skill == SKILL_AH) {
				driveAh(level, entity, tint);
			} else if (skill == SKILL_BLAST) {
				driveBlastCharge(level, entity, cnt1, power, tint);
			} else if (skill == SKILL_FLYKICK) {
				driveFlyKick(level, entity, tint);
			} else if (skill == SKILL_MBA) {
				driveMbaCast(level, entity, cnt1, tint);
			}

			// The MBA armor sheath is driven every tick while the effect is active, on top of
			// whatever skill is running.
			if (mba)
				driveMbaArmor(level, entity, tint);
			else if (skill != SKILL_VOLUME && entity.f_19797_ % 10 == 0)
				KashimoBoltEntity.discardGlued(level, entity, KEY_AURA);

			// Written after the skill handlers run, so on the next tick driveStrike still sees the
			// previous tick's skill and can tell that a strike has just started.
			try {
				entity.getPersistentData().m_128347_(KEY_PREV_SKILL, skill);
			} catch (Exception ignored) {
			}
		} catch (Exception ignored) {
		}
	}

	private static boolean isMba(LivingEntity entity) {
		try {
			return entity.m_21023_(JujutsucraftModMobEffects.MYTHICAL_BEAST_AMBER_EFFECT.get());
		} catch (Exception ignored) {
			return false;
		}
	}

	/**
	 * 1 while Mythical Beast: Amber is active, otherwise 0.
	 */
	private static int tintOf(LivingEntity entity) {
		return isMba(entity) ? 1 : 0;
	}

	// ═════════════════════════════════════════════════════════════════════════════════════════
	//  703 / 706 — one bolt ahead of the body along the facing direction, plus a ground ring
	// ═════════════════════════════════════════════════════════════════════════════════════════

	private static void driveKick(ServerLevel level, LivingEntity entity, int tint) {
		double[] aim = facingDir(entity);
		double mx = entity.m_20185_() + aim[0] * 0.6;
		double my = entity.m_20186_() + entity.m_20206_() * 0.55;
		double mz = entity.m_20189_() + aim[2] * 0.6;

		KashimoBoltEntity.refresh(level, entity, KEY_BOLT, mx, my, mz, 5f, 0.10f, 1, entity.f_19797_, tint,
				aim[0], aim[1], aim[2]);

		if (entity.f_19797_ % 6 == 0)
			spawnRing(level, entity.m_20185_(), groundY(level, entity) + 0.15, entity.m_20189_(), 2.6f, 0.10f, 12, tint);
	}

	// ═════════════════════════════════════════════════════════════════════════════════════════
	//  704 / 707 — a downward column from the body plus a ground ring
	// ═════════════════════════════════════════════════════════════════════════════════════════

	private static void driveJump(ServerLevel level, LivingEntity entity, int tint) {
		KashimoBoltEntity.refresh(level, entity, KEY_BOLT, entity.m_20185_(),
				entity.m_20186_() + entity.m_20206_() * 0.6, entity.m_20189_(), 7f, 0.11f, 1, entity.f_19797_, tint,
				0, -1, 0);
		if (entity.f_19797_ % 5 == 0)
			spawnRing(level, entity.m_20185_(), groundY(level, entity) + 0.15, entity.m_20189_(), 4.0f, 0.11f, 14, tint);
	}

	// ═════════════════════════════════════════════════════════════════════════════════════════
	//  705 — per-target straight discharge
	// ═════════════════════════════════════════════════════════════════════════════════════════

	private static void driveStrike(ServerLevel level, LivingEntity entity, int tint) {
		double mx = entity.m_20185_(), my = entity.m_20186_() + entity.m_20206_() * 0.60, mz = entity.m_20189_();
		double cnt1 = entity.getPersistentData().m_128459_("cnt1");
		double prev = entity.getPersistentData().m_128459_(KEY_PREV_SKILL);
		long now = level.m_46467_();

		KashimoBoltEntity.refresh(level, entity, KEY_CHARGE, mx, my, mz, 0.7f, 0.10f, 4,
				entity.f_19797_, tint, 0, 1, 0);

		KashimoBoltEntity.discardGlued(level, entity, KEY_BOLT);

		// Take a fresh snapshot of the marked targets when the strike starts and during its
		// first ticks.
		if (prev != SKILL_STRIKE || cnt1 <= 2)
			captureArcTargets(level, entity, now);
		// Also written here so the next tick sees the strike as ongoing, even if a later step in
		// this tick throws before the outer write.
		entity.getPersistentData().m_128347_(KEY_PREV_SKILL, SKILL_STRIKE);

		// Bolts are spawned only every other tick. Each one lives 6 ticks, so consecutive bolts
		// overlap.
		if (entity.f_19797_ % 2 != 0)
			return;
		List<Entity> targets = resolveArcTargets(level, entity, now);
		// Also include every currently marked target nearby.
		for (Entity extra : findMarkedTargets(level, entity, 64, 6)) {
			if (!targets.contains(extra))
				targets.add(extra);
		}
		if (targets.isEmpty())
			return;
		for (Entity target : targets) {
			try {
				if (target.m_213877_() || !target.m_6084_())
					continue;
				double tx = target.m_20185_();
				double ty = target.m_20186_() + target.m_20206_() * 0.5;
				double tz = target.m_20189_();
				double dx = tx - mx, dy = ty - my, dz = tz - mz;
				double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
				// Below 0.5 the normalised direction comes from a near-zero vector. Above 64 is
				// out of range, which trims the corners of the 64-block search cube, whose
				// diagonal reaches about 110.
				if (len < 0.5 || len > 64)
					continue;
				spawnBolt(level, mx, my, mz, dx / len, dy / len, dz / len, (float) len, 0.10f, 6, tint);
				if (entity.f_19797_ % 6 == 0)
					spawnRing(level, tx, groundY(level, tx, ty, tz) + 0.15, tz, 3.0f, 0.10f, 12, tint);
			} catch (Exception ignored) {
			}
		}
		// Thunder plays every 12 ticks, not with every bolt.
		if (entity.f_19797_ % 12 == 0)
			playSound(level, mx, my, mz, "entity.lightning_bolt.thunder", 1.6, 1.0f);
	}

	/** Stores the UUIDs of up to six nearby marked targets, valid for 16 ticks. */
	private static void captureArcTargets(ServerLevel level, LivingEntity caster, long now) {
		try {
			final int maxTargets = 6;
			List<Entity> marked = findMarkedTargets(level, caster, 64, maxTargets);
			int n = Math.min(maxTargets, marked.size());
			// The count is stored even when it is 0, but the expiry is only moved when n > 0. An
			// empty capture therefore leaves any earlier window running. Slots at index n and
			// above are ignored because resolving stops at n.
			caster.getPersistentData().m_128405_(KEY_ARC_N, n);
			for (int i = 0; i < n; i++)
				caster.getPersistentData().m_128359_("kashimo_arc" + i, marked.get(i).m_20149_());
			if (n > 0)
				caster.getPersistentData().m_128356_(KEY_ARC_UNTIL, now + 16L);
		} catch (Exception ignored) {
		}
	}

	private static List<Entity> resolveArcTargets(ServerLevel level, LivingEntity caster, long now) {
		List<Entity> out = new ArrayList<>();
		try {
			// Past the expiry the snapshot yields nothing. Only live marked targets from
			// findMarkedTargets are then used.
			if (now > caster.getPersistentData().m_128454_(KEY_ARC_UNTIL))
				return out;
			int n = caster.getPersistentData().m_128451_(KEY_ARC_N);
			// Capped at 6 even if a larger count is stored.
			for (int i = 0; i < Math.min(6, n); i++) {
				String id = caster.getPersistentData().m_128461_("kashimo_arc" + i);
				if (id == null || id.isEmpty())
					continue;
				// A malformed id throws here. The catch ends the loop, but entries already added
				// are still returned.
				Entity found = level.m_8791_(UUID.fromString(id));
				if (found != null && !found.m_213877_() && found.m_6084_() && found != caster
						&& !out.contains(found))
					out.add(found);
			}
		} catch (Exception ignored) {
		}
		return out;
	}

	/**
	 * Nearby entities, closest first, carrying a Thunder mark of at least 5 whose
	 * OWNER_UUID is this caster.
	 */
	private static List<Entity> findMarkedTargets(ServerLevel level, LivingEntity caster, double range,
			int limit) {
		List<Entity> out = new ArrayList<>();
		try {
			String self = caster.m_20149_();
			AABB box = new AABB(caster.m_20185_() - range, caster.m_20186_() - range, caster.m_20189_() - range,
					caster.m_20185_() + range, caster.m_20186_() + range, caster.m_20189_() + range);
			List<Entity> all = level.m_6443_(Entity.class, box, e -> true);
			// Closest first, so that stopping at the limit keeps the nearest marked targets.
			all.sort((a, b) -> Double.compare(a.m_20280_(caster), b.m_20280_(caster)));
			for (Entity e : all) {
				if (out.size() >= limit)
					break;
				if (e == caster || !e.m_6084_() || e.m_213877_())
					continue;
				try {
					double thunder = e.getPersistentData().m_128459_("Thunder");
					String owner = e.getPersistentData().m_128461_("OWNER_UUID");
					// The mark must be at least 5 and belong to this caster. A missing owner never
					// equals the caster's id.
					if (thunder >= 5 && self.equals(owner))
						out.add(e);
				} catch (Exception ignored) {
				}
			}
		} catch (Exception ignored) {
		}
		return out;
	}

	// ═════════════════════════════════════════════════════════════════════════════════════════
	//  710 — charge pulse, grounded aura and a spinning arc around the body
	// ═════════════════════════════════════════════════════════════════════════════════════════

	private static void driveVolume(ServerLevel level, LivingEntity entity, double cnt1, float power, int tint) {
		// Ramps from 0 to 1 over the first 12 ticks of cnt1. Example: cnt1 6 gives grow 0.5, so
		// the charge size is 0.6 + 0.25 + power * 0.06.
		float grow = (float) Math.min(1.0, cnt1 / 12.0);
		double cx = entity.m_20185_(), cy = entity.m_20186_() + entity.m_20206_() * 0.60, cz = entity.m_20189_();

		KashimoBoltEntity.refresh(level, entity, KEY_CHARGE, cx, cy, cz, 0.60f + grow * 0.50f + power * 0.06f,
				0.10f, 4, entity.f_19797_, tint, 0, 1, 0);

		KashimoBoltEntity.refresh(level, entity, KEY_AURA, entity.m_20185_(), groundY(level, entity), entity.m_20189_(),
				1.4f + grow * 0.4f, 0.10f, 3, entity.f_19797_, tint, 0, 1, 0);

		// Arc direction rotates with the tick count.
		// 0.35 rad per tick is about one full turn every 18 ticks.
		double a = entity.f_19797_ * 0.35;
		KashimoBoltEntity.refresh(level, entity, KEY_BOLT, cx, cy, cz, 3.5f, 0.09f, 1, entity.f_19797_, tint,
				Math.cos(a), 0.25, Math.sin(a));

		if (entity.f_19797_ % 10 == 0)
			spawnRing(level, entity.m_20185_(), groundY(level, entity) + 0.15, entity.m_20189_(), 3.0f + grow * 2.0f,
					0.10f, 14, tint);
	}

	// ═════════════════════════════════════════════════════════════════════════════════════════
	//  715 Mythical Beast: Amber cast — charge pulse plus a ground ring
	// ═════════════════════════════════════════════════════════════════════════════════════════

	private static void driveMbaCast(ServerLevel level, LivingEntity entity, double cnt1, int tint) {
		double cx = entity.m_20185_(), cy = entity.m_20186_() + entity.m_20206_() * 0.60, cz = entity.m_20189_();
		KashimoBoltEntity.refresh(level, entity, KEY_CHARGE, cx, cy, cz, 0.9f, 0.10f, 4, entity.f_19797_, tint,
				0, 1, 0);
		if (entity.f_19797_ % 6 == 0)
			spawnRing(level, entity.m_20185_(), groundY(level, entity) + 0.15, entity.m_20189_(), 4.0f, 0.10f, 14, tint);
	}

	// ═════════════════════════════════════════════════════════════════════════════════════════
	//  The MBA armor sheath — driven every tick while Mythical Beast: Amber is active
	// ═════════════════════════════════════════════════════════════════════════════════════════

	private static void driveMbaArmor(ServerLevel level, LivingEntity entity, int tint) {
		KashimoBoltEntity.refresh(level, entity, KEY_AURA, entity.m_20185_(), groundY(level, entity), entity.m_20189_(),
				1.8f, 0.10f, 3, entity.f_19797_, tint, 0, 1, 0);
		// Every 4 ticks an outward bolt at a rotating angle, cycling through low/mid/high tilt.
		if (entity.f_19797_ % 4 == 0) {
			// Angle advances 2.8 rad per bolt (every 4 ticks at 0.70 rad per tick), wrapped to one
			// turn: tick 8 gives 5.6 rad, tick 12 gives 8.4 - 6.283 = 2.117 rad.
			double a = entity.f_19797_ * 0.70 % (Math.PI * 2);
			double dx = Math.cos(a);
			double dz = Math.sin(a);
			// For an integer tick count, (tick / 4) % 3 cycles 0, 1, 2, so successive bolts tilt
			// at dy -0.5, 0, then 0.5.
			double dy = ((entity.f_19797_ / 4) % 3 - 1) * 0.5;
			spawnBolt(level, entity.m_20185_(), entity.m_20186_() + 1.2, entity.m_20189_(), dx, dy, dz, 2.8f, 0.07f, 6, tint);
		}
		if (entity.f_19797_ % 16 == 0)
			spawnRing(level, entity.m_20185_(), groundY(level, entity) + 0.15, entity.m_20189_(), 3.2f, 0.09f, 14, tint);
	}

	// ═════════════════════════════════════════════════════════════════════════════════════════
	//  716 — charge pulse with a vertical bolt and ground ring every 4 ticks
	// ═════════════════════════════════════════════════════════════════════════════════════════

	private static void driveAh(ServerLevel level, LivingEntity entity, int tint) {
		double cx = entity.m_20185_(), cy = entity.m_20186_() + entity.m_20206_() * 0.60, cz = entity.m_20189_();

		KashimoBoltEntity.refresh(level, entity, KEY_CHARGE, cx, cy, cz, 0.70f, 0.10f, 4, entity.f_19797_, tint,
				0, 1, 0);

		if (entity.f_19797_ % 4 == 0) {
			spawnBolt(level, cx, cy, cz, 0, 1, 0, 6f, 0.10f, 8, tint);
			spawnRing(level, cx, groundY(level, entity) + 0.15, cz, 3.0f, 0.10f, 12, tint);
		}
	}

	// ═════════════════════════════════════════════════════════════════════════════════════════
	//  717 — charge grows while cnt1 is below the fire threshold; once it fires, the nearby
	//  wave ball is tagged for the escort. `power` (cnt6, clamped 0-5) enlarges the charge.
	// ═════════════════════════════════════════════════════════════════════════════════════════

	private static void driveBlastCharge(ServerLevel level, LivingEntity entity, double cnt1, float power, int tint) {
		double[] aim = facingDir(entity);
		// The charge sits in front of the chest along the facing direction.
		double reach = 1.0 + entity.m_20205_();
		double mx = entity.m_20185_() + aim[0] * reach;
		double my = entity.m_20186_() + entity.m_20206_() * 0.75 + aim[1] * reach;
		double mz = entity.m_20189_() + aim[2] * reach;

		// Example: at cnt1 = 5.5, grow = 0.5, giving size 0.45 + 0.225 + power * 0.05. Full power 5
		// adds 0.25.
		if (cnt1 < BLAST_FIRE_CNT) { // still charging → grow the sphere
			float grow = (float) Math.min(1.0, cnt1 / BLAST_FIRE_CNT);
			KashimoBoltEntity.refresh(level, entity, KEY_CHARGE, mx, my, mz, 0.45f + grow * 0.45f + power * 0.05f,
					0.10f, 4, entity.f_19797_, tint, 0, 1, 0);
			return;
		}

		// From cnt1 = 11 the charge sphere is removed and the firing time is recorded.
		KashimoBoltEntity.discardGlued(level, entity, KEY_CHARGE); // charging → discharging
		entity.getPersistentData().m_128356_(KEY_LAST_BLAST, level.m_46467_());

		// Tag the fired wave ball during the first ticks after firing (cnt1 11-13).
		if (cnt1 <= 13.0)
			tagWaveBall(level, entity, mx, my, mz, tint);
	}

	// ═════════════════════════════════════════════════════════════════════════════════════════
	//  Wave ball escort — the nearest untagged EnergyBallWhiteEntity is tagged with the caster
	//  and tint, then gets arcs locked onto it each tick.
	// ═════════════════════════════════════════════════════════════════════════════════════════

	private static void tagWaveBall(ServerLevel level, LivingEntity caster, double mx, double my, double mz, int tint) {
		try {
			// Search is a 6-block cube around the charge point, not around the caster.
			AABB box = new AABB(mx - 6, my - 6, mz - 6, mx + 6, my + 6, mz + 6);
			List<EnergyBallWhiteEntity> balls = level.m_6443_(EnergyBallWhiteEntity.class, box,
					b -> true);
			EnergyBallWhiteEntity best = null;
			double bestD = Double.MAX_VALUE;
			for (EnergyBallWhiteEntity b : balls) {
				// Already-tagged balls are skipped so one ball keeps its first owner.
				if (b.m_213877_() || b.getPersistentData().m_128471_(KEY_WAVE))
					continue; // never double-tag
				// Squared distances are enough for choosing the nearest.
				double d = b.m_20275_(mx, my, mz);
				if (d < bestD) {
					bestD = d;
					best = b;
				}
			}
			if (best != null) {
				// The tag stores the owner's id and tint so the escort can run from the ball's own
				// tick.
				best.getPersistentData().m_128379_(KEY_WAVE, true);
				best.getPersistentData().m_128359_(KEY_WAVE_OWNER, caster.m_20149_());
				best.getPersistentData().m_128405_("kashimo_tint", tint);
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Called from onLivingTick for wave balls: keeps a travel-direction arc (while moving)
	 * and a charge pulse locked onto a tagged ball.
	 */
	private static void driveWaveEscort(ServerLevel level, EnergyBallWhiteEntity ball) {
		try {
			if (!ball.getPersistentData().m_128471_(KEY_WAVE))
				return; // only tagged balls
		} catch (Exception ignored) {
			return;
		}
		if (ball.m_213877_())
			return;

		// Prefer the owner's current tint; fall back to the tint stored at tagging.
		int tint = 0;
		try {
			String ownerId = ball.getPersistentData().m_128461_(KEY_WAVE_OWNER);
			Entity owner = level.m_8791_(UUID.fromString(ownerId));
			if (owner instanceof LivingEntity living)
				tint = tintOf(living);
			else
				tint = ball.getPersistentData().m_128451_("kashimo_tint");
		} catch (Exception ignored) {
		}

		// Arc direction follows the ball's actual motion.
		Vec3 v = ball.m_20184_();
		double speed = v.m_82553_();
		double dx = 0, dy = 0, dz = 0;
		// Below 0.05 the motion vector is too short to normalise. The travel arc is then not
		// refreshed that tick, while the charge pulse still is.
		if (speed > 0.05) {
			dx = v.f_82479_ / speed;
			dy = v.f_82480_ / speed;
			dz = v.f_82481_ / speed;
		}
		if (speed > 0.05)
			KashimoBoltEntity.refresh(level, ball, KEY_ESCORT, ball.m_20185_(), ball.m_20186_(), ball.m_20189_(),
					4.5f, 0.12f, 1, ball.f_19797_, tint, dx, dy, dz);
		KashimoBoltEntity.refresh(level, ball, KEY_ESCORT_CHARGE, ball.m_20185_(), ball.m_20186_(), ball.m_20189_(),
				0.9f, 0.10f, 4, ball.f_19797_, tint, 0, 1, 0);
	}

	// ═════════════════════════════════════════════════════════════════════════════════════════
	//  719 — a body bolt along the movement direction (facing when slow), plus a ground ring
	// ═════════════════════════════════════════════════════════════════════════════════════════

	private static void driveFlyKick(ServerLevel level, LivingEntity entity, int tint) {
		double[] aim = facingDir(entity);
		try {
			Vec3 v = entity.m_20184_();
			// Only clear movement above 0.3 overrides the facing direction.
			if (v.m_82553_() > 0.3) {
				double l = v.m_82553_();
				aim = new double[] { v.f_82479_ / l, v.f_82480_ / l, v.f_82481_ / l };
			}
		}
		catch (Exception ignored) {
		}
		KashimoBoltEntity.refresh(level, entity, KEY_BOLT, entity.m_20185_(),
				entity.m_20186_() + entity.m_20206_() * 0.55, entity.m_20189_(), 6f, 0.11f, 1, entity.f_19797_,
				tint, aim[0], aim[1], aim[2]);
		if (entity.f_19797_ % 6 == 0)
			spawnRing(level, entity.m_20185_(), groundY(level, entity) + 0.15, entity.m_20189_(), 2.8f, 0.10f, 12, tint);
	}

	// ── Helpers ────────────────────────────────────────────────────────────────────────────────

	/** Spawns a single short-lived bolt along a direction (see {@link KashimoBoltEntity}). */
	private static void spawnBolt(ServerLevel level, double x, double y, double z, double dx, double dy,
			double dz, float length, float width, int lifetime, int tint) {
		try {
			// Game time is reduced below 100000 before the int cast so the value always fits.
			KashimoBoltEntity.spawn(level, x, y, z, lifetime, length, width, 1, (int) (level.m_46467_() % 100000L), tint,
					dx, dy, dz);
		}
		catch (Exception ignored) {
		}
	}

	/** Spawns a short-lived flat ring around a vertical axis. */
	private static void spawnRing(ServerLevel level, double x, double y, double z, float size, float width,
			int lifetime, int tint) {
		try {
			KashimoBoltEntity.spawn(level, x, y, z, lifetime, size, width, 2, (int) (level.m_46467_() % 100000L), tint,
					0, 1, 0);
		}
		catch (Exception ignored) {
		}
	}

	private static double[] facingDir(LivingEntity entity) {
		try {
			// The +90 degrees turns yaw into this x/z convention. Yaw 0, pitch 0 gives (0, 0, 1).
			// Positive pitch gives negative y.
			double yaw = Math.toRadians(entity.m_146908_() + 90.0);
			double pitch = Math.toRadians(entity.m_146909_());
			return new double[] { Math.cos(yaw) * Math.cos(pitch), Math.sin(pitch) * -1.0,
					Math.sin(yaw) * Math.cos(pitch) };
		} catch (Exception ignored) {
			// Falls back to +Z.
			return new double[] { 0, 0, 1 };
		}
	}

	private static double groundY(ServerLevel level, LivingEntity entity) {
		return groundY(level, entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
	}

	/** Scans up to 40 blocks down for the first solid block; falls back to {@code y}. */
	private static double groundY(ServerLevel level, double x, double y, double z) {
		try {
			BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos((int) Math.floor(x), (int) Math.floor(y),
					(int) Math.floor(z));
			for (int i = 0; i < 40; i++) {
				// If this check fails, the scan stops and the original y is used.
				if (!level.m_46749_(p))
					break;
				BlockState s = level.m_8055_(p);
				if (!s.m_60795_() && s.m_60804_(level, p))
					return p.m_123342_() + 1.0;
				p.m_122173_(Direction.DOWN);
				// Stop below the level's bottom instead of scanning beyond it.
				if (p.m_123342_() < level.m_141937_())
					break;
			}
			return y;
		} catch (Exception ignored) {
			return y;
		}
	}

	private static void playSound(Level level, double x, double y, double z, String id, double vol,
			float pitch) {
		try {
			// An id without a namespace resolves in the default one. An unknown id returns early
			// without sound.
			SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(ResourceLocation.parse(id));
			if (sound == null)
				return;
			if (!level.m_5776_())
				level.m_5594_(null, BlockPos.m_274561_(x, y, z), sound, SoundSource.NEUTRAL, (float) vol,
						pitch);
		} catch (Exception ignored) {
		}
	}
}
