// Domain buff for every technique; rests on PlayerDomainEnhancer (execute(Level, entity) each player tick) and the game rules jjfEnableDomainBuffs, jjfDomainCooldownInterval, jjfDomainCooldownReduction. Sibling of JogoDomainBuffsProcedure.
package net.mcreator.jujutsufaith.procedures;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsufaith.init.ModGameRules;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class UniversalDomainBuffsProcedure {
	/** While the domain lasts, every interval ticks the host cooldown left is cut by the reduction percent. */
	public static void execute(Level level, Entity entity) {
		if (!(entity instanceof LivingEntity living) || level.m_5776_() || !ModGameRules.isDomainBuffsEnabled(level))
			return;
		if (!living.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get()))
			return;
		if (entity.f_19797_ % Math.max(1, ModGameRules.getDomainCooldownInterval(level)) != 0)
			return;
		MobEffect cooldown = JujutsucraftModMobEffects.COOLDOWN_TIME.get();
		MobEffectInstance current = living.m_21124_(cooldown);
		if (current == null)
			return;
		int left = (int) (current.m_19557_() * (1.0 - Math.min(100, Math.max(0, ModGameRules.getDomainCooldownReduction(level))) / 100.0));
		living.m_21195_(cooldown);
		if (left > 0)
			living.m_7292_(new MobEffectInstance(cooldown, left, current.m_19564_(), false, false));
	}
}
