/*
 * Renders each custom entity once on the client and checks that it writes only through the render
 * type it last asked for. It also checks that its textures and geo model resources exist, and that
 * gated renderers refuse to render when the new-visuals rule is off. Batches counts vertices per
 * render type and flags any vertex that arrives while another type is current. The test spawns
 * every entity kind, several in six mode variants, ticks once so that the client level has them,
 * and renders each with a pose stack that records scales. It then asserts exact vertex counts per
 * texture for a few kinds.
 */
package net.mcreator.jujutsufaith.client.renderer;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.*;
import net.mcreator.jujutsufaith.entity.*;
import net.mcreator.jujutsufaith.init.ModEntities;
import net.mcreator.jujutsufaith.init.ModGameRules;
import net.mcreator.jujutsufaith.obs.entity.NaoyaAfterimageEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import standin.Start;

class EntityRenderersTest {
	/** Minecraft's buffer source shares one builder among these render types: a vertex lands in the type requested last. */
	static class Batches implements MultiBufferSource {
		final Map<RenderType, Integer> counts = new LinkedHashMap<>();
		/**
		 * The type most recently requested. Every builder already handed out counts its vertices
		 * under this type, not under the type it was made for.
		 */
		RenderType current;
		/**
		 * Number of vertices written through a consumer after a different type was requested.
		 */
		int stale;

		public VertexConsumer m_6299_(RenderType type) {
			current = type;
			counts.putIfAbsent(type, 0);
			return new BufferBuilder() {
				@Override
				public void m_5752_() {
					// Counts a mismatch when a renderer keeps writing to an older consumer after
					// requesting a new type.
					stale += current == type ? 0 : 1;
					counts.merge(current, 1, Integer::sum);
				}
			};
		}

		/**
		 * Adds up counts for render types whose texture prints as the given string. A type with no
		 * texture matches "null".
		 */
		int of(String texture) {
			return counts.entrySet().stream().filter(e -> texture.equals(String.valueOf(e.getKey().texture()))).mapToInt(Map.Entry::getValue).sum();
		}
	}

	static <T extends Entity> T add(ServerLevel lv, T e) {
		e.m_6034_(0, 70, 0);
		lv.m_7967_(e);
		return e;
	}

	@Test
	@SuppressWarnings({ "rawtypes", "unchecked" })
	void everyRendererDrawsItsEntityWithItsTexturesAndTheGatedOnesNothingWithVisualsOff() {
		Start start = Start.boot();
		ServerLevel lv = start.level;
		// Each of the six mode values is passed to every spawner, so all variants are drawn. The
		// Kashimo bolt also alternates m % 2.
		for (int m = 0; m < 6; m++) {
			GojoOrbEntity.spawn(lv, 0, 70, 0, 40, 2, m, 1, false);
			UraumeFrostEntity.spawn(lv, 0, 70, 0, 40, 4, 0.3f, m, 3, 0, 1, 0);
			KashimoBoltEntity.spawn(lv, 0, 70, 0, 40, 6, 0.4f, m, 3, m % 2, 0, -1, 0);
			BeamVisualEntity.spawn(lv, 0, 70, 0, 40, 20, 1, m, 0, 0, 1);
			ShrineRingEntity.spawn(lv, 0, 70, 0, 40, 15, m);
		}
		BeamClashEntity.spawn(lv, 0, 70, 0, 40, 3);
		CleaveSlashEntity.spawn(lv, 0, 70, 0, 12, 2.4f, 0, 0, CleaveSlashEntity.COLOR_SOUL);
		WaffleGridEntity.spawn(lv, 0, 70, 0, 35, 6, 3, 0, 0, 1, false, 0, 0, 0);
		DivineFlameEntity.spawn(lv, 0, 70, 0, 120, 24);
		CleaveWebEntity.spawn(lv, 0, 70, 0, 150, 22);
		UroRipEntity.spawn(lv, 0, 70, 0, 3, 1, 30);
		BlockPhysicsEntity.ofFakeBlocks(lv, new Vec3(0, 70, 0), List.of(Vec3.f_82478_, new Vec3(1, 0, 0)), Blocks.f_50058_.m_49966_());
		EntityDismantleEntity blade = ModEntities.ENTITY_DISMANTLE.get().m_20615_(lv);
		blade.setSimpleBlade(true);
		blade.getPersistentData().m_128379_("jjf_visual_only", true);
		add(lv, blade);
		add(lv, ModEntities.DISMANTLE_BARRAGE.get().m_20615_(lv));
		add(lv, ModEntities.NAOYA_AFTERIMAGE.get().m_20615_(lv));
		add(lv, ModEntities.GRAVITY_WELL_CORE.get().m_20615_(lv));
		add(lv, ModEntities.PURIFICATION_BEAM.get().m_20615_(lv));
		// One tick lets the client level receive the spawned entities before rendering.
		start.tick();

		var dispatcher = Minecraft.m_91087_().m_91290_();
		var resources = Minecraft.m_91087_().m_91098_();
		// A 400-block box around the origin contains every entity, so any refusal to render comes
		// from the rule and not from the view.
		Frustum frustum = new Frustum(new AABB(-200, -200, -200, 200, 200, 200));
		Map<Class<?>, Batches> drawn = new HashMap<>();
		List<Float> scales = new ArrayList<>();
		for (Entity e : start.clientLevel.entities) {
			if (e == start.localPlayer) continue;
			if (e instanceof PurificationBeamEntity b) b.m_21051_(Attributes.f_22279_).m_22100_(2);
			Batches batches = new Batches();
			EntityRenderer<? super Entity> renderer = dispatcher.m_114382_(e);
			assertNotNull(renderer, e.toString());
			// The pose stack records the x scale of each call to m_85841_. 0xF000F0 is the packed
			// full-brightness light value.
			dispatcher.m_114384_(e, 0, 0, 0, 0, 0.5f, new PoseStack() {
				@Override
				public void m_85841_(float x, float y, float z) {
					scales.add(x);
					super.m_85841_(x, y, z);
				}
			}, batches, 0xF000F0);
			assertEquals(0, batches.stale, e + " writes through a consumer of another render type");
			// Only rips and Gojo orbs in the INFINITY color mode may draw nothing; every other
			// entity must draw something.
			boolean drawsNothing = e instanceof UroRipEntity || e instanceof GojoOrbEntity o && o.getColorMode() == GojoOrbEntity.INFINITY;
			assertEquals(drawsNothing, batches.counts.isEmpty(), e.toString());
			for (RenderType type : batches.counts.keySet())
				assertTrue(type.texture() == null || resources.m_213713_(type.texture()).isPresent(), type.toString());
			if (renderer instanceof GeoEntityRenderer geo && e instanceof GeoAnimatable a)
				for (ResourceLocation r : List.of(geo.getGeoModel().getModelResource(a), geo.getGeoModel().getAnimationResource(a)))
					assertTrue(resources.m_213713_(r).isPresent(), r.toString());
			// merge keeps the first batch seen for each class, so for kinds with several variants
			// the checks below read the first of them in the client list.
			drawn.merge(e.getClass(), batches, (a, b) -> a);

			// With the new-visuals rule off, only block physics, the gravity well core and the
			// afterimage still report true from m_5523_. The rule is set back before the next
			// entity.
			start.clientLevel.m_46469_().m_46170_(ModGameRules.JJF_ENABLE_NEW_VISUALS).m_7377_("false");
			boolean ungated = e instanceof BlockPhysicsEntity || e instanceof GravityWellCoreEntity || e instanceof NaoyaAfterimageEntity;
			assertEquals(ungated, renderer.m_5523_(e, frustum, 0, 0, 0), e.toString());
			start.clientLevel.m_46469_().m_46170_(ModGameRules.JJF_ENABLE_NEW_VISUALS).m_7377_("true");
		}
		assertEquals(Set.of("entity_translucent", "eyes"), drawn.get(PurificationBeamEntity.class).counts.keySet().stream().map(RenderType::name).collect(java.util.stream.Collectors.toSet()));
		assertEquals(Set.of("jujutsufaith:textures/entities/dismantle_barrage_1.png"), drawn.get(DismantleBarrageEntity.class).counts.keySet().stream().map(t -> t.texture().toString()).collect(java.util.stream.Collectors.toSet()));
		// The barrage draws through two render types, and both use dismantle_barrage_1.
		assertEquals(2, drawn.get(DismantleBarrageEntity.class).counts.size());
		assertTrue(scales.containsAll(List.of(2f, 3f)));
		assertEquals(8, drawn.get(CleaveSlashEntity.class).of("jujutsufaith:textures/entities/soul_dismantle.png"));
		assertEquals(4, drawn.get(EntityDismantleEntity.class).of("jujutsufaith:textures/entities/dismantle_blade.png"));
		assertEquals(4, drawn.get(GravityWellCoreEntity.class).of("jujutsufaith:textures/entity/gravity_well_core.png"));
		// The two fake blocks draw 48 untextured vertices, 24 each, which is six faces of 4
		// vertices.
		assertEquals(48, drawn.get(BlockPhysicsEntity.class).of("null"));
		// The beam clash draws 68 glow vertices and 384 white ones.
		assertEquals(68, drawn.get(BeamClashEntity.class).of("jujutsufaith:textures/common/glow.png"));
		assertEquals(384, drawn.get(BeamClashEntity.class).of("jujutsufaith:textures/common/white.png"));
	}
}
