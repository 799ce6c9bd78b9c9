// Spiral explosion of the reworked flame arrow; rests on FlameArrowProjectileMixin:131 (execute(Level, x, y, z, arrow), once per charge level cnt2 1..3).
package net.mcreator.jujutsufaith.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class FlameArrowImpactEnhancedProcedure {
	public static final int BURSTS = 8;

	/** BURSTS fiery, block-sparing explosions on a spiral whose reach and power grow with the arrow's charge (cnt2). */
	public static void execute(Level world, double x, double y, double z, Entity arrow) {
		if (world.m_5776_())
			return;
		double charge = Math.max(1.0, Math.min(3.0, arrow.getPersistentData().m_128459_("cnt2")));
		for (int i = 0; i < BURSTS; i++) {
			double angle = i * (Math.PI * 2.0 / BURSTS) * 1.5;
			double r = (1.0 + i * 0.5) * charge;
			world.m_254849_(arrow, x + Math.cos(angle) * r, y, z + Math.sin(angle) * r, (float) (1.0 + 0.5 * charge), Level.ExplosionInteraction.NONE);
		}
	}
}
