package net.mcreator.jujutsufaith.mixins;

import net.mcreator.jujutsucraft.procedures.DomainActiveProcedure;
import net.mcreator.jujutsufaith.capability.DomainControlCapability;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to enforce the sure-hit toggle for domain expansions.
 *
 * DomainActiveProcedure reads the caster's "skill" value from persistent data.
 * When the sure-hit toggle of DomainControlCapability is disabled, the skill
 * value is saved and set to 0 for the duration of execute():
 *   1. HEAD: Store original skill value, set skill=0
 *   2. RETURN: Restore original skill value
 */
@Mixin(value = DomainActiveProcedure.class, remap = false)
public class SureHitToggleMixin {

	/**
	 * Thread-local storage for saved skill values to restore in RETURN hook.
	 */
	private static final ThreadLocal<Double> savedSkill = new ThreadLocal<>();

	/**
	 * Recursion guard: only the outermost execute() call saves/disables and
	 * restores the skill on the live persistent data.
	 */
	private static final ThreadLocal<Integer> depth = ThreadLocal.withInitial(() -> 0);

	/**
	 * Guard to check if this mixin should execute (server side only).
	 */
	private static boolean shouldHandle(Entity entity) {
		// Both hooks use this same check, so on the client neither hook touches depth and the
		// counts stay balanced.
		if (entity == null) return false;
		try {
			// Only handle on server side (never modify on client)
			if (entity.m_9236_().m_5776_()) return false;
			return true;
		} catch (Exception e) { return false; }
	}

	/**
	 * Saves the caster's skill and sets it to 0 when the sure-hit toggle is disabled.
	 *
	 * @param world Level accessor
	 * @param x Entity X position
	 * @param y Entity Y position
	 * @param z Entity Z position
	 * @param entity The entity casting the domain
	 * @param ci Callback info
	 */
	@Inject(method = "execute", at = @At("HEAD"), remap = false, require = 0)
	private static void beforeDomainActive(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
		if (!shouldHandle(entity)) return;

		// Recursion guard: nested calls only count; the outermost saved the
		// real skill already.
		int d = depth.get();
		// Counted before the capability check, so every handled call increments here even when
		// sure-hit is enabled or the capability is absent, matching the unconditional decrement on
		// return.
		depth.set(d + 1);
		if (d > 0) return;

		entity.getCapability(DomainControlCapability.INSTANCE).ifPresent(cap -> {

			// savedSkill is set only when the toggle is off. Otherwise it is cleared so the return
			// hook writes nothing back.
			if (!cap.isSureHitEnabled()) {
				savedSkill.set(entity.getPersistentData().m_128459_("skill"));
				entity.getPersistentData().m_128347_("skill", 0.0);
			} else {
				savedSkill.remove(); // Nothing to restore
			}
		});
	}

	/**
	 * Hook method to restore original skill value for the entity that was modified.
	 *
	 * @param world Level accessor
	 * @param x Entity X position
	 * @param y Entity Y position
	 * @param z Entity Z position
	 * @param entity The entity casting the domain
	 * @param ci Callback info
	 */
	@Inject(method = "execute", at = @At("RETURN"), remap = false, require = 0)
	private static void afterDomainActive(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
		if (!shouldHandle(entity)) return;

		// Recursion guard: only the outermost call restores. Inner calls just
		// decrement and bail.
		int d = depth.get() - 1;
		// Clamped at 0 so a return without a matching head call cannot push depth negative.
		depth.set(Math.max(0, d));
		// Outer head sets 1 and a nested head sets 2. The nested return leaves 1 and bails. The
		// outer return reaches 0 and restores.
		if (d > 0) return;

		try {
			Double prevSkill = savedSkill.get();
			if (prevSkill != null) {
				// Restore original skill value
				entity.getPersistentData().m_128347_("skill", prevSkill.doubleValue());
			}
		} catch (Exception ignored) {
			// Fail gracefully
		} finally {
			// Always cleared, so a later call on this thread cannot restore a stale skill.
			savedSkill.remove();
		}
	}
}
