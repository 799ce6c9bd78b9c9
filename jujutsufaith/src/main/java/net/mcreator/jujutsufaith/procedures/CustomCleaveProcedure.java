package net.mcreator.jujutsufaith.procedures;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsufaith.entity.CleaveSlashEntity;
import net.mcreator.jujutsufaith.entity.CleaveWebEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.DustColorTransitionOptions;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Vector3f;

@Mod.EventBusSubscriber public class CustomCleaveProcedure {

	/**
	 * Returns false for null, for non-living entities, and whenever the effect lookup throws.
	 */
	public static boolean isInDomain(Entity entity) {
		if (entity == null)
			return false;
		try {
			if (!(entity instanceof LivingEntity living))
				return false;
			// Soul Dismantle colouring is chosen only when the capability is present and holds
			// this value. Any exception counts as not matching.
			return living.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get());
		} catch (Exception ignored) {
			return false;
		}
	}

	private static final ResourceLocation SLASH_SOUND = ResourceLocation.fromNamespaceAndPath("jujutsufaith", "malevolent_slash");

	// --- TUNING CONSTANTS ---
	private static final int WEB_RINGS = 3;
	private static final int SLASHES_PER_RING = 8;
	private static final double RING_SPACING = 0.60;
	private static final double BASE_SIZE = 0.45;
	private static final int SLASH_LIFE = 8;

	private static final double WEB_RADIUS = 2.5;
	private static final int SLASH_DELAY_TICKS = 1;

	private static final int TRIGGER_LOCK_TICKS = 40;

	// Spawn queue for delayed slash creation
	private static final Queue<SlashSpawnTask> spawnQueue = new LinkedList<>();
	private static final Queue<WebParticleTask> webParticleQueue = new LinkedList<>();
	
	// Queue for progressive block destruction
	private static final Queue<DestructionTask> destructionQueue = new LinkedList<>();

	// Reuse block tags to avoid creating a new TagKey every call.
	private static final TagKey<Block> JJC_BARRIER_TAG =
			BlockTags.create(ResourceLocation.fromNamespaceAndPath("jujutsucraft", "barrier"));

	private static final TagKey<Block> MC_BARRIER_TAG =
			BlockTags.create(ResourceLocation.fromNamespaceAndPath("minecraft", "barrier"));

	private static class SlashSpawnTask {
		final ServerLevel level;
		final Entity caster;
		final double x, y, z;
		final float roll, tilt;
		final double size;
		final int lifespan;
		final int ring, spoke;
		int ticksUntilSpawn;
		final boolean isSoulDismantle;

		SlashSpawnTask(ServerLevel level, Entity caster, double x, double y, double z, float roll, float tilt, double size, int lifespan, int ring, int spoke, int delay, boolean isSoulDismantle) {
			this.level = level;
			this.caster = caster;
			this.x = x;
			this.y = y;
			this.z = z;
			this.roll = roll;
			this.tilt = tilt;
			this.size = size;
			this.lifespan = lifespan;
			this.ring = ring;
			this.spoke = spoke;
			this.ticksUntilSpawn = delay;
			this.isSoulDismantle = isSoulDismantle;
		}
	}

	private static class WebParticleTask {
		final ServerLevel level;
		final Entity caster;
		final Vec3 center;
		final int currentRing;
		final int totalRings;
		int ticksUntilSpawn;

		WebParticleTask(ServerLevel level, Entity caster, Vec3 center, int currentRing, int totalRings, int delay) {
			this.level = level;
			this.caster = caster;
			this.center = center;
			this.currentRing = currentRing;
			this.totalRings = totalRings;
			this.ticksUntilSpawn = delay;
		}
	}

	// Task for progressive destruction
	private static class DestructionTask {
		final ServerLevel level;
		final Entity caster;
		final Vec3 center;
		final int currentRing;
		final int totalRings;
		int ticksUntilSpawn;
		final double maxRadius;

		DestructionTask(ServerLevel level, Entity caster, Vec3 center, int currentRing, int totalRings, int delay, double maxRadius) {
			this.level = level;
			this.caster = caster;
			this.center = center;
			this.currentRing = currentRing;
			this.totalRings = totalRings;
			this.ticksUntilSpawn = delay;
			this.maxRadius = maxRadius;
		}
	}

	@SubscribeEvent public static void onServerTick(TickEvent.ServerTickEvent event) {
		// Only the END phase is handled, so every delay counts once per server tick.
		if (event.phase != TickEvent.Phase.END)
			return;

		// Process regular slash spawns
		Iterator<SlashSpawnTask> slashIter = spawnQueue.iterator();
		while (slashIter.hasNext()) {
			SlashSpawnTask task = slashIter.next();
			// A task queued with delay 0 or 1 fires on the first tick after queuing, and delay d
			// fires on tick d. Removal must go through the iterator, because removing from the
			// queue directly while looping throws ConcurrentModificationException.
			task.ticksUntilSpawn--;

			if (task.ticksUntilSpawn <= 0) {
				spawnSlashImmediate(task);
				slashIter.remove();
			}
		}

		// Process web particle rings
		Iterator<WebParticleTask> webIter = webParticleQueue.iterator();
		while (webIter.hasNext()) {
			WebParticleTask task = webIter.next();
			task.ticksUntilSpawn--;

			if (task.ticksUntilSpawn <= 0) {
				drawWebRing(task);
				webIter.remove();
			}
		}

		// Process destruction tasks with rate limiting
		Iterator<DestructionTask> destructIter = destructionQueue.iterator();
		int destructionCount = 0;
		final int MAX_DESTRUCTIONS_PER_TICK = 40; // Per-tick limit
		
		// Once 40 rings have been processed this tick, the loop stops, and later tasks are not
		// counted down. Their delay stretches until earlier tasks drain.
		while (destructIter.hasNext() && destructionCount < MAX_DESTRUCTIONS_PER_TICK) {
			DestructionTask task = destructIter.next();
			task.ticksUntilSpawn--;

			if (task.ticksUntilSpawn <= 0) {
				destructWebRing(task);
				destructionCount++;
				destructIter.remove();
			}
		}
	}

	// ===================== PUBLIC ENTRY POINTS =====================

	public static void executeNormalCleave(LevelAccessor world, Entity entity) {
		if (!(world instanceof ServerLevel serverLevel))
			return;
		
		final double range = 5.0;
		List<LivingEntity> targets = findTargets(serverLevel, entity, range);
		if (targets.isEmpty())
			return;

		// Cooldown gate using persistent data to avoid any outside state
		long now = serverLevel.m_46467_();
		long last = entity.getPersistentData().m_128454_("CustomCleaveLock");
		// A stored value of 0 counts as never triggered. The timestamp is written only after
		// targets were found, so a cleave with no target does not start the 40-tick lock.
		if (last != 0 && now - last < TRIGGER_LOCK_TICKS)
			return;
		entity.getPersistentData().m_128356_("CustomCleaveLock", now);

		boolean isSoulDismantle = isYujiItadori(entity);
		LivingEntity primaryTarget = targets.get(0);

		// Calculate target-based scaling
		Vec3 targetCenter = primaryTarget.m_20182_().m_82520_(0, primaryTarget.m_20206_() * 0.5, 0);
		// Scale is taken from whichever of height or width is larger relative to 1.8 by 0.6, then
		// clamped to 0.8..3.5. A target 3.6 tall and 0.6 wide gives max(2.0, 1.0) = 2.0.
		float sizeScale = Math.max(primaryTarget.m_20206_() / 1.8f, primaryTarget.m_20205_() / 0.6f);
		sizeScale = Math.max(0.8f, Math.min(3.5f, sizeScale));
		// Ring spacing follows target width but never drops below 0.25. A width of 0.6 gives 0.21,
		// so 0.25 is used.
		float ringSpacing = Math.max(0.25f, primaryTarget.m_20205_() * 0.35f);

		// Create web pattern slashes (no path-based drawing)
		spawnSpiderWebPattern(serverLevel, entity, targetCenter, isSoulDismantle, sizeScale, ringSpacing);
	}

	public static void executeWebCleave(LevelAccessor world, Entity entity) {
		if (!(world instanceof ServerLevel serverLevel))
			return;
		
		// If caster is inside a Domain Expansion, the web cleave is disabled here.
		if (isInDomain(entity))
			return;
		
		final double range = 5.0;
		List<LivingEntity> targets = findTargets(serverLevel, entity, range);

		// Cooldown gate using persistent data (separate key from normal cleave)
		long now = serverLevel.m_46467_();
		// Unlike the normal cleave, the lock is taken even with no target, because the web then
		// centres on the caster.
		long last = entity.getPersistentData().m_128454_("CustomWebLock");
		if (last != 0 && now - last < TRIGGER_LOCK_TICKS)
			return;
		entity.getPersistentData().m_128356_("CustomWebLock", now);

		// Determine spawn center: prefer primary target if present; otherwise fallback to caster position
		Vec3 center;
		if (!targets.isEmpty()) {
			LivingEntity primaryTarget = targets.get(0);
			center = primaryTarget.m_20182_().m_82520_(0, primaryTarget.m_20206_() * 0.5, 0);
		} else {
			// No visible targets - center on the caster
			center = entity.m_20182_().m_82520_(0, entity.m_20206_() * 0.5, 0);
		}

		scheduleExpandingSpiderWeb(serverLevel, entity, center);
	}

	private static boolean isYujiItadori(Entity entity) {
		try {
			// Check player capability
			boolean[] isYuji = { false };
			entity.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
				if (capability.PlayerCurseTechnique == 21)
					isYuji[0] = true;
			});
			return isYuji[0];
		} catch (Exception e) {
			return false;
		}
	}

	private static void spawnSpiderWebPattern(ServerLevel level, Entity caster, Vec3 center, boolean isSoulDismantle, float sizeScale, float ringSpacing) {
		int taskCounter = 0;

		// Create spider web pattern with rings and radial lines
		for (int ring = 0; ring < WEB_RINGS; ring++) {
			double ringRadius = (ring + 1) * ringSpacing; // Scale radius using ringSpacing
			// Ring 0 keeps full size, ring 1 uses 0.85 and ring 2 uses 0.7.
			double sizeMultiplier = 1.0 - (ring * 0.15); // Slightly reduce size for outer rings to keep silhouette

			for (int spoke = 0; spoke < SLASHES_PER_RING; spoke++) {
				double angle = spoke * 45.0; // 360 / 8 spokes
				double angleRad = Math.toRadians(angle);

				double x = center.f_82479_ + Math.cos(angleRad) * ringRadius;
				double z = center.f_82481_ + Math.sin(angleRad) * ringRadius;
				// sin(2θ) peaks every 90°. Its amplitude is 0.2 on ring 0, 0.133 on ring 1 and
				// 0.067 on ring 2.
				double verticalOffset = Math.sin(angleRad * 2) * 0.2 * (3 - ring) / 3.0; // Vertical variation, smaller on outer rings
				double y = center.f_82480_ + verticalOffset;

				// Calculate rotation to face center or outward
				float roll = (float) (angle + (ring * 22.5)); // Slight spiral effect
				float tilt = 30.0f + (float) (Math.sin(angleRad * 3) * 15.0); // Add tilt variation

				// Bridge slashes between rings on every fourth spoke
				if (ring > 0 && spoke % 4 == 0) {
					double prevRadius = ring * ringSpacing;
					double midRadius = (prevRadius + ringRadius) / 2.0;
					double midX = center.f_82479_ + Math.cos(angleRad) * midRadius;
					double midZ = center.f_82481_ + Math.sin(angleRad) * midRadius;
					double midY = center.f_82480_ + Math.sin(angleRad * 3) * 0.2;
					// The counter is shared by bridge, strand and centre slashes, so each slash
					// gets its own tick. 3 rings of 8 strands, 4 bridges (spokes 0 and 4 on rings
					// 1 and 2) and 4 centre slashes give 32 tasks, with delays 0..31.
					int delay = SLASH_DELAY_TICKS * (taskCounter++);
					spawnQueue.add(new SlashSpawnTask(level, caster, midX, midY, midZ, roll + 45.0f, tilt + 15.0f, BASE_SIZE * sizeMultiplier * 0.8 * sizeScale, SLASH_LIFE, ring, spoke, delay, isSoulDismantle));
				}

				// Schedule main web strand slash
				int delay = SLASH_DELAY_TICKS * (taskCounter++);
				spawnQueue.add(new SlashSpawnTask(level, caster, x, y, z, roll, tilt, BASE_SIZE * sizeMultiplier * sizeScale, SLASH_LIFE, ring, spoke, delay, isSoulDismantle));
			}
		}

		// Add extra central slashes (denser center)
		for (int i = 0; i < 4; i++) {
			double angle = 90 * i;
			double angleRad = Math.toRadians(angle);
			double offsetX = Math.cos(angleRad) * 0.4;
			double offsetZ = Math.sin(angleRad) * 0.4;

			int delay = SLASH_DELAY_TICKS * (taskCounter++);
			// Ring -1 marks centre slashes. Here spoke holds the index 0..3, which still feeds the
			// lifespan variation.
			spawnQueue.add(new SlashSpawnTask(level, caster, center.f_82479_ + offsetX, center.f_82480_ + 0.2, center.f_82481_ + offsetZ, (float) (angle * 2 + 30), 0.0f, BASE_SIZE * 1.2 * sizeScale, SLASH_LIFE + 3, -1, i, delay, isSoulDismantle));
		}
	}

	private static void scheduleExpandingSpiderWeb(ServerLevel level, Entity caster, Vec3 center) {
		final int totalRings = 10;
		final int ticksPerRing = 2;
		int webLifetime = 120;

		// Spawn the web visual slightly below the center
		Vec3 webPos = new Vec3(center.f_82479_, center.f_82480_ - 0.5, center.f_82481_);
		try {
			CleaveWebEntity.spawn(level, webPos.f_82479_, webPos.f_82480_, webPos.f_82481_, 150, 22.0F);
		} catch (Exception ignored) {
		}

		// If the caster is currently inside a domain expansion, domain barriers must not be destroyed.
		if (isInDomain(caster))
			return;

		for (int ring = 0; ring < totalRings; ring++) {
			// Rings fire 2 ticks apart: ring 0 on the first tick and ring 9 on tick 18.
			int delay = ring * ticksPerRing;
			destructionQueue.add(new DestructionTask(level, caster, center, ring, totalRings, delay, 15.0));
		}
	}

	private static void drawWebRing(WebParticleTask task) {
		// Dark Jujutsu-themed dust colors
		DustColorTransitionOptions blackDust = new DustColorTransitionOptions(new Vector3f(0.11f, 0.11f, 0.11f), new Vector3f(0.0f, 0.0f, 0.0f), 1.0f);
		DustColorTransitionOptions crimsonDust = new DustColorTransitionOptions(new Vector3f(0.8f, 0.1f, 0.1f), new Vector3f(0.1f, 0.01f, 0.01f), 1.0f);

		int totalRings = task.totalRings;
		double maxRadius = 15.0; // Outer radius of the web

		if (task.currentRing == -1) {
			// Central core pattern - dense radial lines
			int spokeCount = 16;
			for (int s = 0; s < spokeCount; s++) {
				double angle = (360.0 / spokeCount) * s;
				double angleRad = Math.toRadians(angle);
				int pointsPerSpoke = 30;
				for (int p = 0; p < pointsPerSpoke; p++) {
					double dist = (maxRadius / pointsPerSpoke) * p;
					double x = task.center.f_82479_ + Math.cos(angleRad) * dist;
					double z = task.center.f_82481_ + Math.sin(angleRad) * dist;
					DustColorTransitionOptions dust = (p % 3 == 0) ? crimsonDust : blackDust;
					task.level.m_8767_(dust, x, task.center.f_82480_ + 0.1, z, 1, 0.03, 0.03, 0.03, 0.0);
				}
			}
		} else {
			double ringRadius = ((task.currentRing + 1) / (double) totalRings) * maxRadius;
			int particleCount = 48 + task.currentRing * 6; // More particles on outer rings
			for (int p = 0; p < particleCount; p++) {
				double angle = (360.0 / particleCount) * p;
				double angleRad = Math.toRadians(angle);
				double x = task.center.f_82479_ + Math.cos(angleRad) * ringRadius;
				double z = task.center.f_82481_ + Math.sin(angleRad) * ringRadius;
				// Add some vertical variation
				double yOffset = Math.sin(angleRad * 3) * 0.3;
				// Crimson for the inner half of the rings, black for the outer half
				float progress = (float) task.currentRing / totalRings;
				DustColorTransitionOptions dust = (progress < 0.5) ? crimsonDust : blackDust;
				task.level.m_8767_(dust, x, task.center.f_82480_ + 0.1 + yOffset, z, 1, 0.03, 0.03, 0.03, 0.0);
			}
			// Add some secondary threads every third ring
			if (task.currentRing % 3 == 0) {
				int secondaryParticles = particleCount / 3;
				for (int p = 0; p < secondaryParticles; p++) {
					double angle = (360.0 / secondaryParticles) * p + 22.5;
					double angleRad = Math.toRadians(angle);
					double x = task.center.f_82479_ + Math.cos(angleRad) * (ringRadius * 0.95);
					double z = task.center.f_82481_ + Math.sin(angleRad) * (ringRadius * 0.95);
					double yOffset = Math.cos(angleRad * 2) * 0.2;
					task.level.m_8767_(blackDust, x, task.center.f_82480_ + 0.15 + yOffset, z, 1, 0.02, 0.02, 0.02, 0.0);
				}
			}
		}
	}


	private static void destructWebRing(DestructionTask task) {
		// If the player is in a domain we never destroy any blocks (barrier protection)
		if (isInDomain(task.caster))
			return;

		// Only destroy filled blocks forming a thin cylindrical shell around current ring radius.
		int totalRings = task.totalRings;
		double maxRadius = task.maxRadius;

		// Current ring radius (1-based)
		double ringRadius = ((task.currentRing + 1.0) / (double) totalRings) * maxRadius;

		// Thickness of the shell to clear (blocks). Use a wide band so the ring supports different particle densities.
		double bandHalf = (maxRadius / (double) totalRings) * 0.75; // widen band so even low-density rings are cleared
		// With a centre y of 65.9, groundY is 64. clearColumn then removes y 61..65.
		double groundY = Math.floor(task.center.f_82480_) - 1; // base height of the cleared columns
		double safeX = task.caster.m_20185_();
		double safeZ = task.caster.m_20189_();
		double safeRadius = 2.0; // columns within 2 blocks of the caster won't be affected

		// Sample points around the shell circumference to avoid clearing the whole disk
		// More samples for larger circumference
		int steps = Math.max(12, (int) ((2 * Math.PI * ringRadius) / 0.8) + 8); 
		for (int p = 0; p < steps; p++) {
			double angleRad = (2 * Math.PI) * p / steps;
			// sample a couple of radii across the shell thickness (inner/outer) to catch low-density areas
			for (int e = 0; e < 2; e++) {
				double rr = ringRadius + (e == 0 ? -bandHalf : bandHalf);
				if (rr < 0.3)
					rr = 0.3; // avoid radius 0 on first ring
				double x = task.center.f_82479_ + Math.cos(angleRad) * rr;
				double z = task.center.f_82481_ + Math.sin(angleRad) * rr;
				double dx = x - safeX;
				double dz = z - safeZ;
				// Squared distances are compared, so no square root is needed. Columns closer than
				// 2 blocks horizontally to the caster stay untouched.
				if ((dx * dx) + (dz * dz) < safeRadius * safeRadius)
					continue; // skip protected area
				clearColumn(task.level, x, groundY, z);
			}
		}

		// Also ensure the very center column is cleared on first ring spawn
		if (task.currentRing == 0) {
			double dx = task.center.f_82479_ - safeX;
			double dz = task.center.f_82481_ - safeZ;
			if ((dx * dx) + (dz * dz) >= safeRadius * safeRadius)
				clearColumn(task.level, task.center.f_82479_, groundY, task.center.f_82481_);
		}
	}

	/**
	 * Tags are checked first. If neither tag matches, any block whose registry path contains
	 * "domain" or "barrier" is also protected. Any exception means the block is not protected.
	 */
	public static boolean isDomainBlock(BlockState state) {
		try {
			// Prefer cached tags to avoid repeated TagKey creation and to be more reliable for modded barriers.
			if (state.m_204336_(JJC_BARRIER_TAG) || state.m_204336_(MC_BARRIER_TAG))
				return true;
		} catch (Exception ignored) {
			// If tag checks fail for any reason, fall back to other checks below.
		}
		try {
			// Last-resort: check block registry path for obvious keywords.
			String path = ForgeRegistries.BLOCKS.getKey(state.m_60734_()).m_135815_().toLowerCase(Locale.ROOT);
			if (path.contains("domain") || path.contains("barrier"))
				return true;
		} catch (Exception ignored) {
			// If the lookup fails, the block is not treated as a domain block.
		}
		return false;
	}

	private static void clearColumn(ServerLevel level, double x, double groundY, double z) {
		// Respect the world gamerule that protects blocks
		try {
			// Blocks are only removed when this game rule is on. If reading the rule throws,
			// clearing goes ahead.
			if (!level.m_46469_().m_46207_(GameRules.f_46132_))
				return;
		} catch (Exception ignored) {
			// If the gamerule check fails, proceed.
		}

		// Reuse a MutableBlockPos to avoid allocations; only touch nearby column (-3..+1)
		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
		int bx = (int) Math.floor(x);
		int bz = (int) Math.floor(z);
		for (int dy = -3; dy <= 1; dy++) {
			// Five blocks are touched per column, from groundY-3 to groundY+1.
			pos.m_122178_(bx, (int) Math.floor(groundY) + dy, bz);
			BlockState blockState = level.m_8055_(pos);
			// Skip bedrock, air and domain blocks
			if (blockState.m_60734_() == Blocks.f_50752_)
				continue;
			if (blockState.m_60795_())
				continue;
			if (isDomainBlock(blockState))
				continue;
			// Immediately remove the block without dropping items
			level.m_46961_(pos.m_7949_(), false);
		}
	}

	private static List<LivingEntity> findTargets(ServerLevel level, Entity caster, double range) {
		List<LivingEntity> targets = new ArrayList<>();

		Vec3 casterPos = caster.m_146892_();
		Vec3 lookVec = caster.m_20154_();

		// The box reaches range blocks out horizontally but only 2 blocks above and below the
		// caster's eye.
		AABB searchArea = new AABB(casterPos.f_82479_ - range, casterPos.f_82480_ - 2.0, casterPos.f_82481_ - range, casterPos.f_82479_ + range, casterPos.f_82480_ + 2.0, casterPos.f_82481_ + range);

		List<LivingEntity> entities = level.m_6443_(LivingEntity.class, searchArea, e -> e != caster && e.m_6084_() && !e.m_5833_());

		for (LivingEntity entity : entities) {
			Vec3 toTarget = entity.m_20182_().m_82546_(casterPos).m_82541_();
			double dot = toTarget.m_82526_(lookVec);

			// Both vectors are unit length, so a dot product above 0.5 keeps only entities within
			// 60° of the look direction.
			if (dot > 0.5) {
				targets.add(entity);
			}
		}

		// Nearest first, so callers take index 0 as the primary target.
		targets.sort(Comparator.comparingDouble(e -> e.m_20280_(caster)));
		return targets;
	}

	private static void spawnSlashImmediate(SlashSpawnTask task) {
		try {
			// Play sound
			playSlashSound(task.level, task.caster, task.x, task.y, task.z);

			// Small random position jitter
			double rx = (Math.random() - 0.5) * 0.1;
			double ry = (Math.random() - 0.5) * 0.1;
			double rz = (Math.random() - 0.5) * 0.1;

			// A size of 0.45 gives a diameter between 3.06 and 4.5.
			float visualDiameterPx = (float) (task.size * 8.0 * (0.85 + Math.random() * 0.4));

			// Determine slash color (1 for Soul Dismantle, 0 for normal slashes)
			int slashColor = task.isSoulDismantle ? CleaveSlashEntity.COLOR_SOUL : CleaveSlashEntity.COLOR_WHITE;

			// spoke % 3 adds 0..2 ticks of life.
			CleaveSlashEntity.spawn(task.level, task.x + rx, task.y + ry, task.z + rz, task.lifespan + (task.spoke % 3), // Slight lifespan variation
					visualDiameterPx, task.roll, task.tilt, slashColor);

		} catch (Exception ignore) {
		}
	}

	private static void playSlashSound(ServerLevel level, Entity source, double x, double y, double z) {
		SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(SLASH_SOUND);
		// If the sound is not registered, the slash stays silent.
		if (sound == null)
			return;

		// Create sound holder and send directly to nearby players
		Holder<SoundEvent> soundHolder = ForgeRegistries.SOUND_EVENTS.getHolder(sound).orElse(null);
		if (soundHolder != null) {
			for (ServerPlayer player : level.m_6907_()) {
				// 160000 is 400², compared against the squared distance.
				if (player.m_20275_(x, y, z) < 160000) { // 400^2
					player.f_8906_.m_9829_(new ClientboundSoundPacket(soundHolder, SoundSource.PLAYERS, x, y, z, 0.8f, 0.8f + level.f_46441_.m_188501_() * 0.4f, level.f_46441_.m_188505_()));
				}
			}
		}
	}

	// ===================== CLEANUP =====================

	/** Empties the queues when the server stops so no task outlives its level. */
	@SubscribeEvent public static void onServerStopping(ServerStoppingEvent event) {
		cleanup();
	}

	public static void cleanup() {
		spawnQueue.clear();
		webParticleQueue.clear();
		destructionQueue.clear();
	}
}
