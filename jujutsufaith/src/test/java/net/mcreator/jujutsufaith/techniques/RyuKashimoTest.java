/*
 * Checks three techniques in one world booted once for the whole class. A Ryu cast charges an orb
 * and then releases a beam that hurts a target and clears glass in its path, while the client arm
 * model follows the orb. A Kashimo bolt follows its caster and then expires. A Jacob's Ladder cast
 * clears a glass column only to a limited depth, and a circle entity shows a matching beam.
 * Casters reach their visuals through UUIDs stored under persistent-data keys.
 */
package net.mcreator.jujutsufaith.techniques;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.mcreator.jujutsucraft.entity.EntityJacobsLadderCircleEntity;
import net.mcreator.jujutsucraft.entity.GojoSatoruEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.procedures.TechniqueJacobsLadderProcedure;
import net.mcreator.jujutsufaith.entity.BeamVisualEntity;
import net.mcreator.jujutsufaith.entity.GojoOrbEntity;
import net.mcreator.jujutsufaith.entity.KashimoBoltEntity;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Start;

class RyuKashimoTest {
	/**
	 * Booted once, so the level, its entities and the player's data carry over between tests. Each
	 * test therefore works at its own coordinates and ends by writing skill 0.
	 */
	static Start start;

	@BeforeAll
	static void boot() {
		start = Start.boot();
	}

	static Entity byKey(Entity holder, String key) {
		String id = holder.getPersistentData().m_128461_(key);
		// An empty id means no link and gives null, so it never reaches UUID.fromString.
		return id.isEmpty() ? null : start.level.m_8791_(UUID.fromString(id));
	}

	@Test
	void ryuChargesAnOrbThenItsBeamHurtsAndCutsAndTheArmFollows() {
		CompoundTag data = start.player.getPersistentData();
		start.player.m_7678_(0.5, 64, 0.5, 0, 0);
		data.m_128347_("skill", 1205);
		data.m_128347_("cnt1", 2);
		start.tick();
		Entity orb = byKey(start.player, "ryu_charge_uuid");
		assertEquals(GojoOrbEntity.RYU, ((GojoOrbEntity) orb).getColorMode());

		ModelPart arm = new ModelPart(Map.of()), other = new ModelPart(Map.of());
		PlayerModel<?> model = new PlayerModel<>(new ModelPart(Map.of("right_arm", arm, "left_arm", other)), false);
		((PlayerModel) model).setupAnim(start.localPlayer, 0, 0, 0, 0, 0);
		assertEquals(-1.62f, arm.f_104203_); // the client sees the orb at the player's head

		GojoSatoruEntity target = JujutsucraftModEntities.GOJO_SATORU.get().m_20615_(start.level);
		target.m_6034_(0.5, 64.5, 10.5);
		start.level.m_7967_(target);
		// This glass lies between the player at z 0.5 and the target at z 10.5, so the release
		// beam must cross it.
		BlockPos inCorridor = new BlockPos(1, 64, 8);
		start.level.m_7731_(inCorridor, Blocks.f_50058_.m_49966_(), 3);
		// Raising cnt1 from the charging value 2 to 12 moves the cast to its release on the next
		// tick, which removes the orb and links a RYU beam visual.
		data.m_128347_("cnt1", 12);
		data.m_128347_("Damage", 10);
		start.tick();
		assertTrue(orb.m_213877_());
		assertEquals(BeamVisualEntity.RYU, ((BeamVisualEntity) byKey(start.player, "beam_visual_uuid")).getColorMode());
		assertEquals(13, target.m_21223_(), 1e-4);
		assertTrue(start.level.m_46859_(inCorridor));
		data.m_128347_("skill", 0);
	}

	@Test
	void kashimoBoltGluesToTheCasterAndExpires() {
		CompoundTag data = start.player.getPersistentData();
		start.player.m_7678_(-20.5, 64, -20.5, 0, 0);
		data.m_128347_("skill", 703);
		start.tick();
		KashimoBoltEntity bolt = (KashimoBoltEntity) byKey(start.player, "kashimo_bolt_uuid");
		assertEquals(KashimoBoltEntity.BOLT, bolt.getColorMode());
		// The caster moves 5 along x. The next tick keeps the same bolt and carries it along: x
		// -25.5, and z -20.5 + 0.6 = -19.9.
		start.player.m_6034_(-25.5, 64, -20.5);
		start.tick();
		assertSame(bolt, byKey(start.player, "kashimo_bolt_uuid"));
		assertEquals(-25.5, bolt.m_20185_(), 1e-6);
		assertEquals(-19.9, bolt.m_20189_(), 1e-6); // 0.6 ahead along the facing (+Z)
		data.m_128347_("skill", 0);
		for (int i = 0; i < 20; i++)
			start.tick();
		assertTrue(bolt.m_213877_());
		assertTrue(start.level.entities.stream().noneMatch(e -> e instanceof KashimoBoltEntity));
	}

	@Test
	void jacobsLadderCutsItsColumnAndTheCircleShowsItsBeam() {
		CompoundTag data = start.player.getPersistentData();
		// Builds a 3 by 3 glass pillar from y 60 to 63; its centre at y 61 is a different block
		// that the cut must spare.
		for (int x = 29; x <= 31; x++)
			for (int z = 29; z <= 31; z++)
				for (int y = 60; y <= 63; y++)
					start.level.m_7731_(new BlockPos(x, y, z), Blocks.f_50058_.m_49966_(), 3);
		start.level.m_7731_(new BlockPos(30, 61, 30), Blocks.f_50752_.m_49966_(), 3);
		data.m_128347_("skill", 2815);
		data.m_128347_("x_pos", 30.5);
		data.m_128347_("y_pos", 64);
		data.m_128347_("z_pos", 30.5);
		for (int i = 0; i < 26; i++)
			TechniqueJacobsLadderProcedure.execute(start.level, start.player);
		// The filter looks at x alone, so any other block left with x 29 to 31 would also fail
		// this.
		assertEquals(List.of(new BlockPos(30, 61, 30)), start.level.blocks.keySet().stream().filter(p -> p.m_123341_() >= 29 && p.m_123341_() <= 31).toList());
		BeamVisualEntity beam = (BeamVisualEntity) byKey(start.player, "beam_visual_uuid");
		assertEquals(BeamVisualEntity.ANGEL, beam.getColorMode());
		// 109 is y_pos 64 plus 45, the length asserted for the circle's beam below.
		assertEquals(109, beam.m_20186_());
		// A long cast cuts no deeper than 4 below the surface its first cut began on.
		data.m_128347_("skill", 0);
		// One call at skill 0 ends the first cast. y_pos is not rewritten, so the second cast
		// keeps 64.
		TechniqueJacobsLadderProcedure.execute(start.level, start.player);
		for (int y = 50; y <= 63; y++)
			start.level.m_7731_(new BlockPos(50, y, 50), Blocks.f_50058_.m_49966_(), 3);
		data.m_128347_("skill", 2815);
		data.m_128347_("x_pos", 50.5);
		data.m_128347_("z_pos", 50.5);
		for (int i = 0; i < 60; i++)
			TechniqueJacobsLadderProcedure.execute(start.level, start.player);
		// The column top is 63, so four layers, 63 down to 60, are cut even after 60 calls, and 59
		// stays glass.
		assertTrue(start.level.m_46859_(new BlockPos(50, 60, 50)));
		assertSame(Blocks.f_50058_, start.level.m_8055_(new BlockPos(50, 59, 50)).m_60734_());
		data.m_128347_("skill", 0);

		EntityJacobsLadderCircleEntity circle = JujutsucraftModEntities.ENTITY_JACOBS_LADDER_CIRCLE.get().m_20615_(start.level);
		circle.m_6034_(40, 64, 40);
		start.level.m_7967_(circle);
		start.tick();
		BeamVisualEntity circleBeam = (BeamVisualEntity) byKey(circle, "beam_visual_uuid");
		assertEquals(109, circleBeam.m_20186_());
		assertEquals(45, circleBeam.getLength());
		assertEquals(BeamVisualEntity.ANGEL, circleBeam.getColorMode());
	}
}
