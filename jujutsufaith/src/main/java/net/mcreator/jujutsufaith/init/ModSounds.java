/*
 * Declares the mod's sound events as deferred registry entries under the "jujutsufaith" namespace.
 * Each field holds a supplier that Forge runs only during sound-event registration, and only once
 * register(eventBus) has attached REGISTRY to the mod event bus. Every entry uses the same string
 * for its registry name and its ResourceLocation path, so code and resource files can refer to
 * each sound by one jujutsufaith:name id.
 */
package net.mcreator.jujutsufaith.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
	/**
	 * The namespace string must match the one in each ResourceLocation below, or the registry id
	 * and the sound's own location would differ.
	 */
	public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS,
			"jujutsufaith");
	/**
	 * The supplier builds a SoundEvent from the same namespace and path as the registry name given
	 * on the left.
	 */
	public static final RegistryObject<SoundEvent> GRAVITY_WELL_ACTIVATE = REGISTRY.register("gravity_well_activate",
			() -> SoundEvent.m_262824_(new ResourceLocation("jujutsufaith", "gravity_well_activate")));
	public static final RegistryObject<SoundEvent> GRAVITY_WELL_BUILD_1 = REGISTRY.register("gravity_well_build_1",
			() -> SoundEvent.m_262824_(new ResourceLocation("jujutsufaith", "gravity_well_build_1")));
	public static final RegistryObject<SoundEvent> GRAVITY_WELL_BUILD_2 = REGISTRY.register("gravity_well_build_2",
			() -> SoundEvent.m_262824_(new ResourceLocation("jujutsufaith", "gravity_well_build_2")));
	public static final RegistryObject<SoundEvent> GRAVITY_WELL_BUILD_3 = REGISTRY.register("gravity_well_build_3",
			() -> SoundEvent.m_262824_(new ResourceLocation("jujutsufaith", "gravity_well_build_3")));
	/**
	 * The id is "redteleport" with no underscore, unlike the field name, so any lookup by string
	 * must use that exact spelling.
	 */
	public static final RegistryObject<SoundEvent> RED_TELEPORT = REGISTRY.register("redteleport",
			() -> SoundEvent.m_262824_(new ResourceLocation("jujutsufaith", "redteleport")));
	public static final RegistryObject<SoundEvent> NANAMI_SPEECH = REGISTRY.register("nanami_speech",
			() -> SoundEvent.m_262824_(new ResourceLocation("jujutsufaith", "nanami_speech")));

	// Sukuna Taunt Sounds
	public static final RegistryObject<SoundEvent> SUKUNA_TAUNT_SHORT_1 = REGISTRY.register("sukuna_taunt_short_1",
			() -> SoundEvent.m_262824_(new ResourceLocation("jujutsufaith", "sukuna_taunt_short_1")));
	public static final RegistryObject<SoundEvent> SUKUNA_TAUNT_SHORT_2 = REGISTRY.register("sukuna_taunt_short_2",
			() -> SoundEvent.m_262824_(new ResourceLocation("jujutsufaith", "sukuna_taunt_short_2")));
	public static final RegistryObject<SoundEvent> SUKUNA_TAUNT_SHORT_3 = REGISTRY.register("sukuna_taunt_short_3",
			() -> SoundEvent.m_262824_(new ResourceLocation("jujutsufaith", "sukuna_taunt_short_3")));
	public static final RegistryObject<SoundEvent> SUKUNA_TAUNT_LONG_1 = REGISTRY.register("sukuna_taunt_long_1",
			() -> SoundEvent.m_262824_(new ResourceLocation("jujutsufaith", "sukuna_taunt_long_1")));
	public static final RegistryObject<SoundEvent> SUKUNA_TAUNT_LONG_2 = REGISTRY.register("sukuna_taunt_long_2",
			() -> SoundEvent.m_262824_(new ResourceLocation("jujutsufaith", "sukuna_taunt_long_2")));
	public static final RegistryObject<SoundEvent> SUKUNA_TAUNT_LONG_3 = REGISTRY.register("sukuna_taunt_long_3",
			() -> SoundEvent.m_262824_(new ResourceLocation("jujutsufaith", "sukuna_taunt_long_3")));
	public static final RegistryObject<SoundEvent> MALEVOLENT_SLASH = REGISTRY.register("malevolent_slash",
			() -> SoundEvent.m_262824_(new ResourceLocation("jujutsufaith", "malevolent_slash")));
	public static final RegistryObject<SoundEvent> JOGO_BEAM = REGISTRY.register("jogo_beam",
			() -> SoundEvent.m_262824_(new ResourceLocation("jujutsufaith", "jogo_beam")));
	public static final RegistryObject<SoundEvent> RIKA_BEAM = REGISTRY.register("rika_beam",
			() -> SoundEvent.m_262824_(new ResourceLocation("jujutsufaith", "rika_beam")));

	/**
	 * Call once with the mod event bus during mod construction; until the registration event has
	 * run, get() on any field here has no value to return.
	 */
	public static void register(IEventBus eventBus) {
		REGISTRY.register(eventBus);
	}
}
