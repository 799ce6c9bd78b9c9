/*
 * Tests the mod's Gojo skills where the host procedures call them. These are the player's
 * technique dispatch for custom skill numbers, the Gojo NPC's blue, red and purple chain with its
 * cooldown, and the blue and red orbs. Results are read back through persistent-data keys,
 * advancement completion and the entities live in the shared level.
 */
package net.mcreator.jujutsufaith.techniques;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.mcreator.jujutsucraft.entity.GojoSatoruEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.AIBlueProcedure;
import net.mcreator.jujutsucraft.procedures.AIGojoSchoolDaysProcedure;
import net.mcreator.jujutsucraft.procedures.AIRedProcedure;
import net.mcreator.jujutsucraft.procedures.CursedTechniqueGojoProcedure;
import net.mcreator.jujutsufaith.entity.GojoOrbEntity;
import net.mcreator.jujutsufaith.entity.GravityWellCoreEntity;
import net.mcreator.jujutsufaith.init.ModGameRules;
import net.minecraft.advancements.Advancement;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Start;

class GojoTest {
	static Start start;

	@BeforeAll
	static void boot() {
		start = Start.boot();
	}

	/**
	 * Lists entities of one type, skipping any whose m_213877_ is set, so leftovers from earlier
	 * tests do not count.
	 */
	static <T extends Entity> List<T> all(Class<T> type) {
		return start.level.entities.stream().filter(e -> type.isInstance(e) && !e.m_213877_()).map(type::cast).toList();
	}

	/**
	 * Looks the advancement up by id on the server and asks the player's progress whether it is
	 * done.
	 */
	static boolean done(ServerPlayer p, String id) {
		Advancement a = start.server.m_129889_().m_136041_(new ResourceLocation(id));
		return p.m_8960_().m_135996_(a).m_8193_();
	}

	/**
	 * Stores the skill number where the technique procedure reads it, then runs the host Gojo
	 * procedure, which hands the mod's skill numbers to the mod.
	 */
	static void gojoSkill(ServerPlayer p, double skill) {
		p.getPersistentData().m_128347_("skill", skill);
		CursedTechniqueGojoProcedure.execute(start.level, p.m_20185_(), p.m_20186_(), p.m_20189_(), p);
	}

	@Test
	void gojoCustomSkillsRunInsteadOfTheHostProcedure() {
		ServerPlayer p = start.player;
		p.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(v -> v.PlayerCurseTechnique = 2);
		p.m_7678_(0.5, 64, 0.5, 0, 0);
		CompoundTag data = p.getPersistentData();
		// cnt1 is made non-zero so that the casting-state reset after a custom skill can be seen.
		data.m_128347_("cnt1", 7);
		gojoSkill(p, 209); // Teleport Red: 12 blocks along the look (+Z), mastery granted, casting state reset
		// 0.5 + 12 = 12.5 along +Z.
		assertEquals(12.5, p.m_20189_(), 1e-6);
		assertTrue(done(p, "jujutsufaith:mastery_teleport_red"));
		assertEquals(0, data.m_128459_("skill"));
		assertEquals(0, data.m_128459_("cnt1"));

		// Three black flashes are not enough on their own: the grade check refuses the cast,
		// leaves no core, and still clears skill.
		data.m_128405_("black_flash_count", 3);
		gojoSkill(p, 211); // Gravity Well refused without special grade
		assertTrue(p.messages.contains("[action bar] §c§lRequires Special Grade Sorcerer!"));
		assertEquals(0, data.m_128459_("skill"));
		assertTrue(all(GravityWellCoreEntity.class).isEmpty());

		ResourceLocation special = new ResourceLocation("jujutsucraft", "sorcerer_grade_special");
		// Builds an advancement with one criterion under the special-grade id and awards it, which
		// passes the gravity well's grade check.
		Advancement grade = new Advancement(special, new String[][] { { "done" } });
		start.server.m_129889_().advancements.put(special, grade);
		p.m_8960_().m_135988_(grade, "done");
		gojoSkill(p, 211); // with special grade and 3 black flashes: a core ahead, flashes spent, mastery
		assertEquals(1, all(GravityWellCoreEntity.class).size());
		assertEquals(0, data.m_128451_("black_flash_count"));
		assertTrue(done(p, "jujutsufaith:mastery_gravity_well"));

		// With the rule off, skill 210 stays set and no blue-push mastery is granted. The rule and
		// skill are then set back so later tests start with custom skills on.
		start.level.m_46469_().m_46170_(ModGameRules.JJF_ENABLE_GOJO_CUSTOM_SKILLS).m_7377_("false");
		gojoSkill(p, 210); // rule off: the host procedure runs, nothing of the mod's is done
		assertEquals(210, data.m_128459_("skill"));
		assertFalse(done(p, "jujutsufaith:mastery_blue_push"));
		start.level.m_46469_().m_46170_(ModGameRules.JJF_ENABLE_GOJO_CUSTOM_SKILLS).m_7377_("true");
		data.m_128347_("skill", 0);
	}

	@Test
	void gojoNpcChainsBlueRedPurpleThenCoolsDown() {
		GojoSatoruEntity gojo = JujutsucraftModEntities.GOJO_SATORU.get().m_20615_(start.level);
		gojo.m_6034_(20, 64, 20);
		start.level.m_7967_(gojo);
		gojo.m_6710_(start.player);
		CompoundTag data = gojo.getPersistentData();
		// cnt_x 11 lets the first call start the chain, giving skill 206 and the cooldown effect.
		data.m_128347_("cnt_x", 11);
		AIGojoSchoolDaysProcedure.execute(start.level, 20, 64, 20, gojo);
		assertEquals(206, data.m_128459_("skill")); // Blue
		assertTrue(gojo.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME.get()));
		for (int i = 0; i < 100; i++)
			AIGojoSchoolDaysProcedure.execute(start.level, 20, 64, 20, gojo);
		assertEquals(207, data.m_128459_("skill")); // Red after 100 calls
		for (int i = 0; i < 100; i++)
			AIGojoSchoolDaysProcedure.execute(start.level, 20, 64, 20, gojo);
		assertEquals(215, data.m_128459_("skill")); // Hollow Purple at full charge
		// The purple step leaves cnt6 at 5 and sets the combo cooldown to 600.
		assertEquals(5, data.m_128459_("cnt6"));
		assertEquals(600, data.m_128451_("gojo_combo_cooldown"));

		// With the cooldown effect removed and cnt_x set again, only the combo cooldown blocks the
		// start. It drops by one per call: 600 to 599.
		gojo.m_6234_(JujutsucraftModMobEffects.COOLDOWN_TIME.get());
		data.m_128347_("skill", 0);
		data.m_128347_("cnt_x", 11);
		AIGojoSchoolDaysProcedure.execute(start.level, 20, 64, 20, gojo);
		assertEquals(0, data.m_128459_("skill")); // the combo cooldown holds the next start
		assertEquals(599, data.m_128451_("gojo_combo_cooldown"));
		gojo.m_146870_();
	}

	@Test
	void blueKeepsAFollowingOrbAndRedBurstsOnce() {
		Entity blue = JujutsucraftModEntities.ENTITY_CRACK.get().m_20615_(start.level);
		blue.m_6034_(-10, 64, -10);
		start.level.m_7967_(blue);
		AIBlueProcedure.execute(start.level, -10, 64, -10, blue);
		// After moving the entity, the second call keeps the single blue orb and moves it to x -12
		// instead of making another.
		blue.m_6034_(-12, 65, -10);
		AIBlueProcedure.execute(start.level, -12, 65, -10, blue);
		List<GojoOrbEntity> orbs = all(GojoOrbEntity.class).stream().filter(o -> o.getColorMode() == GojoOrbEntity.BLUE).toList();
		assertEquals(1, orbs.size());
		assertEquals(-12, orbs.get(0).m_20185_());
		assertTrue(orbs.get(0).isFollow());

		Entity red = JujutsucraftModEntities.ENTITY_CRACK.get().m_20615_(start.level);
		red.m_6034_(-20, 64, -20);
		start.level.m_7967_(red);
		// With cnt6 at 4 the first call sets noParticle. cnt_life 30 then makes the burst, and two
		// calls produce only one burst of radius 4.1.
		red.getPersistentData().m_128347_("cnt6", 4);
		AIRedProcedure.execute(start.level, red);
		assertTrue(red.getPersistentData().m_128471_("noParticle"));
		red.getPersistentData().m_128347_("cnt_life", 30);
		AIRedProcedure.execute(start.level, red);
		AIRedProcedure.execute(start.level, red);
		List<GojoOrbEntity> reds = all(GojoOrbEntity.class).stream().filter(o -> o.getColorMode() == GojoOrbEntity.RED).toList();
		assertEquals(2, reds.size()); // the following orb and one burst
		assertEquals(1, reds.stream().filter(o -> !o.isFollow() && o.getRadius() == 4.1f).count());
	}
}
