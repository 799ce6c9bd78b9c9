// Stand-in for Minecraft 1.20.1's DustColorTransitionOptions (not the real class): only the members this mod calls.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public record DustColorTransitionOptions(Vector3f from, Vector3f to, float scale) implements ParticleOptions {
	@Override public String toString() { return "minecraft:dust_color_transition " + from + " -> " + to + " x" + scale; }
}
