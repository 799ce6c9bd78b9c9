// Stand-in for Minecraft 1.20.1's DamageTypes (not the real class): only the members this mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface DamageTypes {
	ResourceKey<DamageType> f_268631_ = key("in_fire"), f_268671_ = key("fall"), f_268722_ = key("cactus"), f_268450_ = key("drown"),
		f_268565_ = key("lightning_bolt"), f_268714_ = key("explosion"), f_268659_ = key("trident"), f_268482_ = key("falling_anvil"),
		f_268493_ = key("dragon_breath"), f_268641_ = key("wither"), f_268684_ = key("wither_skull"),
		GENERIC = key("generic"), MOB_ATTACK = key("mob_attack");

	private static ResourceKey<DamageType> key(String path) { return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(path)); }
}
