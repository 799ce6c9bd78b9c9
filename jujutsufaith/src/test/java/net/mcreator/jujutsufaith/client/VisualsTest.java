/*
 * Checks the client visuals driven by status effects on the shared player: Six Eyes with a
 * blindfold giving blindvision and making nearby entities glow, post shaders that follow
 * blindvision and the sky warp effect, and the Infinity distortion shader with its uniforms. One
 * booted Start is shared, and at boot a plain item is given the forge:blindfold tag to act as the
 * blindfold. Helpers spawn FRAME entities along z with an optional long effect, read glow from the
 * matching client entity, and set Six Eyes and headgear together. Tests restore what they change,
 * such as the effects, the distortion flag and the spawned sources.
 */
package net.mcreator.jujutsufaith.client;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsufaith.config.ModConfig;
import net.mcreator.jujutsufaith.init.ModEffects;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.EffectInstance;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.LevelEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Start;

class VisualsTest {
	static Start start;
	/**
	 * An item with no behavior of its own; its only role is to carry the blindfold tag added at
	 * boot.
	 */
	static final Item BLINDFOLD = new Item(new Item.Properties());
	static final GameRenderer RENDERER = Minecraft.m_91087_().f_91063_;

	@BeforeAll
	static void boot() {
		start = Start.boot();
		BLINDFOLD.tags.add(ItemTags.create(new ResourceLocation("forge", "blindfold")));
	}

	static void ticks(int n) {
		for (int i = 0; i < n; i++) start.tick();
	}

	static LivingEntity spawn(double z, MobEffect effect) {
		LivingEntity e = JujutsucraftModEntities.FRAME.get().m_20615_(start.level);
		e.m_6034_(0.5, 64, z);
		// 100000 ticks keeps the effect in place for the whole test.
		if (effect != null) e.m_7292_(new MobEffectInstance(effect, 100000));
		start.level.m_7967_(e);
		return e;
	}

	static boolean glowing(Entity server) {
		// Glow is read on the client copy, matched to the server entity by id, because the tests
		// check the glow on the client side.
		return start.clientLevel.entities.stream().anyMatch(c -> c.m_19879_() == server.m_19879_() && c.m_142038_());
	}

	static void sixEyes(boolean on, boolean blindfold) {
		if (on) start.player.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.SIX_EYES.get(), 100000));
		else start.player.m_21195_(JujutsucraftModMobEffects.SIX_EYES.get());
		// The head slot gets either the blindfold or an empty stack on every call, so passing
		// false for blindfold also takes it off.
		start.player.m_8061_(EquipmentSlot.HEAD, blindfold ? new ItemStack(BLINDFOLD) : ItemStack.f_41583_);
	}

	@Test
	void sixEyesWithBlindfoldGivesBlindvisionAndMakesTheNearGlow() {
		MobEffect blindvision = ModEffects.SIX_EYES_BLINDVISION.get();
		LivingEntity near = spawn(5.5, null), far = spawn(40.5, null);
		sixEyes(true, true);
		// After 20 ticks with the blindfold, the FRAME 5 blocks away glows and the one 40 away
		// does not. Without the blindfold, after 30 ticks, blindvision is gone and the far one
		// glows.
		ticks(20);
		assertTrue(start.player.m_21023_(blindvision));
		assertTrue(glowing(near));
		assertFalse(glowing(far));

		sixEyes(true, false);
		ticks(30);
		assertFalse(start.player.m_21023_(blindvision));
		assertTrue(glowing(far));

		sixEyes(true, true);
		start.tick();
		// Dropping Six Eyes while still blindfolded ends blindvision and all glow within one tick.
		sixEyes(false, true);
		start.tick();
		assertFalse(start.player.m_21023_(blindvision));
		assertFalse(glowing(near) || glowing(far));
		near.m_146870_();
		far.m_146870_();
		start.tick();
	}

	@Test
	void sixEyesShaderFollowsBlindvision() {
		sixEyes(true, true);
		start.tick();
		assertNotNull(RENDERER.m_109149_());
		// Leaving the world takes the shader with it; back in a world, it comes again.
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(start.player));
		MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(start.clientLevel));
		assertNull(RENDERER.m_109149_());
		start.tick();
		// One tick after rejoining brings the shader back, and taking off the blindfold then drops
		// it.
		assertNotNull(RENDERER.m_109149_());
		sixEyes(true, false);
		start.tick();
		assertNull(RENDERER.m_109149_());
		sixEyes(false, false);
	}

	@Test
	void skyWarpShaderFollowsTheEffect() {
		start.player.m_7292_(new MobEffectInstance(ModEffects.SKY_WARP.get(), 100000));
		ticks(3);
		// The sky warp shader's first pass must expose a Time uniform.
		assertTrue(RENDERER.m_109149_().passes.get(0).effect.uniforms.containsKey("Time"));
		start.player.m_21195_(ModEffects.SKY_WARP.get());
		ticks(3);
		assertNull(RENDERER.m_109149_());
	}

	static void render() {
		MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_LEVEL, new PoseStack(), 0, RENDERER.m_109153_()));
	}

	@Test
	void infinitySourceInViewLoadsTheDistortionAndSetsItsUniforms() {
		// The camera is placed at the local player before the source is spawned 8 blocks along z,
		// so the source can be in view.
		RENDERER.m_109153_().m_90575_(start.clientLevel, start.localPlayer, false, false, 0);
		LivingEntity source = spawn(8.5, JujutsucraftModMobEffects.INFINITY_EFFECT.get());
		start.tick();
		// While another post shader is loaded, a render leaves it alone. Only after m_109086_ does
		// a render load the distortion, with one center at screen x 0.5 and a positive fourth
		// value.
		RENDERER.m_109128_(new ResourceLocation("jujutsufaith", "shaders/post/whiteblack_exact.json"));
		PostChain other = RENDERER.m_109149_();
		render();
		assertSame(other, RENDERER.m_109149_());
		RENDERER.m_109086_();
		render();
		EffectInstance fx = RENDERER.m_109149_().passes.get(0).effect;
		assertEquals(1, fx.uniforms.get("CenterCount").values[0]);
		float[] center = fx.uniforms.get("Center0").values;
		assertEquals(0.5f, center[0], 1e-4);
		assertTrue(center[3] > 0);

		// Once the source is gone, the next render unloads the shader.
		source.m_146870_();
		start.tick();
		render();
		assertNull(RENDERER.m_109149_());

		// With the config flag off, a new source loads nothing. The flag is set back to true for
		// other tests.
		ModConfig.INFINITY_DISTORT_ENABLED = false;
		source = spawn(8.5, JujutsucraftModMobEffects.INFINITY_EFFECT.get());
		start.tick();
		render();
		assertNull(RENDERER.m_109149_());
		ModConfig.INFINITY_DISTORT_ENABLED = true;
		source.m_146870_();
	}
}
