// Stand-in for Minecraft 1.20.1's MobEffects (not the real class): only the members this mod calls.
package net.minecraft.world.effect;

public class MobEffects {
	public static final MobEffect f_19596_ = of(MobEffectCategory.BENEFICIAL, 0x33EBFF), f_19597_ = of(MobEffectCategory.HARMFUL, 0x8BAFE0),
		f_19599_ = of(MobEffectCategory.HARMFUL, 0x4A4217),
		f_19600_ = of(MobEffectCategory.BENEFICIAL, 0xFFC700), f_19604_ = of(MobEffectCategory.HARMFUL, 0x551D4A),
		f_19605_ = of(MobEffectCategory.BENEFICIAL, 0xCD5CAB), f_19606_ = of(MobEffectCategory.BENEFICIAL, 0x9146F0),
		f_19607_ = of(MobEffectCategory.BENEFICIAL, 0xFF9900), f_19609_ = of(MobEffectCategory.BENEFICIAL, 0xF6F6F6),
		f_19610_ = of(MobEffectCategory.HARMFUL, 0x1F1F23), f_19613_ = of(MobEffectCategory.HARMFUL, 0x484D48),
		f_19614_ = of(MobEffectCategory.HARMFUL, 0x87A363), f_19615_ = of(MobEffectCategory.HARMFUL, 0x736156),
		f_19591_ = of(MobEffectCategory.BENEFICIAL, 0xF3CFB9);

	/**
	 * The stub MobEffect drops the category and color, which Minecraft keeps, and never acts when
	 * ticked.
	 */
	private static MobEffect of(MobEffectCategory category, int color) { return new MobEffect(category, color) {}; }
}
