package net.mcreator.jujutsufaith.mixins;

import net.mcreator.jujutsucraft.entity.FushiguroMegumiEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.AIFushiguroMegumiProcedure;
import net.mcreator.jujutsufaith.init.ModGameRules;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = AIFushiguroMegumiProcedure.class, remap = false)
public class MegumiEmergencyDomainMixin {
	
	private static final Logger LOGGER = LoggerFactory.getLogger("MegumiAI");
	private static final double EMERGENCY_HP_THRESHOLD = 0.20; // 20% HP
	private static final double HP_RESTORATION_PERCENT = 0.20; // 20% HP
	private static final int DOMAIN_DURATION = 6000; // 5 minutos en ticks
	
	@Inject(method = "execute", at = @At("HEAD"), remap = false)
	private static void interceptMahoragaSummon(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
		if (!ModGameRules.isEnhancedAIEnabled(world)) {
			return;
		}
		if (!(entity instanceof LivingEntity))
			return;

		// Verificar que es Megumi y está en el servidor
		if (!(entity instanceof FushiguroMegumiEntity) || world.m_5776_()) {
			return;
		}

		LivingEntity megumi = (LivingEntity) entity;

		// Only an idle Megumi (skill == 0) is intercepted, so a skill already in progress is never
		// overwritten.
		if (entity.getPersistentData().m_128459_("skill") != 0) {
			return; // No interferir si ya está usando una skill
		}

		// Verificar si ya usó emergency domain antes
		if (entity.getPersistentData().m_128471_("emergency_domain_used")) {
			return; // No repetir hasta que recupere HP
		}

		// Calcular HP actual
		float currentHealth = megumi.m_21223_();
		float maxHealth = megumi.m_21233_();
		double healthPercent = currentHealth / maxHealth;

		// Si tiene 20% HP o menos
		if (healthPercent <= EMERGENCY_HP_THRESHOLD && healthPercent > 0) {
			// Verificar si Mahoraga ya está invocado o está a punto de ser invocado
			boolean wouldSummonMahoraga = entity.getPersistentData().m_128471_("flag_mahoraga");
			double mahoragaStatus = entity.getPersistentData().m_128459_("TenShadowsTechnique14");

			// Si Mahoraga está siendo invocado o ya está invocado
			if (wouldSummonMahoraga || (entity.getPersistentData().m_128441_("TenShadowsTechnique14") && mahoragaStatus > 0)) {
				LOGGER.debug("Megumi AI: EMERGENCY! HP Critical: {}%. Intercepting Mahoraga summon.", String.format("%.1f", healthPercent * 100));

				// Cancelar invocación de Mahoraga
				entity.getPersistentData().m_128379_("flag_mahoraga", false);
				// emergency_domain_used makes this branch fire once. It is cleared only by
				// monitorDomainStatus when HP goes above 50%.
				entity.getPersistentData().m_128347_("skill", 620.0);
				entity.getPersistentData().m_128379_("emergency_domain_used", true);

				// Resetear cooldowns
				entity.getPersistentData().m_128347_("cnt_x", 0);

				// Aplicar efecto de técnica maldita
				if (!megumi.m_9236_().m_5776_())
					megumi.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get(), Integer.MAX_VALUE, 0, false, false));

				// Forzar dominio usando el efecto correcto
				if (!megumi.m_9236_().m_5776_())
					megumi.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get(), DOMAIN_DURATION, 0, false, false));

				// Restaurar 20% de HP
				float healAmount = maxHealth * (float) HP_RESTORATION_PERCENT;
				// This heals 20% of max HP, so 8 HP for a 40 HP maximum. From the 20% threshold
				// this only reaches about 40%, which is below the 50% re-arm point. A second
				// emergency therefore needs other healing first.
				megumi.m_5634_(healAmount);

				LOGGER.debug("Megumi AI: Domain forced! Restored {} HP, New HP: {}", String.format("%.1f", healAmount), String.format("%.1f%%", (megumi.m_21223_() / maxHealth) * 100));

			}
		}
	}

	/**
	 * This runs just before the despawn call inside execute, and acts only when the emergency flag
	 * is set and skill is 618.
	 */
	@Inject(method = "execute", at = @At(value = "INVOKE", target = "Lnet/mcreator/jujutsucraft/procedures/DespawnTenShadowsTechniqueProcedure;execute(Lnet/minecraft/world/level/LevelAccessor;DDDLnet/minecraft/world/entity/Entity;)V", shift = At.Shift.BEFORE), remap = false)
	private static void preventMahoragaSummonDuringEmergency(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
		if (entity == null || world.m_5776_())
			return;

		// Solo procesar si está en modo emergencia
		if (entity.getPersistentData().m_128471_("emergency_domain_used") && entity.getPersistentData().m_128459_("skill") == 618) {
			LOGGER.debug("Megumi AI: Blocked Mahoraga summon - Emergency domain already used!");
			entity.getPersistentData().m_128347_("skill", 0);
			// Cancelar flag_mahoraga
			entity.getPersistentData().m_128379_("flag_mahoraga", false);

			// Dar acceso al dominio normal
			entity.getPersistentData().m_128347_("skill", 620.0);
			if (entity instanceof LivingEntity _livingEntity && !_livingEntity.m_9236_().m_5776_())
				_livingEntity.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get(), Integer.MAX_VALUE, 0, false, false));
		}
	}

	/**
	 * Runs at TAIL, after the procedure's own logic for this call, so the health read here
	 * includes the heal done at HEAD.
	 */
	@Inject(method = "execute", at = @At("TAIL"), remap = false)
	private static void monitorDomainStatus(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
		if (!(entity instanceof LivingEntity) || !(entity instanceof FushiguroMegumiEntity) || world.m_5776_())
			return;

		LivingEntity megumi = (LivingEntity) entity;

		// Si está usando emergency domain, monitorear su duración
		if (entity.getPersistentData().m_128471_("emergency_domain_used")) {
			// Si el dominio terminó (no tiene DomainExpansionEffect)
			if (!megumi.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get())) {
				LOGGER.debug("Megumi AI: Emergency domain has ended. Continuing normal combat.");
			}
		}

		// Resetear el flag de emergency si recuperó HP arriba del 50%
		float currentHealth = megumi.m_21223_();
		float maxHealth = megumi.m_21233_();
		double healthPercent = currentHealth / maxHealth;

		// The gap between the 20% trigger and the 50% reset keeps the emergency domain from firing
		// repeatedly while HP hovers near the threshold.
		if (healthPercent > 0.50 && entity.getPersistentData().m_128471_("emergency_domain_used")) {
			entity.getPersistentData().m_128379_("emergency_domain_used", false);
			LOGGER.debug("Megumi AI: HP recovered above 50%. Emergency domain can be used again if needed.");
		}
	}
	
}
