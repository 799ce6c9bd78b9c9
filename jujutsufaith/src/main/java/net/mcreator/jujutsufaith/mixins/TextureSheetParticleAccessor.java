package net.mcreator.jujutsufaith.mixins;

import net.minecraft.client.particle.SingleQuadParticle;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Write access to the quad size of a particle; the field is declared on SingleQuadParticle, the parent of
 * TextureSheetParticle.
 */
@Mixin(value = SingleQuadParticle.class, remap = false)
public interface TextureSheetParticleAccessor {
	@Accessor("f_107663_")
	void jujutsufaith$setQuadSize(float quadSize);
}
