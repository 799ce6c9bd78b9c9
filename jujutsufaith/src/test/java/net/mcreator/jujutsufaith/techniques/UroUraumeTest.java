/*
 * Tests Uraume's ice visuals and Uro's techniques in one world booted once for the class. Helpers
 * lay glass ground, spawn entities at y 64 and build an Uro caster inside an active domain.
 * Techniques run either through direct procedure calls or by posting a LivingTickEvent on the
 * Forge bus. Results are read back through persistent-data keys, live BlockPhysicsEntity clusters
 * tagged with an owner, health, and the level's block map. Each test works at its own distant
 * coordinates, so spawned entities and torn ground stay out of the other tests.
 */
package net.mcreator.jujutsufaith.techniques;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;
import net.mcreator.jujutsucraft.entity.EntityCrackEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.ThinIceBreakerProcedure;
import net.mcreator.jujutsufaith.entity.BlockPhysicsEntity;
import net.mcreator.jujutsufaith.entity.UraumeFrostEntity;
import net.mcreator.jujutsufaith.entity.UroRipEntity;
import net.mcreator.jujutsufaith.procedures.Attack4WithCrackProcedure;
import net.mcreator.jujutsufaith.procedures.IceSpeedBreakerProcedure;
import net.mcreator.jujutsufaith.procedures.TakakoUroDomainActiveProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Start;

class UroUraumeTest {
	static Start start;

	@BeforeAll
	static void boot() {
		start = Start.boot();
	}

	static <T extends LivingEntity> T spawn(EntityType<T> type, double x, double z) {
		T e = type.m_20615_(start.level);
		// Always y 64, one above the top glass layer that ground() lays.
		e.m_6034_(x, 64, z);
		start.level.m_7967_(e);
		return e;
	}

	/** Glass ground, 10 deep under y 64, within radius r of (x, z). */
	static void ground(int x, int z, int r) {
		for (int dx = -r; dx <= r; dx++)
			for (int dz = -r; dz <= r; dz++)
				for (int y = 54; y < 64; y++)
					if (dx * dx + dz * dz <= r * r)
						start.level.m_7731_(new BlockPos(x + dx, y, z + dz), Blocks.f_50058_.m_49966_(), 3);
	}

	/** An Uro caster in its domain centred on (x, 64, z), after one domain tick raised the dome. */
	static LivingEntity domain(int x, int z) {
		ground(x, z, 16);
		LivingEntity uro = spawn(JujutsucraftModEntities.JOGO.get(), x, z);
		// The effect lasts 100 ticks and must be on before the execute below. The takako test
		// removes it and calls the procedure again to end the domain.
		uro.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get(), 100, 0));
		uro.getPersistentData().m_128347_("x_pos_doma", x);
		uro.getPersistentData().m_128347_("y_pos_doma", 64);
		uro.getPersistentData().m_128347_("z_pos_doma", z);
		TakakoUroDomainActiveProcedure.execute(start.level, uro);
		return uro;
	}

	static List<BlockPhysicsEntity> clusters(String key, Entity owner) {
		// Removed entities are skipped, so a broken pane lowers the count. A null key counts every
		// live cluster whatever its owner.
		return start.level.entities.stream().filter(e -> e instanceof BlockPhysicsEntity && !e.m_213877_()
				&& (key == null || e.getPersistentData().m_128459_(key) == owner.m_19879_())).map(e -> (BlockPhysicsEntity) e).toList();
	}

	static Entity byKey(Entity holder, String key) {
		// Unlike RyuKashimoTest's byKey there is no empty check: a key holding no UUID makes
		// UUID.fromString throw, and the test fails instead of getting null.
		return start.level.m_8791_(UUID.fromString(holder.getPersistentData().m_128461_(key)));
	}

	@Test
	void uraumeIceVisualsFollowTheSkillAndEscortSpears() {
		LivingEntity uraume = spawn(JujutsucraftModEntities.JOGO.get(), -1000, 1000);
		uraume.getPersistentData().m_128347_("skill", 2408);
		// Posting the tick event for this one entity is enough for skill 2408 to spawn both linked
		// frost visuals.
		MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(uraume));
		Entity bloom = byKey(uraume, "uraume_bloom_uuid");
		assertEquals(UraumeFrostEntity.BLOOM, ((UraumeFrostEntity) bloom).getColorMode());
		assertEquals(UraumeFrostEntity.AURA, ((UraumeFrostEntity) byKey(uraume, "uraume_aura_uuid")).getColorMode());

		LivingEntity spear = spawn(JujutsucraftModEntities.ICE_SPEAR.get(), -1000, 1003);
		spear.getPersistentData().m_128359_("OWNER_UUID", uraume.m_20149_());
		spear.m_20256_(new Vec3(0, 0, 2));
		MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(spear));
		UraumeFrostEntity trail = (UraumeFrostEntity) byKey(spear, "uraume_escort_uuid");
		assertEquals(UraumeFrostEntity.SHARD, trail.getColorMode());
		// A dirZ of 1.0 from a motion of 2 shows the direction is stored at unit length; the
		// trail's z is 1000.75.
		assertEquals(1.0f, trail.getDirZ());
		assertEquals(1003 - 2.25, trail.m_20189_(), 1e-6); // half a trail behind the spear

		uraume.getPersistentData().m_128347_("skill", 0); // out of the skill: glued shapes go on the next 20th tick
		// Setting f_19797_ to 20 lands the check on the 20th tick, so this single event removes
		// the bloom.
		uraume.f_19797_ = 20;
		MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(uraume));
		assertTrue(bloom.m_213877_());
	}

	@Test
	void thinIceBreakerStrikesFromItsHeadShattersAShardAndTearsTheGround() {
		LivingEntity uro = domain(1000, 1000);
		BlockPhysicsEntity shard = clusters("uro_shard_owner", uro).get(0);
		uro.m_7678_(shard.m_20185_(), 64, shard.m_20189_() - 2.6, 0, 0); // facing +Z, the head lands on the shard
		CompoundTag data = uro.getPersistentData();
		// At cnt1 1 the strike point is recorded in uro_skyHit_z and one rip opens near the shard.
		data.m_128347_("cnt1", 1);
		ThinIceBreakerProcedure.execute(start.level, uro.m_20185_(), 64, uro.m_20189_(), uro);
		assertEquals(shard.m_20189_(), data.m_128459_("uro_skyHit_z"), 1e-6);
		assertEquals(1, start.level.entities.stream().filter(e -> e instanceof UroRipEntity && e.m_20238_(shard.m_20182_()) < 4).count());

		int owned = clusters("uro_shard_owner", uro).size();
		// Writing cnt1 11 and cnt3 1.5 jumps straight to the shattering step. The count taken just
		// before lets the next assertion see exactly one owned cluster go.
		data.m_128347_("cnt1", 11);
		data.m_128347_("cnt3", 1.5);
		ThinIceBreakerProcedure.execute(start.level, uro.m_20185_(), 64, uro.m_20189_(), uro);
		assertEquals(owned - 1, clusters("uro_shard_owner", uro).size()); // one pane broke
		assertEquals(6, start.level.entities.stream().filter(e -> !e.m_213877_() && e.getPersistentData().m_128471_("uro_shatter")).count());
		assertFalse(data.m_128441_("uro_skyHit_z")); // the head is forgotten after the strike

		int clustersBefore = clusters(null, uro).size(), blocks = start.level.blocks.size();
		// At cnt1 12 with cnt3 3 the ground is torn. Clusters are counted with a null key so that
		// new debris of any tag is included.
		data.m_128347_("cnt1", 12);
		data.m_128347_("cnt3", 3);
		ThinIceBreakerProcedure.execute(start.level, uro.m_20185_(), 64, uro.m_20189_(), uro);
		assertEquals(clustersBefore + 2, clusters(null, uro).size()); // two debris clusters torn out around the caster
		assertTrue(start.level.blocks.size() < blocks);
	}

	@Test
	void takakoDomeLiftsTerrainShardsAndRestoresThemWhenTheDomainEnds() {
		// The ground is laid before counting, so domain() re-laying the same disc adds nothing,
		// and any drop in the count is ground the dome took.
		ground(-1000, -1000, 16);
		int blocks = start.level.blocks.size();
		LivingEntity uro = domain(-1000, -1000);
		List<BlockPhysicsEntity> dome = clusters("uro_dome_shard", uro);
		assertEquals(7, dome.size());
		assertTrue(uro.getPersistentData().m_128471_("uro_dome_active"));
		assertTrue(start.level.blocks.size() < blocks); // the shards carry the ground they were torn from
		for (int i = 0; i < 30; i++) start.tick(); // out on their orbit, some 50 to 67 blocks from the centre

		uro.m_21195_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get());
		// With the domain effect removed, one more execute ends the domain. All seven shards go,
		// and the block count returns to the baseline even though the shards had moved far out.
		TakakoUroDomainActiveProcedure.execute(start.level, uro);
		assertTrue(dome.stream().allMatch(Entity::m_213877_));
		assertEquals(blocks, start.level.blocks.size());
		assertFalse(uro.getPersistentData().m_128471_("uro_dome_active"));

		// A foe in the domain is attacked, though the caster and the dome's shards stand nearer.
		LivingEntity foe = spawn(JujutsucraftModEntities.JOGO.get(), 3012, 0);
		domain(3000, 0);
		assertTrue(foe.m_21223_() < foe.m_21233_());
		start.level.entities.stream().filter(e -> e instanceof EntityCrackEntity).forEach(Entity::m_146870_);
		start.tick();
	}

	@Test
	void uroCombosHitAtTheirCountersCrackAndBreakBlocks() {
		LivingEntity uro = spawn(JujutsucraftModEntities.JOGO.get(), 2000, 0);
		LivingEntity foe = spawn(JujutsucraftModEntities.JOGO.get(), 2000, 0.6);
		CompoundTag data = uro.getPersistentData();
		data.m_128347_("Damage", 3);
		// Twenty direct calls with Damage 3 hurt the foe 0.6 along +Z, leave cnt5 at 100, and
		// spawn a crack owned by the caster.
		for (int i = 0; i < 20; i++)
			Attack4WithCrackProcedure.execute(start.level, uro);
		assertTrue(foe.m_21223_() < foe.m_21233_());
		assertEquals(100, data.m_128459_("cnt5"));
		EntityCrackEntity crack = (EntityCrackEntity) start.level.entities.stream().filter(e -> e instanceof EntityCrackEntity).findFirst().orElseThrow();
		assertEquals(uro.m_20149_(), crack.getPersistentData().m_128461_("OWNER_UUID"));
		assertTrue(start.level.recorded.stream().anyMatch(r -> r.startsWith("particle jujutsucraft:particle_broken_glass x15")));
		data.m_128347_("skill", 3817);
		for (int i = 0; i < 11; i++)
			Attack4WithCrackProcedure.execute(start.level, uro);
		assertEquals(0, data.m_128459_("skill"));

		LivingEntity dasher = spawn(JujutsucraftModEntities.JOGO.get(), 2000, -100);
		LivingEntity target = spawn(JujutsucraftModEntities.JOGO.get(), 2000, -98.5);
		// 65.35 is 64 + 0.75 × 1.8, and -97.4 is 2.6 ahead. This is what the comment's formula
		// gives for a caster 1.8 high and 0.6 wide.
		BlockPos strike = BlockPos.m_274561_(2000, 65.35, -100 + 2.6); // 2 + width ahead at 0.75 of the height
		start.level.m_7731_(strike, Blocks.f_50058_.m_49966_(), 3);
		CompoundTag dash = dasher.getPersistentData();
		dash.m_128347_("skill", 3815);
		for (int i = 0; i < 12; i++) // 11 charge ticks, then the dash meets the target
			IceSpeedBreakerProcedure.execute(start.level, 2000, 64, -100, dasher);
		// After 12 calls cnt1 is back at 1: the dash met the target and the counter restarted.
		assertEquals(1, dash.m_128459_("cnt1"));
		assertEquals(2.5, dash.m_128459_("cnt6"));
		for (int i = 0; i < 21; i++) // breaker wind-up, strike from cnt1 11, end past 20
			IceSpeedBreakerProcedure.execute(start.level, 2000, 64, -100, dasher);
		assertTrue(target.m_21223_() < target.m_21233_());
		assertTrue(start.level.m_46859_(strike));
		// Only cracks owned by the dasher are counted, which leaves out the one Uro left earlier
		// in this test.
		assertEquals(2, start.level.entities.stream().filter(e -> e instanceof EntityCrackEntity && e.getPersistentData().m_128461_("OWNER_UUID").equals(dasher.m_20149_())).count());
		assertEquals(0, dash.m_128459_("skill"));
	}
}
