/*
 * Speeds up and repairs the domain builds of the jujutsucraft mod. handleBattleHead runs on each
 * build tick with the caster and the call center; only for a closed domain with a radius above 25,
 * counters past 1 and a front still inside the grid does it hand over to runPort and return true.
 * runPort places every cell of the shell between the previous and the current front in one sweep.
 * Build state lives in the caster's persistent NBT, which both paths read; the fast path adds its
 * own jjf_build_* statistics. Two Forge event handlers reuse the same block rules to audit and
 * refill running closed domains. Every placement goes through placeBlock, whose static counter
 * runPort resets and returns.
 */
package net.mcreator.jujutsufaith.events;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.GetDomainBlockProcedure;
import net.mcreator.jujutsufaith.JujutsuFaith;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Speeds up the build of large closed domains (R > 25): each build tick places every cell between the
 * previous and the current build front in one pass. Smaller and open domains keep the vanilla build.
 * Replaced blocks are kept in the barrier's old_block NBT.
 *
 * Also verifies and repairs the shell (ring, floor and, on the event pass, the interior) of closed domains.
 */
@Mod.EventBusSubscriber
public class DomainBuildAccelerator {
	/**
	 * Radius threshold for the fast path: only a battle radius strictly greater than this is
	 * handled here. A radius of exactly 25 goes to the vanilla build.
	 */
	private static final double FAST_BUILD_MIN_RADIUS = 25.0;
	/**
	 * Battle radius returned for any open domain, whatever the map or barrier radius is, so open
	 * domains never reach the fast path's radius threshold.
	 */
	private static final double OPEN_BATTLE_RADIUS = 22.0;
	/**
	 * Blocks in this tag count as barrier blocks. Their block entity carries the old_block string
	 * that is saved on replacement and carried forward when a barrier is overwritten again.
	 */
	private static final net.minecraft.tags.TagKey<Block> BARRIER_TAG = net.minecraft.tags.BlockTags.create(new net.minecraft.resources.ResourceLocation("jujutsucraft:barrier"));
	/**
	 * Entities whose type is in this tag are ignored both when entities are lifted out of shell
	 * cells and when the audit checks whether a cell is occupied.
	 */
	private static final net.minecraft.tags.TagKey<net.minecraft.world.entity.EntityType<?>> NOT_LIVING_TAG = net.minecraft.tags.TagKey.m_203882_(net.minecraft.core.registries.Registries.f_256939_, new net.minecraft.resources.ResourceLocation("forge:not_living"));

	private DomainBuildAccelerator() {
	}

	/**
	 * Guards the one-time info log in handleBattleHead. It is volatile, so a set flag is seen by
	 * any thread that calls the hook afterwards.
	 */
	private static volatile boolean hookAliveLogged = false;

	/**
	 * Returns the domain's open/closed marker: above zero means open, zero or below means closed.
	 * The DOMAIN_EXPANSION amplifier wins while the effect is present; otherwise cnt2 from
	 * persistent data is used. Any exception yields 0, which counts as closed.
	 */
	public static double readCloseType(Entity entity) {
		// Domain effect amplifier if the effect is active, else persistent cnt2.
		try {
			if (entity instanceof LivingEntity livingEntity && livingEntity.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get())) {
				MobEffectInstance instance = livingEntity.m_21124_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get());
				// Both the presence check and this lookup guard against null; if the instance is
				// still null, 0.0 (closed) is returned rather than falling through to cnt2.
				return instance != null ? instance.m_19564_() : 0.0;
			}
		} catch (Exception ignored) {
		}
		try {
			// This is reached only when the effect is absent or its check threw. A missing cnt2
			// key reads as 0.0.
			return entity.getPersistentData().m_128459_("cnt2");
		} catch (Exception ignored) {
			return 0.0;
		}
	}

	/**
	 * Chooses the radius used for both the fast-path threshold and the grid size. A null entity
	 * gets the map-wide DomainExpansionRadius, an open domain gets 22, and a closed one gets
	 * DomainRadiusResolver's result. Any exception falls back to the map radius.
	 */
	public static double resolveBattleRadius(JujutsucraftModVariables.MapVariables mapVars, Entity entity) {
		if (entity == null)
			return mapVars.DomainExpansionRadius;
		try {
			// Open (barrier-less) domain: fixed battle radius
			if (readCloseType(entity) > 0)
				return OPEN_BATTLE_RADIUS;
			// The map radius is passed as the value the resolver starts from, and it is also the
			// fallback used if the resolver throws.
			return DomainRadiusResolver.barrierRadius(entity, mapVars.DomainExpansionRadius);
		} catch (Exception ignored) {
			return mapVars.DomainExpansionRadius;
		}
	}

	/** @return true = build handled this tick; caller must skip the vanilla build tick. */
	public static boolean handleBattleHead(LevelAccessor world, double x, double y, double z, Entity entity) {
		// One-time liveness log + build diagnostics while cnt1 < 80
		if (!hookAliveLogged) {
			// The flag is set before logging, so the message appears once per run even if later
			// ticks race past the check.
			hookAliveLogged = true;
			JujutsuFaith.LOGGER.info("[DomainBuild] accelerator hook alive (fast path arms for closed R>" + (int) FAST_BUILD_MIN_RADIUS + ")");
		}
		try {
			// This whole diagnostic block only reads NBT and writes a debug line; nothing it
			// computes feeds the fast-path decision below, and every exception inside it is
			// swallowed.
			if (entity != null && !world.m_5776_()) {
				net.minecraft.nbt.CompoundTag mtag = entity.getPersistentData();
				double mCnt1 = mtag.m_128459_("cnt1");
				double mCntCover = mtag.m_128459_("cnt_cover");
				// Diagnostics stop once cnt1 reaches 80, which keeps the debug log bounded per
				// build.
				if (mCnt1 < 80) {
					double mR = 0;
					try {
						mR = resolveBattleRadius(net.mcreator.jujutsucraft.network.JujutsucraftModVariables.MapVariables.get(world), entity);
					} catch (Exception ignored) {
					}
					boolean mCover = mtag.m_128471_("Cover");
					boolean mFailed = mtag.m_128471_("Failed");
					// The counter that is actually driving the build: cnt_cover when Cover is set,
					// otherwise cnt1. The fast path picks its counter with the same rule.
					double mCounter = mtag.m_128459_(mCover ? "cnt_cover" : "cnt1");
					double mClose = 0, mSpeed = 1, mDomain = 0;
					boolean mZone = false;
					double mCnt2 = 0;
					try {
						mClose = readCloseType(entity);
						double mSkill = mtag.m_128459_("skill_domain");
						double mSelect = mtag.m_128459_("select");
						mDomain = mSkill > 0 ? mSkill : mSelect;
						// Mirrors the speed rule used below: domain 29 advances 10 cells per tick,
						// any other domain 1, and an active ZONE effect overrides either to 3.
						mSpeed = mDomain == 29 ? 10 : 1;
						mCnt2 = mtag.m_128459_("cnt2");
						if (entity instanceof LivingEntity livingM) {
							try {
								if (livingM.m_21023_(net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects.ZONE.get())) {
									mZone = true;
									mSpeed = 3;
								}
							} catch (Exception ignored) {
							}
						}
					} catch (Exception ignored) {
					}
					double mD2x = mtag.m_128459_("x_pos_doma2"), mD2y = mtag.m_128459_("y_pos_doma2"), mD2z = mtag.m_128459_("z_pos_doma2");
					// Euclidean distance from this call's center to the stored doma2 center. If
					// the doma2 keys are absent they read as 0, which is why hasDoma2 is logged
					// alongside.
					double mD2dist = Math.sqrt((x - mD2x) * (x - mD2x) + (y - mD2y) * (y - mD2y) + (z - mD2z) * (z - mD2z));
					JujutsuFaith.LOGGER.debug("[DomainMovie] cnt1={} cntCover={} R={} cover={} failed={} counter={} close={} domain={} speed={} zone={} cnt2={} doma2dist={} callCenter=({},{},{}) hasDoma2={}",
							String.format("%.0f", mCnt1), String.format("%.0f", mCntCover), String.format("%.1f", mR), mCover, mFailed, String.format("%.0f", mCounter),
							String.format("%.1f", mClose), String.format("%.0f", mDomain), String.format("%.0f", mSpeed), mZone, String.format("%.1f", mCnt2),
							String.format("%.1f", mD2dist), String.format("%.1f", x), String.format("%.1f", y), String.format("%.1f", z), mtag.m_128441_("x_pos_doma2"));
				}
			}
		} catch (Exception ignored) {
		}
		// From here on is the real decision. A null caster or a set m_5776_ flag on the world
		// always leaves the tick to vanilla.
		if (entity == null || world.m_5776_())
			return false;

		double range;
		try {
			JujutsucraftModVariables.MapVariables mapVars = JujutsucraftModVariables.MapVariables.get(world);
			range = resolveBattleRadius(mapVars, entity);
		} catch (Exception ignored) {
			return false;
		}
		// For example, an open domain resolves to 22 and stops here; a closed domain with R = 30
		// continues.
		if (range <= FAST_BUILD_MIN_RADIUS)
			return false;

		net.minecraft.nbt.CompoundTag tag;
		try {
			tag = entity.getPersistentData();
		} catch (Exception ignored) {
			return false;
		}
		try {
			if (tag.m_128471_("Failed"))
				return false;
		} catch (Exception ignored) {
			return false;
		}
		double closeType = readCloseType(entity);
		// Open domains keep the vanilla build; so do counters still at 1 or below.
		if (closeType > 0)
			return false;
		// Both counters must exceed 1. A tag where either key is missing reads 0, so it fails this
		// check and vanilla keeps the tick.
		if (tag.m_128459_("cnt1") <= 1 || tag.m_128459_("cnt_cover") <= 1)
			return false;

		boolean cover = tag.m_128471_("Cover");
		// Cover builds advance cnt_cover and normal builds advance cnt1, so the front is derived
		// from whichever counter is live.
		String counterTag = cover ? "cnt_cover" : "cnt1";
		double counter = tag.m_128459_(counterTag);
		double skillDomain = tag.m_128459_("skill_domain");
		double select = tag.m_128459_("select");
		double domainNum = skillDomain > 0 ? skillDomain : select;
		// Domain 29 moves 10 cells per tick and every other domain 1, unless ZONE below overrides
		// the value to 3.
		double speed = domainNum == 29 ? 10 : 1;
		try {
			if (entity instanceof LivingEntity livingEntity && livingEntity.m_21023_(net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects.ZONE.get()))
				speed = 3;
		} catch (Exception ignored) {
		}

		// Front radius in cells from the doma2 center. For example, counter 3 at speed 10 gives
		// front 30 and front0 21; counter 12 at speed 1 gives front 12 and front0 12.
		double front = counter * speed;
		double front0 = front - speed + 1;
		// Number of cells per axis of the build grid
		long loopNum = Math.round(range * 2 + 1);
		// loopNum is the number of cells per axis of the build grid; for R = 30 it is round(61) =
		// 61.
		if (front0 > loopNum)
			return false; // build front already past the grid
		// With R = 30 and speed 1, counters up to 60 are accelerated, while at 61 the front
		// reaches loopNum and the final ticks stay with vanilla.
		if (front >= loopNum)
			return false; // the last ticks are left to vanilla

		// Counter went back: a new build started, reset the stats
		double lastCnt = tag.m_128459_("jjf_build_lastcnt");
		// A counter lower than the stored one means a new build began, so the per-build statistics
		// restart at zero. The stored value is refreshed every tick so the next comparison is
		// against this tick.
		if (counter < lastCnt) {
			tag.m_128356_("jjf_build_calls", 0L);
			tag.m_128356_("jjf_build_placed", 0L);
			tag.m_128379_("jjf_build_done", false);
		}
		tag.m_128347_("jjf_build_lastcnt", counter);

		int placed;
		try {
			// Any exception inside the sweep is logged and the tick is handed back to vanilla.
			// Blocks already placed in this tick stay in the world.
			placed = runPort(world, x, y, z, entity, tag, range, domainNum, closeType, speed, front, loopNum);
		} catch (Exception e) {
			JujutsuFaith.LOGGER.warn("[DomainBuild] Fast path failed, falling back to vanilla", e);
			return false;
		}

		// The counts accumulate per build. calls equals 1 exactly on the first accelerated tick
		// after a reset, which limits the "engaged" log to once per build.
		long calls = tag.m_128454_("jjf_build_calls") + 1;
		long totalPlaced = tag.m_128454_("jjf_build_placed") + placed;
		tag.m_128356_("jjf_build_calls", calls);
		tag.m_128356_("jjf_build_placed", totalPlaced);
		if (calls == 1)
			JujutsuFaith.LOGGER.info("[DomainBuild] engaged: R={} domain={} speed={} center=({},{},{})",
					String.format("%.1f", range), String.format("%.0f", domainNum), String.format("%.0f", speed), String.format("%.1f", x), String.format("%.1f", y), String.format("%.1f", z));
		return true;
	}

	/**
	 * Shared placement counter. placeBlock increments it on each successful set, and runPort
	 * zeroes it on entry and returns it, so its value is only meaningful within one runPort call.
	 */
	private static int portPlacedAcc = 0;

	/** Places every cell between the previous and the current build front around the second domain center. */
	private static int runPort(LevelAccessor world, double x, double y, double z, Entity entity, net.minecraft.nbt.CompoundTag tag,
			double range, double domainNum, double closeType, double speed, double front, long loopNum) {
		// It must be reset first, because placeBlock calls made by the audit path also increment
		// this same field.
		portPlacedAcc = 0;
		// Fills domain_outside, domain_inside and domain_floor in the caster's NBT; they are read
		// back right after. An empty name makes placeBlock skip the cell.
		GetDomainBlockProcedure.execute(entity);
		String outside = tag.m_128461_("domain_outside");
		String inside = tag.m_128461_("domain_inside");
		String floor = tag.m_128461_("domain_floor");
		// The front sphere is centered on the rounded doma2 position. The shell bounds, by
		// contrast, use the rounded call center (rx, ry, rz).
		double d2x = Math.round(tag.m_128459_("x_pos_doma2"));
		double d2y = Math.round(tag.m_128459_("y_pos_doma2"));
		double d2z = Math.round(tag.m_128459_("z_pos_doma2"));
		// The floor surface sits one block below y_pos_doma; cells at or below this height belong
		// to the floor layers.
		double _yFloor = tag.m_128459_("y_pos_doma") - 1;
		boolean _cover = tag.m_128471_("Cover");

		long rx = Math.round(x), ry = Math.round(y), rz = Math.round(z);
		// The grid's cell 0 on each axis is the call center minus the radius, so grid index ii
		// maps to world x = baseX + ii, and likewise on the other axes.
		double baseX = rx - range, baseY = ry - range, baseZ = rz - range;
		// front0Sq uses front - speed as the inner radius of the shell swept this tick. callSq
		// lets cells up to half a block past R pass the coarse test; later tests against rangeSq
		// trim them.
		double frontSq = front * front, front0Sq = (front - speed) * (front - speed), callSq = (range + 0.5) * (range + 0.5), rangeSq = range * range;
		// Only visit the bounding box of the current front sphere, clamped to the build grid
		long i0 = Math.max(0, (long) Math.ceil(d2x - front - baseX)), i1 = Math.min(loopNum - 1, (long) Math.floor(d2x + front - baseX));
		// The i range covers only the front's extent in x, clamped to the grid. Example: rx = 100,
		// R = 30 gives baseX = 70; with d2x = 100 and front = 10, columns 20 through 40 are
		// visited.
		for (long ii = i0; ii <= i1; ii++) {
			double _xCur = baseX + ii;
			double _xDis = (rx - _xCur) * (rx - _xCur);
			double _xd2 = (_xCur - d2x) * (_xCur - d2x);
			// Each single-axis term already above front² puts the whole cell outside the front
			// sphere, so the inner loops are skipped early.
			if (_xd2 > frontSq)
				continue;
			long j0 = Math.max(0, (long) Math.ceil(d2y - front - baseY)), j1 = Math.min(loopNum - 1, (long) Math.floor(d2y + front - baseY));
			for (long jj = j0; jj <= j1; jj++) {
				double _yCur = baseY + jj;
				// Rows outside y -64..319 are never touched, whatever the grid spans.
				if (_yCur < -64 || _yCur > 319)
					continue;
				double _yDis = (ry - _yCur) * (ry - _yCur);
				double _yd2 = (_yCur - d2y) * (_yCur - d2y);
				if (_yd2 > frontSq)
					continue;
				long k0 = Math.max(0, (long) Math.ceil(d2z - front - baseZ)), k1 = Math.min(loopNum - 1, (long) Math.floor(d2z + front - baseZ));
				for (long kk = k0; kk <= k1; kk++) {
					double _zCur = baseZ + kk;
					double _zDis = (rz - _zCur) * (rz - _zCur);
					double _zd2 = (_zCur - d2z) * (_zCur - d2z);
					if (_zd2 > frontSq)
						continue;
					double _disP = _xd2 + _yd2 + _zd2;
					// Keeps only cells in this tick's shell of the front sphere. With front 30 and
					// speed 10, the squared doma2 distance must lie in [400, 900].
					if (_disP > frontSq || _disP < front0Sq)
						continue;
					double dis = _xDis + _zDis + _yDis;
					// dis is the squared distance to the call center. It decides which shell layer
					// a cell falls in, independently of the front sphere.
					if (dis >= callSq)
						continue;
					BlockPos pos = BlockPos.m_274561_(_xCur, _yCur, _zCur);
					// Skip cells in unloaded chunks
					if (world instanceof ServerLevel serverLevel && !serverLevel.m_46749_(pos))
						continue;
					BlockState state = world.m_8055_(pos);
					// The old block is captured before any placement overwrites it. A barrier cell
					// passes on its own stored old_block, so the block from before the domain
					// survives repeated rebuilds; any other state is stored as its string form
					// with the "Block{" and "}" wrappers removed.
					String _oldBlock = state.m_204336_(BARRIER_TAG)
							? (world.m_7702_(pos) != null ? world.m_7702_(pos).getPersistentData().m_128461_("old_block") : "")
							: String.valueOf(state).replace("}", "").replace("Block{", "");
					boolean logicA;
					if (state.m_204336_(BARRIER_TAG)) {
						logicA = true;
					} else {
						// Domains 8 and 21 use a band two rows deep below the floor surface
						// instead of one. Cells above yFloor - n, or in the outermost layer, are
						// always candidates.
						int n = domainNum == 8 || domainNum == 21 ? 2 : 1;
						// An air cell deeper down is only a candidate if it is not air or if one
						// of its six neighbours is non-air, as tested in the branches below.
						if (_yCur > _yFloor - n || (dis < rangeSq && dis >= (range - 1) * (range - 1))) {
							logicA = true;
						} else if (!state.m_60795_()) {
							logicA = true;
						} else if (!world.m_8055_(pos.m_7494_()).m_60795_() || !world.m_8055_(pos.m_7495_()).m_60795_()) {
							logicA = true;
						} else if (!world.m_8055_(pos.m_122012_()).m_60795_() || !world.m_8055_(pos.m_122019_()).m_60795_()) {
							logicA = true;
						} else {
							logicA = !world.m_8055_(pos.m_122029_()).m_60795_() || !world.m_8055_(pos.m_122024_()).m_60795_();
						}
					}
					if (logicA) {
						// Candidates at or beyond R (possible because of the +0.5 margin on
						// callSq) are dropped, and logicA is cleared so no old_block is written.
						if (dis < rangeSq) {
							// Outer layer: squared distance in [(R-1)², R²). For R = 30 that is
							// 841 to 899, which receives domain_outside.
							if (dis >= (range - 1) * (range - 1)) {
								placeBlock(world, pos, outside);
							} else if (dis >= (range - 2) * (range - 2)) {
								// Second layer, [(R-2)², (R-1)²), which is 784 to 840 for R = 30.
								// Domain 1 puts in_barrier everywhere except the floor row and
								// columns where |x - rx| % 5 == 2, which take domain_inside; x -
								// rx = 7 gives 7 % 5 = 2, so that column is inside.
								if (domainNum == 1) {
									if (_yCur != _yFloor && Math.abs(_xCur - rx) % 5 != 2)
										placeBlock(world, pos, "jujutsucraft:in_barrier");
									else
										placeBlock(world, pos, inside);
								} else if (domainNum == 15) {
									if (_yCur != _yFloor && Math.abs(_xCur - rx) % 5 != 2 && Math.abs(_yCur - ry) % 5 != 2 && Math.abs(_zCur - rz) % 5 != 4)
										placeBlock(world, pos, "jujutsucraft:in_barrier");
									else
										placeBlock(world, pos, inside);
								} else {
									placeBlock(world, pos, inside);
								}
							} else if (_yCur <= _yFloor) {
								if (_yCur >= _yFloor - 4) {
									if (domainNum == 8) {
										// Domain 8's floor is graded by distance from the doma2
										// center. With R = 40: grass under 27² = 729, sand under
										// 36² = 1296 or on any row below the top floor row, and
										// water beyond that.
										if (_disP < range * 0.675 * (range * 0.675)) {
											placeBlock(world, pos, "jujutsucraft:domain_grass");
										} else if (_disP < range * 0.9 * (range * 0.9) || _yCur < _yFloor - 0.5) {
											placeBlock(world, pos, "jujutsucraft:domain_sand");
										} else {
											placeBlock(world, pos, "jujutsucraft:domain_water");
										}
									} else if (domainNum == 21) {
										if (_yCur < _yFloor - 0.5) {
											// Domain 21 splits at x = call x + R/2. For x = 100
											// and R = 30, cells past 115 in the second floor row
											// become water, and a fence column occupies 114 <= x <
											// 115 on the top floor row.
											if (_xCur > x + range * 0.5 && _yCur >= _yFloor - 1.5)
												placeBlock(world, pos, "jujutsucraft:domain_water");
											else
												placeBlock(world, pos, floor);
										} else if (_xCur < x + range * 0.5 && _xCur >= x + range * 0.5 - 1) {
											placeBlock(world, pos, "jujutsucraft:domain_fence");
										} else {
											placeBlock(world, pos, "jujutsucraft:in_barrier");
										}
									} else if (domainNum == 27) {
										// Domain 27 uses the plain floor block inside half the
										// radius (R²/4) and stone bricks outside it.
										if (dis < range * 0.5 * range * 0.5)
											placeBlock(world, pos, floor);
										else
											placeBlock(world, pos, "jujutsucraft:domain_stone_bricks");
									} else {
										placeBlock(world, pos, floor);
									}
								} else {
									// More than four rows below the floor surface, nothing is
									// placed and no old_block is written.
									logicA = false;
								}
							} else if (world.m_46859_(pos)) {
								// When m_46859_ holds for an interior cell, it is left as it is.
								logicA = false;
							} else if (closeType < 0 && !_cover && !tag.m_128471_("Failed")) {
								placeBlock(world, pos, floor);
							} else {
								placeBlock(world, pos, "jujutsucraft:in_barrier");
							}
						} else {
							logicA = false;
						}
					}
					// Floor-level cells and both shell layers are swept for entities whether or
					// not a block was placed. Each entity that is not removed and not tagged
					// not_living is moved to one block above the floor, keeping its x and z.
					if (_yCur <= _yFloor || (dis < rangeSq && dis >= (range - 2) * (range - 2))) {
						java.util.List<Entity> found = world.m_6443_(Entity.class,
								new net.minecraft.world.phys.AABB(_xCur, _yCur, _zCur, _xCur + 1, _yCur + 1, _zCur + 1), e -> true);
						for (Entity ent : found) {
							if (ent.m_213877_())
								continue;
							if (ent.m_6095_().m_204039_(NOT_LIVING_TAG))
								continue;
							ent.m_6021_(ent.m_20185_(), _yFloor + 1, ent.m_20189_());
							// Players are also moved through their connection with their current
							// yaw and pitch, so the client follows the server-side position
							// change.
							if (ent instanceof ServerPlayer serverPlayer)
								serverPlayer.f_8906_.m_9774_(ent.m_20185_(), _yFloor + 1, ent.m_20189_(), ent.m_146908_(), ent.m_146909_());
						}
					}
					// A placed block of the barrier tag receives the old block captured before
					// placement. A non-barrier result, or a barrier without a block entity, stores
					// nothing.
					if (logicA) {
						BlockState after = world.m_8055_(pos);
						if (after.m_204336_(BARRIER_TAG)) {
							BlockEntity be = world.m_7702_(pos);
							if (be != null)
								be.getPersistentData().m_128359_("old_block", _oldBlock);
						}
					}
				}
			}
		}
		// Counts only the sets that reported success during this call.
		return portPlacedAcc;
	}

	/**
	 * Resolves a block name and sets its default state with flag 3. It returns false for an empty
	 * or null name, an unknown id, a failed set or any exception, and only counts true results.
	 */
	private static boolean placeBlock(LevelAccessor world, BlockPos pos, String blockName) {
		if (world.m_5776_() || blockName == null || blockName.isEmpty())
			return false;
		try {
			// Block names may carry block state properties; cut at '['
			String clean = blockName.contains("[") ? blockName.substring(0, blockName.indexOf("[")) : blockName;
			// A name without a namespace is read in the minecraft namespace, so "stone" resolves
			// as "minecraft:stone".
			net.minecraft.resources.ResourceLocation res = new net.minecraft.resources.ResourceLocation(clean.contains(":") ? clean : "minecraft:" + clean);
			Block block = ForgeRegistries.BLOCKS.getValue(res);
			if (block == null)
				return false;
			if (world.m_7731_(pos, block.m_49966_(), 3)) {
				portPlacedAcc++;
				return true;
			}
		} catch (Exception ignored) {
		}
		return false;
	}

	// ==================================================================================
	// Shell verify + repair for closed domains. Two triggers:
	//   1) onDomainEffectAdded: a domain effect with amplifier 0 and no cnt2 is added ->
	//      full pass (ring, floor, interior), always logged.
	//   2) onLivingTickMaintain: every 40 ticks while a closed domain attack is running ->
	//      ring and floor only, logged only when something was repaired.
	// Open domains (amplifier > 0 or cnt2 > 0) are never repaired, and no block is placed
	// into a cell occupied by a living entity.
	// ==================================================================================

	@SubscribeEvent
	public static void onDomainEffectAdded(MobEffectEvent.Added event) {
		try {
			if (event.getEffectInstance() == null)
				return;
			// Only the DOMAIN_EXPANSION effect triggers an audit; any other effect is ignored.
			if (event.getEffectInstance().m_19544_() != JujutsucraftModMobEffects.DOMAIN_EXPANSION.get())
				return;
			if (!(event.getEntity() instanceof LivingEntity))
				return;
			LivingEntity entity = event.getEntity();
			if (entity.m_9236_().m_5776_())
				return;
			// The amplifier of the instance being added is checked here. verifyAndRepairShell
			// re-checks the amplifier that is active on the entity at repair time.
			int addedAmp = event.getEffectInstance().m_19564_();
			// Amplifier > 0 means an open domain: no shell to repair.
			if (addedAmp > 0) {
				JujutsuFaith.LOGGER.debug("[DomainVerify] open (event amp {}) for {}, no shell repair", addedAmp, entity.m_7755_().getString());
				return;
			}
			// cnt2 > 0 also marks an open domain.
			if (entity.getPersistentData().m_128459_("cnt2") > 0) {
				JujutsuFaith.LOGGER.debug("[DomainVerify] open (cnt2) for {}, no shell repair", entity.m_7755_().getString());
				return;
			}
			// The event pass always includes the interior and always logs a summary line.
			verifyAndRepairShell(entity);
		} catch (Exception ignored) {
		}
	}

	/**
	 * Entry point for the event-driven full pass: interior included and logging unconditional.
	 */
	private static void verifyAndRepairShell(LivingEntity entity) {
		verifyAndRepairShell(entity, true, true);
	}

	// Periodic shell maintenance for active closed domains (ring and floor only).
	@SubscribeEvent
	public static void onLivingTickMaintain(LivingEvent.LivingTickEvent event) {
		try {
			LivingEntity entity = event.getEntity();
			if (entity == null)
				return;
			if (entity.m_9236_().m_5776_())
				return;
			// Runs only on ticks where the entity's tick counter is a multiple of 40, so each
			// caster is checked at most once per 40 ticks.
			if (entity.f_19797_ % 40 != 0)
				return; // every 2 seconds
			MobEffectInstance active;
			try {
				active = entity.m_21124_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get());
			} catch (Exception ignored) {
				return;
			}
			net.minecraft.nbt.CompoundTag tag = entity.getPersistentData();
			// Only an active closed domain (effect present with amplifier 0)
			if (active == null || active.m_19564_() > 0)
				return;
			// Only once the domain attack has started
			if (!tag.m_128471_("StartDomainAttack"))
				return;
			if (tag.m_128471_("Failed"))
				return;
			if (tag.m_128471_("Cover"))
				return;
			if (!tag.m_128441_("x_pos_doma"))
				return;
			// The periodic pass covers only the ring and floor, and logs only when it repaired at
			// least one cell.
			verifyAndRepairShell(entity, false, false);
		} catch (Exception ignored) {
		}
	}

	/**
	 * Walks the cube of side 2r + 1 around the stored domain center, with r = ceil(radius) + 1. It
	 * classifies each cell as ring, floor or interior, and replaces any cell not already holding a
	 * barrier-tagged or jujutsucraft block, using the build's block rules. It skips unloaded cells
	 * and cells occupied by a living entity, and tallies what was missing and what was placed.
	 */
	private static void verifyAndRepairShell(LivingEntity entity, boolean fullInterior, boolean logAlways) {
		net.minecraft.nbt.CompoundTag tag = entity.getPersistentData();
		// The center keys are required; without them there is nothing to audit, and an info line
		// records the skip.
		if (!tag.m_128441_("x_pos_doma") || !tag.m_128441_("y_pos_doma") || !tag.m_128441_("z_pos_doma")) {
			JujutsuFaith.LOGGER.info("[DomainVerify] no center recorded for {}, skipping audit", entity.m_7755_().getString());
			return;
		}
		// Open-domain gate, re-checked at repair time: an open domain never gets its blocks rewritten.
		try {
			MobEffectInstance _alive = entity.m_21124_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get());
			if (_alive != null && _alive.m_19564_() > 0) {
				JujutsuFaith.LOGGER.debug("[DomainVerify] open (live amp) for {}, no shell repair", entity.m_7755_().getString());
				return;
			}
		} catch (Exception ignored) {
		}
		try {
			if (tag.m_128459_("cnt2") > 0) {
				JujutsuFaith.LOGGER.debug("[DomainVerify] open (cnt2={}) for {}, no shell repair", tag.m_128459_("cnt2"), entity.m_7755_().getString());
				return;
			}
		} catch (Exception ignored) {
		}
		// Failed domains are left alone.
		if (tag.m_128471_("Failed"))
			return;
		// Only after the domain attack has started.
		if (!tag.m_128471_("StartDomainAttack"))
			return;
		// This audit measures from the x/y/z_pos_doma center rather than the doma2 center or the
		// call position that runPort uses.
		double cx = tag.m_128459_("x_pos_doma");
		double cy = tag.m_128459_("y_pos_doma");
		double cz = tag.m_128459_("z_pos_doma");

		double radius;
		try {
			// If the radius cannot be resolved, the audit stops without placing anything.
			radius = DomainRadiusResolver.barrierRadius(entity, JujutsucraftModVariables.MapVariables.get(entity.m_9236_()).DomainExpansionRadius);
		} catch (Exception ignored) {
			return;
		}
		ServerLevel level;
		try {
			level = (ServerLevel) entity.m_9236_();
		} catch (Exception ignored) {
			return;
		}
		// Load the domain's block names into the persistent data
		try {
			GetDomainBlockProcedure.execute(entity);
		} catch (Exception ignored) {
		}
		String outside = tag.m_128461_("domain_outside");
		String inside = tag.m_128461_("domain_inside");
		String floor = tag.m_128461_("domain_floor");
		double skillDomain = tag.m_128459_("skill_domain");
		double select = tag.m_128459_("select");
		double domainNum = skillDomain > 0 ? skillDomain : select;

		int ringMissing = 0, floorMissing = 0, interiorMissing = 0;
		int ringPlaced = 0, floorPlaced = 0, interiorPlaced = 0, placeFailed = 0;
		int skippedUnloaded = 0, skippedEntity = 0;
		java.util.List<String> ringSample = new java.util.ArrayList<>();
		java.util.List<String> floorSample = new java.util.ArrayList<>();
		// Same floor surface as the build: one block below the stored center's y.
		double yFloor = cy - 1;
		// One extra cell past the ceiling of the radius, so that cells just inside R are still
		// visited.
		int r = (int) Math.ceil(radius) + 1;
		int baseX = (int) Math.floor(cx), baseY = (int) Math.floor(cy), baseZ = (int) Math.floor(cz);
		long rx = Math.round(cx), ry = Math.round(cy), rz = Math.round(cz);
		for (int dx = -r; dx <= r; dx++) {
			for (int dy = -r; dy <= r; dy++) {
				for (int dz = -r; dz <= r; dz++) {
					double d2 = dx * (double) dx + dy * (double) dy + dz * (double) dz;
					// The ring spans both shell layers, [(R-2)², R²). A cell can be in the ring
					// and the floor at once; it is then counted as missing in both, and the ring
					// rules choose its block.
					boolean inRing = d2 < radius * radius && d2 >= (radius - 2) * (radius - 2);
					double wy = baseY + dy;
					// Floor layers are the five rows from yFloor down to yFloor - 4 inside the
					// radius, matching the depth the build fills.
					boolean inFloor = wy <= yFloor && wy >= yFloor - 4 && d2 < radius * radius;
					// The interior is only checked on the full (event) pass.
					boolean inInterior = fullInterior && !inRing && !inFloor && d2 < radius * radius && wy > yFloor;
					if (!inRing && !inFloor && !inInterior)
						continue;
					BlockPos pos = new BlockPos(baseX + dx, baseY + dy, baseZ + dz);
					// Never place into unloaded chunks
					if (!level.m_46749_(pos)) {
						skippedUnloaded++;
						continue;
					}
					BlockState state = level.m_8055_(pos);
					// Barrier blocks and any jujutsucraft block count as intact
					boolean isEnv = state.m_204336_(BARRIER_TAG);
					if (!isEnv) {
						net.minecraft.resources.ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
						isEnv = id != null && id.m_135827_().equals("jujutsucraft");
					}
					if (isEnv)
						continue;
					if (inRing) {
						ringMissing++;
						// At most five sample positions per kind are kept for the log line.
						if (ringSample.size() < 5)
							ringSample.add(pos.m_123344_() + "=" + state.m_60734_());
					}
					if (inFloor) {
						floorMissing++;
						if (floorSample.size() < 5)
							floorSample.add(pos.m_123344_() + "=" + state.m_60734_());
					}
					if (inInterior)
						interiorMissing++;
					// Target block, same rules as the build pass
					String target = null;
					// Interior cells are checked in the order of the branches below.
					if (inInterior) {
						double ct = 0;
						// ct is below zero only when both the closed-type reading and cnt2 are
						// negative. Only that case lets an interior solid cell take the floor
						// block.
						try { ct = Math.min(readCloseType(entity), tag.m_128459_("cnt2")); } catch (Exception ignored) {}
						// Air interior cells are filled only when at least one of their six
						// neighbours is not air; isolated air stays empty.
						if (state.m_60795_()) {
							// Air cells are only filled when they touch a non-air block
							boolean nearSolid = !level.m_8055_(pos.m_7494_()).m_60795_() || !level.m_8055_(pos.m_7495_()).m_60795_() || !level.m_8055_(pos.m_122012_()).m_60795_()
								|| !level.m_8055_(pos.m_122019_()).m_60795_() || !level.m_8055_(pos.m_122029_()).m_60795_() || !level.m_8055_(pos.m_122024_()).m_60795_();
							if (!nearSolid)
								continue;
							target = "jujutsucraft:in_barrier";
						} else if (ct < 0) {
							// Falls back to in_barrier if no floor name was stored.
							target = floor.isEmpty() ? "jujutsucraft:in_barrier" : floor;
						} else {
							target = "jujutsucraft:in_barrier";
						}
					} else if (inRing) {
						// The outer layer [(R-1)², R²) gets domain_outside. The inner layer
						// follows the same domain 1 and 15 column rules as the build, measured
						// from the rounded center.
						if (d2 >= (radius - 1) * (radius - 1)) {
							target = outside;
						} else if (domainNum == 1) {
							target = (wy != yFloor && Math.abs(baseX + dx - rx) % 5 != 2) ? "jujutsucraft:in_barrier" : inside;
						} else if (domainNum == 15) {
							target = (wy != yFloor && Math.abs(baseX + dx - rx) % 5 != 2 && Math.abs(wy - ry) % 5 != 2 && Math.abs(baseZ + dz - rz) % 5 != 4)
									? "jujutsucraft:in_barrier" : inside;
						} else {
							target = inside;
						}
					} else {
						// floor layer
						if (domainNum == 8) {
							// Unlike the build, which grades domain 8 by distance from doma2,
							// these bands use d2 from the stored center.
							if (d2 < scaledRadiusSq(radius, 0.675))
								target = "jujutsucraft:domain_grass";
							else
								target = (d2 < scaledRadiusSq(radius, 0.9) || wy < yFloor - 0.5) ? "jujutsucraft:domain_sand" : "jujutsucraft:domain_water";
						} else if (domainNum == 21) {
							if (wy < yFloor - 0.5) {
								// Domain 21 uses the same split at cx + R/2: water on the second
								// row past the split, floor below, a one-block fence column on the
								// top row, and in_barrier elsewhere.
								target = (baseX + dx > cx + radius * 0.5 && wy >= yFloor - 1.5) ? "jujutsucraft:domain_water" : floor;
							} else {
								target = (baseX + dx < cx + radius * 0.5 && baseX + dx >= cx + radius * 0.5 - 1)
										? "jujutsucraft:domain_fence" : "jujutsucraft:in_barrier";
							}
						} else if (domainNum == 27) {
							target = d2 < scaledRadiusSq(radius, 0.5) ? floor : "jujutsucraft:domain_stone_bricks";
						} else {
							target = floor;
						}
					}
					// An empty outside, inside or floor name leaves the cell unrepaired and
					// uncounted as placed.
					if (target == null || target.isEmpty())
						continue;
					// Never place into a cell occupied by a living entity
					boolean occupied = false;
					try {
						// Any entity in the cell's unit box that is not removed and not tagged
						// not_living blocks placement. Unlike the build path, entities are never
						// moved here.
						java.util.List<Entity> found = level.m_6443_(Entity.class, new net.minecraft.world.phys.AABB(pos), e -> true);
						for (Entity ent : found)
							if (!ent.m_213877_() && !ent.m_6095_().m_204039_(NOT_LIVING_TAG)) {
								occupied = true;
								break;
							}
					} catch (Exception ignored) {
					}
					if (occupied) {
						skippedEntity++;
						continue;
					}
					// Captured before placement, with the same rules as the build: a barrier
					// passes on its stored old_block, any other block stores its cleaned state
					// string.
					String _oldBlock = state.m_204336_(BARRIER_TAG)
							? (level.m_7702_(pos) != null ? level.m_7702_(pos).getPersistentData().m_128461_("old_block") : "")
							: String.valueOf(state).replace("}", "").replace("Block{", "");
					// One successful placement can raise both the ring and floor counts when the
					// cell is in both, so repairedTotal may exceed the number of cells changed.
					if (placeBlock(level, pos, target)) {
						if (inRing)
							ringPlaced++;
						if (inFloor)
							floorPlaced++;
						if (inInterior)
							interiorPlaced++;
						try {
							BlockState after = level.m_8055_(pos);
							if (after.m_204336_(BARRIER_TAG)) {
								BlockEntity be = level.m_7702_(pos);
								if (be != null)
									be.getPersistentData().m_128359_("old_block", _oldBlock);
							}
						} catch (Exception ignored) {
						}
					} else {
						placeFailed++;
					}
				}
			}
		}
		// Used only to decide whether the periodic pass logs a summary.
		int repairedTotal = ringPlaced + floorPlaced + interiorPlaced;
		// Event-driven pass logs always; the periodic sweep only logs when it actually repaired.
		if (logAlways || repairedTotal > 0) {
			JujutsuFaith.LOGGER.info("[DomainVerify] R={} center=({},{},{}) ringMissing={} floorMissing={} interiorMissing={} repairedRing={} repairedFloor={} repairedInterior={} placeFailed={} skippedUnloaded={} skippedEntity={} ringSample={} floorSample={} for {}",
					String.format("%.1f", radius), String.format("%.1f", cx), String.format("%.1f", cy), String.format("%.1f", cz),
					ringMissing, floorMissing, interiorMissing, ringPlaced, floorPlaced, interiorPlaced, placeFailed, skippedUnloaded, skippedEntity,
					ringSample, floorSample, entity.m_7755_().getString());
		}
	}

	/**
	 * Square of a fraction of the radius. For example, range 40 and frac 0.5 give 400.
	 */
	private static double scaledRadiusSq(double range, double frac) {
		return range * frac * (range * frac);
	}

}
