package net.mcreator.jujutsufaith.events;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsufaith.procedures.AdvancementChecker;
import net.mcreator.jujutsufaith.procedures.Naoya24FPSVisionProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * EVENT HANDLER: Nine Shades Vision - Dodge System
 * 
 * Intercepts incoming attacks to players.
 * If the victim is a special-grade Naoya, his dodge system decides:
 * - Dodged: the attack event is cancelled
 * - Missed dodge: the attack goes through unchanged
 * 
 * High priority execution: happens VERY early
 */
@Mod.EventBusSubscriber(modid = "jujutsufaith")
public class Naoya24FPSEventHandler {
	
	/**
	 * Hook into LivingAttackEvent and cancel the entire attack if dodged.
	 * This completely prevents damage from being applied.
	 * 
	 * HIGH priority so we run before other mods/mechanics.
	 */
	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onEntityAttacked(LivingAttackEvent event) {
		// Skip attacks that are already cancelled
		if (event.isCanceled()) return;
		
		Entity victim = event.getEntity();
		Entity attacker = event.getSource().m_7639_();
		
		// Attacks with no causing entity are never dodged.
		if (victim == null || attacker == null) return;
		if (victim.m_9236_().m_5776_()) return; // Skip on client
		if (!victim.m_6084_()) return; // Skip dead entities
		
		// Only care about player targets
		if (!(victim instanceof Player)) {
			return;
		}
		
		// Check if victim has Naoya's technique
		if (!isNaoyaSorcerer((Player) victim)) {
			return;
		}
		
		// Dodging requires special grade
		if (!AdvancementChecker.hasSpecialGrade(victim)) {
			return;
		}
		
		// Process through dodge system
		boolean dodged = Naoya24FPSVisionProcedure.handleIncomingAttack(
				victim.m_9236_(), 
				victim, 
				attacker);
		
		// If dodged, cancel the entire attack event to prevent ALL damage
		if (dodged) {
			// Cancelling LivingAttackEvent stops the hurt step, so no damage is applied and later
			// hurt handlers do not run.
			event.setCanceled(true);
		}
	}
	
	/**
	 * Check if an entity is Naoya Zenin.
	 * 
	 * Method: Check PLAYER_VARIABLES_CAPABILITY for technique type.
	 * Naoya's technique is Nine Shades of Vision (ID: 19)
	 */
	private static boolean isNaoyaSorcerer(Player player) {
		// Any exception counts as not Naoya, so the attack goes through.
		try {
			// Check technique capability
			Capability<JujutsucraftModVariables.PlayerVariables> capability = JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY;
			// The capability may be absent. In that case the player is not treated as Naoya.
			LazyOptional<JujutsucraftModVariables.PlayerVariables> optCap = player.getCapability(capability, null);
			
			if (optCap.isPresent()) {
				JujutsucraftModVariables.PlayerVariables vars = optCap.orElse(null);
				if (vars != null) {
					double tech1 = vars.PlayerCurseTechnique;
					double tech2 = vars.PlayerCurseTechnique2;
					
					// Check if either technique is Nine Shades of Vision (ID 19)
					if (tech1 == 19.0 || tech2 == 19.0) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			// If method fails, return false
		}
		
		return false;
	}
}
