/*
 * Runs the mod's server commands through the booted Start and checks what each one changes:
 * slashtexture settings read by the slash renderer, a boss arena trial and the return from it, the
 * Mahoraga rule report, grade-based Sukuna taunts, and the saved shrine settings. A runCommand
 * result of 1 means the input was accepted, and 0 means it was refused. Feedback is read from
 * CommandSourceStack.FEEDBACK, and the properties file that the dominance command writes is
 * deleted once all tests finish.
 */
package net.mcreator.jujutsufaith.command;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;
import java.nio.file.Files;
import java.nio.file.Path;
import net.mcreator.jujutsucraft.client.renderer.ProjectileSlashRenderer;
import net.mcreator.jujutsucraft.entity.ProjectileSlashEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsufaith.config.ModConfig;
import net.mcreator.jujutsufaith.init.ModGameRules;
import net.mcreator.jujutsufaith.world.dimension.ModDimensions;
import net.minecraft.advancements.Advancement;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Start;

class ServerCommandsTest {
	static Start start;

	@BeforeAll
	static void boot() { start = Start.boot(); }

	@AfterAll
	static void dropSavedConfig() throws Exception { Files.deleteIfExists(Path.of("config/jujutsufaith.properties")); }

	/**
	 * Returns the newest feedback line. It throws if no command has reported anything yet.
	 */
	private static String lastFeedback() { return CommandSourceStack.FEEDBACK.get(CommandSourceStack.FEEDBACK.size() - 1); }

	private static LivingEntity spawn(net.minecraft.world.entity.EntityType<?> type) {
		LivingEntity e = (LivingEntity) type.m_20615_(start.player.m_9236_());
		start.player.m_9236_().m_7967_(e);
		return e;
	}

	@Test
	void slashTextureSetsWhatTheSlashRendererDraws() {
		// Mode 5 and size 3 are accepted, while mode 17 and size 0 are refused and leave 5 and 3
		// in effect.
		assertEquals(1, start.runCommand("/slashtexture mode 5"));
		assertEquals(1, start.runCommand("/slashtexture size 3"));
		assertEquals(0, start.runCommand("/slashtexture mode 17"));
		assertEquals(0, start.runCommand("/slashtexture size 0"));
		ProjectileSlashEntity slash = JujutsucraftModEntities.PROJECTILE_SLASH.get().m_20615_(start.clientLevel);
		// With WaffleSlash set, preRender draws the max-charge texture and writes SlashWidth 9.0
		// into the slash's data while size is 3.
		slash.getPersistentData().m_128379_("WaffleSlash", true);
		MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
		new ProjectileSlashRenderer(new EntityRendererProvider.Context(Minecraft.m_91087_().m_91290_(), new BlockRenderDispatcher()))
				.preRender(new PoseStack(), slash, null, buffers, null, false, 0, 0, 0, 1, 1, 1, 1);
		assertEquals(new ResourceLocation("jujutsufaith", "textures/entities/slash_max_charge.png"), buffers.buffers.keySet().iterator().next().texture());
		assertEquals(9.0, slash.getPersistentData().m_128459_("SlashWidth"), 1e-6);
	}

	@Test
	void bossArenaTrialEndsWithTheBossAndThePlayerReturns() {
		// The start position is kept so that the return can be compared coordinate for coordinate.
		double x = start.player.m_20185_(), y = start.player.m_20186_(), z = start.player.m_20189_();
		// toji is refused, and gojo is accepted and moves the player into the Gojo arena
		// dimension. While that trial runs, jogo is refused.
		assertEquals(0, start.runCommand("/bossarena toji"));
		assertEquals(1, start.runCommand("/bossarena gojo"));
		assertEquals(ModDimensions.BOSS_ARENA_GOJO_KEY, start.player.m_9236_().m_46472_());
		LivingEntity boss = (LivingEntity) start.player.m_9236_().entities.stream()
				.filter(e -> e.m_6095_() == JujutsucraftModEntities.GOJO_SATORU.get()).findFirst().orElseThrow();
		assertEquals(0, start.runCommand("/bossarena jogo"));
		// Killing the boss ends the trial: the player is back in the starting level at the exact
		// same coordinates, the boss is gone, and jogo can now start.
		boss.m_6469_(start.player.m_269291_().m_269333_(start.player), 1000);
		assertSame(start.level, start.player.m_9236_());
		assertEquals(x + "," + y + "," + z, start.player.m_20185_() + "," + start.player.m_20186_() + "," + start.player.m_20189_());
		assertTrue(boss.m_213877_());
		assertEquals(1, start.runCommand("/bossarena jogo"));
	}

	@Test
	void mahoragaReportsTheRulesAsTheGettersReadThem() {
		// The rules are set to 10 and true, yet the report must show growth false and wheel
		// interval 25, which are the values the mod's getters give back for these settings.
		start.level.m_46469_().m_46170_(ModGameRules.JJF_MAHORAGA_WHEEL_TURN_INTERVAL).m_7377_("10");
		start.level.m_46469_().m_46170_(ModGameRules.JJF_DISABLE_MAHORAGA_GROWTH).m_7377_("true");
		assertEquals(1, start.runCommand("/mahoraga"));
		assertTrue(lastFeedback().contains("growth §efalse") && lastFeedback().contains("wheel interval §e25"), lastFeedback());
	}

	@Test
	void sukunaGradeReportsTheGradeAndKillsTauntByGrade() {
		// With technique 1 and no grade advancement, killing a Sukuna records no taunt.
		start.player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null).PlayerCurseTechnique = 1;
		spawn(JujutsucraftModEntities.SUKUNA.get()).m_6469_(start.player.m_269291_().m_269333_(start.player), 1000);
		assertFalse(start.player.m_9236_().recorded.stream().anyMatch(r -> r.contains("sukuna_taunt")));
		for (String grade : new String[] { "sorcerer_grade_1", "sorcerer_grade_special" }) {
			// Each grade advancement is built with a single criterion, done, registered on the
			// server and awarded to the player. After grade 1 a kill records the short taunt, and
			// after special grade it records the long one.
			Advancement a = new Advancement(new ResourceLocation("jujutsucraft", grade), new String[][] { { "done" } });
			start.server.m_129889_().advancements.put(new ResourceLocation("jujutsucraft", grade), a);
			start.player.m_8960_().m_135988_(a, "done");
			assertEquals(1, start.runCommand("/sukunagrade"));
			spawn(JujutsucraftModEntities.SUKUNA.get()).m_6469_(start.player.m_269291_().m_269333_(start.player), 1000);
			String kind = grade.endsWith("1") ? "short" : "long";
			assertTrue(start.player.m_9236_().recorded.stream().anyMatch(r -> r.contains("sukuna_taunt_" + kind)), kind);
			start.player.m_9236_().recorded.clear();
		}
		// The last /sukunagrade ran with the special grade, so its feedback must name that grade.
		assertTrue(lastFeedback().contains("special grade"), lastFeedback());
	}

	@Test
	void sukunaDominanceSavesTheShrineSettings() {
		// shrine false is accepted and interval 500 is refused. Setting the field to true and
		// reloading then brings back false, so the command saved the setting to disk.
		assertEquals(1, start.runCommand("/sukunadominance shrine false"));
		assertEquals(0, start.runCommand("/sukunadominance interval 500"));
		ModConfig.MALEVOLENT_SHRINE_ENABLED = true;
		ModConfig.loadConfig();
		assertFalse(ModConfig.MALEVOLENT_SHRINE_ENABLED);
	}
}
