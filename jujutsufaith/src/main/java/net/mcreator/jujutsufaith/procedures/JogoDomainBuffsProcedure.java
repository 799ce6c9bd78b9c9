package net.mcreator.jujutsufaith.procedures;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Procedure to apply domain buffs
 */
public class JogoDomainBuffsProcedure {
	public static void execute(Level level, Entity entity) {
		if (entity == null || !entity.m_6084_())
			return;

		if (!(entity instanceof LivingEntity living)) return;


		// 1. Check Domain Expansion
		if (!living.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get())) {
			return;
		}

		// 2. Check Clash (Domain Clash logic)
		// domain_clash: > 0 means clashing, <= 0 means won.
		double clashValue = entity.getPersistentData().m_128459_("domain_clash");
		// A missing domain_clash key reads as 0, so an entity that never clashed counts as having
		// won.
		boolean clashWon = (clashValue <= 0);

		if (!clashWon) {
			return;
		}

		// 3. Apply Effect (refresh every 100 ticks = 5 seconds)
		if (entity.f_19797_ % 100 == 0) {
			living.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 200, 0, false, false));
		}
	}
}
