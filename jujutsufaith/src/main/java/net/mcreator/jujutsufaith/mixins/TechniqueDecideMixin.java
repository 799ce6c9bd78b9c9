package net.mcreator.jujutsufaith.mixins;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.TechniqueDecideProcedure;
import net.mcreator.jujutsufaith.JujutsuFaith;
import net.mcreator.jujutsufaith.capability.CESkillTreeCapability;
import net.mcreator.jujutsufaith.init.ModGameRules;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to integrate CE Skill Tree efficiency bonus with technique cost calculations
 *
 * Target Method: TechniqueDecideProcedure.execute(Entity, boolean, boolean, double, double, double, String)
 *
 * What it does:
 * - After execute() returns, checks the player's CE Efficiency level
 * - If it is above 0, multiplies PlayerSelectCurseTechniqueCost by the
 *   skill tree's efficiency multiplier (rounded) and syncs the variables
 *
 * Only runs for players while the CE skill tree game rule is enabled.
 */
@Mixin(TechniqueDecideProcedure.class)
public class TechniqueDecideMixin {

	/**
	 * Runs at return, so it multiplies whatever PlayerSelectCurseTechniqueCost holds after execute
	 * has run. Each call applies the multiplier once to that stored value.
	 */
	@Inject(method = "execute", at = @At("RETURN"), remap = false)
	private static void applyCEEfficiency(Entity entity, boolean passive, boolean physical,
										 double cost, double playerCT,
										 double playerSelect, String name,
										 CallbackInfo ci) {
		// Only apply to players
		if (!(entity instanceof Player player)) return;
		// With the game rule off, the cost is left exactly as execute set it.
		if (!ModGameRules.isCESkillTreeEnabled(player.m_9236_())) return;

		// Get Skill Tree capability
		player.getCapability(CESkillTreeCapability.INSTANCE).ifPresent(tree -> {
			int efficiencyLevel = tree.getCEEfficiencyLevel();

			// If efficiency is unlocked (any level), apply cost reduction
			if (efficiencyLevel > 0) {
				player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(
					vars -> {

						double originalCost = vars.PlayerSelectCurseTechniqueCost;
						// Rounded to a whole number. With a multiplier of 0.85, 100 becomes 85 and
						// 7 × 0.85 = 5.95 becomes 6.
						double modifiedCost = Math.round(originalCost * tree.getEfficiencyMultiplier());
						// Synced to the client only when the cost was changed, which requires
						// efficiency level 1 or higher.
						vars.PlayerSelectCurseTechniqueCost = modifiedCost;

						// Debug logging for verification (occasional)
						if (ModGameRules.isDebugMode(player.m_9236_()) && player.f_19797_ % 100 == 0) {
							// Logs only in debug mode, and only when f_19797_ is a multiple of
							// 100. A 0.85 multiplier reports a 15% reduction.
							JujutsuFaith.LOGGER.info(
								"CE Efficiency L{} applied: {} -> {} ({}% reduction)",
								efficiencyLevel,
								originalCost,
								modifiedCost,
								(1.0f - tree.getEfficiencyMultiplier()) * 100f
							);
						}

						// Sync to client
						vars.syncPlayerVariables(entity);
					}
				);
			}
		});
	}
}
