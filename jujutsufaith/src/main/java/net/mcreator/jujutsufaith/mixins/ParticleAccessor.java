package net.mcreator.jujutsufaith.mixins;

import net.minecraft.client.particle.Particle;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Write access to the particle fields that ParticleSlashLargeMixin sets: roll, previous roll and velocity.
 */
@Mixin(value = Particle.class, remap = false)
public interface ParticleAccessor {
	@Accessor("f_107231_")
	void jujutsufaith$setRoll(float roll);

	@Accessor("f_107204_")
	void jujutsufaith$setORoll(float oRoll);

	@Accessor("f_107215_")
	void jujutsufaith$setXd(double xd);

	@Accessor("f_107216_")
	void jujutsufaith$setYd(double yd);

	@Accessor("f_107217_")
	void jujutsufaith$setZd(double zd);
}
