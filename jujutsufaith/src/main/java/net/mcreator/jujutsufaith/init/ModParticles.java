// Particle type registry attached by JujutsuFaith (PARTICLE_TYPES.register); the mod names no particle of its own, so it holds none.
package net.mcreator.jujutsufaith.init;

import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ModParticles {
	public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "jujutsufaith");
}
