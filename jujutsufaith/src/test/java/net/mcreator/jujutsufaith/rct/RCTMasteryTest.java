/*
 * Tests the reverse cursed technique mastery features in one booted world. Each test sets game
 * rules and the player's mastery capability, then runs the effect's tick procedure or a server
 * tick directly. It then reads back healing, output, experience, level and effects. The player,
 * the ally and the rules are static and shared by every test, so reset runs before each one. It
 * turns mastery back on at the 100 multiplier, loads mastery from an empty tag, gives the effect
 * again, refills the player and puts the ally back at 10.
 */
package net.mcreator.jujutsufaith.rct;

import static net.mcreator.jujutsufaith.init.ModGameRules.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.ReverseCursedTechniqueOnEffectActiveTickProcedure;
import net.mcreator.jujutsufaith.advancements.RCTAdvancementTrigger;
import net.mcreator.jujutsufaith.capability.RCTMasteryCapability;
import net.mcreator.jujutsufaith.capability.RCTMasteryCapability.IRCTMastery;
import net.mcreator.jujutsufaith.client.RCTClientPacketHandler;
import net.mcreator.jujutsufaith.network.PacketHandler;
import net.mcreator.jujutsufaith.network.RCTGUIButtonPacket;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Start;

class RCTMasteryTest {
	static Start start;
	static ServerPlayer player, ally;
	static MobEffect RCT;

	@BeforeAll
	static void boot() {
		start = Start.boot();
		player = start.player;
		RCT = JujutsucraftModMobEffects.REVERSE_CURSED_TECHNIQUE.get();
		ally = new ServerPlayer(start.server, start.level, "Ally");
		ally.m_6034_(2.5, 64, 0.5);
		start.level.m_7967_(ally);
	}

	/**
	 * Uses orElse(null), so a player without the capability yields null, and the first call on the
	 * result throws.
	 */
	static IRCTMastery mastery(Player p) { return p.getCapability(RCTMasteryCapability.INSTANCE).orElse(null); }

	/**
	 * Passes the value as its string form, so one helper serves both boolean and integer rules.
	 */
	static <T extends GameRules.Value<T>> void rule(GameRules.Key<T> key, Object value) {
		start.level.m_46469_().m_46170_(key).m_7377_(String.valueOf(value));
	}

	/**
	 * Runs one tick of the effect procedure at the player's own coordinates without a server tick,
	 * so the player's tick count stays where the test set it.
	 */
	static void rct() {
		ReverseCursedTechniqueOnEffectActiveTickProcedure.execute(start.level, player.m_20185_(), player.m_20186_(), player.m_20189_(), player);
	}

	@BeforeEach
	void reset() {
		rule(JJF_ENABLE_RCT_MASTERY, true);
		rule(JJF_RCT_XP_MULTIPLIER, 100);
		mastery(player).deserializeNBT(new CompoundTag());
		player.m_21219_();
		player.m_7292_(new MobEffectInstance(RCT, 1000));
		player.f_19797_ = 1; // off the once-a-second CE charge
		player.m_21153_(player.m_21233_());
		ally.m_21153_(10);
	}

	/**
	 * Sets the three things the ally heal needs together here: level 40, heal-others on, and the
	 * RCT_HasKilledYuta flag in persistent data.
	 */
	void healOthersAtLevel40() {
		mastery(player).setMasteryLevel(40);
		mastery(player).setHealOthersEnabled(true);
		player.getPersistentData().m_128379_("RCT_HasKilledYuta", true);
	}

	@Test
	void rctTickHealsAllyDrainsOutputAndRecordsXp() {
		IRCTMastery m = mastery(player);
		healOthersAtLevel40();
		// With output at 0 and the mastery rule off, the tick leaves the effect running and the
		// ally at 10. With the rule off, no drain or heal-others step applies.
		m.setRctOutput(0);
		rule(JJF_ENABLE_RCT_MASTERY, false);
		rct();
		assertTrue(player.m_21023_(RCT));
		assertEquals(10, ally.m_21223_());

		rule(JJF_ENABLE_RCT_MASTERY, true);
		m.setRctOutput(100);
		LivingEntity hostile = JujutsucraftModEntities.SUKUNA.get().m_20615_(start.level); // unflagged but hostile: no ally
		hostile.m_6034_(-2.5, 64, 0.5);
		hostile.m_21153_(10);
		// The hostile sits 2.5 blocks on the other side of the player, as close as the ally, so
		// only the ally check keeps it from being healed.
		start.level.m_7967_(hostile);
		rct();
		hostile.m_146870_();
		assertEquals(10, hostile.m_21223_());
		float heal = ally.m_21223_() - 10; // level 40: 1.8 efficiency * 0.5 * 1.2 output
		// 1.8 * 0.5 * 1.2 = 1.08 healed.
		assertEquals(1.08f, heal, 1e-4);
		// Output loses 0.8 per point healed: 100 - 1.08 * 0.8 = 99.136.
		assertEquals(100 - heal * 0.8f, m.getRctOutput(), 1e-4);
		// Level 40 reads as 4000 XP, and each point healed adds 1.2 XP at the 100 multiplier: 4000
		// + 1.296 = 4001.296.
		assertEquals(4000 + heal * 1.2, m.serializeNBT().m_128459_("xp"), 1e-3);
		assertEquals(heal, m.serializeNBT().m_128457_("healingDone"), 1e-4);
	}

	@Test
	void healingUnderRctRaisesLevelFiresTriggerAndSyncsClient() {
		// One server tick runs before the trigger list is cleared, so nothing fired during earlier
		// setup is counted.
		start.tick();
		RCTAdvancementTrigger.INSTANCE.fired.clear();
		rule(JJF_RCT_XP_MULTIPLIER, 1000);
		player.m_5634_(5); // at full health: nothing restored, no XP
		player.m_21153_(1);
		// Only the amount actually restored counts: 19 from 1 to full, not the 50 asked for.
		player.m_5634_(50);
		assertEquals(1, mastery(player).getMasteryLevel()); // 19 restored * 10
		// The heal sends mastery to the client at once: the client handler's cache is the local
		// player's capability object and already shows level 1.
		assertSame(mastery(start.localPlayer), RCTClientPacketHandler.getClientCache());
		assertEquals(1, mastery(start.localPlayer).getMasteryLevel());
		// The advancement trigger fires only on the next server tick, and only for the healed
		// player.
		start.tick();
		assertEquals(List.of(player), RCTAdvancementTrigger.INSTANCE.fired);
	}

	@Test
	void burnoutHealingFollowsRuleDailyLimitAndDay() {
		IRCTMastery m = mastery(player);
		MobEffect unstable = JujutsucraftModMobEffects.UNSTABLE.get();
		CompoundTag data = player.getPersistentData();
		// Level 80, PRESS_M and the unstable effect together set up a burnout heal. Whether one
		// starts is read from the RCT_UnstableHealProgress key.
		m.setMasteryLevel(80);
		data.m_128379_("PRESS_M", true);
		player.m_7292_(new MobEffectInstance(unstable, 1000));
		rule(JJF_RCT_BURNOUT_HEALING, false);
		rct();
		assertFalse(data.m_128441_("RCT_UnstableHealProgress"));

		rule(JJF_RCT_BURNOUT_HEALING, true);
		// Days are game time divided by 24000. Setting the last reset day to today keeps the 5
		// uses from resetting, and 5 uses in one day are refused.
		long day = start.level.m_8044_() / 24000L;
		m.setLastResetDay(day);
		m.setTimesUsedBurnoutHeal(5);
		rct();
		assertFalse(data.m_128441_("RCT_UnstableHealProgress"));

		// A full day later the next call sees a new day. The count resets, and this heal becomes
		// the day's first, leaving 1 use and day + 1.
		start.level.gameTime += 24000L;
		// 100 ticks are enough for the heal's progress to finish and remove the unstable effect.
		for (int i = 0; i < 100; i++) rct();
		assertFalse(player.m_21023_(unstable));
		assertEquals(1, m.getTimesUsedBurnoutHeal());
		assertEquals(day + 1, m.getLastResetDay());
	}

	@Test
	void jackpotKeepsDepletedRctRunningAndSkipsTheDrain() {
		IRCTMastery m = mastery(player);
		// Output 3 is too little for a tick, so without jackpot the effect ends.
		m.setRctOutput(3);
		rct();
		assertFalse(player.m_21023_(RCT));

		player.m_7292_(new MobEffectInstance(RCT, 1000));
		player.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.JACKPOT.get(), 1000));
		healOthersAtLevel40();
		rct();
		assertTrue(player.m_21023_(RCT));
		assertTrue(ally.m_21223_() > 10);
		// Under jackpot the same low output keeps the effect and heals the ally, and output ends
		// at its maximum rather than below it.
		assertEquals(m.getMaxRctOutput(), m.getRctOutput());
	}

	@Test
	void level75ClearsMiningFatigueAndShortensSlownessOnceASecond() {
		mastery(player).setMasteryLevel(75);
		player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 200));
		player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200));
		// At tick count 1 the call removes f_19599_ at once but leaves f_19597_ at 200.
		rct();
		assertFalse(player.m_21023_(MobEffects.f_19599_));
		assertEquals(200, player.m_21124_(MobEffects.f_19597_).m_19557_());
		// At tick count 20 the once-a-second step cuts f_19597_ by 20: 200 to 180.
		player.f_19797_ = 20;
		rct();
		assertEquals(180, player.m_21124_(MobEffects.f_19597_).m_19557_());
	}

	@Test
	void togglePacketFlipsTheServerSwitch() {
		// Each toggle starts from the default of the empty tag loaded in reset. Heal-others shows
		// as on both on the server and on the local player, so the change is synced back.
		PacketHandler.sendToServer(new RCTGUIButtonPacket(RCTGUIButtonPacket.TOGGLE_HEAL_OTHERS));
		assertTrue(mastery(player).isHealOthersEnabled());
		assertTrue(mastery(start.localPlayer).isHealOthersEnabled());
		PacketHandler.sendToServer(new RCTGUIButtonPacket(RCTGUIButtonPacket.TOGGLE_PARTICLES));
		assertFalse(mastery(player).isParticlesEnabled());
	}

	@Test
	void playerTickRegeneratesAtRuleSpeedAndAppliesSetLevel() {
		IRCTMastery m = mastery(player);
		player.m_21219_();
		m.setRctOutput(3);
		// At regen speed 200, one tick at level 0 adds 1 / 20 * 2 = 0.1, so 3 becomes 3.1. The
		// level rule of 60 is applied on that same tick.
		rule(JJF_RCT_OUTPUT_REGEN_SPEED, 200);
		rule(JJF_SET_RCT_LEVEL, 60);
		start.tick();
		// Both rules are set back before the asserts. No tick runs in between, so the values read
		// are the ones from the tick under 200 and 60.
		rule(JJF_RCT_OUTPUT_REGEN_SPEED, 100);
		rule(JJF_SET_RCT_LEVEL, -1);
		assertEquals(3.1f, m.getRctOutput(), 1e-4); // level 0: 1 a second, doubled
		assertEquals(60, m.getMasteryLevel());
		assertEquals(60, mastery(start.localPlayer).getMasteryLevel());
	}
}
