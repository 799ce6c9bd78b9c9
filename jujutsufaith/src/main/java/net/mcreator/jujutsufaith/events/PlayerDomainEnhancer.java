package net.mcreator.jujutsufaith.events;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsufaith.capability.DomainControlCapability;
import net.mcreator.jujutsufaith.config.ModConfig;
import net.mcreator.jujutsufaith.procedures.DagonDomainBuffsProcedure;
import net.mcreator.jujutsufaith.procedures.HanamiDomainBuffsProcedure;
import net.mcreator.jujutsufaith.procedures.JogoDomainBuffsProcedure;
import net.mcreator.jujutsufaith.procedures.UniversalDomainBuffsProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Event handler for enhancing ALL player domains with faith buffs
 * Works for any player with the domain expansion effect
 */
@Mod.EventBusSubscriber
public class PlayerDomainEnhancer {
	
	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// Only process on server, during end phase
		if (event.phase != TickEvent.Phase.END) return;
		
		Player player = event.player;
		// Server side only.
		if (player.m_9236_().m_5776_()) return;
		
		// Only players with the domain expansion effect receive domain buffs
		if (!player.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get())) {
			// Clean up registration if they lost domain
			if (player.getPersistentData().m_128441_("domain_registered")) {
				// Clearing the flag lets the next domain register again.
				player.getPersistentData().m_128473_("domain_registered");
			}
			return;
		}
		
		// Player has domain expansion - apply enhancements
		// Each step is gated by ModConfig so any of them can be turned off.
		if (ModConfig.PLAYER_DOMAIN_TRACKING_ENABLED) {
			// domain_type is rewritten every tick from the current technique. A technique change
			// mid-domain updates it but does not re-register.
			player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
				double techniqueId = capability.PlayerCurseTechnique;
				String domainType = getDomainTypeFromTechnique(techniqueId);
				player.getPersistentData().m_128359_("domain_type", domainType);
				
				// If we haven't registered this domain yet, do it now (late tracking)
				if (!player.getPersistentData().m_128441_("domain_registered") ||
				    !player.getPersistentData().m_128471_("domain_registered")) {
					// The flag is set even when registerPlayerDomain returns early for a missing
					// centre. Registration is then not retried until the effect ends.
					registerPlayerDomain(player, domainType);
					player.getPersistentData().m_128379_("domain_registered", true);
				}
			});
		}
		
		// Apply universal domain buffs
		if (ModConfig.UNIVERSAL_DOMAIN_BUFFS_ENABLED) {
			// Universal buffs run every tick while the effect lasts, independent of tracking.
			UniversalDomainBuffsProcedure.execute(player.m_9236_(), player);
		}
		
		// Apply technique-specific buffs (Jogo, Hanami, Dagon)
		if (ModConfig.TECHNIQUE_SPECIFIC_BUFFS_ENABLED) {
			player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
				applyTechniqueSpecificBuffs(player, capability.PlayerCurseTechnique);
			});
		}
	}
	
	/**
	 * Exact double comparison. Ids not listed map to "unknown" and still register.
	 */
	private static String getDomainTypeFromTechnique(double techniqueId) {
		// Map player's current technique to domain type
		if (techniqueId == 4.0) return "jogo";  // Jogo
		if (techniqueId == 14.0) return "hanami"; // Hanami
		if (techniqueId == 8.0) return "dagon"; // Dagon
		if (techniqueId == 1.0) return "sukuna"; // Sukuna (standard)
		if (techniqueId == 2.0) return "gojo"; // Gojo
		if (techniqueId == 15.0) return "mahito"; // Mahito
		return "unknown";
	}
	
	/**
	 * Register domain when player uses it even if not via vanilla casting systems
	 * Passes domain type to DomainLifecycleManager for tracking
	 */
	private static void registerPlayerDomain(Player player, String domainType) {
		// Check if player has domain center position stored
		if (!player.getPersistentData().m_128441_("x_pos_doma")) return;
		
		// Only x_pos_doma is checked. Absent y or z keys read as 0.
		double centerX = player.getPersistentData().m_128459_("x_pos_doma");
		double centerY = player.getPersistentData().m_128459_("y_pos_doma");
		double centerZ = player.getPersistentData().m_128459_("z_pos_doma");
		// Math.floor rounds down, so -3.7 becomes -4.
		BlockPos center = new BlockPos((int)Math.floor(centerX), (int)Math.floor(centerY), (int)Math.floor(centerZ));
		
		// Radius -- read from the player's DomainControlCapability matching
		// their CURRENT domain state (closed vs open).
		// Falls back to ModConfig radius if the capability isn't available.
		// The domain counts as open when the DomainExpansion effect has an
		// amplifier above 0, otherwise as closed.
		double radius = ModConfig.DOMAIN_RADIUS;
		// Any lookup failure keeps ModConfig.DOMAIN_RADIUS.
		try {
			DomainControlCapability.IDomainControl cap = player
				.getCapability(DomainControlCapability.INSTANCE)
				.resolve()
				.orElse(null);
			if (cap != null) {
				boolean domainOpen = false;
				try {
					MobEffect effect = JujutsucraftModMobEffects.DOMAIN_EXPANSION.get();
					if (player.m_21023_(effect)
							&& player.m_21124_(effect).m_19564_() > 0) {
						domainOpen = true;
					}
				} catch (Exception ignored) {
					// MobEffect lookup failed -- default to closed (defensive).
				}
				// An open domain uses getDomainRadius, a closed one getClosedDomainRadius.
				radius = domainOpen ? cap.getDomainRadius() : cap.getClosedDomainRadius();
			}
		} catch (Exception ignored) {
			// Capability lookup failed -- fall back to ModConfig radius (already set).
		}
		
		// Register with domain type
		DomainLifecycleManager.registerDomain(player, center, radius, domainType);
	}
	
	/**
	 * Apply technique-specific buffs based on the player's active technique
	 */
	private static void applyTechniqueSpecificBuffs(Player player, double techniqueId) {
		// Check by technique ID
		if (techniqueId == 4.0) {  // Jogo
			// Only ids 4, 14 and 8 get extra buffs. Other techniques get the universal buffs only.
			JogoDomainBuffsProcedure.execute(player.m_9236_(), player);
		} else if (techniqueId == 14.0) {
			HanamiDomainBuffsProcedure.execute(player.m_9236_(), player);
		} else if (techniqueId == 8.0) {
			DagonDomainBuffsProcedure.execute(player.m_9236_(), player);
		}
	}
}
