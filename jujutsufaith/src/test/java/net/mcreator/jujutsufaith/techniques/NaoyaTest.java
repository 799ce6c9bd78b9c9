/*
 * Tests Naoya behaviour. It covers the enhanced NPC's buffs and one-time awakening, the
 * special-grade player's dodge, the projection combo that freezes targets in frames and shatters
 * them, and the change-technique key's slot cycling. Entities are placed at widely separated
 * coordinates in the one shared level. The combo and dodge tests use JOGO bodies from the mob
 * helper as targets and attackers.
 */
package net.mcreator.jujutsufaith.techniques;

import static org.junit.jupiter.api.Assertions.*;

import net.mcreator.jujutsucraft.entity.FrameEntity;
import net.mcreator.jujutsucraft.entity.ZeninNaoyaEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.AIZeninNaoyaProcedure;
import net.mcreator.jujutsucraft.procedures.KeyChangeTechniqueOnKeyPressedProcedure;
import net.mcreator.jujutsufaith.procedures.NaoyaProjectionComboProcedure;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Start;

class NaoyaTest {
	static Start start;

	@BeforeAll
	static void boot() {
		start = Start.boot();
	}

	static JujutsucraftModVariables.PlayerVariables vars(ServerPlayer p) {
		return p.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
	}

	/**
	 * Spawns a JOGO at (x, 64, z) and returns it.
	 */
	static LivingEntity mob(double x, double z) {
		LivingEntity e = JujutsucraftModEntities.JOGO.get().m_20615_(start.level);
		e.m_6034_(x, 64, z);
		start.level.m_7967_(e);
		return e;
	}

	@Test
	void enhancedNaoyaBuffsItselfThenAwakensOnceBelowFifteenPercent() {
		ZeninNaoyaEntity naoya = JujutsucraftModEntities.ZENIN_NAOYA.get().m_20615_(start.level);
		naoya.m_6034_(500, 64, 0);
		start.level.m_7967_(naoya);
		// The first AI call buffs the NPC with amplifiers 11 and 3.
		AIZeninNaoyaProcedure.execute(start.level, 500, 64, 0, naoya);
		assertEquals(11, naoya.m_21124_(MobEffects.f_19600_).m_19564_());
		assertEquals(3, naoya.m_21124_(MobEffects.f_19596_).m_19564_());

		// 10% health is below the 15% mark. The call sets naoya_awakened, raises the amplifiers to
		// 17 and 5, restores full health and records a radius 5 explosion at the entity.
		naoya.m_21153_(naoya.m_21233_() * 0.1f);
		AIZeninNaoyaProcedure.execute(start.level, 500, 64, 0, naoya);
		assertTrue(naoya.getPersistentData().m_128471_("naoya_awakened"));
		assertEquals(17, naoya.m_21124_(MobEffects.f_19600_).m_19564_());
		assertEquals(5, naoya.m_21124_(MobEffects.f_19596_).m_19564_());
		assertEquals(naoya.m_21233_(), naoya.m_21223_());
		assertTrue(start.level.recorded.contains("explosion r=5.0 NONE at (500.00, 64.00, 0.00)"));

		naoya.m_21153_(1);
		AIZeninNaoyaProcedure.execute(start.level, 500, 64, 0, naoya);
		assertEquals(1, naoya.m_21223_()); // awakening happens once
	}

	@Test
	void specialGradeNaoyaDodgesOneAttackPerTwentyFourTicks() {
		ServerPlayer p = start.player;
		LivingEntity attacker = mob(3, 0);
		// Technique 19 is the one the dodge checks. Without the special-grade advancement, the
		// attack lands for 2.
		vars(p).PlayerCurseTechnique = 19;
		float health = p.m_21223_();
		assertTrue(p.m_6469_(start.level.damageSources().m_269333_(attacker), 2)); // not special grade: hit
		assertEquals(health - 2, p.m_21223_());

		ResourceLocation id = new ResourceLocation("jujutsucraft", "sorcerer_grade_special");
		Advancement special = new Advancement(id, new String[][] { { "done" } });
		start.server.m_129889_().advancements.put(id, special);
		p.m_8960_().m_135988_(special, "done");
		// f_19802_ is set to 0 before each attack meant to reach the dodge check.
		p.f_19802_ = 0;
		assertFalse(p.m_6469_(start.level.damageSources().m_269333_(attacker), 2)); // dodged
		assertEquals(health - 2, p.m_21223_());
		assertTrue(p.m_6469_(start.level.damageSources().m_269333_(attacker), 2)); // the next frame has not come yet
		assertEquals(health - 4, p.m_21223_());
		// 24 game ticks later a dodge is available again.
		start.level.gameTime += 24;
		p.f_19802_ = 0;
		assertFalse(p.m_6469_(start.level.damageSources().m_269333_(attacker), 2));
		// Health is put back for the other tests sharing the player.
		p.m_21153_(health);
	}

	@Test
	void projectionComboFreezesTargetsInFramesAndShattersThemOnTheLastHit() {
		LivingEntity naoya = mob(-500, 0);
		LivingEntity target = mob(-500, 0.6); // one body width ahead
		LivingEntity side = mob(-502, 0.6); // marked too, 2 blocks off the hit
		// Damage 2 is the base the combo multiplies.
		naoya.getPersistentData().m_128347_("Damage", 2);
		for (int i = 0; i < 9; i++)
			NaoyaProjectionComboProcedure.execute(start.level, naoya);
		// 2 * 1.3 * 1.5 = 3.9 after nine calls, by which point the target is marked and a frame
		// holds its UUID.
		assertEquals(2 * 1.3 * 1.5, naoya.getPersistentData().m_128459_("Damage"), 1e-9);
		assertTrue(target.m_21023_(JujutsucraftModMobEffects.PROJECTION_SORCERY.get()));
		FrameEntity frame = (FrameEntity) start.level.entities.stream().filter(e -> e instanceof FrameEntity).findFirst().orElseThrow();
		assertEquals(target.m_20149_(), frame.getPersistentData().m_128461_("TARGET_UUID"));
		assertTrue(start.server.m_129892_().recorded.contains("data merge entity @s {Invulnerable:1b,NoAI:1b,Silent:1b,Glowing:1b,Tags:[\"naoya_frame\"]}"));

		// Ten more calls bring the combo to its last hit. The target is then refilled and its
		// f_19802_ cleared, so the full last hit can be measured.
		for (int i = 9; i < 19; i++)
			NaoyaProjectionComboProcedure.execute(start.level, naoya);
		target.m_21153_(target.m_21233_());
		target.f_19802_ = 0;
		NaoyaProjectionComboProcedure.execute(start.level, naoya); // cnt5 20: the shatter's bonus goes into the last hit
		assertTrue(frame.m_213877_());
		assertFalse(target.getPersistentData().m_128471_("naoya_frozen"));
		assertFalse(target.m_21023_(JujutsucraftModMobEffects.PROJECTION_SORCERY.get()));
		// Expected loss: 3.9 * 2 * 1.5 * 1.5 = 17.55.
		assertEquals(target.m_21233_() - 2 * 1.3 * 1.5 * 2 * 1.5 * 1.5, target.m_21223_(), 1e-4); // x1.5 for each of the two marked
		// cnt5 is left at 100 after the shatter.
		assertEquals(100, naoya.getPersistentData().m_128459_("cnt5"));
		// The side mob is unfrozen as well, and no live frame remains.
		assertFalse(side.getPersistentData().m_128471_("naoya_frozen"));
		assertTrue(start.level.entities.stream().noneMatch(e -> e instanceof FrameEntity && !e.m_213877_()));
	}

	@Test
	void changeTechniqueKeyStepsThroughValidSlotsBothWays() {
		ServerPlayer p = start.player;
		JujutsucraftModVariables.PlayerVariables v = vars(p);
		v.PlayerCurseTechnique = 19;
		v.PlayerSelectCurseTechnique = 5;
		KeyChangeTechniqueOnKeyPressedProcedure.execute(start.level, 0, 64, 0, p);
		// From slot 5 under technique 19 the key moves to 7, skipping 6, and sets cost 300 and the
		// top-speed name.
		assertEquals(7, v.PlayerSelectCurseTechnique);
		assertEquals(300, v.PlayerSelectCurseTechniqueCost);
		assertTrue(start.level.recorded.contains("TechniqueDecideProcedure 19.0/7.0 jujutsu.technique.top_speed"));

		v.PlayerSelectCurseTechnique = 14;
		KeyChangeTechniqueOnKeyPressedProcedure.execute(start.level, 0, 64, 0, p); // domain slots locked: wraps to 0
		assertEquals(0, v.PlayerSelectCurseTechnique);
		// Sneaking reverses the direction, so from 0 the key steps back to 14.
		p.m_20260_(true);
		KeyChangeTechniqueOnKeyPressedProcedure.execute(start.level, 0, 64, 0, p); // sneaking steps back past them
		p.m_20260_(false);
		assertEquals(14, v.PlayerSelectCurseTechnique);
		assertTrue(start.level.recorded.contains("TechniqueDecideProcedure 19.0/14.0 §6§l24FPS Speed Output: §eSpeed %"));

		v.PlayerCurseTechnique = 700; // the Dabura seal's slots show their skills' names
		v.PlayerSelectCurseTechnique = 2;
		p.getPersistentData().m_128379_("has_dabura_seal", true);
		// Under the seal, slot 2 steps to 5 and is named after that skill.
		KeyChangeTechniqueOnKeyPressedProcedure.execute(start.level, 0, 64, 0, p);
		p.getPersistentData().m_128473_("has_dabura_seal");
		assertTrue(start.level.recorded.contains("TechniqueDecideProcedure 700.0/5.0 §e§lLight Steps"));

		v.PlayerSelectCurseTechnique = 14;
		v.PlayerCurseTechnique = 3; // not a technique the mod cycles: left to the host
		KeyChangeTechniqueOnKeyPressedProcedure.execute(start.level, 0, 64, 0, p);
		assertEquals(14, v.PlayerSelectCurseTechnique);
	}
}
