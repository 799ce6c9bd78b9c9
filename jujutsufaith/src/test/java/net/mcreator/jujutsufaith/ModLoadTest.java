/*
 * Checks after boot that the mod's loading took effect. It counts the mod's own registry entries,
 * game rules and packet types, checks its capabilities, default attributes and renderers, checks
 * that every mixin in the config merged into each of its targets, and checks that server start
 * adds the commands. The counts are exact, so adding or removing content means updating them.
 */
package net.mcreator.jujutsufaith;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsufaith.agent.MixinAgent;
import net.mcreator.jujutsufaith.capability.DomainControlCapability;
import net.mcreator.jujutsufaith.capability.RCTMasteryCapability;
import net.mcreator.jujutsufaith.client.renderer.ProceduralSlashRenderer;
import net.mcreator.jujutsufaith.client.renderer.PureLoveBeamRenderer;
import net.mcreator.jujutsufaith.init.ModEntities;
import net.mcreator.jujutsufaith.network.PacketHandler;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;
import standin.Start;

class ModLoadTest {
	static Start start;

	@BeforeAll
	static void boot() {
		start = Start.boot();
	}

	/**
	 * Counts only keys in the mod's namespace; host entries in the same registry are left out.
	 */
	private static long ownKeys(IForgeRegistry<?> registry) {
		return registry.getKeys().stream().filter(k -> k.m_135827_().equals(JujutsuFaith.MODID)).count();
	}

	@Test
	void modLoadRegistersItsContent() {
		assertEquals(18, ownKeys(ForgeRegistries.ENTITY_TYPES));
		assertEquals(15, ownKeys(ForgeRegistries.SOUND_EVENTS));
		assertEquals(3, ownKeys(ForgeRegistries.MOB_EFFECTS));
		// Game rules are counted by their "jjf" name prefix.
		assertEquals(49, GameRules.TYPES.keySet().stream().filter(k -> k.m_46328_().startsWith("jjf")).count());
		assertTrue(RCTMasteryCapability.INSTANCE.isRegistered());
		assertTrue(DomainControlCapability.INSTANCE.isRegistered());
		assertEquals(13, PacketHandler.getChannel().messageTypes().size());
		assertNotNull(CriteriaTriggers.m_10597_(new ResourceLocation(JujutsuFaith.MODID, "rct_mastery")));
		for (EntityType<?> type : List.of(ModEntities.GRAVITY_WELL_CORE.get(), ModEntities.ENTITY_DISMANTLE.get(),
				ModEntities.DISMANTLE_BARRAGE.get(), ModEntities.NAOYA_AFTERIMAGE.get()))
			assertTrue(DefaultAttributes.m_22301_(type), type.toString());
	}

	@Test
	void renderersAreRegisteredAndOverrideTheHost() {
		var providers = start.renderers.renderers;
		// Counts renderer providers only for the mod's own entity types.
		assertEquals(17, providers.keySet().stream().filter(t -> ForgeRegistries.ENTITY_TYPES.getKey(t).m_135827_().equals(JujutsuFaith.MODID)).count());
		var dispatcher = Minecraft.m_91087_().m_91290_();
		// The host's slash and beam entities get the mod's renderers in place of their own.
		assertInstanceOf(ProceduralSlashRenderer.class, dispatcher.m_114382_(JujutsucraftModEntities.PROJECTILE_SLASH.get().m_20615_(start.clientLevel)));
		assertInstanceOf(PureLoveBeamRenderer.class, dispatcher.m_114382_(JujutsucraftModEntities.PURE_LOVE_CANNON.get().m_20615_(start.clientLevel)));
	}

	@Test
	void everyMixinIsAppliedToItsTargets() throws Exception {
		JsonObject config = JsonParser.parseString(new String(resource("jujutsufaith.mixins.json"))).getAsJsonObject();
		List<String> mixins = new ArrayList<>();
		// Mixin names in the config are short, so both the common and the client lists are
		// prefixed with the config's package.
		for (String side : List.of("mixins", "client"))
			config.getAsJsonArray(side).forEach(e -> mixins.add(config.get("package").getAsString() + "." + e.getAsString()));
		assertEquals(35, mixins.size());
		for (String mixin : mixins) {
			ClassNode node = new ClassNode();
			new ClassReader(resource(mixin.replace('.', '/') + ".class")).accept(node, 0);
			// @Mixin is kept only in the class file, not at runtime, so ASM finds it among the
			// invisible annotations.
			AnnotationNode annotation = node.invisibleAnnotations.stream().filter(a -> a.desc.endsWith("/Mixin;")).findFirst().orElseThrow();
			// ASM stores annotation values as alternating name and value, so the item after
			// "value" is the list of target types.
			List<?> targets = (List<?>) annotation.values.get(annotation.values.indexOf("value") + 1);
			for (Object target : targets) {
				// A mixin counts as applied only if some method declared on the target carries
				// @MixinMerged naming it.
				Set<String> merged = Arrays.stream(Class.forName(((Type) target).getClassName()).getDeclaredMethods())
						.map(m -> m.getAnnotation(MixinMerged.class)).filter(a -> a != null).map(MixinMerged::mixin).collect(Collectors.toSet());
				assertTrue(merged.contains(mixin), mixin + " -> " + target);
			}
		}
		// Any failure the agent recorded while applying mixins fails the test here, with the
		// failures listed.
		assertEquals(List.of(), MixinAgent.FAILURES);
	}

	@Test
	void serverStartRegistersTheCommands() {
		// Children of the dispatcher's root are the top-level command names.
		var root = start.server.m_129892_().m_82094_().getRoot();
		for (String command : List.of("bossarena", "slashtexture", "mahoraga", "sukunagrade", "sukunadominance", "playas"))
			assertNotNull(root.getChild(command), command);
	}

	private static byte[] resource(String name) throws IOException {
		// Reads from the system class loader; try-with-resources closes the stream.
		try (InputStream in = ClassLoader.getSystemResourceAsStream(name)) {
			return in.readAllBytes();
		}
	}
}
