// Stand-in for Minecraft 1.20.1's DamageSources (not the real class): only the members this mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
	public DamageSource m_269264_() { return new DamageSource(DamageTypes.GENERIC, null, null); }
	public DamageSource m_269333_(LivingEntity mob) { return new DamageSource(DamageTypes.MOB_ATTACK, mob, mob); }
	public DamageSource mobAttack(LivingEntity mob) { return m_269333_(mob); }
}
