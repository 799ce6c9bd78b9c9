/*
 * Runs server-side effects for casters whose "skill" value is 1205 or 1206, and for white energy
 * balls. Each living tick either moves a following orb onto a ball and records its position in
 * BALLS, or, for a caster, sizes a charge orb while cnt1 is below the firing threshold and then,
 * for 1205 only, renders the beam, damages entities in its cylinder and queues the blocks in its
 * corridor. At the end of each server tick, up to 400 queued blocks are rechecked and destroyed,
 * and every 20th tick with balls tracked, vanished balls burst at their last known position. The
 * static queue and map are shared across levels and emptied when the server stops.
 */
package net.mcreator.jujutsufaith.events;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.jujutsucraft.entity.EnergyBallWhiteEntity;
import net.mcreator.jujutsucraft.procedures.BlockDestroyAllDirectionProcedure;
import net.mcreator.jujutsufaith.entity.BeamVisualEntity;
import net.mcreator.jujutsufaith.entity.GojoOrbEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Visuals and effects for the Ryu blast skills (1205/1206): a charge orb grows in front of the caster while
 * charging; once firing, skill 1205 renders a beam that damages living entities along it and queues the blocks in
 * its corridor for destruction. White energy balls get a following orb and burst when they disappear.
 */
@Mod.EventBusSubscriber
public class RyuBlastVisuals {
	private static final double SKILL_BLAST = 1205.0, SKILL_BALL = 1206.0;
	/**
	 * cnt1 value at which charging ends and firing begins: 10 for the blast, 8 for the ball.
	 */
	private static final double FIRE_BLAST = 10.0, FIRE_BALL = 8.0;
	/**
	 * A cnt1 below 0 or above 30 ends the effect, and the charge orb is discarded on every such
	 * tick.
	 */
	private static final double END_CNT = 30.0;
	private static final double BEAM_MAX = 60.0;

	/**
	 * Holds a ball's last position and its level, so that a burst can still be placed after the
	 * ball entity is gone.
	 */
	private static final class Track {
		final ServerLevel level;
		double x, y, z;

		Track(ServerLevel level, double x, double y, double z) {
			this.level = level;
			this.x = x;
			this.y = y;
			this.z = z;
		}
	}

	private static final Map<UUID, Track> BALLS = new ConcurrentHashMap<>();

	/**
	 * One block waiting to be destroyed; the level is kept per entry because the queue is shared
	 * by all levels.
	 */
	private record QueuedDestroy(ServerLevel level, BlockPos pos) {
	}

	private static final Deque<QueuedDestroy> DESTRUCTION_QUEUE = new ArrayDeque<>();
	private static final int MAX_DESTROY_PER_TICK = 400;
	/**
	 * Only advances on ticks when BALLS is non-empty, so the 20-tick sweep interval counts just
	 * those ticks.
	 */
	private static int sweepClock = 0;

	@SubscribeEvent
	public static void onLivingTick(LivingEvent.LivingTickEvent event) {
		LivingEntity e = event.getEntity();
		if (e.level().isClientSide())
			return;
		if (!(e.level() instanceof ServerLevel level))
			return;

		// Balls flagged kashimo_wave get no following orb and are never tracked, so they never
		// burst.
		if (e instanceof EnergyBallWhiteEntity ball) {
			try {
				if (ball.getPersistentData().getBoolean("kashimo_wave"))
					return;
			} catch (Exception ignored) {
			}
			GojoOrbEntity.follow(level, ball, 1.7f, 5);
			BALLS.compute(ball.getUUID(), (k, track) -> {
				// An entry from another level is replaced rather than updated, so the burst lands
				// in the ball's current level.
				if (track != null && track.level == level) {
					track.x = ball.getX();
					track.y = ball.getY();
					track.z = ball.getZ();
					return track;
				}
				return new Track(level, ball.getX(), ball.getY(), ball.getZ());
			});
			return;
		}

		double skill = e.getPersistentData().getDouble("skill");
		if (skill != SKILL_BLAST && skill != SKILL_BALL)
			return;

		double cnt1 = e.getPersistentData().getDouble("cnt1");
		double fire = skill == SKILL_BLAST ? FIRE_BLAST : FIRE_BALL;
		if (cnt1 < 0.0 || cnt1 > END_CNT) {
			discardChargeOrb(level, e);
			return;
		}

		boolean firing = cnt1 >= fire;
		double yawDeg, pitchDeg;
		// Once firing, stored yaw and pitch take priority when both keys exist, keeping the aim
		// fixed; while charging, the live rotation is used.
		if (firing && e.getPersistentData().contains("yaw") && e.getPersistentData().contains("pitch")) {
			yawDeg = e.getPersistentData().getDouble("yaw");
			pitchDeg = e.getPersistentData().getDouble("pitch");
		} else {
			yawDeg = e.getYRot();
			pitchDeg = e.getXRot();
		}
		double yaw = Math.toRadians(yawDeg), pitch = Math.toRadians(pitchDeg);
		// Unit direction from Minecraft angles: yaw 0, pitch 0 gives (0, 0, 1), and pitch 90 gives
		// (0, -1, 0), so looking down points the beam down.
		double dx = -Math.sin(yaw) * Math.cos(pitch);
		double dy = -Math.sin(pitch);
		double dz = Math.cos(yaw) * Math.cos(pitch);

		if (!firing) {
			// Example: blast with cnt1 = 5 gives charge 0.5 and orb radius 0.15 + 0.075 = 0.225;
			// the offset ignores dy, so the orb stays just ahead at eye height plus 0.18.
			float charge = (float) Math.max(0.0, Math.min(1.0, cnt1 / fire));
			double ox = e.getX() + dx * 0.25;
			double oy = e.getEyeY() + 0.18;
			double oz = e.getZ() + dz * 0.25;
			refreshChargeOrb(level, e, ox, oy, oz, 0.15f + 0.15f * charge);
			return;
		}
		// Discarding removes the stored UUID, so later firing ticks return early inside
		// discardChargeOrb.
		discardChargeOrb(level, e);
		if (skill == SKILL_BALL)
			return;

		Vec3 muzzle = new Vec3(e.getX(), e.getEyeY(), e.getZ()).add(dx * 1.2, dy * 1.2, dz * 1.2);
		double cnt6 = Math.min(5.0, Math.max(0.0, e.getPersistentData().getDouble("cnt6")));
		float ramp = (float) (cnt6 / 5.0);
		// smoothstep easing of the charge level
		ramp = ramp * ramp * (3.0f - 2.0f * ramp);
		// Example: cnt6 = 2.5 gives ramp 0.5 after easing, a thickness of 2.35 plus a wobble of up
		// to 0.25, and a range of 115.
		float thickness = 1.5f + 1.7f * ramp + 0.25f * (float) Math.sin(e.tickCount * 0.9);
		double range = 70.0 + 90.0 * ramp;
		Vec3 end = muzzle.add(dx * range, dy * range, dz * range);
		HitResult blocked = level.clip(new ClipContext(muzzle, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, e));
		// A hit pulls the length 0.5 short of the surface, and the next line keeps it at least 3
		// even when a wall is at the muzzle.
		double hitDist = blocked.getType() == HitResult.Type.MISS ? range : Math.max(0.0, muzzle.distanceTo(blocked.getLocation()) - 0.5);
		float beamLen = (float) Math.max(3.0, Math.min(range, hitDist));

		BeamVisualEntity.refresh(level, e, muzzle.x, muzzle.y, muzzle.z, dx, dy, dz, beamLen, thickness, 3);
		fireBeamDamage(level, e, muzzle, dx, dy, dz, beamLen, thickness, 0.7f + 0.6f * ramp);
		carveBeamCorridor(level, e, muzzle, dx, dy, dz, beamLen, thickness);
	}

	private static void fireBeamDamage(ServerLevel level, LivingEntity caster, Vec3 muzzle, double dx, double dy, double dz, float len, float thickness,
			float power) {
		// No damage unless the caster's "Damage" value is positive; power runs 0.7 to 1.3, so base
		// 10 at full ramp gives 13, and the result never drops below 2.
		double baseDamage = caster.getPersistentData().getDouble("Damage");
		if (baseDamage <= 0.0)
			return;
		float damage = (float) Math.max(2.0, baseDamage * power);
		float hitR = Math.max(1.0f, thickness * 0.75f);
		Vec3 near = muzzle;
		Vec3 far = muzzle.add(dx * len, dy * len, dz * len);
		// Coarse box around the segment, padded by hitR on every axis; the exact cylinder test
		// happens per target below.
		AABB box = new AABB(Math.min(near.x, far.x) - hitR, Math.min(near.y, far.y) - hitR, Math.min(near.z, far.z) - hitR, Math.max(near.x, far.x) + hitR,
				Math.max(near.y, far.y) + hitR, Math.max(near.z, far.z) + hitR);
		List<LivingEntity> targets;
		try {
			targets = level.getEntitiesOfClass(LivingEntity.class, box, ent -> true);
		} catch (Exception ignored) {
			return;
		}

		DamageSource src;
		try {
			src = level.damageSources().mobAttack(caster);
		} catch (Exception ignored) {
			return;
		}
		for (LivingEntity t : targets) {
			try {
				if (t == caster || !t.isAlive() || t.isRemoved())
					continue;
				if (t instanceof EnergyBallWhiteEntity)
					continue;
				// keep only targets inside the beam's cylinder
				double rx = t.getX() - muzzle.x;
				double ry = t.getY(0.5) - muzzle.y;
				double rz = t.getZ() - muzzle.z;
				// Projection onto the unit direction gives the distance along the axis; perp2 is
				// the squared distance from the axis by Pythagoras, measured at the target's
				// mid-height.
				double along = rx * dx + ry * dy + rz * dz;
				if (along < 0.0 || along > len)
					continue;
				double perp2 = rx * rx + ry * ry + rz * rz - along * along;
				if (perp2 > hitR * hitR)
					continue;
				// Knockback is applied only when hurt succeeds; hurtMarked flags the changed
				// motion so that it is sent to clients.
				if (t.hurt(src, damage)) {
					t.setDeltaMovement(t.getDeltaMovement().add(dx * 0.35, 0.12, dz * 0.35));
					t.hurtMarked = true;
				}
			} catch (Exception ignored) {
			}
		}
	}

	private static void carveBeamCorridor(ServerLevel level, LivingEntity caster, Vec3 muzzle, double dx, double dy, double dz, float len, float thickness) {
		// build two unit vectors perpendicular to the beam direction
		double ux = 0.0, uy = 1.0, uz = 0.0;
		// For a nearly vertical beam, world up is almost parallel to d and the cross product would
		// vanish, so X is used as the helper instead.
		if (Math.abs(dy) > 0.90) {
			ux = 1.0;
			uy = 0.0;
			uz = 0.0;
		}
		// r = d × u, normalised below; w = r × d is then already unit length, because r and d are
		// perpendicular unit vectors.
		double rx = dy * uz - dz * uy, ry = dz * ux - dx * uz, rz = dx * uy - dy * ux;
		double rl = Math.sqrt(rx * rx + ry * ry + rz * rz);
		if (rl < 1.0e-4)
			return;
		rx /= rl;
		ry /= rl;
		rz /= rl;
		double wx = ry * dz - rz * dy, wy = rz * dx - rx * dz, wz = rx * dy - ry * dx;
		float radius = thickness;
		// Slices sit at distances 1, 2, … up to len, with at most 170 of them.
		int slices = Math.min(170, (int) len + 1);
		for (int i = 0; i < slices; i++) {
			double t = 1.0 + i;
			if (t > len)
				break;
			double cx = muzzle.x + dx * t, cy = muzzle.y + dy * t, cz = muzzle.z + dz * t;
			// Example: thickness 2.3 rounds to r = 2, a 5 by 5 grid; the four corners (u² + v² = 8
			// > 5.29) are dropped, leaving 21 samples per slice.
			int r = Math.max(1, Math.round(radius));
			for (int u = -r; u <= r; u++) {
				for (int v = -r; v <= r; v++) {
					double ox = rx * u + wx * v, oy = ry * u + wy * v, oz = rz * u + wz * v;
					if (ox * ox + oy * oy + oz * oz > radius * radius)
						continue;
					// Neighbouring slices can queue the same block twice; the later entry finds
					// air when dequeued and is skipped.
					queueDestroy(level, BlockPos.containing(cx + ox, cy + oy, cz + oz));
					// Past 12000 queued entries, carving stops and the end-of-beam procedure is
					// not run.
					if (DESTRUCTION_QUEUE.size() > 12000)
						return;
				}
			}
		}
		try {
			double cnt6 = Math.min(5.0, Math.max(0.0, caster.getPersistentData().getDouble("cnt6")));
			caster.getPersistentData().putDouble("BlockRange", Math.max(2.5, thickness));
			// Example: cnt6 = 5 gives BlockDamage 28; BlockRange is the thickness but at least
			// 2.5.
			caster.getPersistentData().putDouble("BlockDamage", 8.0 + cnt6 * 4.0);
			Vec3 end = muzzle.add(dx * len, dy * len, dz * len);
			BlockDestroyAllDirectionProcedure.execute(level, end.x, end.y, end.z, caster);
		} catch (Exception ignored) {
		}
	}

	/**
	 * Filters at enqueue time: loaded, not air, not unbreakable (negative hardness), outside both
	 * barrier tags, and mobGriefing on. The server tick repeats these checks, since the block or
	 * the rule may change before the entry is processed.
	 */
	private static void queueDestroy(ServerLevel level, BlockPos p) {
		try {
			if (!level.isLoaded(p))
				return;
			if (level.isEmptyBlock(p))
				return;
			BlockState state = level.getBlockState(p);
			if (state.isAir())
				return;
			float hardness = state.getDestroySpeed(level, p);
			if (hardness < 0.0f)
				return;
			if (state.is(BlockTags.create(ResourceLocation.fromNamespaceAndPath("jujutsucraft", "barrier"))))
				return;
			if (state.is(BlockTags.create(ResourceLocation.fromNamespaceAndPath("minecraft", "barrier"))))
				return;
			if (!level.getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING))
				return;
			DESTRUCTION_QUEUE.add(new QueuedDestroy(level, p.immutable()));
		} catch (Exception ignored) {
		}
	}

	/**
	 * Reuses the orb whose UUID is stored in the caster's data; if that is missing, unparsable or
	 * removed, a new orb is spawned and its UUID stored.
	 */
	private static void refreshChargeOrb(ServerLevel level, LivingEntity caster, double ax, double ay, double az, float radius) {
		try {
			final String key = "ryu_charge_uuid";
			GojoOrbEntity orb = null;
			String id = caster.getPersistentData().getString(key);
			if (id != null && !id.isEmpty()) {
				try {
					Entity found = level.getEntity(UUID.fromString(id));
					if (found instanceof GojoOrbEntity o && !found.isRemoved())
						orb = o;
				} catch (Exception ignored) {
				}
			}
			if (orb == null) {
				orb = GojoOrbEntity.spawn(level, ax, ay, az, 14, radius, 5, 1.0f, true);
				caster.getPersistentData().putString(key, orb.getStringUUID());
			} else {
				orb.teleportTo(ax, ay, az);
				// Pushes the orb's lifetime to 12 ticks past its current age on each refresh.
				orb.getEntityData().set(GojoOrbEntity.LIFETIME, orb.tickCount + 12);
				orb.getEntityData().set(GojoOrbEntity.RADIUS, radius);
				orb.getEntityData().set(GojoOrbEntity.COLOR, 5);
			}
		} catch (Exception ignored) {
		}
	}

	private static void discardChargeOrb(ServerLevel level, LivingEntity caster) {
		try {
			String id = caster.getPersistentData().getString("ryu_charge_uuid");
			if (id == null || id.isEmpty())
				return;
			Entity found = level.getEntity(UUID.fromString(id));
			if (found instanceof GojoOrbEntity o && !found.isRemoved())
				found.discard();
			// The key is cleared even when the orb is already gone, so the next charge spawns a
			// fresh one.
			caster.getPersistentData().remove("ryu_charge_uuid");
		} catch (Exception ignored) {
		}
	}

	/**
	 * Empties the queue and the tracked balls when the server stops so no entry outlives its level.
	 */
	@SubscribeEvent
	public static void onServerStopping(ServerStoppingEvent event) {
		DESTRUCTION_QUEUE.clear();
		BALLS.clear();
	}

	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		if (event.phase != TickEvent.Phase.END)
			return;
		int processed = 0;
		// FIFO, at most 400 polls per tick, counting skipped entries; the rest carry over to later
		// ticks.
		while (!DESTRUCTION_QUEUE.isEmpty() && processed < MAX_DESTROY_PER_TICK) {
			QueuedDestroy q = DESTRUCTION_QUEUE.poll();
			if (q == null)
				break;
			processed++;
			try {
				if (!q.level.isLoaded(q.pos))
					continue;
				BlockState state = q.level.getBlockState(q.pos);
				if (state.isAir())
					continue;
				float hardness = state.getDestroySpeed(q.level, q.pos);
				if (hardness < 0.0f)
					continue;
				if (state.is(BlockTags.create(ResourceLocation.fromNamespaceAndPath("jujutsucraft", "barrier"))))
					continue;
				if (state.is(BlockTags.create(ResourceLocation.fromNamespaceAndPath("minecraft", "barrier"))))
					continue;
				if (!q.level.getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING))
					continue;
				// false means the block drops no items.
				q.level.destroyBlock(q.pos, false);
			} catch (Exception ignored) {
			}
		}
		if (BALLS.isEmpty())
			return;
		if (++sweepClock % 20 != 0)
			return;
		// More than 128 tracked balls clears the map without any bursts.
		if (BALLS.size() > 128) {
			BALLS.clear();
			return;
		}
		// burst at the last known position of every tracked ball that is gone
		Iterator<Map.Entry<UUID, Track>> it = BALLS.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<UUID, Track> entry = it.next();
			Track t = entry.getValue();
			Entity e = null;
			try {
				e = t.level.getEntity(entry.getKey());
			} catch (Exception ignored) {
			}
			// Balls still present are kept; anything else bursts at its stored position and its
			// entry is removed.
			if (e != null && !e.isRemoved())
				continue;
			try {
				GojoOrbEntity.burst(t.level, t.x, t.y, t.z, 5, 4.0f, 18);
			} catch (Exception ignored) {
			}
			it.remove();
		}
	}
}
