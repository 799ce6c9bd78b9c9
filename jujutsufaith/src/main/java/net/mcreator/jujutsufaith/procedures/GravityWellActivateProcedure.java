// Gojo skill 211 "Gravity Well"; rests on CursedTechniqueGojoMixin (execute(LevelAccessor, x, y, z, Entity)), GravityWellCoreEntity and ModSounds gravity_well_activate.
package net.mcreator.jujutsufaith.procedures;

import net.mcreator.jujutsufaith.entity.GravityWellCoreEntity;
import net.mcreator.jujutsufaith.init.ModEntities;
import net.mcreator.jujutsufaith.init.ModSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

public class GravityWellActivateProcedure {
	/** Spawns a gravity well core 4 blocks ahead of the caster's eyes, owned by the caster. */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null || !(world instanceof Level level) || level.m_5776_())
			return;
		Vec3 at = entity.m_146892_().m_82549_(entity.m_20154_().m_82541_().m_82490_(4.0));
		GravityWellCoreEntity core = ModEntities.GRAVITY_WELL_CORE.get().m_20615_(level);
		if (core == null)
			return;
		core.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
		core.getPersistentData().m_128359_("OWNER_UUID", entity.m_20149_());
		level.m_7967_(core);
		level.m_5594_(null, BlockPos.m_274561_(at.f_82479_, at.f_82480_, at.f_82481_), ModSounds.GRAVITY_WELL_ACTIVATE.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
	}
}
