// Stand-in for Minecraft 1.20.1's ParticleType (not the real class): only the members this mod calls.
package net.minecraft.core.particles;

import net.minecraftforge.registries.ForgeRegistries;

public class ParticleType<T extends ParticleOptions> {
	String name;

	protected ParticleType(boolean overrideLimiter) {}

	@Override public String toString() { return name != null ? name : String.valueOf(ForgeRegistries.PARTICLE_TYPES.getKey(this)); }
}
