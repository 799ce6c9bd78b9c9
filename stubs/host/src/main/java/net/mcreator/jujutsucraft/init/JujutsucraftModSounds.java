// Stand-in for the host mod's JujutsucraftModSounds (not the real class): only the members this mod calls.
package net.mcreator.jujutsucraft.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class JujutsucraftModSounds {
	public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "jujutsucraft");

	static {
		for (String id : new String[] {"glass_crash", "sword_sweep", "ice_generate", "electric_shock"})
			REGISTRY.register(id, () -> SoundEvent.m_262824_(new ResourceLocation("jujutsucraft", id)));
	}
}
