// Gojo skill 209 "Teleport Red"; rests on CursedTechniqueGojoMixin (execute(LevelAccessor, x, y, z, Entity)) and ModSounds redteleport.
package net.mcreator.jujutsufaith.procedures;

import net.mcreator.jujutsufaith.init.ModSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

public class TeleportRedProcedure {
	public static final double MAX_DISTANCE = 12.0;

	/** Moves the caster up to MAX_DISTANCE along its look, stopping short of the first solid block. */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null || !(world instanceof Level level))
			return;
		Vec3 look = entity.m_20154_().m_82541_();
		Vec3 dest = new Vec3(x, y, z);
		for (double d = 0.5; d <= MAX_DISTANCE; d += 0.5) {
			Vec3 next = new Vec3(x, y, z).m_82549_(look.m_82490_(d));
			if (!level.m_8055_(BlockPos.m_274561_(next.f_82479_, next.f_82480_, next.f_82481_)).m_60795_()
					|| !level.m_8055_(BlockPos.m_274561_(next.f_82479_, next.f_82480_ + 1, next.f_82481_)).m_60795_())
				break;
			dest = next;
		}
		level.m_5594_(null, BlockPos.m_274561_(x, y, z), ModSounds.RED_TELEPORT.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
		entity.m_6021_(dest.f_82479_, dest.f_82480_, dest.f_82481_);
		level.m_5594_(null, BlockPos.m_274561_(dest.f_82479_, dest.f_82480_, dest.f_82481_), ModSounds.RED_TELEPORT.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
	}
}
