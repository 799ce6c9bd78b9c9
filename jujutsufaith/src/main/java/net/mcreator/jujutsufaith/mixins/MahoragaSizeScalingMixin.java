/*
 * Adds a helmet-based bonus to the size that the size procedure returns, by running after that
 * procedure finishes and replacing its result. The bonus applies only to living entities other
 * than Mahoraga that wear either Mahoraga helmet. It is taken from the helmet's adaptation level,
 * then raised to the entity's stored adaptation scale when that scale is larger.
 */
package net.mcreator.jujutsufaith.mixins;

import net.mcreator.jujutsucraft.entity.EightHandledSwordDivergentSilaDivineGeneralMahoragaEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModItems;
import net.mcreator.jujutsucraft.procedures.SizeByNBTProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = SizeByNBTProcedure.class, remap = false)
public class MahoragaSizeScalingMixin {

	/**
	 * With require = 0, Mixin does not fail loading if this injection point cannot be applied.
	 */
	@Inject(method = "execute", at = @At("RETURN"), cancellable = true, remap = false, require = 0)
	private static void enhanceMahoragaSize(Entity entity, CallbackInfoReturnable<Double> cir) {
		if (entity == null || !(entity instanceof LivingEntity _livingEntity))
			return;

		// Saltar si es Mahoraga
		if (entity instanceof EightHandledSwordDivergentSilaDivineGeneralMahoragaEntity) {
			return;
		}

		// Verificar si lleva casco de Mahoraga
		ItemStack headSlot = _livingEntity.m_6844_(EquipmentSlot.HEAD);
		if (headSlot.m_41720_() == JujutsucraftModItems.MAHORAGA_WHEEL_HELMET.get() || headSlot.m_41720_() == JujutsucraftModItems.MAHORAGA_BODY_HELMET.get()) {
			double originalSize = cir.getReturnValue();

			double adaptationLevel = headSlot.m_41784_().m_128459_("skill205");
			// Each 100 adaptation levels add 0.1, so level 300 gives 0.3, and the 1.0 cap is
			// reached at level 1000.
			double adaptationSizeBonus = Math.min(adaptationLevel / 100.0 * 0.1, 1.0);

			double storedScale = entity.getPersistentData().m_128459_("AdaptationScale");
			if (storedScale > 0) {
				// A stored scale of 1.5 gives 0.5, which beats 0.3; a stored value of zero or
				// below is ignored.
				adaptationSizeBonus = Math.max(adaptationSizeBonus, storedScale - 1.0);
			}

			double enhancedSize = originalSize + adaptationSizeBonus;
			cir.setReturnValue(enhancedSize);
		}

		// Si no lleva casco, no aplicar escalado adicional
		return;
	}
}
