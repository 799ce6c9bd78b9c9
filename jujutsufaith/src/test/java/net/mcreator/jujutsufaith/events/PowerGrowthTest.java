/*
 * Tests opt-in power growth on one booted server and its client. The yes or no choice lives in the
 * player's persistent data. Respawn carries that choice and the mod's capabilities over, and the
 * first login asks for the choice and sends the answer to both sides. Spent cursed energy raises
 * the maximum up to a rule-set cap, and CE efficiency scales technique cost. Rules and values
 * persist between tests, so each test sets what it relies on.
 */
package net.mcreator.jujutsufaith.events;

import static org.junit.jupiter.api.Assertions.*;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.TechniqueDecideProcedure;
import net.mcreator.jujutsufaith.capability.CESkillTreeCapability;
import net.mcreator.jujutsufaith.capability.DomainControlCapability;
import net.mcreator.jujutsufaith.capability.RCTMasteryCapability;
import net.mcreator.jujutsufaith.init.ModGameRules;
import net.mcreator.jujutsufaith.network.PacketHandler;
import net.mcreator.jujutsufaith.network.PowerSystemConfigPacket;
import net.mcreator.jujutsufaith.network.RequestCESkillTreeSyncPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Start;

class PowerGrowthTest {
	static Start start;

	@BeforeAll
	static void boot() {
		start = Start.boot();
	}

	static JujutsucraftModVariables.PlayerVariables vars() {
		// Reads from start.player on every call, so after a respawn it returns the new player's
		// variables. A missing capability surfaces as a NullPointerException in the test.
		return start.player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
	}

	static CESkillTreeCapability.ICESkillTree tree(Player player) {
		return player.getCapability(CESkillTreeCapability.INSTANCE).orElse(null);
	}

	static CompoundTag efficiency(int level) {
		CompoundTag tag = new CompoundTag();
		tag.m_128405_("ceEfficiencyLevel", level);
		return tag;
	}

	static void rule(GameRules.Key<?> key, String value) {
		// The raw cast lets one helper set integer and boolean rules alike from their string form.
		start.level.m_46469_().m_46170_((GameRules.Key) key).m_7377_(value);
	}

	@Test
	void deathRespawnKeepsTheChoiceAndTheModsDataAndCursedEnergyOnlyWithPowerActive() {
		// The same round runs for both answers. With yes, 900 and 400 survive respawn; with no,
		// both come back as 0. Efficiency, mastery and domain radius survive either way.
		for (int choice : new int[] {PowerGrowthHandler.CHOICE_YES, PowerGrowthHandler.CHOICE_NO}) {
			PowerGrowthHandler.setChoice(start.player, choice);
			vars().PlayerCursePowerMAX = 900;
			vars().PlayerCursePower = 400;
			tree(start.player).deserializeNBT(efficiency(3));
			start.player.getCapability(RCTMasteryCapability.INSTANCE).orElse(null).setMasteryLevel(40);
			start.player.getCapability(DomainControlCapability.INSTANCE).orElse(null).setDomainRadius(60);
			Player dead = start.player;
			// respawn swaps in a new player object, so the old one is kept to prove a new one was
			// made.
			start.respawn();
			assertNotSame(dead, start.player);
			assertEquals(choice, start.player.getPersistentData().m_128451_(PowerGrowthHandler.CHOICE_KEY));
			assertEquals(choice == PowerGrowthHandler.CHOICE_YES ? 900 : 0, vars().PlayerCursePowerMAX);
			assertEquals(choice == PowerGrowthHandler.CHOICE_YES ? 400 : 0, vars().PlayerCursePower);
			assertEquals(3, tree(start.player).getCEEfficiencyLevel());
			assertEquals(40, start.player.getCapability(RCTMasteryCapability.INSTANCE).orElse(null).getMasteryLevel());
			assertEquals(60, start.player.getCapability(DomainControlCapability.INSTANCE).orElse(null).getDomainRadius());
		}
	}

	@Test
	void newPlayerIsAskedOnceAndTheAnswerReachesServerAndClient() {
		Minecraft mc = Minecraft.m_91087_();
		// Removing the key makes the player count as undecided again. The screen is emptied so the
		// check below can see the prompt that login opens.
		start.player.getPersistentData().m_128473_(PowerGrowthHandler.CHOICE_KEY);
		mc.m_91152_(null);
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(start.player));
		assertEquals(ModGameRules.getPowerCap(start.level), PowerSystemConfigPacket.clientConfig.powerCap);
		ConfirmScreen screen = assertInstanceOf(ConfirmScreen.class, mc.f_91080_);
		AbstractWidget yes = screen.children.get(0);
		// Clicking one pixel inside the first child, the yes button, must close the prompt and
		// store CHOICE_YES on the server player and the local player.
		screen.m_6375_(yes.m_252754_() + 1, yes.m_252907_() + 1, 0);
		assertNull(mc.f_91080_);
		assertTrue(PowerGrowthHandler.isPowerActiveFor(start.player));
		assertEquals(PowerGrowthHandler.CHOICE_YES, start.localPlayer.getPersistentData().m_128451_(PowerGrowthHandler.CHOICE_KEY));
		// With a choice now stored, a second login must not open the prompt again.
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(start.player));
		assertNull(mc.f_91080_);
	}

	@Test
	void spentCursedEnergyGrowsMaxUpToTheCapAndGivesStrength() {
		PowerGrowthHandler.setChoice(start.player, PowerGrowthHandler.CHOICE_YES);
		rule(ModGameRules.JJF_POWER_CT_PER_POWER, "10");
		rule(ModGameRules.JJF_POWER_CAP, "105");
		rule(ModGameRules.JJF_POWER_STRENGTH_PER_POWER, "50");
		// Worked numbers: the first tick sees 500, then energy drops to 440, so 60 is spent. At 10
		// per power that is 6, so 100 would become 106, and the cap of 105 holds it at 105.
		// Strength at amplifier 1 must follow.
		var vars = vars();
		vars.PlayerCursePower = 500;
		start.tick();
		vars.PlayerCursePowerMAX = 100;
		vars.PlayerCursePower = 440;
		start.tick();
		assertEquals(105, vars.PlayerCursePowerMAX);
		assertEquals(1, start.player.m_21124_(MobEffects.f_19600_).m_19564_());

		// With growth off, the drop from 440 to 0 must leave the maximum at 100.
		rule(ModGameRules.JJF_ENABLE_POWER_GROWTH, "false");
		vars.PlayerCursePowerMAX = 100;
		vars.PlayerCursePower = 0;
		start.tick();
		assertEquals(100, vars.PlayerCursePowerMAX);
		rule(ModGameRules.JJF_ENABLE_POWER_GROWTH, "true");
		start.tick(); // the 440 spent while growth was off does not count
		assertEquals(100, vars.PlayerCursePowerMAX);
	}

	@Test
	void ceEfficiencyLowersTheTechniqueCostAsTheRulesSet() {
		var vars = vars();
		// Efficiency level 3 cuts the cost by 15%: 100 becomes 85, and 7 becomes 5.95, expected as
		// 6. A multiplier of 200 doubles the cut to 30%, giving 70. With the skill tree off, the
		// cost stays 100.
		tree(start.player).deserializeNBT(efficiency(3));
		rule(ModGameRules.JJF_ENABLE_CE_SKILL_TREE, "true");
		TechniqueDecideProcedure.execute(start.player, false, false, 7, 1, 1, "t");
		assertEquals(6, vars.PlayerSelectCurseTechniqueCost);
		TechniqueDecideProcedure.execute(start.player, false, false, 100, 1, 1, "t");
		assertEquals(85, vars.PlayerSelectCurseTechniqueCost);
		rule(ModGameRules.JJF_CE_EFFICIENCY_MULTIPLIER, "200");
		TechniqueDecideProcedure.execute(start.player, false, false, 100, 1, 1, "t");
		assertEquals(70, vars.PlayerSelectCurseTechniqueCost);
		rule(ModGameRules.JJF_ENABLE_CE_SKILL_TREE, "false");
		TechniqueDecideProcedure.execute(start.player, false, false, 100, 1, 1, "t");
		assertEquals(100, vars.PlayerSelectCurseTechniqueCost);
	}

	@Test
	void clientRequestReturnsTheServerTree() {
		tree(start.player).deserializeNBT(efficiency(4));
		// The client tree is checked right after the send returns, so the request and the server's
		// reply must both be handled within this call.
		PacketHandler.sendToServer(new RequestCESkillTreeSyncPacket());
		assertEquals(4, tree(start.localPlayer).getCEEfficiencyLevel());
	}
}
