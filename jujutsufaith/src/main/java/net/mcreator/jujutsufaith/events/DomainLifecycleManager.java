package net.mcreator.jujutsufaith.events;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsufaith.config.ModConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Track and cleanup blocks placed after domain expansion ends.
 * Tracking data is kept in the entity's persistent NBT.
 */
@Mod.EventBusSubscriber
public class DomainLifecycleManager {
	// NBT keys for tracking domain data
	private static final String VEGETATION_POS_KEY = "hanami_veg_pos_longs"; // Hanami flowers and vegetation
	private static final String LAVA_POS_KEY = "jogo_lava_pos_longs"; // Jogo lava
	private static final String LAVA_SOURCES_KEY = "jogo_lava_sources_longs"; // Jogo lava sources
	private static final String DAGON_SUMMONS_KEY = "dagon_summons"; // Dagon summoned entities

	// Batch cleanup size to prevent TPS degradation
	private static final int CLEANUP_BATCH_SIZE = 32;

	/**
	 * Register domain data to caster's persistent data
	 */
	public static void registerDomain(Entity owner, BlockPos center, double radius, String domainType) {
		if (!ModConfig.DOMAIN_CLEANUP_ENABLED)
			return;
		if (owner == null || owner.m_9236_().m_5776_())
			return;

		// Calling again overwrites the previous center, radius and type. Tracked block lists and
		// summons are kept.
		CompoundTag data = owner.getPersistentData();

		// Store domain center and radius
		data.m_128347_("domain_center_x", center.m_123341_());
		data.m_128347_("domain_center_y", center.m_123342_());
		data.m_128347_("domain_center_z", center.m_123343_());
		data.m_128347_("domain_radius", radius);
		data.m_128359_("domain_type", domainType);
		data.m_128379_("domain_registered", true);

		// Initialize cleanup cooldown system
		data.m_128405_("domain_cleanup_cooldown", 0); // Ready for immediate cleanup
	}

	/**
	 * Check if entity is inside their own domain
	 */
	public static boolean isInsideOwnDomain(Entity entity) {
		if (entity == null || !entity.m_6084_())
			return false;

		CompoundTag data = entity.getPersistentData();
		// Only x and radius are checked, since registerDomain writes all four values together.
		if (!data.m_128441_("domain_center_x") || !data.m_128441_("domain_radius"))
			return false;

		double centerX = data.m_128459_("domain_center_x");
		double centerY = data.m_128459_("domain_center_y");
		double centerZ = data.m_128459_("domain_center_z");
		double radius = data.m_128459_("domain_radius");

		// A squared comparison avoids a square root. A radius of 20 accepts a squared distance of
		// 400 or less.
		return entity.m_20275_(centerX, centerY, centerZ) <= radius * radius;
	}

	/**
	 * Get total tracked block count for entity
	 */
	public static int getBlockCount(Entity entity) {
		if (entity == null)
			return 0;

		// Summons under DAGON_SUMMONS_KEY are not counted.
		int count = 0;
		if (entity.getPersistentData().m_128441_(LAVA_POS_KEY)) {
			count += entity.getPersistentData().m_128467_(LAVA_POS_KEY).length;
		}
		if (entity.getPersistentData().m_128441_(LAVA_SOURCES_KEY)) {
			count += entity.getPersistentData().m_128467_(LAVA_SOURCES_KEY).length;
		}
		if (entity.getPersistentData().m_128441_(VEGETATION_POS_KEY)) {
			count += entity.getPersistentData().m_128467_(VEGETATION_POS_KEY).length;
		}
		return count;
	}

	public static void trackLavaBlock(Entity entity, BlockPos pos) {
		if (!ModConfig.DOMAIN_CLEANUP_ENABLED)
			return;
		trackBlockPos(entity, pos, LAVA_POS_KEY);
	}

	public static void trackLavaSource(Entity entity, BlockPos pos) {
		if (!ModConfig.DOMAIN_CLEANUP_ENABLED)
			return;
		trackBlockPos(entity, pos, LAVA_SOURCES_KEY);
	}

	public static void trackBlock(Entity entity, BlockPos pos) {
		if (!ModConfig.DOMAIN_CLEANUP_ENABLED)
			return;
		trackBlockPos(entity, pos, VEGETATION_POS_KEY);
	}

	/**
	 * Internal helper to track block position AND register entity for lifecycle
	 * events
	 */
	private static void trackBlockPos(Entity entity, BlockPos pos, String key) {
		if (entity == null || entity.m_9236_().m_5776_())
			return;
		if (pos == null)
			return;

		CompoundTag data = entity.getPersistentData();
		long[] currentBlocks = data.m_128467_(key);

		// Prevent duplicates
		long posLong = pos.m_121878_();
		// Deduplication is a linear scan, so each call costs time proportional to the list size.
		for (long existing : currentBlocks) {
			if (existing == posLong)
				return;
		}

		// Enforce cap: when full, removes the oldest tracked block before
		// appending the new one, keeping size bounded at MAX.
		int maxBlocks = ModConfig.MAX_BLOCKS_PER_DOMAIN;
		// FIFO cap. With a cap of 3, [a, b, c] plus d clears a in the world, then stores [b, c,
		// d].
		if (currentBlocks.length >= maxBlocks) {
			long evicted = currentBlocks[0];
			// The evicted position leaves the list now, so no list-based pass will reach it later.
			// It is cleared here instead.
			cleanEvictedPos(entity, BlockPos.m_122022_(evicted));

			long[] newBlocks = new long[maxBlocks];
			System.arraycopy(currentBlocks, 1, newBlocks, 0, maxBlocks - 1);
			newBlocks[maxBlocks - 1] = posLong;
			data.m_128388_(key, newBlocks);
		} else {
			long[] newBlocks = Arrays.copyOf(currentBlocks, currentBlocks.length + 1);
			newBlocks[currentBlocks.length] = posLong;
			data.m_128388_(key, newBlocks);
		}

		// Flag entity as having tracked blocks
		data.m_128379_("sukuna_tracked_blocks", true);
	}

	/**
	 * Track summoned entity (Dagon's Fishes)
	 */
	public static void trackSummonedEntity(Entity owner, Entity summon) {
		if (owner == null || summon == null || owner.m_9236_().m_5776_())
			return;

		if (!owner.getPersistentData().m_128441_(DAGON_SUMMONS_KEY)) {
			owner.getPersistentData().m_128365_(DAGON_SUMMONS_KEY, new ListTag());
		}

		// 10 is the NBT compound tag type, so only compound entries are returned.
		ListTag summonsList = owner.getPersistentData().m_128437_(DAGON_SUMMONS_KEY, 10);
		CompoundTag summonData = new CompoundTag();
		summonData.m_128362_("uuid", summon.m_20148_());
		// No duplicate check. Tracking the same summon twice stores its UUID twice.
		summonsList.add(summonData);
		owner.getPersistentData().m_128365_(DAGON_SUMMONS_KEY, summonsList);
	}

	/**
	 * Cleanup all tracked blocks (vegetation, lava)
	 * Called when domain ends (death, effect expired, etc)
	 */
	public static void cleanupAllBlocks(Entity entity) {
		if (!ModConfig.DOMAIN_CLEANUP_ENABLED)
			return;
		if (entity == null || entity.m_9236_().m_5776_())
			return;

		// Run at most once per game tick per entity (death and effect removal can
		// both trigger cleanup)
		long now = entity.m_9236_().m_46467_();
		// Death and domain-effect removal can both fire in the same tick. The stamp is written
		// before any cleanup runs, so a second call in that tick returns here even if the first
		// call threw partway through.
		if (entity.getPersistentData().m_128454_("jjf_lifecycle_cleaned_at") == now)
			return;
		entity.getPersistentData().m_128356_("jjf_lifecycle_cleaned_at", now);

		// Reset the cnt7 counter
		try {
			entity.getPersistentData().m_128473_("cnt7");
		} catch (Exception ignored) {
		}

		LevelAccessor world = entity.m_9236_();
		CompoundTag data = entity.getPersistentData();

		// Jogo lava / Hanami flowers
		cleanupBlockType(entity, world, LAVA_SOURCES_KEY, LAVA_BLOCKS, true);
		cleanupBlockType(entity, world, LAVA_POS_KEY, LAVA_BLOCKS, true);
		cleanupVegetation(entity, world);
		cleanupSummonedEntities(entity);

		// SAFETY NET: Force-cleanup ALL lava in entire domain radius
		// Handles lava that wasn't tracked
		forceCleanupLavaInRadius(entity, world);

		// The domain center and radius keys are left in place, so isInsideOwnDomain and a later
		// radius scan still see the last domain.
		data.m_128473_("sukuna_tracked_blocks"); // Remove registration flag

		// Clear all domain data
		data.m_128473_("domain_registered");
		data.m_128473_("domain_type");
		data.m_128473_("domain_cleanup_cooldown");
		data.m_128473_(LAVA_POS_KEY);
		data.m_128473_(LAVA_SOURCES_KEY);
		data.m_128473_(VEGETATION_POS_KEY);
	}

	/**
	 * Gradually cleanup blocks over time
	 */
	public static void cleanupBlocksGradually(Entity entity) {
		if (!ModConfig.DOMAIN_CLEANUP_ENABLED)
			return;
		if (entity == null || entity.m_9236_().m_5776_())
			return;

		// Runs only while the cooldown key exists. registerDomain creates it and cleanupAllBlocks
		// removes it.
		CompoundTag data = entity.getPersistentData();
		if (!data.m_128441_("domain_cleanup_cooldown"))
			return;

		int cooldown = data.m_128451_("domain_cleanup_cooldown");
		// With the reset to 2 below, a batch runs on every third call: a cooldown of 0 runs, then
		// 2→1 and 1→0 skip.
		if (cooldown > 0) {
			data.m_128405_("domain_cleanup_cooldown", cooldown - 1);
			return;
		}

		LevelAccessor world = entity.m_9236_();

		// Cleanup batches (remove multiple blocks per tick for better performance)
		cleanupBatch(entity, world, LAVA_SOURCES_KEY, LAVA_BLOCKS, CLEANUP_BATCH_SIZE / 4);
		cleanupBatch(entity, world, LAVA_POS_KEY, LAVA_BLOCKS, CLEANUP_BATCH_SIZE);
		cleanupBatchVegetation(entity, world, VEGETATION_POS_KEY, CLEANUP_BATCH_SIZE / 4);

		// Reset cooldown for next batch
		data.m_128405_("domain_cleanup_cooldown", 2);
	}

	/**
	 * Generic batch cleanup - process limited number of blocks per call
	 * PERFORMANCE OPTIMIZED: Only removes if chunk is loaded (no chunk loading from cleanup)
	 */
	private static void cleanupBatch(Entity entity, LevelAccessor world, String key, Set<Block> targetBlocks,
			int batchSize) {
		if (!entity.getPersistentData().m_128441_(key))
			return;

		long[] positions = entity.getPersistentData().m_128467_(key);
		if (positions.length == 0) {
			entity.getPersistentData().m_128473_(key);
			return;
		}

		// Process batch, skip if chunk not loaded (performance)
		List<Long> remaining = new ArrayList<>();
		// Only positions in loaded chunks count toward batchSize. Unloaded ones keep their order
		// and are retried on a later run.
		int processed = 0;

		for (long packedPos : positions) {
			if (processed >= batchSize) {
				remaining.add(packedPos);
				continue;
			}

			BlockPos pos = BlockPos.m_122022_(packedPos);

			// PERFORMANCE: Skip if chunk not loaded (don't load chunks for cleanup)
			if (world instanceof ServerLevel serverLevel && !serverLevel.m_46749_(pos)) {
				remaining.add(packedPos); // Keep in list for later when chunk loads
				continue;
			}

			BlockState state = world.m_8055_(pos);
			// Only a block still in targetBlocks is replaced. Either way the position counts as
			// processed and is dropped from the list.
			if (targetBlocks.contains(state.m_60734_())) {
				// 3 = update neighbors + notify clients
				world.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
			}
			processed++;
		}

		// Update or remove key
		long[] remainingArray = new long[remaining.size()];
		for (int i = 0; i < remaining.size(); i++) {
			remainingArray[i] = remaining.get(i);
		}

		// An empty result removes the key instead of storing an empty array.
		if (remainingArray.length > 0) {
			entity.getPersistentData().m_128388_(key, remainingArray);
		} else {
			entity.getPersistentData().m_128473_(key);
		}
	}

	/**
	 * Batch vegetation cleanup for gradual removal
	 * PERFORMANCE: Only removes if chunk is loaded
	 */
	private static void cleanupBatchVegetation(Entity entity, LevelAccessor world, String key, int batchSize) {
		if (!entity.getPersistentData().m_128441_(key))
			return;

		long[] positions = entity.getPersistentData().m_128467_(key);
		if (positions.length == 0) {
			entity.getPersistentData().m_128473_(key);
			return;
		}

		List<Long> remaining = new ArrayList<>();
		int processed = 0;

		for (long packedPos : positions) {
			if (processed >= batchSize) {
				remaining.add(packedPos);
				continue;
			}

			BlockPos pos = BlockPos.m_122022_(packedPos);

			// PERFORMANCE: Skip if chunk not loaded
			if (world instanceof ServerLevel serverLevel && !serverLevel.m_46749_(pos)) {
				remaining.add(packedPos);
				continue;
			}

			Block currentBlock = world.m_8055_(pos).m_60734_();
			// Same rule as cleanupBatch, with isVegetation as the test.
			if (isVegetation(currentBlock)) {
				world.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
			}
			processed++;
		}

		long[] remainingArray = new long[remaining.size()];
		for (int i = 0; i < remaining.size(); i++) {
			remainingArray[i] = remaining.get(i);
		}

		if (remainingArray.length > 0) {
			entity.getPersistentData().m_128388_(key, remainingArray);
		} else {
			entity.getPersistentData().m_128473_(key);
		}
	}

	/**
	 * Generic cleanup for block positions
	 * PERFORMANCE: Only removes if chunk is loaded
	 */
	private static void cleanupBlockType(Entity entity, LevelAccessor world, String key, Set<Block> targetBlocks,
			boolean removeKey) {
		if (!entity.getPersistentData().m_128441_(key))
			return;

		long[] positions = entity.getPersistentData().m_128467_(key);
		for (long packedPos : positions) {
			BlockPos pos = BlockPos.m_122022_(packedPos);

			// PERFORMANCE: Skip if chunk not loaded
			if (world instanceof ServerLevel serverLevel && !serverLevel.m_46749_(pos)) {
				continue;
			}

			BlockState state = world.m_8055_(pos);
			if (targetBlocks.contains(state.m_60734_())) {
				// 3 = update neighbors + notify clients
				world.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
			}
		}

		if (removeKey) {
			entity.getPersistentData().m_128473_(key);
		}
	}

	/**
	 * Brute-force cleanup: scan entire domain radius for lava blocks
	 * Catches lava that wasn't tracked by NBT
	 */
	private static void forceCleanupLavaInRadius(Entity entity, LevelAccessor world) {
		CompoundTag tag = entity.getPersistentData();

		// Uses the x_pos_doma keys with a fixed radius of 40 when no domain_center_x was
		// registered. With neither set, nothing is scanned.
		double centerX, centerY, centerZ;
		double radius;
		if (tag.m_128441_("domain_center_x")) {
			centerX = tag.m_128459_("domain_center_x");
			centerY = tag.m_128459_("domain_center_y");
			centerZ = tag.m_128459_("domain_center_z");
			// Cap to reasonable domain size for lava cleanup
			radius = Math.min(tag.m_128459_("domain_radius"), 40.0);
		} else if (tag.m_128441_("x_pos_doma")) {
			centerX = tag.m_128459_("x_pos_doma");
			centerY = tag.m_128459_("y_pos_doma");
			centerZ = tag.m_128459_("z_pos_doma");
			radius = 40.0;
		} else {
			// No domain data, skip cleanup
			return;
		}

		// Margin to catch lava that flowed outside the strict radius
		double margin = 5.0;
		// At the capped radius of 40 plus the margin of 5, the scan is a cube 91 blocks on a side.
		// That is about 754,000 block reads in one call.
		int minX = (int) (centerX - radius - margin);
		int maxX = (int) (centerX + radius + margin);
		int minY = (int) (centerY - radius - margin);
		int maxY = (int) (centerY + radius + margin);
		int minZ = (int) (centerZ - radius - margin);
		int maxZ = (int) (centerZ + radius + margin);

		for (int x = minX; x <= maxX; x++) {
			for (int y = minY; y <= maxY; y++) {
				for (int z = minZ; z <= maxZ; z++) {
					BlockPos pos = new BlockPos(x, y, z);

					// PERFORMANCE: Skip if chunk not loaded
					if (world instanceof ServerLevel serverLevel && !serverLevel.m_46749_(pos))
						continue;

					BlockState state = world.m_8055_(pos);
					if (LAVA_BLOCKS.contains(state.m_60734_())) {
						// 3 = update neighbors + notify clients
						world.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
					}
				}
			}
		}
	}

	/**
	 * Cleanup Hanami vegetation (flowers support many types, not just single block)
	 */
	private static void cleanupVegetation(Entity entity, LevelAccessor world) {
		if (!entity.getPersistentData().m_128441_(VEGETATION_POS_KEY))
			return;

		long[] positions = entity.getPersistentData().m_128467_(VEGETATION_POS_KEY);
		for (long packedPos : positions) {
			BlockPos pos = BlockPos.m_122022_(packedPos);

			// PERFORMANCE: Skip if chunk not loaded
			if (world instanceof ServerLevel serverLevel && !serverLevel.m_46749_(pos))
				continue;

			Block currentBlock = world.m_8055_(pos).m_60734_();
			if (isVegetation(currentBlock)) {
				world.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
			}
		}
		entity.getPersistentData().m_128473_(VEGETATION_POS_KEY);
	}

	/**
	 * Cleanup Dagon summoned entities
	 */
	private static void cleanupSummonedEntities(Entity entity) {
		if (!entity.getPersistentData().m_128441_(DAGON_SUMMONS_KEY))
			return;

		if (entity.m_9236_() instanceof ServerLevel serverLevel) {
			ListTag list = entity.getPersistentData().m_128437_(DAGON_SUMMONS_KEY, 10);
			for (Tag tag : list) {
				if (tag instanceof CompoundTag compound) {
					UUID id = compound.m_128342_("uuid");
					// Only entities currently loaded in this level are found. The list is removed
					// afterwards either way, so summons not found here stop being tracked.
					Entity creature = serverLevel.m_8791_(id);
					if (creature != null && creature.m_6084_()) {
						creature.m_142687_(Entity.RemovalReason.DISCARDED);
					}
				}
			}
		}
		entity.getPersistentData().m_128473_(DAGON_SUMMONS_KEY);
	}

	private static void cleanEvictedPos(Entity entity, BlockPos pos) {
		// Exceptions are swallowed so a failed world edit never stops the new position from being
		// tracked.
		try {
			if (!(entity.m_9236_() instanceof ServerLevel serverLevel))
				return;
			// Unloaded chunks are left untouched. Because the position already left the list, that
			// block is not cleaned later by the tracked lists.
			if (!serverLevel.m_46749_(pos))
				return;
			Block b = serverLevel.m_8055_(pos).m_60734_();
			if (LAVA_BLOCKS.contains(b) || isVegetation(b))
				serverLevel.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
		} catch (Exception ignored) {
		}
	}

	/**
	 * Declared after the methods but filled in a static initializer, so it is populated before any
	 * static method of this class runs.
	 */
	private static final Set<Block> LAVA_BLOCKS = new HashSet<>();
	static {
		LAVA_BLOCKS.add(Blocks.f_49991_);
		LAVA_BLOCKS.add(Blocks.f_152477_);
	}

	/**
	 * Check if block is vegetation that should be cleaned up
	 */
	private static boolean isVegetation(Block b) {
		return (b == Blocks.f_50034_ || b == Blocks.f_50359_ || b == Blocks.f_50035_ || b == Blocks.f_50036_
				|| b instanceof FlowerBlock || b instanceof SaplingBlock);
	}

	// Death event: Primary trigger for cleanup
	@SubscribeEvent
	public static void onEntityDeath(LivingDeathEvent event) {
		if (!event.getEntity().m_9236_().m_5776_()) {
			cleanupAllBlocks(event.getEntity());
		}
	}

	// Effect Lifecycle: Handle any manual or expiry removal
	@SubscribeEvent
	public static void onEffectRemoved(MobEffectEvent.Remove event) {
		if (event.getEntity() == null || event.getEntity().m_9236_().m_5776_())
			return;
		// Any exception here is swallowed so event dispatch continues.
		try {
			MobEffect domainEffect = JujutsucraftModMobEffects.DOMAIN_EXPANSION.get();
			if (event.getEffectInstance() != null && event.getEffectInstance().m_19544_() == domainEffect) {
				cleanupAllBlocks(event.getEntity());
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Both removal and expiry are handled. The per-tick stamp in cleanupAllBlocks keeps a double
	 * trigger from cleaning twice.
	 */
	@SubscribeEvent
	public static void onEffectExpired(MobEffectEvent.Expired event) {
		if (event.getEntity() == null || event.getEntity().m_9236_().m_5776_())
			return;
		try {
			MobEffect domainEffect = JujutsucraftModMobEffects.DOMAIN_EXPANSION.get();
			if (event.getEffectInstance() != null && event.getEffectInstance().m_19544_() == domainEffect) {
				cleanupAllBlocks(event.getEntity());
			}
		} catch (Exception ignored) {
		}
	}
}
