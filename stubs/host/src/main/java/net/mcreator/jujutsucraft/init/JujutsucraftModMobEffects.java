// Stand-in for the host mod's JujutsucraftModMobEffects (not the real class): only the members this mod calls.
package net.mcreator.jujutsucraft.init;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers every named effect through register. Each effect is an anonymous neutral MobEffect
 * with colour 0xFFFFFF, no attribute modifiers and no overridden methods, so in this stub an
 * effect is only present or absent.
 */
public class JujutsucraftModMobEffects {
	public static final DeferredRegister<MobEffect> REGISTRY = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "jujutsucraft");
	public static final RegistryObject<MobEffect> COOLDOWN_TIME = register("cooldown_time");
	public static final RegistryObject<MobEffect> COOLDOWN_TIME_COMBAT = register("cooldown_time_combat");
	public static final RegistryObject<MobEffect> CURSED_TECHNIQUE = register("cursed_technique");
	public static final RegistryObject<MobEffect> DOMAIN_EXPANSION = register("domain_expansion");
	public static final RegistryObject<MobEffect> FATIGUE = register("fatigue");
	public static final RegistryObject<MobEffect> GUARD = register("guard");
	public static final RegistryObject<MobEffect> HIGH_SPEED = register("high_speed");
	public static final RegistryObject<MobEffect> INFINITY_EFFECT = register("infinity_effect");
	public static final RegistryObject<MobEffect> MYTHICAL_BEAST_AMBER_EFFECT = register("mythical_beast_amber_effect");
	public static final RegistryObject<MobEffect> PROJECTION_SORCERY = register("projection_sorcery");
	public static final RegistryObject<MobEffect> REVERSE_CURSED_TECHNIQUE = register("reverse_cursed_technique");
	public static final RegistryObject<MobEffect> STUN = register("stun");
	public static final RegistryObject<MobEffect> SUKUNA_EFFECT = register("sukuna_effect");
	public static final RegistryObject<MobEffect> UNSTABLE = register("unstable");
	public static final RegistryObject<MobEffect> ZONE = register("zone");
	public static final RegistryObject<MobEffect> BRAIN_DAMAGE = register("brain_damage");
	public static final RegistryObject<MobEffect> JACKPOT = register("jackpot");
	public static final RegistryObject<MobEffect> SIX_EYES = register("six_eyes");

	private static RegistryObject<MobEffect> register(String id) {
		return REGISTRY.register(id, () -> new MobEffect(MobEffectCategory.NEUTRAL, 0xFFFFFF) {
		});
	}
}
