/*
 * Checks that host domain procedures use the radius the mod resolves for each caster: the player's
 * from DomainControlCapability, an NPC's from DomainRadiusOverrideHandler.npcRadiusOverride. It
 * also checks that turning sure-hit off zeroes the skill only while DomainActiveProcedure runs,
 * and that a hit during a domain logs the selected sure-hit skill. Boot runs once and the player
 * is shared by both tests.
 */
package net.mcreator.jujutsufaith;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.AIDomainExpansionEntityProcedure;
import net.mcreator.jujutsucraft.procedures.DomainActiveProcedure;
import net.mcreator.jujutsucraft.procedures.DomainExpansionCreateBarrierProcedure;
import net.mcreator.jujutsucraft.procedures.DomainExpansionOnEffectActiveTickProcedure;
import net.mcreator.jujutsufaith.capability.DomainControlCapability;
import net.mcreator.jujutsufaith.capability.DomainControlCapability.IDomainControl;
import net.mcreator.jujutsufaith.events.DomainRadiusOverrideHandler;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Start;

class DomainRadiusTest {
	static Start start;

	@BeforeAll
	static void boot() {
		start = Start.boot();
	}

	/**
	 * Fails at once if the capability is missing, instead of a later null.
	 */
	static IDomainControl cap(Entity e) {
		return e.getCapability(DomainControlCapability.INSTANCE).resolve().orElseThrow();
	}

	/**
	 * The "range" value that the host procedures write into the caster's persistent data.
	 */
	static double range(Entity e) {
		return e.getPersistentData().m_128459_("range");
	}

	@Test
	void hostDomainProceduresReadTheCastersResolvedRadius() {
		ServerLevel level = start.level;
		LivingEntity player = start.player, npc = JujutsucraftModEntities.SUKUNA.get().m_20615_(level);
		cap(player).setClosedDomainRadius(30);
		cap(player).setDomainRadius(180);
		// Static, so every NPC now resolves to 40 until something sets it again.
		DomainRadiusOverrideHandler.npcRadiusOverride = 40;
		player.getPersistentData().m_128347_("x_pos_doma", 100);

		DomainExpansionCreateBarrierProcedure.execute(level, 0, 64, 0, player);
		assertEquals(30, range(player));
		// The centre stored earlier, x=100, is replaced by the caster's own x.
		assertEquals(player.m_20185_(), player.getPersistentData().m_128459_("x_pos_doma")); // stale centre snapped onto the caster
		DomainExpansionCreateBarrierProcedure.execute(level, 0, 64, 0, npc);
		assertEquals(40, range(npc));
		AIDomainExpansionEntityProcedure.execute(level, 0, 64, 0, player);
		assertEquals(30, range(player));
		AIDomainExpansionEntityProcedure.execute(level, 0, 64, 0, npc);
		assertEquals(40, range(npc));

		player.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get(), 100, 1)); // open domain
		npc.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get(), 100, 0));
		DomainExpansionOnEffectActiveTickProcedure.execute(level, 0, 64, 0, player);
		// Amplifier 1 marks an open domain. It reads the open radius scaled down: 180 / 9 = 20.
		// The NPC at amplifier 0 keeps its override of 40.
		assertEquals(20, range(player)); // 180 / 9
		DomainExpansionOnEffectActiveTickProcedure.execute(level, 0, 64, 0, npc);
		assertEquals(40, range(npc));
		assertEquals(22, JujutsucraftModVariables.MapVariables.get(level).DomainExpansionRadius);
	}

	@Test
	void sureHitOffZeroesTheSkillForTheDomainAndTheHurtLogShowsTheSelectedSkill() {
		Entity player = start.player;
		player.getPersistentData().m_128347_("skill", 105);
		cap(player).setSureHitEnabled(false);
		// Off: the procedure runs with skill 0.0. On: it runs with 105.0, as the recorded calls
		// show.
		DomainActiveProcedure.execute(start.level, 0, 64, 0, player);
		cap(player).setSureHitEnabled(true);
		DomainActiveProcedure.execute(start.level, 0, 64, 0, player);
		assertEquals(List.of("DomainActiveProcedure skill=0.0", "DomainActiveProcedure skill=105.0"),
				start.level.recorded.stream().filter(r -> r.startsWith("DomainActive")).toList());
		// The skill is given back afterwards, so turning sure-hit off does not lose it.
		assertEquals(105, player.getPersistentData().m_128459_("skill"));

		List<String> log = new ArrayList<>();
		((Logger) JujutsuFaith.LOGGER).addAppender(new AbstractAppender("capture", null, null, true, Property.EMPTY_ARRAY) {
			{ start(); }
			@Override public void append(LogEvent e) { log.add(e.getMessage().getFormattedMessage()); }
		});
		Configurator.setLevel(JujutsuFaith.LOGGER.getName(), Level.DEBUG);
		player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null).PlayerCurseTechnique = 4; // Jogo
		// Skill 3 is the one the hurt log must report, not the persistent "skill" (105) left by
		// the test above.
		cap(player).setSelectedSureHitSkill(3);
		start.player.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get(), 100, 0));
		LivingEntity target = JujutsucraftModEntities.SUKUNA.get().m_20615_(start.level);
		// A hit by the player while its domain runs is what writes the sure-hit line.
		target.m_6469_(start.level.damageSources().m_269333_(start.player), 1);
		// On failure the whole captured log is printed.
		assertTrue(log.stream().anyMatch(l -> l.startsWith("[SureHit] tech=4.0") && l.endsWith("isSukuna=false selectedSkill=3")), log.toString());
	}
}
