// Naoya's 24 FPS Vision dodge; rests on Naoya24FPSEventHandler (handleIncomingAttack(Level, victim, attacker) -> true cancels the attack) and the "24 FPS Vision (passive)" slot KeyChangeTechniqueMixin names.
package net.mcreator.jujutsufaith.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class Naoya24FPSVisionProcedure {
	/** One frame of vision: at most one dodge per 24 ticks. */
	public static final int DODGE_INTERVAL = 24;
	private static final String LAST_DODGE = "naoya_24fps_last_dodge";

	public static boolean handleIncomingAttack(Level level, Entity victim, Entity attacker) {
		if (level.m_5776_() || victim == attacker)
			return false;
		long now = level.m_46467_();
		if (victim.getPersistentData().m_128441_(LAST_DODGE) && now - victim.getPersistentData().m_128454_(LAST_DODGE) < DODGE_INTERVAL)
			return false;
		victim.getPersistentData().m_128356_(LAST_DODGE, now);
		return true;
	}
}
