/*
 * Tests Rika's and Jogo's beam skills. It covers the beam order that needs a summoned Rika, and
 * the pure love cannon's spawn, charge, fire and clash with a foreign Uzumaki. It also covers
 * Rika's own beam, Jogo's held flame, and the flame arrow's detonation under the rework rule.
 * Skills are started through persistent-data keys such as skill, cnt1 and cnt6. Procedures are
 * called a fixed number of times, and spawned entities are found by type or by the UUID strings
 * the procedures store.
 */
package net.mcreator.jujutsufaith.techniques;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;
import net.mcreator.jujutsucraft.entity.FlameArrowEntity;
import net.mcreator.jujutsucraft.entity.GojoSatoruEntity;
import net.mcreator.jujutsucraft.entity.PureLoveCannonEntity;
import net.mcreator.jujutsucraft.entity.RikaEntity;
import net.mcreator.jujutsucraft.entity.UzumakiEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.CursedTechniqueOkkotsuProcedure;
import net.mcreator.jujutsucraft.procedures.TechniquePureLoveProcedure;
import net.mcreator.jujutsufaith.entity.BeamClashEntity;
import net.mcreator.jujutsufaith.entity.BeamVisualEntity;
import net.mcreator.jujutsufaith.entity.DivineFlameEntity;
import net.mcreator.jujutsufaith.init.ModGameRules;
import net.mcreator.jujutsufaith.procedures.JogoFlame1EnhancedProcedure;
import net.mcreator.jujutsufaith.procedures.PureLoveCannonProcedure;
import net.mcreator.jujutsufaith.procedures.RikaBeamProcedure;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Start;

class RikaJogoTest {
	static Start start;

	@BeforeAll
	static void boot() {
		start = Start.boot();
	}

	/**
	 * Creates, places and adds an entity in one step, returning it with its own type.
	 */
	static <T extends Entity> T add(EntityType<T> type, double x, double y, double z) {
		T e = type.m_20615_(start.level);
		e.m_6034_(x, y, z);
		start.level.m_7967_(e);
		return e;
	}

	static <T extends Entity> List<T> all(Class<T> type) {
		return start.level.entities.stream().filter(e -> type.isInstance(e) && !e.m_213877_()).map(type::cast).toList();
	}

	/**
	 * Resolves the entity whose UUID string the procedure stored under key on the holder.
	 */
	static Entity byKey(Entity holder, String key) {
		return start.level.m_8791_(UUID.fromString(holder.getPersistentData().m_128461_(key)));
	}

	@Test
	void rikaBeamOrderNeedsASummonedRika() {
		CompoundTag data = start.player.getPersistentData();
		data.m_128347_("skill", 516);
		// Skill 516 with no Rika recorded fails with a message and clears skill.
		CursedTechniqueOkkotsuProcedure.execute(start.level, 0, 64, 0, start.player);
		assertTrue(start.player.messages.contains("[action bar] §dRika must be summoned first!"));
		assertEquals(0, data.m_128459_("skill"));

		RikaEntity rika = add(JujutsucraftModEntities.RIKA.get(), 3, 64, 0);
		// Matching friend_num values and the RIKA_UUID key are what the order uses to find this
		// Rika.
		rika.getPersistentData().m_128347_("friend_num", 7);
		data.m_128347_("friend_num", 7);
		data.m_128359_("RIKA_UUID", rika.m_20149_());
		start.player.m_146922_(90);
		data.m_128347_("skill", 516);
		CursedTechniqueOkkotsuProcedure.execute(start.level, 0, 64, 0, start.player);
		// The order gives Rika skill 13 with flag_attack and copies the player's angle of 90 to
		// it.
		assertEquals(13, rika.getPersistentData().m_128459_("skill"));
		assertTrue(rika.getPersistentData().m_128471_("flag_attack"));
		assertEquals(90, rika.m_146908_());
		// The key and the entity are cleared so later tests see no summoned Rika.
		data.m_128473_("RIKA_UUID");
		rika.m_146870_();
	}

	@Test
	void pureLoveCannonSpawnsOnceChargesFiresAndClashesWithAForeignUzumaki() {
		CompoundTag data = start.player.getPersistentData();
		start.player.m_7678_(100.5, 64, 0.5, 0, 0);
		data.m_128347_("skill", 515);
		data.m_128347_("cnt1", 1);
		data.m_128347_("NameRanged", 42);
		data.m_128347_("cnt6", 0);
		TechniquePureLoveProcedure.execute(start.level, start.player);
		// Two calls with cnt1 at 1 still spawn one cannon. Its UUID is stored under jjf_pl_cannon,
		// and it starts at 400.
		TechniquePureLoveProcedure.execute(start.level, start.player);
		assertEquals(1, all(PureLoveCannonEntity.class).size());
		PureLoveCannonEntity cannon = (PureLoveCannonEntity) byKey(start.player, "jjf_pl_cannon");
		assertEquals(400, cannon.m_21223_());

		GojoSatoruEntity victim = add(JujutsucraftModEntities.GOJO_SATORU.get(), 100.5, 64.5, 12);
		UzumakiEntity uzumaki = add(JujutsucraftModEntities.UZUMAKI.get(), 100.5, 65, 20);
		// A random OWNER_UUID makes the Uzumaki belong to someone other than the player, which is
		// what lets the beam clash with it.
		uzumaki.getPersistentData().m_128359_("OWNER_UUID", UUID.randomUUID().toString());
		uzumaki.m_21051_(Attributes.f_22276_).m_22100_(1000); // a curse mass the beam's splash does not kill
		uzumaki.m_21153_(1000);
		PureLoveCannonProcedure.execute(start.level, 0, 0, 0, cannon); // charging: held at the muzzle
		// The player stands at z 0.5 and the cannon is held at 4.5, with z_power 3.
		assertEquals(4.5, cannon.m_20189_(), 1e-6);
		assertEquals(3, cannon.getPersistentData().m_128459_("z_power"), 1e-6);
		// cnt1 80 ends the charge. The loop runs until the cannon reports m_213877_, at most 100
		// calls.
		data.m_128347_("cnt1", 80);
		for (int i = 0; i < 100 && !cannon.m_213877_(); i++)
			PureLoveCannonProcedure.execute(start.level, 0, 0, 0, cannon);
		// After firing, DATA_move is set and the victim 11.5 blocks ahead has lost health.
		assertTrue(cannon.m_20088_().m_135370_(PureLoveCannonEntity.DATA_move));
		assertTrue(victim.m_21223_() < victim.m_21233_());
		// equal power: the clash holds to the end of the fire time, then the Uzumaki is released once
		assertEquals(1, all(BeamClashEntity.class).size());
		assertFalse(uzumaki.getPersistentData().m_128471_("Stop"));
		assertFalse(uzumaki.m_20147_());
		assertTrue(cannon.m_213877_());
		// With the cannon gone, the player's jjf_pl_cannon key is removed too.
		assertFalse(data.m_128441_("jjf_pl_cannon"));
		data.m_128347_("skill", 0);
	}

	@Test
	void rikaBeamProcedureChargesFiresAndEnds() {
		RikaEntity rika = add(JujutsucraftModEntities.RIKA.get(), 200.5, 64, 0.5);
		GojoSatoruEntity victim = add(JujutsucraftModEntities.GOJO_SATORU.get(), 200.5, 65, 10.5);
		rika.getPersistentData().m_128347_("skill", 13);
		// Twelve calls with skill 13 reach the fire. cnt6 stands at -2.5 and a RIKA-coloured
		// visual is stored under beam_visual_uuid.
		for (int i = 0; i < 12; i++)
			RikaBeamProcedure.execute(start.level, 200.5, 64, 0.5, rika);
		assertEquals(-2.5, rika.getPersistentData().m_128459_("cnt6"));
		assertEquals(BeamVisualEntity.RIKA, ((BeamVisualEntity) byKey(rika, "beam_visual_uuid")).getColorMode());
		// The victim ten blocks ahead has taken 15 * 0.75 * 1.5 = 16.875.
		assertEquals(victim.m_21233_() - 15 * 0.75 * 1.5, victim.m_21223_(), 1e-4);
		// Eighteen more calls end the beam, clearing skill and the aim lock.
		for (int i = 0; i < 18; i++)
			RikaBeamProcedure.execute(start.level, 200.5, 64, 0.5, rika);
		assertEquals(0, rika.getPersistentData().m_128459_("skill"));
		assertFalse(rika.getPersistentData().m_128441_("beam_aim_locked"));
	}

	@Test
	void jogoFlameChargesWhileHeldThenFiresItsBeam() {
		CompoundTag data = start.player.getPersistentData();
		var vars = start.player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).resolve().orElseThrow();
		start.player.m_7678_(300.5, 64, 0.5, 0, 0);
		GojoSatoruEntity victim = add(JujutsucraftModEntities.GOJO_SATORU.get(), 300.5, 64.5, 12);
		data.m_128347_("skill", 404);
		data.m_128347_("cnt1", 0);
		data.m_128347_("cnt6", 0);
		data.m_128379_("PRESS_Z", true);
		// Fifteen calls with PRESS_Z held raise cnt6 to 0.8 and leave PlayerCursePowerChange at
		// -16.
		for (int i = 0; i < 15; i++)
			JogoFlame1EnhancedProcedure.execute(start.level, 300.5, 64, 0.5, start.player);
		assertEquals(0.8, data.m_128459_("cnt6"), 1e-9);
		assertEquals(-16, vars.PlayerCursePowerChange);
		// Letting go of PRESS_Z fires. After twelve calls a JOGO visual exists and the victim has
		// lost 15 * 1.09 = 16.35.
		data.m_128379_("PRESS_Z", false);
		for (int i = 0; i < 12; i++)
			JogoFlame1EnhancedProcedure.execute(start.level, 300.5, 64, 0.5, start.player);
		assertEquals(BeamVisualEntity.JOGO, ((BeamVisualEntity) byKey(start.player, "beam_visual_uuid")).getColorMode());
		assertEquals(victim.m_21233_() - 15 * 1.09, victim.m_21223_(), 1e-4);
		// Sixty more calls end the flame, clearing skill and cnt6.
		for (int i = 0; i < 60; i++)
			JogoFlame1EnhancedProcedure.execute(start.level, 300.5, 64, 0.5, start.player);
		assertEquals(0, data.m_128459_("skill"));
		assertEquals(0, data.m_128459_("cnt6"));

		// A mob caster with no target lets go of the hold, so its flame too fires and ends.
		var jogo = add(JujutsucraftModEntities.JOGO.get(), 300.5, 64, 40.5);
		jogo.getPersistentData().m_128347_("skill", 404);
		jogo.getPersistentData().m_128379_("PRESS_Z", true);
		// Ninety calls cover the released hold, the fire and the end.
		for (int i = 0; i < 90; i++)
			JogoFlame1EnhancedProcedure.execute(start.level, 300.5, 64, 40.5, jogo);
		assertEquals(0, jogo.getPersistentData().m_128459_("skill"));
	}

	@Test
	void flameArrowDetonatesIntoDivineFlameWithSpiralsUnderTheRework() {
		// recorded is cleared so only this arrow's explosions are counted.
		start.level.recorded.clear();
		FlameArrowEntity arrow = add(JujutsucraftModEntities.FLAME_ARROW.get(), 400.5, 70, 0.5);
		// cnt2 2 and one tick give eight radius 2 explosions, the spirals.
		arrow.getPersistentData().m_128347_("cnt2", 2);
		start.tick();
		assertEquals(8, start.level.recorded.stream().filter(r -> r.startsWith("explosion r=2.0")).count());
		arrow.m_6034_(400.5, 70, 5.5);
		start.tick(); // armed after 5 blocks of flight
		start.tick(); // stopped: detonates once
		start.tick();
		List<DivineFlameEntity> flames = all(DivineFlameEntity.class);
		assertEquals(1, flames.size());
		// The one divine flame has max radius 20 and sits at the arrow's last z of 5.5.
		assertEquals(20, flames.get(0).getMaxRadius());
		assertEquals(5.5, flames.get(0).m_20189_());

		// With the rework off, an arrow with cnt2 1 makes no explosion on its tick. The rule is
		// turned back on afterwards.
		start.level.m_46469_().m_46170_(ModGameRules.JJF_FLAME_ARROW_REWORK).m_7377_("false");
		start.level.recorded.clear();
		add(JujutsucraftModEntities.FLAME_ARROW.get(), 450.5, 70, 0.5).getPersistentData().m_128347_("cnt2", 1);
		start.tick();
		assertTrue(start.level.recorded.stream().noneMatch(r -> r.startsWith("explosion")));
		start.level.m_46469_().m_46170_(ModGameRules.JJF_FLAME_ARROW_REWORK).m_7377_("true");
	}
}
