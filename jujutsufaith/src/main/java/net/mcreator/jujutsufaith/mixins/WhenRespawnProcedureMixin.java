/*
 * Keeps a player's PlayerCursePowerMAX and PlayerCursePower unchanged across
 * WhenRespawnProcedure.execute by copying them at its start and writing them back at its normal
 * return. The start hook stores the values only when the level passes the m_5776_ check, the power
 * growth rule is on, the entity is a Player with player variables, and a ServerPlayer also has
 * power active. The two thread-local fields carry the values from the start hook to the return
 * hook on the same thread, so the start hook must run first. Both hooks use require = 0, so Mixin
 * raises no error if the target method is not found.
 */
package net.mcreator.jujutsufaith.mixins;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.WhenRespawnProcedure;
import net.mcreator.jujutsufaith.events.PowerGrowthHandler;
import net.mcreator.jujutsufaith.init.ModGameRules;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.eventbus.api.Event;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Saves the player's PlayerCursePowerMAX and PlayerCursePower before WhenRespawnProcedure
 * runs and restores them afterwards.
 */
@Mixin(value = WhenRespawnProcedure.class, remap = false)
public class WhenRespawnProcedureMixin {

	/**
	 * Holds PlayerCursePowerMAX from the start hook until the return hook on this thread; null
	 * means there is nothing to restore.
	 */
	@Unique
	private static final ThreadLocal<Double> faith$stashedMax = new ThreadLocal<>();

	@Unique
	private static final ThreadLocal<Double> faith$stashedPower = new ThreadLocal<>();

	@Inject(method = "execute(Lnet/minecraftforge/eventbus/api/Event;Lnet/minecraft/world/level/LevelAccessor;DDDLnet/minecraft/world/entity/Entity;)V", at = @At("HEAD"), remap = false, require = 0)
	private static void faith$stashPower(Event event, LevelAccessor world, double x, double y, double z, Entity entity,
			CallbackInfo ci) {
		// Clearing first means an early return, or a value left by a call that threw before
		// returning, never gets applied by the next return hook.
		faith$stashedMax.remove();
		faith$stashedPower.remove();

		if (entity == null || world == null || !(world instanceof Level level))
			return;
		if (level.m_5776_())
			return;

		if (!ModGameRules.isPowerGrowthEnabled(level))
			return;
		if (!(entity instanceof Player))
			return;
		// A Player that is not a ServerPlayer skips this check and is still stashed.
		if (entity instanceof ServerPlayer sp && !PowerGrowthHandler.isPowerActiveFor(sp))
			return;

		JujutsucraftModVariables.PlayerVariables pv = entity
				.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null)
				.orElse(null);
		if (pv == null)
			return;

		faith$stashedMax.set(pv.PlayerCursePowerMAX);
		faith$stashedPower.set(pv.PlayerCursePower);
	}

	@Inject(method = "execute(Lnet/minecraftforge/eventbus/api/Event;Lnet/minecraft/world/level/LevelAccessor;DDDLnet/minecraft/world/entity/Entity;)V", at = @At("RETURN"), remap = false, require = 0)
	private static void faith$restorePower(Event event, LevelAccessor world, double x, double y, double z,
			Entity entity, CallbackInfo ci) {
		// Reading and then removing means each stash is applied at most once.
		Double stashedMax = faith$stashedMax.get();
		Double stashedPower = faith$stashedPower.get();
		faith$stashedMax.remove();
		faith$stashedPower.remove();

		// Null slots mean the start hook returned early.
		if (stashedMax == null || stashedPower == null || entity == null)
			return;
		if (!(world instanceof Level level) || level.m_5776_())
			return;

		// The conditions are checked again, so if the rule or power state no longer holds, the
		// values are dropped and execute's changes stay.
		if (!ModGameRules.isPowerGrowthEnabled(level))
			return;
		if (entity instanceof ServerPlayer sp && !PowerGrowthHandler.isPowerActiveFor(sp))
			return;

		JujutsucraftModVariables.PlayerVariables pv = entity
				.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null)
				.orElse(null);
		if (pv == null)
			return;

		// Restore original values
		pv.PlayerCursePowerMAX = stashedMax;
		pv.PlayerCursePower = stashedPower;
		// Syncing sends the restored values to the client.
		pv.syncPlayerVariables(entity);
	}
}
