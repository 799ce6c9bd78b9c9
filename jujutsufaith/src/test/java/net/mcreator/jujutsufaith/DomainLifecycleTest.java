/*
 * Drives the domain lifecycle end to end on one server level and one player from Start: a closed
 * domain's barrier, registration and teardown, the staged build of a large barrier, the
 * open-domain warning ring, and technique buffs applied from the player tick. Boot runs once, so
 * the player's persistent data, capabilities, effects and the level's blocks and entities are
 * shared by all tests and never reset between them. Each test sets the keys it needs directly in
 * persistent data, or calls the handlers itself, instead of going through casting.
 */
package net.mcreator.jujutsufaith;

import static org.junit.jupiter.api.Assertions.*;

import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsufaith.capability.DomainControlCapability;
import net.mcreator.jujutsufaith.entity.ShrineRingEntity;
import net.mcreator.jujutsufaith.events.DomainBuildAccelerator;
import net.mcreator.jujutsufaith.events.DomainOpenTelegraphHandler;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Cod;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Start;

class DomainLifecycleTest {
	/**
	 * Shared by every test in the class; filled once in boot.
	 */
	static Start start;
	static ServerLevel level;
	static ServerPlayer player;
	static MobEffect DOMAIN;

	@BeforeAll
	static void boot() {
		start = Start.boot();
		level = start.level;
		player = start.player;
		DOMAIN = JujutsucraftModMobEffects.DOMAIN_EXPANSION.get();
		// A 13 by 13 square (x and z from -6 to 6) at y=63, the block the first test later sees
		// stored as "minecraft:glass".
		for (int x = -6; x <= 6; x++) // ground around the player, for Hanami's flora
			for (int z = -6; z <= 6; z++)
				level.m_7731_(new BlockPos(x, 63, z), Blocks.f_50058_.m_49966_(), 3);
	}

	/**
	 * Writes the host's technique id straight into the player variables; assumes the capability is
	 * attached, as it is on the booted player.
	 */
	static void technique(double id) {
		player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null).PlayerCurseTechnique = id;
	}

	/**
	 * Sets the counter one below the target so that after one harness tick it reads tickCount.
	 * Interval checks such as the universal buff's f_19797_ % interval then land exactly:
	 * tickAt(400) with an 80-tick interval gives 400 % 80 = 0.
	 */
	static void tickAt(int tickCount) {
		player.f_19797_ = tickCount - 1;
		start.tick();
	}

	/**
	 * The block's registry name as a string, e.g. "jujutsucraft:domain_floor", so assertions
	 * compare names across both mods.
	 */
	static String block(int x, int y, int z) {
		return level.m_8055_(new BlockPos(x, y, z)).m_60734_().toString();
	}

	@Test
	void closedDomainIsAuditedRegisteredAndOnItsEndRestoredClearedAndBurnedOut() {
		technique(14); // Hanami
		player.getCapability(DomainControlCapability.INSTANCE).orElse(null).setClosedDomainRadius(5);
		// Glass just inside the radius-5 shell, so the floor that replaces it has an old block to
		// record and, later, to restore.
		level.m_7731_(new BlockPos(21, 63, 0), Blocks.f_50058_.m_49966_(), 3);
		CompoundTag data = player.getPersistentData();
		data.m_128379_("StartDomainAttack", true);
		data.m_128347_("x_pos_doma", 20.5);
		data.m_128347_("y_pos_doma", 64);
		data.m_128347_("z_pos_doma", 0.5);
		data.m_128347_("skill", 105);
		// The barrier is built as the effect is added: the three assertions below hold before any
		// tick runs.
		player.m_7292_(new MobEffectInstance(DOMAIN, 1000, 0));
		assertEquals("jujutsucraft:domain_floor", block(21, 63, 0));
		assertEquals("minecraft:glass", level.m_7702_(new BlockPos(21, 63, 0)).getPersistentData().m_128461_("old_block"));
		assertEquals("jujutsucraft:domain_outside", block(20, 68, 0));

		// Registration happens on a tick. The centre is block-aligned (20.5 is stored as 20.0),
		// and the radius comes from the closed radius set above.
		tickAt(20);
		assertEquals("hanami", data.m_128461_("domain_type"));
		assertEquals(20.0, data.m_128459_("domain_center_x"));
		assertEquals(5.0, data.m_128459_("domain_radius"));
		long[] flora = data.m_128467_("hanami_veg_pos_longs");
		assertEquals(1, flora.length);
		assertSame(Blocks.f_50034_, level.m_8055_(BlockPos.m_122022_(flora[0])).m_60734_());

		player.m_6234_(JujutsucraftModMobEffects.UNSTABLE.get()); // left by an earlier domain of this game
		// A one-tick instance replaces the long one, so the domain runs out on the coming ticks.
		// The two ticks let the effect expire and the teardown run before the checks below.
		player.m_147215_(new MobEffectInstance(DOMAIN, 1, 0), null); // the domain runs out
		start.tick();
		start.tick();
		assertEquals("minecraft:glass", block(21, 63, 0));
		// No host block may remain anywhere west of x=30, which covers the whole shell around
		// x=20.
		assertTrue(level.blocks.entrySet().stream().noneMatch(e -> e.getKey().m_123341_() < 30 && e.getValue().m_60734_().toString().startsWith("jujutsucraft:")));
		assertTrue(level.m_46859_(BlockPos.m_122022_(flora[0])));
		// UNSTABLE was removed above, so finding it here shows the end of this domain applied it
		// again.
		assertNotNull(player.m_21124_(JujutsucraftModMobEffects.UNSTABLE.get()));
		assertEquals(0, data.m_128459_("skill"));

		// The same start and end on a Sukuna leaves no UNSTABLE, so that entity is exempt from the
		// burnout.
		LivingEntity sukuna = JujutsucraftModEntities.SUKUNA.get().m_20615_(level); // exempt from burnout
		sukuna.m_7292_(new MobEffectInstance(DOMAIN, 1000, 1));
		sukuna.m_21195_(DOMAIN);
		assertNull(sukuna.m_21124_(JujutsucraftModMobEffects.UNSTABLE.get()));
	}

	@Test
	void largeClosedDomainIsBuiltFrontByFrontLiftingWhoStandsInTheShell() {
		player.getCapability(DomainControlCapability.INSTANCE).orElse(null).setClosedDomainRadius(30);
		CompoundTag data = player.getPersistentData();
		// Each counter step is one build step; the counters are set by hand instead of being
		// advanced by ticks.
		data.m_128347_("skill_domain", 29); // builds 10 blocks a tick
		data.m_128347_("x_pos_doma2", 100);
		data.m_128347_("y_pos_doma2", 64);
		data.m_128347_("z_pos_doma2", 100);
		data.m_128347_("y_pos_doma", 64);
		LivingEntity bystander = JujutsucraftModEntities.SUKUNA.get().m_20615_(level);
		// Stands 25.5 blocks south of the centre, inside the radius-30 shell, in the second front
		// to be built.
		bystander.m_6034_(100.5, 63, 125.5);
		level.m_7967_(bystander);

		for (int counter = 2; counter <= 3; counter++) {
			data.m_128347_("cnt1", counter);
			data.m_128347_("cnt_cover", counter);
			// True means the accelerator built this step itself. At counter 2 the floor reaches
			// z=112 (12 blocks out) but not z=125. At counter 3 it reaches z=125, and the
			// bystander standing there is lifted from y=63 onto it at y=64.
			assertTrue(DomainBuildAccelerator.handleBattleHead(level, 100, 64, 100, player));
			assertEquals("jujutsucraft:domain_floor", block(100, 63, 112));
			assertEquals(counter == 3 ? "jujutsucraft:domain_floor" : "minecraft:air", block(100, 63, 125));
			assertEquals(counter == 3 ? 64 : 63, bystander.m_20186_());
		}
		// The shell's outside layer sits 29 blocks from the centre.
		assertEquals("jujutsucraft:domain_outside", block(100, 64, 129));
	}

	@Test
	void openWarningRingComesAtMostOncePer600TicksPerCaster() {
		LivingEntity caster = JujutsucraftModEntities.SUKUNA.get().m_20615_(level);
		caster.m_6034_(-40, 64, -40);
		DomainOpenTelegraphHandler.fireWhiteWarning(level, caster);
		// A second call at the same game time adds no ring.
		DomainOpenTelegraphHandler.fireWhiteWarning(level, caster);
		// Counts rings across the shared level, so no other test may leave one there.
		assertEquals(1, level.entities.stream().filter(ShrineRingEntity.class::isInstance).count());
		ShrineRingEntity ring = (ShrineRingEntity) level.entities.stream().filter(ShrineRingEntity.class::isInstance).findFirst().orElseThrow();
		// 23 x 1.3 = 29.9, checked within 1e-4.
		assertEquals(23 * 1.3f, ring.m_20088_().m_135370_(ShrineRingEntity.MAX_RADIUS), 1e-4); // 1.3 x the NPC radius
		// Once 600 ticks have passed, the same caster may fire again.
		level.gameTime += 600;
		DomainOpenTelegraphHandler.fireWhiteWarning(level, caster);
		assertEquals(2, level.entities.stream().filter(ShrineRingEntity.class::isInstance).count());
	}

	@Test
	void techniqueBuffsComeFromThePlayerTickInTheDomain() {
		player.m_7292_(new MobEffectInstance(DOMAIN, 10000, 1));
		player.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME.get(), 400));
		technique(4); // Jogo
		tickAt(400);
		assertNotNull(player.m_21124_(MobEffects.f_19607_));
		// Tick 400 is a multiple of the 80-tick interval, so the universal buff halves what is
		// left of the 400-tick cooldown. The one tick of decay this tick brings gives 199 instead
		// of 200.
		assertEquals(199, player.m_21124_(JujutsucraftModMobEffects.COOLDOWN_TIME.get()).m_19557_()); // universal: cut by half every 80 ticks

		player.m_21195_(MobEffects.f_19607_);
		// With a clash flagged, the effect removed above is not given back at tick 500.
		player.getPersistentData().m_128347_("domain_clash", 1);
		tickAt(500);
		assertNull(player.m_21124_(MobEffects.f_19607_));

		technique(14); // Hanami
		tickAt(520);
		assertEquals(1, player.getPersistentData().m_128467_("hanami_veg_pos_longs").length);

		technique(8); // Dagon
		tickAt(600);
		// Type 10 asks for a list of compound tags; one summon record goes with one Cod in the
		// level.
		assertEquals(1, player.getPersistentData().m_128437_("dagon_summons", 10).size());
		assertEquals(1, level.entities.stream().filter(Cod.class::isInstance).count());
		technique(15);
		tickAt(620);
		assertEquals("mahito", player.getPersistentData().m_128461_("domain_type"));
		player.m_21195_(DOMAIN);
		// Ending the domain removes the Cod summoned at tick 600.
		assertEquals(0, level.entities.stream().filter(e -> e instanceof Cod && !e.m_213877_()).count());
	}
}
