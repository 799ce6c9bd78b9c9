package net.mcreator.jujutsufaith.mixins;

import net.mcreator.jujutsucraft.client.particle.ParticleSlashLargeParticle;
import net.mcreator.jujutsucraft.init.JujutsucraftModParticleTypes;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleOptions;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Randomizes each large slash particle: its size and roll, a random heading in the XZ plane (360° sweep) with a
 * small vertical drift, and a chance to spawn one extra particle for density.
 */
@Mixin(value = ParticleSlashLargeParticle.class, remap = false)
public abstract class ParticleSlashLargeMixin {

	/**
	 * This flag is static, so it is shared by every instance. It is set only around the extra
	 * spawn and reset right after.
	 */
	@Unique
	private static boolean jujutsufaith$spawningExtra = false;

	/**
	 * Runs at the tail of the constructor, so the fields set by the base particle are already in place and can be
	 * overwritten.
	 */
	@Inject(method = "<init>", at = @At("TAIL"))
	private void jujutsufaith$enlarge(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet spriteSet, CallbackInfo ci) {
		ParticleAccessor self = (ParticleAccessor) (Object) this;
		TextureSheetParticleAccessor quad = (TextureSheetParticleAccessor) (Object) this;

		float size = 5.0F + level.f_46441_.m_188501_() * 12.0F;
		// Base size is 5–17. Scaled by 0.7071 it becomes about 3.54–12.02, and the cap clips
		// anything above 10.
		quad.jujutsufaith$setQuadSize(Math.min(size * 0.70710677F, 10.0F));

		float roll = level.f_46441_.m_188501_() * 6.2831855F;
		self.jujutsufaith$setRoll(roll);
		// Roll and its previous value are set to the same value, so the first rendered frame does
		// not interpolate from the base particle's roll.
		self.jujutsufaith$setORoll(roll);

		// Random radial velocity in the XZ plane (360° sweep), with a small random vertical component so they
		// don't all sit on the same plane.
		float angle = level.f_46441_.m_188501_() * 6.2831855F;
		// Horizontal speed is 0.05–0.15, and vertical drift is ±0.02.
		float speed = 0.05F + level.f_46441_.m_188501_() * 0.10F;
		self.jujutsufaith$setXd(Math.cos(angle) * speed);
		self.jujutsufaith$setZd(Math.sin(angle) * speed);
		self.jujutsufaith$setYd((level.f_46441_.m_188501_() - 0.5F) * 0.04F);

		// 65% chance of one extra particle; the flag keeps the extra one from spawning further particles.
		if (!jujutsufaith$spawningExtra && level.f_46441_.m_188501_() < 0.65F) {
			jujutsufaith$spawningExtra = true;
			// Zero velocity is passed here because this constructor replaces the extra particle's
			// velocity with a random one anyway.
			level.m_7106_((ParticleOptions) JujutsucraftModParticleTypes.PARTICLE_SLASH_LARGE.get(), x, y, z, 0.0D, 0.0D, 0.0D);
			jujutsufaith$spawningExtra = false;
		}
	}
}
