// Terrain lifting into BlockPhysicsEntity clusters; rests on TakakoUroDomainActiveProcedure (findGroundY, gatherTerrainClusters, tearTerrainDebris 6 args) and ThinIceBreakerBlockPhysicsMixin (both tearTerrainDebris overloads).
package net.mcreator.jujutsufaith.procedures;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.jujutsufaith.entity.BlockPhysicsEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class GravityTerrainTearHelper {
	private static final int DEFAULT_BLOCKS_PER_CLUSTER = 3;

	/** Top of the first non-air block at or below fromY + 4 (searching 24 down); fromY when none. */
	public static double findGroundY(ServerLevel level, double x, double z, double fromY) {
		for (int y = (int) Math.floor(fromY) + 4; y > fromY - 24; y--) {
			if (!level.m_8055_(BlockPos.m_274561_(x, y, z)).m_60795_())
				return y + 1;
		}
		return fromY;
	}

	/**
	 * Takes up to clusterCount ground columns within radius of center, each up to blocksPerCluster
	 * blocks deep, into floating clusters spawned at spawnAt's height over their column. With mob
	 * griefing on the blocks leave the ground (and restoreBlocksToOriginal puts them back);
	 * otherwise the clusters carry copies. Clusters start protected from becoming meteors.
	 */
	public static List<BlockPhysicsEntity> gatherTerrainClusters(ServerLevel level, Vec3 center, double radius, Vec3 spawnAt, int clusterCount, int blocksPerCluster) {
		List<BlockPhysicsEntity> out = new ArrayList<>();
		boolean grief = level.m_46469_().m_46207_(GameRules.f_46132_);
		RandomSource rnd = level.m_213780_();
		for (int c = 0; c < clusterCount; c++) {
			double a = rnd.m_188500_() * Math.PI * 2.0, d = Math.sqrt(rnd.m_188500_()) * radius;
			double x = center.f_82479_ + Math.cos(a) * d, z = center.f_82481_ + Math.sin(a) * d;
			int top = (int) findGroundY(level, x, z, center.f_82480_) - 1;
			List<BlockPhysicsEntity.BlockData> data = new ArrayList<>();
			for (int i = 0; i < blocksPerCluster; i++) {
				BlockPos pos = BlockPos.m_274561_(x, top - i, z);
				BlockState state = level.m_8055_(pos);
				if (state.m_60795_() || state.m_60800_(level, pos) < 0 || level.m_7702_(pos) != null)
					break;
				data.add(new BlockPhysicsEntity.BlockData(new Vec3(0, -i, 0), false, state, grief ? pos : null));
			}
			BlockPhysicsEntity e = BlockPhysicsEntity.spawn(level, new Vec3(x, spawnAt.f_82480_, z), data);
			if (e == null)
				continue;
			if (grief) {
				for (BlockPhysicsEntity.BlockData bd : data)
					level.m_7731_(bd.origin, Blocks.f_50016_.m_49966_(), 3);
			}
			e.setPreventMeteor(true);
			out.add(e);
		}
		return out;
	}

	public static void tearTerrainDebris(ServerLevel level, Vec3 center, double radius, int clusterCount, int maxBlocks) {
		tearTerrainDebris(level, center, radius, clusterCount, maxBlocks, DEFAULT_BLOCKS_PER_CLUSTER);
	}

	/** Rips up to maxBlocks of ground around center as clusters flung up and out as meteors. */
	public static void tearTerrainDebris(ServerLevel level, Vec3 center, double radius, int clusterCount, int maxBlocks, int blocksPerCluster) {
		int per = Math.max(1, Math.min(blocksPerCluster, maxBlocks / Math.max(1, clusterCount)));
		int clusters = Math.min(clusterCount, Math.max(0, maxBlocks));
		RandomSource rnd = level.m_213780_();
		for (BlockPhysicsEntity e : gatherTerrainClusters(level, center, radius, center, clusters, per)) {
			Vec3 out = e.m_20182_().m_82546_(center);
			Vec3 flat = new Vec3(out.f_82479_, 0, out.f_82481_);
			flat = flat.m_82553_() < 1.0E-4 ? Vec3.f_82478_ : flat.m_82541_().m_82490_(0.25);
			e.m_20256_(flat.m_82520_(0, 0.5 + rnd.m_188500_() * 0.4, 0));
			e.setPreventMeteor(false);
			e.setMeteorLike();
			e.setRotationSpeed((rnd.m_188501_() - 0.5F) * 30.0F, (rnd.m_188501_() - 0.5F) * 30.0F, (rnd.m_188501_() - 0.5F) * 30.0F);
		}
	}
}
