/*
 * Drives the Sukuna techniques on one booted world that every test shares: Dismantle, Cleave and
 * its web, the world-cutting slash, the Waffle sweep, Malevolent Shrine placement and its sure-hit
 * slashes, and the client-side slash visuals. Start is booted once, and clearWorld runs before
 * each test to reset entities, blocks and the griefing rule. Helpers build casters with a chosen
 * PlayerCurseTechnique, spawn entities, list live entities of a class, and place or probe blocks.
 * Each test calls a procedure directly, then ticks the world so that deferred work runs before it
 * asserts.
 */
package net.mcreator.jujutsufaith;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import net.mcreator.jujutsucraft.client.particle.ParticleSlashLargeParticle;
import net.mcreator.jujutsucraft.client.renderer.ProjectileSlashRenderer;
import net.mcreator.jujutsucraft.entity.EntityMalevolentShrineEntity;
import net.mcreator.jujutsucraft.entity.ProjectileSlashEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.CleaveProcedure;
import net.mcreator.jujutsucraft.procedures.DismantleProcedure;
import net.mcreator.jujutsucraft.procedures.MalevolentShrineProcedure;
import net.mcreator.jujutsufaith.client.visual.EntitySlashManager;
import net.mcreator.jujutsufaith.client.visual.SlashEffect;
import net.mcreator.jujutsufaith.entity.*;
import net.mcreator.jujutsufaith.init.ModEffects;
import net.mcreator.jujutsufaith.procedures.WaffleDismantleProcedure;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Start;

/**
 * All tests read and change the same static Start and its level, so each test depends on
 * clearWorld undoing what the previous test left behind.
 */
class SukunaTest {
	static Start start;

	@BeforeAll
	static void boot() {
		start = Start.boot();
	}

	@BeforeEach
	void clearWorld() {
		// Every entity except the shared player is passed to m_146870_, so the player survives
		// from test to test.
		start.level.entities.stream().filter(e -> e != start.player).forEach(Entity::m_146870_);
		start.tick();
		start.level.blocks.clear();
		// The griefing rule is set back to true because the Cleave test and the world-slash test
		// switch it off partway, and other tests expect blocks to be cut.
		start.level.m_46469_().m_46170_(GameRules.f_46132_).m_7377_("true");
	}

	/**
	 * Makes a new player named Caster at (0.5, 64, 0.5) and sets its technique through the
	 * capability. Tests pass 1 for a Sukuna caster and 2 or 4 for others. If the capability is
	 * absent, ifPresent skips the write and the technique stays unset.
	 */
	static ServerPlayer caster(double technique) {
		ServerPlayer p = new ServerPlayer(start.server, start.level, "Caster");
		p.m_6034_(0.5, 64, 0.5);
		p.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(v -> v.PlayerCurseTechnique = technique);
		start.level.m_7967_(p);
		return p;
	}

	/**
	 * The position is set before the entity joins the level, so any logic that runs on joining
	 * already sees the requested point.
	 */
	static <T extends Entity> T spawn(net.minecraft.world.entity.EntityType<T> type, double x, double y, double z) {
		T e = type.m_20615_(start.level);
		e.m_6034_(x, y, z);
		start.level.m_7967_(e);
		return e;
	}

	/**
	 * Keeps only entities that m_213877_ does not flag and that are instances of the class, then
	 * casts them. The result is an unmodifiable snapshot in level order, so later spawns do not
	 * show up in a list already taken.
	 */
	static <T> List<T> all(Level level, Class<T> type) {
		return level.entities.stream().filter(e -> !e.m_213877_() && type.isInstance(e)).map(type::cast).toList();
	}

	/**
	 * Tests only ever place this one block state, with flag 3, and then check whether the spot is
	 * still occupied.
	 */
	static void glass(int x, int y, int z) {
		start.level.m_7731_(new BlockPos(x, y, z), Blocks.f_50058_.m_49966_(), 3);
	}

	/**
	 * Returns the negation of m_46859_, so any block left at the spot counts as glass, not only
	 * glass itself.
	 */
	static boolean isGlass(int x, int y, int z) {
		return !start.level.m_46859_(new BlockPos(x, y, z));
	}

	@Test
	void dismantleTagsTheSlashSpawnsTheRipAndBleedsAroundASukunaCaster() {
		ServerPlayer sukuna = caster(1);
		// The procedure reads skill 105 and cnt6 5 from the caster's data. cnt6 5 is also the
		// value that marks a slash as a world cut in the next test.
		sukuna.getPersistentData().m_128347_("skill", 105);
		sukuna.getPersistentData().m_128347_("cnt6", 5);
		sukuna.m_20260_(true);
		// A FRAME three blocks east of the caster is the bystander that should start bleeding.
		LivingEntity near = spawn(JujutsucraftModEntities.FRAME.get(), 3.5, 64, 0.5);
		DismantleProcedure.execute(start.level, 0.5, 64, 0.5, sukuna);
		// Takes the first slash. The procedure must have spawned it tagged world-cut and vertical,
		// with DATA_mode 2.
		ProjectileSlashEntity slash = all(start.level, ProjectileSlashEntity.class).get(0);
		assertTrue(slash.getPersistentData().m_128471_("jjf_world_cut"));
		assertTrue(slash.getPersistentData().m_128471_("jjf_vertical"));
		assertEquals(2, slash.m_20088_().m_135370_(ProjectileSlashEntity.DATA_mode));
		// A rip is linked to its slash by storing the slash's UUID string under jjf_follow_uuid.
		assertTrue(all(start.level, UroRipEntity.class).stream().anyMatch(r -> r.getPersistentData().m_128461_("jjf_follow_uuid").equals(slash.m_20149_())));
		// Bleed is applied only after a tick. The bystander gets amplifier 3, and the caster gets
		// none.
		start.tick();
		assertEquals(3, near.m_21124_(ModEffects.BLEED.get()).m_19564_());
		assertNull(sukuna.m_21124_(ModEffects.BLEED.get()));

		// A technique-2 caster casts the same skill at the same spot after the bleed is cleared.
		// No bleed returns after a tick, so bleeding comes only from the Sukuna technique.
		ServerPlayer other = caster(2);
		other.getPersistentData().m_128347_("skill", 105);
		near.m_6234_(ModEffects.BLEED.get());
		DismantleProcedure.execute(start.level, 0.5, 64, 0.5, other);
		start.tick();
		assertFalse(near.m_21023_(ModEffects.BLEED.get()));
	}

	@Test
	void worldCutSlashJoiningGetsItsBladeAndRipButVisualOnesNone() {
		// This slash has no caster. Setting cnt6 5 before it joins the level is enough for the
		// join logic to treat it as a world cut.
		ProjectileSlashEntity cut = JujutsucraftModEntities.PROJECTILE_SLASH.get().m_20615_(start.level);
		cut.getPersistentData().m_128347_("cnt6", 5);
		start.level.m_7967_(cut);
		// Joining alone must yield one blade that follows the slash by UUID, marked visual-only
		// and world-cut, plus exactly one rip.
		EntityDismantleEntity blade = all(start.level, EntityDismantleEntity.class).get(0);
		assertEquals(cut.m_20149_(), blade.getPersistentData().m_128461_("jjf_follow_uuid"));
		assertTrue(blade.getPersistentData().m_128471_("jjf_visual_only") && blade.isWorldCut());
		assertEquals(1, all(start.level, UroRipEntity.class).size());

		// Slashes flagged VisualOnly or DomainSureHit join with the same cnt6 but add no blade or
		// rip, so both counts stay at 1.
		for (String flag : List.of("VisualOnly", "DomainSureHit")) {
			ProjectileSlashEntity visual = JujutsucraftModEntities.PROJECTILE_SLASH.get().m_20615_(start.level);
			visual.getPersistentData().m_128347_("cnt6", 5);
			visual.getPersistentData().m_128379_(flag, true);
			start.level.m_7967_(visual);
		}
		assertEquals(1, all(start.level, EntityDismantleEntity.class).size());
		assertEquals(1, all(start.level, UroRipEntity.class).size());
	}

	@Test
	void cleaveQueuesSlashesThenWebClearsBlocksAndADomainRefusesTheWeb() {
		ServerPlayer sukuna = caster(1);
		spawn(JujutsucraftModEntities.FRAME.get(), 0.5, 64, 3.5);
		sukuna.getPersistentData().m_128347_("cnt1", 6);
		// The recorded list is emptied first, so the check below sees only what this call records.
		start.level.recorded.clear();
		// With cnt1 6 the cast is queued rather than run at once: nothing is recorded on the call,
		// and cleave slashes then appear tick by tick, one more after the second tick than after
		// the first.
		CleaveProcedure.execute(start.level, sukuna);
		assertTrue(start.level.recorded.isEmpty());
		start.tick();
		int first = all(start.level, CleaveSlashEntity.class).size();
		start.tick();
		assertEquals(first + 1, all(start.level, CleaveSlashEntity.class).size());

		// cnt2 2 switches Cleave to the web. The web spawns on the call itself, and the glass at
		// (3, 63, 3) is gone within one tick.
		sukuna.getPersistentData().m_128347_("cnt2", 2);
		glass(3, 63, 3);
		CleaveProcedure.execute(start.level, sukuna);
		assertEquals(1, all(start.level, CleaveWebEntity.class).size());
		start.tick();
		assertFalse(isGlass(3, 63, 3));

		// Each repeat cast first removes CustomWebLock from the caster's data, where the earlier
		// web cast is expected to have left it.
		sukuna.getPersistentData().m_128473_("CustomWebLock");
		// With griefing off, the web still spawns (the count reaches 2 below), but the glass
		// survives.
		start.level.m_46469_().m_46170_(GameRules.f_46132_).m_7377_("false");
		glass(3, 63, 3);
		CleaveProcedure.execute(start.level, sukuna);
		start.tick();
		assertTrue(isGlass(3, 63, 3));

		sukuna.getPersistentData().m_128473_("CustomWebLock");
		// With the DOMAIN_EXPANSION effect on the caster and gameTime moved 100 ahead, the cast is
		// refused. No third web appears, and exactly one action-bar message reaches the caster.
		sukuna.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get(), 100, 0));
		start.level.gameTime += 100;
		CleaveProcedure.execute(start.level, sukuna);
		assertEquals(2, all(start.level, CleaveWebEntity.class).size());
		assertEquals(List.of("[action bar] \u00A7cWeb cleave is disabled inside domains."), sukuna.messages);
	}

	@Test
	void worldSlashCutsBlocksHitsOthersButNotItsCasterAndKeepsItsFlags() throws Exception {
		ServerPlayer sukuna = caster(1);
		// The caster and targets sit near x 1000, away from the origin that the other tests use.
		sukuna.m_6034_(1000.5, 64, 0.5);
		LivingEntity victim = spawn(JujutsucraftModEntities.FRAME.get(), 1003.5, 64, 5.5);
		glass(1000, 64, 5);
		ProjectileSlashEntity slash = JujutsucraftModEntities.PROJECTILE_SLASH.get().m_20615_(start.level);
		slash.m_6034_(1000.5, 64, 5.5);
		// A mode-1 slash owned by the caster, through OWNER_UUID, with StrongDismantle. Within
		// three ticks it must break the glass in its path and kill the FRAME three blocks east on
		// the same z.
		slash.m_20088_().m_135381_(ProjectileSlashEntity.DATA_mode, 1);
		slash.getPersistentData().m_128359_("OWNER_UUID", sukuna.m_20149_());
		slash.getPersistentData().m_128379_("StrongDismantle", true);
		start.level.m_7967_(slash);
		for (int i = 0; i < 3; i++) start.tick();
		assertFalse(isGlass(1000, 64, 5));
		assertTrue(victim.m_21224_());
		// The caster's health still equals its maximum, so the slash spared its owner.
		assertEquals(sukuna.m_21233_(), sukuna.m_21223_());

		start.level.m_46469_().m_46170_(GameRules.f_46132_).m_7377_("false"); // no griefing: the cut hits but leaves blocks
		// A second, ownerless mode-1 slash at z 25.5 still kills its FRAME, but with griefing off
		// the glass stays.
		LivingEntity second = spawn(JujutsucraftModEntities.FRAME.get(), 1003.5, 64, 25.5);
		glass(1000, 64, 25);
		ProjectileSlashEntity keep = spawn(JujutsucraftModEntities.PROJECTILE_SLASH.get(), 1000.5, 64, 25.5);
		keep.m_20088_().m_135381_(ProjectileSlashEntity.DATA_mode, 1);
		for (int i = 0; i < 3; i++) start.tick();
		assertTrue(isGlass(1000, 64, 25));
		assertTrue(second.m_21224_());

		// Saving writes all five dismantle flags as keys, including SoulDismantle, which was never
		// set. Loading that tag gives back StrongDismantle true and SoulDismantle false.
		CompoundTag saved = slash.m_20240_(new CompoundTag());
		for (String flag : List.of("SoulDismantle", "StrongDismantle", "DismantleBarrage", "CleaveVisual", "PureVisual"))
			assertTrue(saved.m_128441_(flag), flag);
		ProjectileSlashEntity loaded = JujutsucraftModEntities.PROJECTILE_SLASH.get().m_20615_(start.level);
		loaded.m_20258_(saved);
		// The jujutsufaith$ getters are looked up by name through reflection rather than called
		// directly.
		assertEquals(true, loaded.getClass().getMethod("jujutsufaith$isStrongDismantle").invoke(loaded));
		assertEquals(false, loaded.getClass().getMethod("jujutsufaith$isSoulDismantle").invoke(loaded));

		// A VisualOnly slash with lifespan 2 is pushed by (1, 0, 0). After one tick its velocity
		// length is 0, and two ticks later it is gone.
		ProjectileSlashEntity visual = spawn(JujutsucraftModEntities.PROJECTILE_SLASH.get(), 0.5, 64, 0.5);
		visual.getPersistentData().m_128379_("VisualOnly", true);
		visual.getPersistentData().m_128405_("lifespan", 2);
		visual.m_20334_(1, 0, 0);
		start.tick();
		assertEquals(0, visual.m_20184_().m_82553_());
		start.tick();
		start.tick();
		assertTrue(visual.m_213877_());
	}

	@Test
	void waffleChargesSweepsAndSpawnsTheGridAndBlades() {
		ServerPlayer sukuna = caster(1);
		CompoundTag data = sukuna.getPersistentData();
		// While PRESS_Z is set, each call charges the sweep. 105 calls are enough for cnt6 to
		// reach 5 and for the procedure to clear PRESS_Z.
		data.m_128379_("PRESS_Z", true);
		for (int i = 0; i < 105; i++) WaffleDismantleProcedure.execute(start.level, 0.5, 64, 0.5, sukuna);
		assertEquals(5, data.m_128459_("cnt6"));
		assertFalse(data.m_128471_("PRESS_Z"));
		// Six more calls release the sweep: one grid and 36 blades, each owned by the caster and
		// none a world cut. No world slash appears for this player caster.
		for (int i = 0; i < 6; i++) WaffleDismantleProcedure.execute(start.level, 0.5, 64, 0.5, sukuna);
		assertEquals(1, all(start.level, WaffleGridEntity.class).size());
		List<EntityDismantleEntity> blades = all(start.level, EntityDismantleEntity.class);
		assertEquals(36, blades.size());
		assertTrue(blades.stream().allMatch(b -> b.getPersistentData().m_128461_("OWNER_UUID").equals(sukuna.m_20149_()) && !b.isWorldCut()));
		assertTrue(all(start.level, ProjectileSlashEntity.class).isEmpty());

		// A caster who may cut the world adds the world slash, and its world-cut blades leave rips.
		clearWorld();
		LivingEntity perfect = spawn(JujutsucraftModEntities.SUKUNA_PERFECT.get(), 0.5, 64, 30.5);
		// The SUKUNA_PERFECT entity is given cnt6 5 directly and skips the charge phase, so six
		// calls release at once.
		perfect.getPersistentData().m_128347_("cnt6", 5);
		for (int i = 0; i < 6; i++) WaffleDismantleProcedure.execute(start.level, 0.5, 64, 30.5, perfect);
		ProjectileSlashEntity world = all(start.level, ProjectileSlashEntity.class).get(0);
		assertTrue(world.getPersistentData().m_128471_("jjf_world_cut"));
		List<String> cuts = all(start.level, EntityDismantleEntity.class).stream().filter(EntityDismantleEntity::isWorldCut).map(Entity::m_20149_).toList();
		assertEquals(36, cuts.size());
		// Twenty ticks give the world-cut blades time to leave rips, and at least one rip must
		// follow one of those blades by UUID.
		for (int i = 0; i < 20; i++) start.tick();
		assertTrue(all(start.level, UroRipEntity.class).stream().anyMatch(r -> cuts.contains(r.getPersistentData().m_128461_("jjf_follow_uuid"))));
	}

	@Test
	void shrineIsPlacedHeldRingedAndHitsInsideSpawnSlashes() {
		ServerPlayer sukuna = caster(1);
		// Facing yaw 90, the shrine lands at x -2.5, three blocks from the caster's x 0.5, keeps z
		// 0.5 and copies the yaw.
		sukuna.m_146922_(90);
		MalevolentShrineProcedure.execute(start.level, 0.5, 64, 0.5, sukuna);
		EntityMalevolentShrineEntity shrine = all(start.level, EntityMalevolentShrineEntity.class).get(0);
		assertEquals(-2.5, shrine.m_20185_(), 1e-6);
		assertEquals(0.5, shrine.m_20189_(), 1e-6);
		assertEquals(90, shrine.m_146908_());

		// The caster and a foe 40 blocks east both have DOMAIN_EXPANSION. A second cast then
		// places the shrine at x 24.5, toward the foe, instead of behind the caster.
		sukuna.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get(), 200, 1));
		LivingEntity foe = spawn(JujutsucraftModEntities.FRAME.get(), 40.5, 64, 0.5);
		foe.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get(), 200, 0));
		MalevolentShrineProcedure.execute(start.level, 0.5, 64, 0.5, sukuna);
		EntityMalevolentShrineEntity clash = all(start.level, EntityMalevolentShrineEntity.class).get(1);
		assertEquals(24.5, clash.m_20185_(), 1e-6);

		// Once it has an OWNER_UUID, the shrine holds its place: after being moved to (0, 80, 0),
		// it is back at x 24.5 after one tick, with exactly one ring.
		clash.getPersistentData().m_128359_("OWNER_UUID", sukuna.m_20149_());
		start.tick();
		clash.m_6034_(0, 80, 0);
		start.tick();
		assertEquals(24.5, clash.m_20185_(), 1e-6);
		assertEquals(1, all(start.level, ShrineRingEntity.class).size());

		// Texture mode 1 and size 3 apply only to this hit and are set back to 0 and 2 right
		// after, so other tests see those values.
		start.runCommand("slashtexture mode 1");
		start.runCommand("slashtexture size 3");
		sukuna.getPersistentData().m_128347_("skill_domain", 1);
		LivingEntity victim = spawn(JujutsucraftModEntities.FRAME.get(), 5.5, 64, 5.5);
		// With skill_domain 1, a hit from the caster spawns three sure-hit slashes. Each has size
		// = victim width × 0.9 × 2 × 3, where the 3 is the size setting.
		victim.m_6469_(victim.m_269291_().m_269333_(sukuna), 1);
		List<ProjectileSlashEntity> slashes = all(start.level, ProjectileSlashEntity.class);
		start.runCommand("slashtexture mode 0");
		start.runCommand("slashtexture size 2");
		assertEquals(3, slashes.size());
		for (ProjectileSlashEntity s : slashes) {
			assertTrue(s.getPersistentData().m_128471_("DomainSureHit") && s.getPersistentData().m_128471_("CustomTexture1"));
			assertEquals(victim.m_20205_() * 0.9 * 2 * 3, s.getPersistentData().m_128459_("size"), 1e-6);
		}

		// A technique-4 caster in its own domain hits the same victim, with f_19802_ zeroed first.
		// The slash count stays at 3, so this domain adds none.
		ServerPlayer jogo = caster(4);
		jogo.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get(), 200, 0));
		jogo.getPersistentData().m_128347_("skill_domain", 1);
		victim.f_19802_ = 0;
		victim.m_6469_(victim.m_269291_().m_269333_(jogo), 1);
		assertEquals(3, all(start.level, ProjectileSlashEntity.class).size());
	}

	@Test
	void slashVisualsDrawOnTheClient() throws Exception {
		var dispatcher = Minecraft.m_91087_().m_91290_();
		// The slash is made in the client level but never added, and preRender is called on the
		// renderer directly.
		ProjectileSlashEntity slash = JujutsucraftModEntities.PROJECTILE_SLASH.get().m_20615_(start.clientLevel);
		ProjectileSlashRenderer host = new ProjectileSlashRenderer(new EntityRendererProvider.Context(dispatcher, new BlockRenderDispatcher()));
		MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
		PoseStack pose = new PoseStack();
		host.preRender(pose, slash, null, buffers, null, false, 0, 0, 0, 1, 1, 1, 1);
		// After preRender the pose matrix has m00 exactly 0, and one buffer holds 8 vertices. Its
		// texture depends on the entity id: red for an even id, alt for an odd one.
		assertEquals(0, pose.m_85850_().m_252922_().m00(), 0);
		var drawn = buffers.buffers.entrySet().iterator().next();
		assertEquals(8, drawn.getValue().vertices.size());
		assertEquals(slash.m_19879_() % 2 == 0 ? "textures/entities/slash_red.png" : "textures/entities/slash_alt.png", drawn.getKey().texture().m_135815_());
		buffers.buffers.clear();
		// Mode 7 with DATA_mode 1 draws 4 vertices with the white texture. The mode is reset to 0
		// straight after.
		start.runCommand("slashtexture mode 7");
		slash.m_20088_().m_135381_(ProjectileSlashEntity.DATA_mode, 1);
		host.preRender(new PoseStack(), slash, null, buffers, null, false, 0, 0, 0, 1, 1, 1, 1);
		start.runCommand("slashtexture mode 0");
		drawn = buffers.buffers.entrySet().iterator().next();
		assertEquals(4, drawn.getValue().vertices.size());
		assertEquals("textures/entities/slash_white.png", drawn.getKey().texture().m_135815_());

		buffers.buffers.clear();
		// The dispatcher's renderer for the slash also adds a dismantle-blade quad whose first
		// vertex has green 45.
		dispatcher.m_114382_(slash).m_7392_(slash, 0, 0, new PoseStack(), buffers, 0);
		BufferBuilder blade = buffers.buffers.entrySet().stream().filter(e -> e.getKey().texture().m_135815_().endsWith("dismantle_blade.png")).findFirst().orElseThrow().getValue();
		assertEquals(4, blade.vertices.size());
		assertEquals(45, blade.vertices.get(0).g());

		// The particle's random setup must give a size within 3.5 to 10, matching roll fields,
		// horizontal speed 0.1 ± 0.05 and vertical speed at most 0.02 in magnitude.
		ParticleSlashLargeParticle particle = new ParticleSlashLargeParticle(start.clientLevel, 0, 64, 0, 0, 0, 0, r -> null);
		float size = field(particle, "f_107663_", Float.class), roll = field(particle, "f_107231_", Float.class);
		double xd = field(particle, "f_107215_", Double.class), zd = field(particle, "f_107217_", Double.class);
		assertTrue(size >= 3.5f && size <= 10f, "size " + size);
		assertEquals(roll, field(particle, "f_107204_", Float.class));
		assertEquals(0.1, Math.hypot(xd, zd), 0.05 + 1e-6);
		assertTrue(Math.abs(field(particle, "f_107216_", Double.class)) <= 0.02);

		LivingEntity target = spawn(JujutsucraftModEntities.FRAME.get(), 0.5, 64, 3.5);
		start.tick();
		// After the first render each slash effect fills its own buffer with 4 vertices. After one
		// tick, only one buffer remains, and it uses the dismantle blade texture.
		EntitySlashManager.addSlash(target.m_20148_(), new SlashEffect(0, 1, 0, 0, 1, 0, 1));
		EntitySlashManager.addSlash(target.m_20148_(), new SlashEffect(0, 1, 0, 45, 1, 1, 5));
		buffers = Minecraft.m_91087_().m_91269_().m_110104_();
		buffers.buffers.clear();
		MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_LEVEL, new PoseStack(), 0, dispatcher.f_114358_));
		assertEquals(List.of(4, 4), buffers.buffers.values().stream().map(b -> b.vertices.size()).toList());
		start.tick();
		buffers.buffers.clear();
		MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_LEVEL, new PoseStack(), 0, dispatcher.f_114358_));
		assertEquals(1, buffers.buffers.size());
		assertTrue(buffers.buffers.keySet().iterator().next().texture().m_135815_().endsWith("dismantle_blade.png"));
	}

	/**
	 * Walks from the object's class up through its superclasses and returns the first declared
	 * field with that name, made accessible and cast to type. It throws NoSuchFieldException if no
	 * class declares the field. Primitive fields come back boxed, so callers pass Float.class or
	 * Double.class.
	 */
	static <T> T field(Object o, String name, Class<T> type) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
			for (var f : c.getDeclaredFields())
				if (f.getName().equals(name)) {
					f.setAccessible(true);
					return type.cast(f.get(o));
				}
		throw new NoSuchFieldException(name);
	}
}
