// Stand-in for Minecraft 1.20.1's ParticleRenderType (not the real class): only the members the callers use.
package net.minecraft.client.particle;

public interface ParticleRenderType {
    ParticleRenderType f_107431_ = new ParticleRenderType() {};
}
