// Mod effects registry; rests on JujutsuFaith (MOB_EFFECTS), DismantleProcedureMixin (BLEED), SixEyesWithBlindfoldProcedure/SixEyesShaderHandler (SIX_EYES_BLINDVISION), SkyWarpShaderHandler (SKY_WARP).
package net.mcreator.jujutsufaith.init;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEffects {
	public static final DeferredRegister<MobEffect> MOB_EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "jujutsufaith");

	// Stacked by DismantleProcedureMixin (amplifier 0..5): loses 1 + amplifier health every 20 ticks.
	public static final RegistryObject<MobEffect> BLEED = MOB_EFFECTS.register("bleed", () -> new MobEffect(MobEffectCategory.HARMFUL, 0x8A0303) {
		@Override
		public void m_6742_(LivingEntity entity, int amplifier) {
			entity.m_6469_(entity.m_269291_().m_269264_(), 1.0F + amplifier);
		}

		@Override
		public boolean m_6584_(int duration, int amplifier) {
			return duration % 20 == 0;
		}
	});
	// Markers: the client shader handlers load their post effect while the local player has them.
	public static final RegistryObject<MobEffect> SIX_EYES_BLINDVISION = MOB_EFFECTS.register("six_eyes_blindvision", () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0x7FD4FF) {
	});
	public static final RegistryObject<MobEffect> SKY_WARP = MOB_EFFECTS.register("sky_warp", () -> new MobEffect(MobEffectCategory.NEUTRAL, 0x5A3FA0) {
	});
}
