/*
 * Tests the mod's entities on one booted server and client pair shared by every test. It covers
 * visual entities spawned through their static helpers, the dismantle blade, terrain lifted into
 * block clusters, and the gravity well core with the purification beam. Before each test only the
 * player stays, the block map is emptied and the rule the dismantle test toggles is set back to
 * true. The helpers tick the shared start, count live entities of a type and find the client copy
 * of a server entity. Each test ticks at least once before reading a client copy.
 */
package net.mcreator.jujutsufaith.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsufaith.init.ModEntities;
import net.mcreator.jujutsufaith.procedures.GravityTerrainTearHelper;
import net.mcreator.jujutsufaith.procedures.GravityWellActivateProcedure;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Start;

class EntitiesTest {
	static final Start start = Start.boot();
	final ServerLevel lv = start.level;

	@BeforeEach
	void clearWorld() {
		// start.player is shared by all tests, so it is kept while every other entity from the
		// previous test gets m_146870_. One tick runs before the block map is cleared.
		lv.entities.stream().filter(e -> e != start.player).forEach(Entity::m_146870_);
		start.tick();
		lv.blocks.clear();
		lv.m_46469_().m_46170_(GameRules.f_46132_).m_7377_("true");
	}

	static void tick(int n) {
		for (int i = 0; i < n; i++) start.tick();
	}

	static long live(Level level, Class<?> type) {
		return level.entities.stream().filter(e -> !e.m_213877_() && type.isInstance(e)).count();
	}

	static Entity onClient(Entity e) {
		// Matches on the m_19879_ value because the client level holds its own objects.
		// orElseThrow fails the test if the entity has not reached the client.
		return start.clientLevel.entities.stream().filter(c -> c.m_19879_() == e.m_19879_()).findFirst().orElseThrow();
	}

	LivingEntity mob(double x, double z) {
		// Sets the f_22276_ attribute and m_21153_ both to 1000. The blade test measures a 290
		// loss against that 1000.
		LivingEntity e = JujutsucraftModEntities.FRAME.get().m_20615_(lv);
		e.m_21051_(Attributes.f_22276_).m_22100_(1000);
		e.m_21153_(1000);
		e.m_6034_(x, 64, z);
		lv.m_7967_(e);
		return e;
	}

	EntityDismantleEntity blade(double x, String key, double value) {
		// Every blade gets z_power 1 plus one extra key chosen by the caller, such as cnt6, waffle
		// or lifespan, and that key selects the behaviour under test. It is placed half a block
		// above the y 64 used for mobs.
		EntityDismantleEntity b = ModEntities.ENTITY_DISMANTLE.get().m_20615_(lv);
		b.m_6034_(x, 64.5, 0);
		b.getPersistentData().m_128347_("z_power", 1);
		b.getPersistentData().m_128347_(key, value);
		lv.m_7967_(b);
		return b;
	}

	@Test
	void visualEntitiesHoldTheirValuesStayOnePerHolderExpireAndReload() {
		var p = start.player;
		// Each helper runs twice with the same holder. The count check after the spawns must still
		// see one entity of each of these four kinds, so a refresh reuses the existing entity.
		for (int i = 0; i < 2; i++) {
			BeamVisualEntity.refresh(lv, p, 0, 80, 0, 0, 0, 5, 30, 2, BeamVisualEntity.RYU);
			GojoOrbEntity.follow(lv, p, 3, GojoOrbEntity.BLUE);
			KashimoBoltEntity.refresh(lv, p, "k", 0, 80, 0, 6, 0.4f, KashimoBoltEntity.AURA, 1, 1, 0, 0, 0);
			UraumeFrostEntity.refresh(lv, p, "u", 0, 80, 0, 4, 0.3f, UraumeFrostEntity.AURA, 1, 0, 0, 0);
		}
		ShrineRingEntity ring = ShrineRingEntity.spawnTracked(lv, 0, 80, 0, 15, ShrineRingEntity.OPEN);
		// The ring's m_20149_ is stored under shrine_ring_uuid on the player.
		// ShrineRingEntity.discardGlued is later expected to end the ring through this player link
		// alone.
		p.getPersistentData().m_128359_("shrine_ring_uuid", ring.m_20149_());
		WaffleGridEntity grid = WaffleGridEntity.spawn(lv, 0, 80, 0, 20, 6, 3, 0, 0, 1, true, 0, 0, 1);
		UroRipEntity rip = UroRipEntity.spawn(lv, 0, 80, 0, 3, 2, 20, new Vec3(0, 0, 2), 3);
		BeamClashEntity clash = BeamClashEntity.spawn(lv, 0, 80, 0, 20, 0.2f);
		DivineFlameEntity.spawn(lv, 0, 80, 0, 20, 24);
		CleaveSlashEntity.spawn(lv, 0, 80, 0, 12, 2.4f, 30, 10, CleaveSlashEntity.COLOR_SOUL);
		CleaveWebEntity.spawn(lv, 0, 80, 0, 20, 22);
		for (Class<?> c : List.of(BeamVisualEntity.class, GojoOrbEntity.class, KashimoBoltEntity.class, UraumeFrostEntity.class))
			assertEquals(1, live(lv, c), c.getSimpleName());
		// Each non-player entity is saved to a new tag and read into a fresh entity of the same
		// type. The m_252804_ values of both m_20088_ must be equal, so every synced field must
		// survive a save and reload.
		for (Entity e : List.copyOf(lv.entities)) {
			if (e == p) continue;
			Entity copy = e.m_6095_().m_20615_(lv);
			copy.m_20258_(e.m_20240_(new CompoundTag()));
			assertEquals(e.m_20088_().m_252804_(), copy.m_20088_().m_252804_(), e.toString());
		}
		tick(1);
		// refresh stored the beam's UUID string under beam_visual_uuid. The direction was passed
		// as 0, 0, 5 and must come back as dirZ 1, so it is normalised, while length 30 and width
		// 2 pass through unchanged.
		BeamVisualEntity beam = (BeamVisualEntity) onClient(lv.m_8791_(java.util.UUID.fromString(p.getPersistentData().m_128461_("beam_visual_uuid"))));
		assertEquals(List.of(1f, 30f, 2f, BeamVisualEntity.RYU), List.of(beam.getDirZ(), beam.getLength(), beam.getWidth(), beam.getColorMode()));
		GojoOrbEntity orb = (GojoOrbEntity) onClient(lv.m_8791_(java.util.UUID.fromString(p.getPersistentData().m_128461_("gojo_visual_uuid"))));
		assertTrue(orb.isFollow() && orb.getSpin() == 1.2f);
		// The yank vector (0, 0, 2) must come back with a third component of 1, so it is also
		// stored normalised. Kind is the last spawn argument, 3.
		assertEquals(List.of(1.5f, 3, 1f), List.of(rip.getRipStrength(), rip.getKind(), (float) rip.getYankDir().f_82481_));
		assertEquals(0.5f, ((BeamClashEntity) onClient(clash)).getRadius());
		assertEquals(1, grid.m_20189_(), 1e-6);
		// Another Kashimo mode under the same key gets a new bolt; discardGlued ends it and clears the key.
		KashimoBoltEntity.refresh(lv, p, "k", 0, 80, 0, 6, 0.4f, KashimoBoltEntity.BOLT, 1, 1, 0, -1, 0);
		assertEquals(2, live(lv, KashimoBoltEntity.class));
		KashimoBoltEntity.discardGlued(lv, p, "k");
		assertFalse(p.getPersistentData().m_128441_("k"));
		// m_6074_ alone must leave the ring in place. Only discardGlued, going through the
		// player's stored UUID, ends it.
		ring.m_6074_();
		assertFalse(ring.m_213877_());
		ShrineRingEntity.discardGlued(lv, p);
		assertTrue(ring.m_213877_());
		// Twenty ticks must let every remaining visual run out. Only the player is left on the
		// server, and only the local player on the client.
		tick(20);
		assertEquals(List.of(p), lv.entities);
		assertEquals(List.of(start.localPlayer), start.clientLevel.entities);
	}

	@Test
	void aReloadedVisualEndsWithTheTimeItHadLeftAndABareTagKeepsTheDefaults() {
		var p = start.player;
		// The bolt is refreshed under key "k" once per tick for 100 ticks, so one bolt stays alive
		// while time passes.
		for (int i = 0; i < 100; i++) {
			KashimoBoltEntity.refresh(lv, p, "k", 0, 80, 0, 6, 0.4f, KashimoBoltEntity.AURA, 1, 1, 0, 0, 0);
			tick(1);
		}
		Entity bolt = lv.entities.stream().filter(e -> e instanceof KashimoBoltEntity).findFirst().orElseThrow();
		// The bolt is replaced by a copy loaded from its saved tag. The copy must be gone within
		// 13 ticks, so the reload resumes the time that was left instead of starting a full
		// lifetime.
		Entity copy = bolt.m_6095_().m_20615_(lv);
		copy.m_20258_(bolt.m_20240_(new CompoundTag()));
		bolt.m_146870_();
		lv.m_7967_(copy);
		tick(13);
		assertTrue(copy.m_213877_());

		DivineFlameEntity flame = ModEntities.DIVINE_FLAME.get().m_20615_(lv);
		// An empty tag must leave lifetime 120 and max radius 24. Absent keys are therefore
		// skipped rather than read as zero.
		flame.m_20258_(new CompoundTag());
		assertEquals(List.of(120, 24f), List.of(flame.getLifetime(), flame.getMaxRadius()));
	}

	@Test
	void dismantleBladeMovesHitsButSparesItsOwnerCutsOnlyWithGriefingAndExpires() {
		// Owner and target stand half a block apart where the blade starts. Only the OWNER_UUID
		// link set below tells the blade to spare the owner.
		LivingEntity owner = mob(20.5, 2), target = mob(21, 2.5);
		EntityDismantleEntity b = blade(20.5, "cnt6", 0);
		b.getPersistentData().m_128359_("OWNER_UUID", owner.m_20149_());
		tick(1);
		assertEquals(2, b.m_20189_(), 1e-6);
		// In one tick the target must drop at least 290 from its 1000, while the owner drops less
		// than that.
		assertTrue(target.m_21223_() <= 1000 - 290);
		assertTrue(owner.m_21223_() > 1000 - 290);
		tick(40);
		assertTrue(b.m_213877_());

		// The same 11-block row is built twice: at x 30 with the rule false and at x 40 with it
		// true. A waffle blade runs over each row for three ticks, and a cut is counted where
		// m_46859_ is true. Only the true run may have any cuts.
		for (boolean grief : new boolean[] { false, true }) {
			lv.m_46469_().m_46170_(GameRules.f_46132_).m_7377_(String.valueOf(grief));
			int x = grief ? 40 : 30;
			for (int z = 1; z < 12; z++)
				lv.m_7731_(new BlockPos(x, 64, z), Blocks.f_50058_.m_49966_(), 3);
			blade(x + 0.5, "waffle", 1);
			tick(3);
			long cut = java.util.stream.IntStream.range(1, 12).filter(z -> lv.m_46859_(new BlockPos(x, 64, z))).count();
			assertEquals(grief, cut > 0);
		}

		// The visual-only follower sits on its entity, never hurts it, and ends after its lifespan.
		LivingEntity followed = mob(50, 0);
		// With lifespan 5, the follower must still sit on the moved entity after five ticks and
		// leave its 1000 untouched. One more tick ends it.
		EntityDismantleEntity follower = blade(50, "lifespan", 5);
		follower.getPersistentData().m_128379_("jjf_visual_only", true);
		follower.getPersistentData().m_128359_("jjf_follow_uuid", followed.m_20149_());
		followed.m_6034_(52, 64, 3);
		tick(5);
		assertEquals(0, followed.m_20182_().m_82554_(follower.m_20182_()));
		assertEquals(1000, followed.m_21223_());
		tick(1);
		assertTrue(follower.m_213877_());
	}

	@Test
	void blocksLiftedIntoAClusterSpinOrbitFlyAsAMeteorAndGoBack() {
		// The two stacked blocks at y 62 and 63 are the terrain the cluster lifts. Both positions
		// must read m_46859_ true once gathered and false again after restoreBlocksToOriginal.
		for (int y = 62; y < 64; y++)
			lv.m_7731_(new BlockPos(0, y, 30), Blocks.f_50058_.m_49966_(), 3);
		BlockPhysicsEntity cluster = GravityTerrainTearHelper.gatherTerrainClusters(lv, new Vec3(0.5, 64, 30.5), 0, new Vec3(0, 70, 0), 1, 2).get(0);
		assertTrue(lv.m_46859_(new BlockPos(0, 63, 30)) && lv.m_46859_(new BlockPos(0, 62, 30)));
		cluster.setRotationSpeed(10, 0, 0);
		// Orbit centre (0.5, 70, 33.5) with radius 3 at angle pi/2 is expected to put the cluster
		// at (3.5, 70, 33.5) after one tick, which the distance check asserts.
		cluster.setTightOrbit(new Vec3(0.5, 70, 33.5), 3, Math.PI / 2);
		cluster.setMeteorLike();
		tick(1);
		BlockPhysicsEntity seen = (BlockPhysicsEntity) onClient(cluster);
		// The client copy must carry both blocks, and the rotation speed 10 through the ROT_X data
		// field.
		assertEquals(2, seen.getBlocks().size());
		assertEquals(10f, seen.m_20088_().m_135370_(BlockPhysicsEntity.ROT_X));
		assertEquals(new Vec3(3.5, 70, 33.5).m_82554_(cluster.m_20182_()), 0, 1e-6);
		cluster.restoreBlocksToOriginal();
		assertTrue(cluster.m_213877_());
		assertFalse(lv.m_46859_(new BlockPos(0, 63, 30)) || lv.m_46859_(new BlockPos(0, 62, 30)));

		// A one-block fake shard at y 70 is made meteor-like above a block placed at y 66. Within
		// five ticks it must be lower than 70 and still present, and within ten more it must be
		// gone.
		BlockPhysicsEntity shard = BlockPhysicsEntity.ofFakeBlocks(lv, new Vec3(0.5, 70, 40.5), List.of(Vec3.f_82478_), Blocks.f_50058_.m_49966_());
		lv.m_7731_(new BlockPos(0, 66, 40), Blocks.f_50058_.m_49966_(), 3);
		shard.setMeteorLike();
		tick(5);
		assertTrue(shard.m_20186_() < 70 && !shard.m_213877_());
		tick(10);
		assertTrue(shard.m_213877_());
	}

	@Test
	void gravityWellCoreGrowsInOnTheClientAndPurificationBeamSpawnsAsALivingGeoEntity() {
		GravityWellActivateProcedure.execute(lv, 0, 64, 0, start.player);
		GravityWellCoreEntity core = (GravityWellCoreEntity) lv.entities.stream().filter(GravityWellCoreEntity.class::isInstance).findFirst().orElseThrow();
		PurificationBeamEntity beam = ModEntities.PURIFICATION_BEAM.get().m_20615_(lv);
		lv.m_7967_(beam);
		tick(10);
		// cnt1 reads 10 on the client copy after ten ticks, so the core also counts its ticks on
		// the client side.
		assertEquals(10, onClient(core).getPersistentData().m_128459_("cnt1"));
		var buffers = new MultiBufferSource.BufferSource();
		var dispatcher = Minecraft.m_91087_().m_91290_();
		// Rendering the client core once must give one quad of four vertices. Vertices 0 and 2 are
		// diagonal, so their distance divided by the square root of 2 is the side length, expected
		// to be 0.5 at this point of the growth.
		dispatcher.m_114384_(onClient(core), 0, 0, 0, 0, 0, new PoseStack(), buffers, 0xF000F0);
		List<BufferBuilder.Vertex> quad = buffers.buffers.values().iterator().next().vertices;
		assertEquals(4, quad.size());
		assertEquals(0.5, new Vec3(quad.get(0).x(), quad.get(0).y(), quad.get(0).z()).m_82554_(new Vec3(quad.get(2).x(), quad.get(2).y(), quad.get(2).z())) / Math.sqrt(2), 1e-5);
		assertInstanceOf(PurificationBeamEntity.class, onClient(beam));
	}
}
