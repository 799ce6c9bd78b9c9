// Hanami's domain flora; rests on PlayerDomainEnhancer (execute(Level, entity), technique 14), DomainControlCapability.hanamiFloraEnabled, jjfEnableDomainBuffs and DomainLifecycleManager.trackBlock (hanami_veg_pos_longs, cleared when the domain ends).
package net.mcreator.jujutsufaith.procedures;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsufaith.capability.DomainControlCapability;
import net.mcreator.jujutsufaith.events.DomainLifecycleManager;
import net.mcreator.jujutsufaith.init.ModGameRules;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

public class HanamiDomainBuffsProcedure {
	public static final int RADIUS = 6;

	/** While the domain lasts, every 20 ticks grows one tuft of grass on open ground within RADIUS and tracks it. */
	public static void execute(Level level, Entity entity) {
		if (!(entity instanceof LivingEntity living) || level.m_5776_() || !ModGameRules.isDomainBuffsEnabled(level))
			return;
		if (!living.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get()) || entity.f_19797_ % 20 != 0)
			return;
		boolean flora = entity.getCapability(DomainControlCapability.INSTANCE).map(DomainControlCapability.IDomainControl::isHanamiFloraEnabled)
				.orElse(DomainControlCapability.DEFAULT_HANAMI_FLORA);
		if (!flora)
			return;
		BlockPos base = entity.m_20183_().m_7918_(level.m_213780_().m_188503_(RADIUS * 2 + 1) - RADIUS, 2, level.m_213780_().m_188503_(RADIUS * 2 + 1) - RADIUS);
		for (BlockPos pos = base; pos.m_123342_() > base.m_123342_() - 5; pos = pos.m_7495_()) {
			if (level.m_8055_(pos).m_60795_() && !level.m_8055_(pos.m_7495_()).m_60795_()) {
				level.m_7731_(pos, Blocks.f_50034_.m_49966_(), 3);
				DomainLifecycleManager.trackBlock(entity, pos);
				return;
			}
		}
	}
}
