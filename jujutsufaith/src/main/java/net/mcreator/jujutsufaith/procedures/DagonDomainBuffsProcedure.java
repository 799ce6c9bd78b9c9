// Dagon's domain sea creatures; rests on PlayerDomainEnhancer (execute(Level, entity), technique 8), DomainControlCapability.dagonSeaCreaturesEnabled, jjfEnableDomainBuffs and DomainLifecycleManager.trackSummonedEntity (dagon_summons, cleared when the domain ends).
package net.mcreator.jujutsufaith.procedures;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsufaith.capability.DomainControlCapability;
import net.mcreator.jujutsufaith.events.DomainLifecycleManager;
import net.mcreator.jujutsufaith.init.ModGameRules;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class DagonDomainBuffsProcedure {
	public static final int MAX_SUMMONS = 4;

	/** While the domain lasts, every 100 ticks summons one fish beside the caster, up to MAX_SUMMONS tracked. */
	public static void execute(Level level, Entity entity) {
		// Does nothing on the client, for non-living casters, or when the domain-buff game rule is
		// off.
		if (!(entity instanceof LivingEntity living) || level.m_5776_() || !ModGameRules.isDomainBuffsEnabled(level))
			return;
		// Requires the domain expansion effect and a tick count divisible by 100, so summons
		// happen at ticks 0, 100, 200 and so on.
		if (!living.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get()) || entity.f_19797_ % 100 != 0)
			return;
		// A caster without the capability falls back to DEFAULT_DAGON_SEA.
		boolean sea = entity.getCapability(DomainControlCapability.INSTANCE).map(DomainControlCapability.IDomainControl::isDagonSeaCreaturesEnabled)
				.orElse(DomainControlCapability.DEFAULT_DAGON_SEA);
		// Counts the compound entries (NBT type 10) in dagon_summons. Once four are tracked, no
		// more fish spawn until that list is cleared.
		if (!sea || entity.getPersistentData().m_128437_("dagon_summons", 10).size() >= MAX_SUMMONS)
			return;
		// If the cod type cannot be found or created, nothing spawns and nothing is tracked.
		EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("minecraft", "cod"));
		Entity fish = type == null ? null : type.m_20615_(level);
		if (fish == null)
			return;
		// The x and z offsets are each in [-2, 2), and the fish spawns one block above the caster.
		// For example, a random value of 0.75 gives an offset of +1.
		fish.m_6034_(entity.m_20185_() + level.m_213780_().m_188500_() * 4 - 2, entity.m_20186_() + 1, entity.m_20189_() + level.m_213780_().m_188500_() * 4 - 2);
		level.m_7967_(fish);
		// Tracking happens after the spawn, so the MAX_SUMMONS count only includes fish that were
		// actually added.
		DomainLifecycleManager.trackSummonedEntity(entity, fish);
	}
}
