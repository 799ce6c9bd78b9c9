package net.mcreator.jujutsufaith.mixins;

import net.mcreator.jujutsucraft.entity.EntityMalevolentShrineEntity;
import net.mcreator.jujutsucraft.procedures.MalevolentShrineProcedure;
import net.mcreator.jujutsufaith.JujutsuFaith;
import net.mcreator.jujutsufaith.events.DomainRadiusResolver;
import net.mcreator.jujutsufaith.events.SukunaShrinePositioner;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.LocalCapture;

/**
 * Mixin to reposition the Malevolent Shrine after it has been placed.
 *
 * TARGET: MalevolentShrineProcedure.execute(LevelAccessor, double, double, double, Entity)
 * TYPE: @At(INVOKE) after Entity.setPos(DDD), capturing the shrine local
 *
 * DESCRIPTION:
 * - If the caster uses an open domain and a closed-domain foe is found within
 *   200 blocks, the shrine is moved to the clash midpoint.
 * - Otherwise the shrine is moved 3 blocks along the offset (-sin(yaw), cos(yaw))
 *   from the caster and given the caster's yaw. The Y position stays the caster's.
 */
@Mixin(value = MalevolentShrineProcedure.class, remap = false)
public class ShrineSpawnPositionMixin {

	/**
	 * Runs after the procedure's own setPos call, so the position written here replaces the one it
	 * set. require = 0 lets a missing call go unmatched without failing, but CAPTURE_FAILHARD
	 * still fails if the captured locals do not match this signature.
	 */
	@Inject(
		method = "execute(Lnet/minecraft/world/level/LevelAccessor;DDDLnet/minecraft/world/entity/Entity;)V",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/world/entity/Entity;m_6034_(DDD)V",
			shift = At.Shift.AFTER
		),
		locals = LocalCapture.CAPTURE_FAILHARD,
		require = 0  // Optional - don't crash if target not found
	)
	private static void adjustShrineSpawnPosition(LevelAccessor world, double x, double y, double z,
			Entity entity, CallbackInfo ci,
			EntityMalevolentShrineEntity shrine) {
		// Safety checks
		if (entity == null || shrine == null) {
			return;
		}

		// Any exception in the clash path falls through to the yaw-based placement below, so the
		// shrine is always repositioned.
		try {
			if (entity instanceof LivingEntity livingCaster
					&& DomainRadiusResolver.isOpenDomain(livingCaster)) {
				LivingEntity foe = SukunaShrinePositioner
						.findClosedDomainFoe(livingCaster, 200.0);
				if (foe != null) {
					// mp holds the horizontal midpoint, x at index 0 and z at index 1. Height is
					// taken from the caster, not the foe.
					double[] mp = SukunaShrinePositioner.clashMidpoint(livingCaster, foe);
					shrine.m_6034_(mp[0], entity.m_20186_(), mp[1]);
					shrine.m_146922_(entity.m_146908_());
					JujutsuFaith.LOGGER.debug(
							"[SHRINE SPAWN] Clash: caster at: ({}, {}, {}), foe at: ({}, {}, {}), " +
							"shrine inside at: ({}, {}, {})",
							String.format("%.1f", entity.m_20185_()),
							String.format("%.1f", entity.m_20186_()),
							String.format("%.1f", entity.m_20189_()),
							String.format("%.1f", foe.m_20185_()),
							String.format("%.1f", foe.m_20186_()),
							String.format("%.1f", foe.m_20189_()),
							String.format("%.1f", shrine.m_20185_()),
							String.format("%.1f", shrine.m_20186_()),
							String.format("%.1f", shrine.m_20189_()));
					// Returning here skips the default placement, which would otherwise overwrite
					// the clash position.
					return;
				}
			}
		} catch (Exception ignored) {
			// fall through to the default placement
		}

		// Get player's yaw rotation (in degrees)
		float yaw = entity.m_146908_();

		// Convert to radians and calculate the 3-block offset from the yaw
		double radYaw = Math.toRadians(yaw);
		// Offset of 3 blocks from the yaw. Yaw 0 gives (0, +3), and yaw 90 gives (-3, 0).
		double offsetX = -Math.sin(radYaw) * 3.0;
		double offsetZ = Math.cos(radYaw) * 3.0;

		// Apply new position relative to the player
		shrine.m_6034_(
			entity.m_20185_() + offsetX,
			entity.m_20186_(),  // Keep the player's Y
			entity.m_20189_() + offsetZ
		);

		// Match player's rotation
		shrine.m_146922_(yaw);

		// Debug log
		JujutsuFaith.LOGGER.debug(
			"[SHRINE SPAWN] Player at: ({}, {}, {}), Shrine spawned behind at: ({}, {}, {})",
			String.format("%.1f", entity.m_20185_()),
			String.format("%.1f", entity.m_20186_()),
			String.format("%.1f", entity.m_20189_()),
			String.format("%.1f", shrine.m_20185_()),
			String.format("%.1f", shrine.m_20186_()),
			String.format("%.1f", shrine.m_20189_())
		);
	}
}
