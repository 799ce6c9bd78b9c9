/*
 * Tests the /playas morph command. It picks a mob model by id, picks one from the selected
 * technique with "auto", or turns the morph off. The choice is stored under PlayAsState.KEY,
 * resizes the player and goes to every client. On the client a proxy of that mob is drawn in place
 * of the player, the hand is hidden and the camera is raised. Each test starts at op level 4 with
 * technique 0, auto morph off and the morph cleared.
 */
package net.mcreator.jujutsufaith.morph;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.mcreator.jujutsucraft.entity.HanamiEntity;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsufaith.init.ModGameRules;
import net.mcreator.jujutsufaith.network.PacketHandler;
import net.mcreator.jujutsufaith.network.PlayAsSyncPacket;
import net.minecraft.client.Camera;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Start;

import static net.mcreator.jujutsucraft.init.JujutsucraftModAttributes.ANIMATION_1;
import static net.mcreator.jujutsucraft.init.JujutsucraftModAttributes.ANIMATION_2;

class PlayAsTest {
	static final ResourceLocation HANAMI = new ResourceLocation("jujutsucraft", "hanami"), SUKUNA = new ResourceLocation("jujutsucraft", "sukuna");
	static Start start;
	static JujutsucraftModVariables.PlayerVariables vars;

	@BeforeAll
	static void boot() {
		start = Start.boot();
	}

	@BeforeEach
	void reset() {
		// Re-read before every test, because a respawn in an earlier test leaves the old player's
		// variables in this static field.
		vars = start.player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
		rule(ModGameRules.JJF_PLAY_AS_AUTO_MORPH, false);
		start.player.permissionLevel = 4;
		vars.PlayerCurseTechnique = 0;
		vars.SecondTechnique = false;
		// Running off after the other resets clears any morph left by the previous test with op
		// rights in place.
		start.runCommand("/playas off");
	}

	static void rule(GameRules.Key<GameRules.BooleanValue> key, boolean on) {
		start.level.m_46469_().m_46170_(key).m_7377_(String.valueOf(on));
	}

	@Test
	void opMorphsByIdAndOffRestoresTheBody() {
		// Clearing the recorded sends lets the check below see only what this command sent.
		PacketHandler.getChannel().sent.clear();
		assertEquals(1, start.runCommand("/playas hanami"));
		assertEquals("jujutsucraft:hanami", start.player.getPersistentData().m_128461_(PlayAsState.KEY));
		// The sync packet must go to target ALL, not only to the player who morphed.
		assertTrue(PacketHandler.getChannel().sent.stream().anyMatch(s -> s.target().equals("ALL") && s.message() instanceof PlayAsSyncPacket));
		assertEquals(1.2f, start.player.m_20205_());
		assertEquals(4.5f, start.player.m_20206_()); // 6 tall, clamped
		assertEquals(HANAMI, PlayAsState.getClient(start.player.m_20148_()));

		// Turning off must bring back 0.6 by 1.8 and drop the client-side entry.
		assertEquals(1, start.runCommand("/playas off"));
		assertEquals(0.6f, start.player.m_20205_());
		assertEquals(1.8f, start.player.m_20206_());
		assertNull(PlayAsState.getClient(start.player.m_20148_()));
	}

	@Test
	void commandRefusesUnknownDeniedOtherThanAutoForNonOpsAndWhenRuledOff() {
		assertEquals(0, start.runCommand("/playas nosuch"));
		// projectile_slash must be refused as well, even at permission 4.
		assertEquals(0, start.runCommand("/playas projectile_slash"));
		start.player.permissionLevel = 0;
		// Technique 14 maps to hanami under auto. A non-op may therefore take hanami but not
		// sukuna.
		vars.PlayerCurseTechnique = 14;
		assertEquals(0, start.runCommand("/playas sukuna"));
		assertEquals(1, start.runCommand("/playas hanami"));
		// With the morph rule off even an allowed command fails, and the hanami morph set earlier
		// stays in place.
		rule(ModGameRules.JJF_ENABLE_PLAY_AS_MORPH, false);
		assertEquals(0, start.runCommand("/playas sukuna"));
		rule(ModGameRules.JJF_ENABLE_PLAY_AS_MORPH, true);
		assertEquals(HANAMI, PlayAsState.get(start.player));
	}

	@Test
	void autoPicksTheMobOfTheSelectedTechnique() {
		// Technique 1 maps to sukuna and 14 to hanami. With SecondTechnique true the second slot
		// decides, and a bare /playas must behave like auto.
		vars.PlayerCurseTechnique = 1;
		vars.PlayerCurseTechnique2 = 14;
		vars.SecondTechnique = true;
		assertEquals(1, start.runCommand("/playas auto"));
		assertEquals(HANAMI, PlayAsState.get(start.player));
		vars.SecondTechnique = false;
		assertEquals(1, start.runCommand("/playas"));
		assertEquals(SUKUNA, PlayAsState.get(start.player));
	}

	@Test
	void autoMorphFollowsTechniqueChangesAndRespawn() {
		rule(ModGameRules.JJF_PLAY_AS_AUTO_MORPH, true);
		vars.PlayerCurseTechnique = 14;
		// With auto morph on, 20 ticks must be enough for the morph to follow technique 14 and set
		// the 4.5 height.
		for (int i = 0; i < 20; i++) start.tick();
		assertEquals(HANAMI, PlayAsState.get(start.player));
		assertEquals(4.5f, start.player.m_20206_());
		// After respawn the morph and its 1.2 by 4.5 size must be back within five ticks.
		start.respawn();
		for (int i = 0; i < 5; i++) start.tick();
		assertEquals(HANAMI, PlayAsState.get(start.player));
		assertEquals(1.2f, start.player.m_20205_());
		assertEquals(4.5f, start.player.m_20206_());
		// Respawn replaced the player, so its variables are fetched again. Switching to technique
		// 1 must give sukuna straight after the next respawn, with no ticks in between.
		vars = start.player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
		vars.PlayerCurseTechnique = 1;
		start.respawn();
		assertEquals(SUKUNA, PlayAsState.get(start.player));
	}

	@Test
	void clientDrawsTheProxyHidesTheHandAndRaisesTheCamera() {
		start.runCommand("/playas hanami");
		LocalPlayer local = start.localPlayer;
		// A 0.3 shift from f_19854_ and angles going from 80 to 90 give the proxy something to
		// copy. The proxy must play "walk" and keep the previous angle 80 in both fields.
		local.m_6034_(local.f_19854_ + 0.3, local.m_20186_(), local.m_20189_());
		local.f_20884_ = local.f_20886_ = 80; // turning from 80 to 90 this tick
		local.f_20883_ = local.f_20885_ = 90;
		MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
		RenderPlayerEvent.Pre event = new RenderPlayerEvent.Pre(local, 0, new PoseStack(), buffers, 0xF000F0);
		// The normal player render must be cancelled and the proxy drawn instead: one quad whose
		// top vertex sits at 6.0, the unclamped hanami height.
		MinecraftForge.EVENT_BUS.post(event);
		assertTrue(event.isCanceled());
		List<BufferBuilder.Vertex> vertices = buffers.buffers.values().stream().flatMap(b -> b.vertices.stream()).toList();
		assertEquals(4, vertices.size());
		assertEquals(6.0, vertices.stream().mapToDouble(BufferBuilder.Vertex::y).max().orElse(0), 1e-4);
		HanamiEntity proxy = (HanamiEntity) PlayAsRenderer.getProxy(local.m_20148_()).entity;
		assertEquals("walk", proxy.animationprocedure);
		assertEquals(80, proxy.f_20884_);
		assertEquals(80, proxy.f_20886_);

		RenderHandEvent hand = new RenderHandEvent();
		MinecraftForge.EVENT_BUS.post(hand);
		assertTrue(hand.isCanceled());

		Camera camera = new Camera();
		camera.m_90575_(start.clientLevel, local, true, false, 0);
		double y = camera.m_90583_().f_82480_;
		MinecraftForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(camera, 0));
		// The camera is raised by 0.45 times the gap between the model's 6.0 and the player's
		// height. With height 4.5 that is 1.5 times 0.45, or 0.675.
		assertEquals(y + (6.0 - local.m_20206_()) * 0.45, camera.m_90583_().f_82480_, 1e-4);
	}

	@Test
	void startAnimationHitIsMirroredOntoTheProxy() {
		start.runCommand("/playas hanami");
		// One pre-render post creates the proxy, so it can be fetched below.
		MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(start.localPlayer, 0, new PoseStack(), new MultiBufferSource.BufferSource(), 0));
		LivingEntity proxy = (LivingEntity) PlayAsRenderer.getProxy(start.player.m_20148_()).entity;
		// Setting 1 here means the final equality with m_21233_ shows the proxy was refilled
		// rather than left as it was.
		proxy.m_21153_(1);
		start.player.m_21051_(ANIMATION_1.get()).m_22100_(7);
		start.player.m_21051_(ANIMATION_2.get()).m_22100_(3);
		start.player.getPersistentData().m_128347_("skill", 1205);
		start.player.getPersistentData().m_128347_("cnt5", 2);
		List<Object> attacked = new ArrayList<>();
		// Records every entity that receives an attack event, so the proxy can be shown to have
		// been hit as well.
		MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingAttackEvent.class, e -> attacked.add(e.getEntity()));

		ResourceKey<net.minecraft.world.damagesource.DamageType> key = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("jujutsucraft", "start_animation"));
		// A hit of damage type jujutsucraft:start_animation must copy both animation attributes
		// and the skill and cnt5 values onto the proxy. It must also pass an attack on to the
		// proxy.
		start.player.m_6469_(new DamageSource(start.level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(key)), 1);

		assertEquals(7, proxy.m_21051_(ANIMATION_1.get()).m_22115_());
		assertEquals(3, proxy.m_21051_(ANIMATION_2.get()).m_22115_());
		assertEquals(1205, proxy.getPersistentData().m_128459_("skill"));
		assertEquals(2, proxy.getPersistentData().m_128459_("cnt5"));
		assertTrue(attacked.contains(proxy));
		assertEquals(proxy.m_21233_(), proxy.m_21223_());
	}

	@Test
	void joiningPlayerReceivesEveryOnlineMorph() {
		ServerPlayer other = new ServerPlayer(start.server, start.level, "Other");
		// A second player with hanami is added to the online list only while the login event runs.
		// It is removed afterwards, so later tests never see it.
		PlayAsState.set(other, HANAMI);
		start.server.m_6846_().m_11314_().add(other);
		// Logging out must clear the client's entries. The next login of start.player must then
		// send back every online morph, including the other player's.
		MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
		assertNull(PlayAsState.getClient(other.m_20148_()));
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(start.player));
		start.server.m_6846_().m_11314_().remove(other);
		assertEquals(HANAMI, PlayAsState.getClient(other.m_20148_()));
	}
}
