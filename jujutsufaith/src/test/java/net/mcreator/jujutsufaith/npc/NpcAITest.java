/*
 * Tests mob AI changes and cursed spirit regeneration by calling the AI procedures and posting
 * tick events directly rather than ticking the world. It covers the angel's growth and holy skill
 * pick, the Dagon domain team and its summons, Megumi's emergency domain, the enhanced AI rule
 * that disables these, the Mahoraga helmet size bonus and grade-based regeneration. Mobs are
 * spawned hundreds of blocks apart on one shared level. Any test that changes a rule or config
 * flag restores it in a finally block.
 */
package net.mcreator.jujutsufaith.npc;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModItems;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.AIDagonProcedure;
import net.mcreator.jujutsucraft.procedures.AIFushiguroMegumiProcedure;
import net.mcreator.jujutsucraft.procedures.AIHanaKurusuProcedure;
import net.mcreator.jujutsucraft.procedures.SizeByNBTProcedure;
import net.mcreator.jujutsufaith.config.ModConfig;
import net.mcreator.jujutsufaith.events.DomainLifecycleManager;
import net.mcreator.jujutsufaith.init.ModGameRules;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Start;

class NpcAITest {
	static Start start;

	@BeforeAll
	static void boot() {
		start = Start.boot();
	}

	static <T extends LivingEntity> T spawn(EntityType<T> type, double x, double z) {
		T e = type.m_20615_(start.level);
		e.m_6034_(x, 64, z);
		start.level.m_7967_(e);
		return e;
	}

	static void enhancedAI(boolean on) {
		start.level.m_46469_().m_46170_(ModGameRules.JJF_ENABLE_ENHANCED_AI).m_7377_(String.valueOf(on));
	}

	@Test
	void angelGrowsOnceAndPicksAHolySkillAfterFortyTargetedTicks() {
		Mob angel = spawn(JujutsucraftModEntities.JOGO.get(), 300, 0);
		// The angel is given a target, since the skill pick counts only ticks spent targeting.
		angel.m_6710_(spawn(JujutsucraftModEntities.JOGO.get(), 310, 0));
		float max = angel.m_21233_();
		// Two calls must raise the maximum to 3.5 times its first value exactly once, not 3.5
		// squared. They must also fill health to the new maximum and give Strength at amplifier 5.
		AIHanaKurusuProcedure.execute(start.level, 300, 64, 0, angel);
		AIHanaKurusuProcedure.execute(start.level, 300, 64, 0, angel);
		assertEquals(max * 3.5f, angel.m_21233_(), 1e-4); // once, not compounded
		assertEquals(angel.m_21233_(), angel.m_21223_());
		assertEquals(5, angel.m_21124_(MobEffects.f_19600_).m_19564_());
		// With 39 more calls the count reaches 41 targeted calls, past forty. The skill must then
		// be one of 2815 to 2818, cnt_x must be -20 and the cooldown effect must be on.
		for (int i = 0; i < 39; i++)
			AIHanaKurusuProcedure.execute(start.level, 300, 64, 0, angel);
		assertTrue(List.of(2815.0, 2816.0, 2817.0, 2818.0).contains(angel.getPersistentData().m_128459_("skill")));
		assertEquals(-20, angel.getPersistentData().m_128459_("cnt_x"));
		assertTrue(angel.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME.get()));
	}

	@Test
	void dagonDomainTeamsUpItsSummonsAndDropsThemWhenTheDomainEnds() {
		LivingEntity dagon = spawn(JujutsucraftModEntities.DAGON.get(), 0, 300);
		LivingEntity fish = spawn(JujutsucraftModEntities.JOGO.get(), 2, 300);
		dagon.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get(), 200, 0));
		// The fish is registered as Dagon's summon before the AI runs. Both must then join the
		// JJK_DAGON_DOMAIN team, and the fish gets m_20068_.
		DomainLifecycleManager.trackSummonedEntity(dagon, fish);
		AIDagonProcedure.execute(start.level, 0, 64, 300, dagon);
		PlayerTeam team = start.level.m_6188_().m_83489_("JJK_DAGON_DOMAIN");
		assertTrue(team.m_6809_().containsAll(List.of(dagon.m_6302_(), fish.m_6302_())));
		assertTrue(fish.m_20068_());
		assertEquals(1, dagon.m_21124_(MobEffects.f_19600_).m_19564_()); // clash won: Strength II

		// Once the domain effect is gone, the next AI call must discard the summon, drop the
		// dagon_summons key and take Dagon off the team.
		dagon.m_6234_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get());
		AIDagonProcedure.execute(start.level, 0, 64, 300, dagon);
		assertTrue(fish.m_213877_());
		assertFalse(dagon.getPersistentData().m_128441_("dagon_summons"));
		assertFalse(team.m_6809_().contains(dagon.m_6302_()));
	}

	@Test
	void megumiForcesHerDomainInsteadOfMahoragaBelowTwentyPercent() {
		LivingEntity megumi = spawn(JujutsucraftModEntities.FUSHIGURO_MEGUMI.get(), -300, 0);
		CompoundTag data = megumi.getPersistentData();
		data.m_128379_("flag_mahoraga", true);
		// Health at 10% is under the 20% threshold. The AI must force skill 620, clear
		// flag_mahoraga, start the domain and heal a fifth of the maximum, so 0.1 plus 0.2 gives
		// 0.3.
		megumi.m_21153_(megumi.m_21233_() * 0.1f);
		AIFushiguroMegumiProcedure.execute(start.level, -300, 64, 0, megumi);
		assertEquals(620, data.m_128459_("skill"));
		assertFalse(data.m_128471_("flag_mahoraga"));
		assertTrue(megumi.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get()));
		assertEquals(megumi.m_21233_() * 0.3f, megumi.m_21223_(), 1e-4); // healed by a fifth

		data.m_128347_("skill", 618); // Mahoraga again while the emergency holds: the domain instead
		AIFushiguroMegumiProcedure.execute(start.level, -300, 64, 0, megumi);
		assertEquals(620, data.m_128459_("skill"));
	}

	@Test
	void enhancedAIRuleOffLeavesTheHostAIAlone() {
		// With the rule off, each of the three AIs must show none of the added behaviour. The
		// angel does not grow, Dagon gets no Strength, and Megumi's skill stays 0 even at 1
		// health.
		enhancedAI(false);
		try {
			Mob angel = spawn(JujutsucraftModEntities.JOGO.get(), 300, 300);
			float max = angel.m_21233_();
			AIHanaKurusuProcedure.execute(start.level, 300, 64, 300, angel);
			assertEquals(max, angel.m_21233_());
			LivingEntity dagon = spawn(JujutsucraftModEntities.DAGON.get(), -300, 300);
			dagon.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get(), 200, 0));
			AIDagonProcedure.execute(start.level, -300, 64, 300, dagon);
			assertFalse(dagon.m_21023_(MobEffects.f_19600_));
			LivingEntity megumi = spawn(JujutsucraftModEntities.FUSHIGURO_MEGUMI.get(), -300, -300);
			megumi.getPersistentData().m_128379_("flag_mahoraga", true);
			megumi.m_21153_(1);
			AIFushiguroMegumiProcedure.execute(start.level, -300, 64, -300, megumi);
			assertEquals(0, megumi.getPersistentData().m_128459_("skill"));
		} finally {
			enhancedAI(true);
		}
	}

	@Test
	void mahoragaHelmetEnlargesItsWearerButNotMahoraga() {
		LivingEntity wearer = spawn(JujutsucraftModEntities.JOGO.get(), 0, -300);
		double base = SizeByNBTProcedure.execute(wearer);
		ItemStack helmet = new ItemStack(JujutsucraftModItems.MAHORAGA_WHEEL_HELMET.get());
		// A skill205 of 400 is expected to add 0.4 and an AdaptationScale of 2.5 to add 1.5. Only
		// the larger bonus is added, not both.
		helmet.m_41784_().m_128347_("skill205", 400);
		wearer.m_8061_(EquipmentSlot.HEAD, helmet);
		assertEquals(base + 0.4, SizeByNBTProcedure.execute(wearer), 1e-9);
		wearer.getPersistentData().m_128347_("AdaptationScale", 2.5); // the larger adaptation wins
		assertEquals(base + 1.5, SizeByNBTProcedure.execute(wearer), 1e-9);

		LivingEntity mahoraga = spawn(JujutsucraftModEntities.MAHORAGA.get(), 0, -310);
		mahoraga.m_8061_(EquipmentSlot.HEAD, helmet);
		// Mahoraga wearing the same helmet must keep the base size.
		assertEquals(base, SizeByNBTProcedure.execute(mahoraga), 1e-9);
	}

	@Test
	void cursedSpiritsRegenerateByGradeEveryHundredTicks() {
		// Expected amplifiers for JOGO and for grades 12, 21 and 31, in that order; grades 21 and
		// 31 both get 0.
		int[] amplifier = { 2, 1, 0, 0 };
		List<EntityType<? extends LivingEntity>> types = List.of(JujutsucraftModEntities.JOGO.get(), JujutsucraftModEntities.CURSED_SPIRIT_GRADE_12.get(),
				JujutsucraftModEntities.CURSED_SPIRIT_GRADE_21.get(), JujutsucraftModEntities.CURSED_SPIRIT_GRADE_31.get());
		for (int i = 0; i < 4; i++) {
			LivingEntity spirit = spawn(types.get(i), 600 + 5 * i, 0);
			// At f_19797_ 99 the tick event gives nothing, and at 100 it gives regeneration,
			// matching the hundred-tick period.
			spirit.f_19797_ = 99;
			MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(spirit));
			assertFalse(spirit.m_21023_(MobEffects.f_19605_));
			spirit.f_19797_ = 100;
			MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(spirit));
			assertEquals(amplifier[i], spirit.m_21124_(MobEffects.f_19605_).m_19564_());
			// Compared with the live ModConfig value, so the check holds whatever an earlier
			// loadConfig left there.
			assertEquals(ModConfig.REGEN_DURATION, spirit.m_21124_(MobEffects.f_19605_).m_19557_());
		}

		LivingEntity strong = spawn(JujutsucraftModEntities.CURSED_SPIRIT_GRADE_21.get(), 600, 10);
		// An existing regeneration at amplifier 3 outranks grade 21's 0, so its 40-tick duration
		// must not be replaced.
		strong.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 40, 3));
		strong.f_19797_ = 100;
		MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(strong));
		assertEquals(40, strong.m_21124_(MobEffects.f_19605_).m_19557_()); // a stronger one is kept

		// The flag is static and shared by the whole run, so it is restored in finally even when
		// the assertion fails.
		ModConfig.CURSE_REGEN_ENABLED = false;
		try {
			LivingEntity off = spawn(JujutsucraftModEntities.JOGO.get(), 600, 20);
			off.f_19797_ = 100;
			MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(off));
			assertFalse(off.m_21023_(MobEffects.f_19605_));
		} finally {
			ModConfig.CURSE_REGEN_ENABLED = true;
		}
	}
}
