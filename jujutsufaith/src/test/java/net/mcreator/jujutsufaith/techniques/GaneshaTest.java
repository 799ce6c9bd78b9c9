/*
 * Tests the terrain lift, which runs entirely through persistent-data keys on the caster. The
 * first call records the ground around the stored centre and reports the count. Later calls move
 * recorded blocks upward in batches, and a progress count ends the effect. Results are read from
 * the level's block map, where blocks below y 64 measure the ground left.
 */
package net.mcreator.jujutsufaith.techniques;

import static org.junit.jupiter.api.Assertions.*;

import net.mcreator.jujutsufaith.procedures.GaneshaTerrainProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Start;

class GaneshaTest {
	static Start start;

	@BeforeAll
	static void boot() {
		start = Start.boot();
	}

	@Test
	void terrainLiftRecordsTheGroundThenLiftsItInBatchesAndEnds() {
		ServerPlayer caster = start.player;
		// Fills a 10 by 6 area two layers deep, which is 120 blocks. With the block at y 61, the
		// level holds 121.
		for (int x = 0; x < 10; x++)
			for (int z = 0; z < 6; z++)
				for (int y = 62; y < 64; y++)
					start.level.m_7731_(new BlockPos(x, y, z), Blocks.f_50058_.m_49966_(), 3);
		start.level.m_7731_(new BlockPos(0, 61, 0), Blocks.f_50752_.m_49966_(), 3); // bedrock stays
		CompoundTag data = caster.getPersistentData();
		data.m_128379_("ganesha_terrain_active", true);
		data.m_128347_("ganesha_x", 0);
		data.m_128347_("ganesha_y", 64);
		data.m_128347_("ganesha_z", 0);

		GaneshaTerrainProcedure.executeTerrainLift(start.level, caster);
		assertEquals(120, data.m_128451_("ganesha_total_blocks"));
		assertTrue(caster.messages.contains("§c§l⚠ GANESHA: Preparing to lift 120 terrain blocks!"));
		assertEquals(121, start.level.blocks.size()); // recorded, not yet moved

		GaneshaTerrainProcedure.executeTerrainLift(start.level, caster);
		// Each later call lifts 50: 120 - 50 leaves 71 below y 64. Three batches of 50, 50 and 20
		// lift all 120, leaving only the y 61 block.
		assertEquals(50, data.m_128451_("ganesha_lifted_blocks"));
		assertEquals(71, ground());
		assertEquals(121, start.level.blocks.size()); // 50 stand 25 above their ground
		assertTrue(start.server.m_129892_().recorded.contains("setblock 0 89 0 minecraft:glass replace")); // rebuilt 25 above the centre
		GaneshaTerrainProcedure.executeTerrainLift(start.level, caster);
		GaneshaTerrainProcedure.executeTerrainLift(start.level, caster);
		assertEquals(120, data.m_128451_("ganesha_lifted_blocks"));
		assertEquals(1, ground());

		// Calls stop early if the effect ends. It is still active after these, so the ending rests
		// on the count of calls.
		for (int i = 0; i < 996 && data.m_128471_("ganesha_terrain_active"); i++)
			GaneshaTerrainProcedure.executeTerrainLift(start.level, caster);
		assertTrue(data.m_128471_("ganesha_terrain_active"));
		GaneshaTerrainProcedure.executeTerrainLift(start.level, caster);
		assertFalse(data.m_128471_("ganesha_terrain_active")); // the call after progress 1000

		// Ground that can't be rebuilt above the world's top stays where it is.
		start.level.m_7731_(new BlockPos(1000, 299, 0), Blocks.f_50058_.m_49966_(), 3);
		data.m_128379_("ganesha_terrain_active", true);
		// Progress is reset and the centre set to y 300. Two calls record the block at 299 and
		// then try to lift it.
		data.m_128347_("ganesha_terrain_progress", 0);
		data.m_128347_("ganesha_x", 1000);
		data.m_128347_("ganesha_y", 300);
		GaneshaTerrainProcedure.executeTerrainLift(start.level, caster);
		GaneshaTerrainProcedure.executeTerrainLift(start.level, caster);
		assertSame(Blocks.f_50058_, start.level.m_8055_(new BlockPos(1000, 299, 0)).m_60734_());
	}

	/**
	 * Counts stored blocks below y 64. After setup these are the 120 ground blocks plus the one at
	 * y 61.
	 */
	static long ground() {
		return start.level.blocks.keySet().stream().filter(p -> p.m_123342_() < 64).count();
	}
}
