package net.mcreator.jujutsufaith.mixins;

import net.mcreator.jujutsucraft.procedures.TechniqueJacobsLadderProcedure;
import net.mcreator.jujutsufaith.entity.BeamVisualEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * While skill is 2815, each call refreshes a downward beam over a target column and breaks a 3x3
 * by 2-high slab there. The slab descends 2 blocks per call until it passes 4 blocks below the
 * surface. Progress lives in jacob_cut_y and jacob_cut_top.
 */
@Mixin(value = TechniqueJacobsLadderProcedure.class, remap = false)
public class TechniqueJacobsLadderMixin
{
	@Inject(method = "execute(Lnet/minecraft/world/level/LevelAccessor;Lnet/minecraft/world/entity/Entity;)V", at = @At("TAIL"), remap = false)
	private static void divineJudgment(LevelAccessor world, Entity entity, CallbackInfo ci) {
		if (entity == null || world.m_5776_()) return;
		if (!(world instanceof ServerLevel serverLevel)) return;

		CompoundTag data = entity.getPersistentData();

		// Only active while skill == 2815. Otherwise stop pillaring and drop the cut state.
		if (Math.abs(data.m_128459_("skill") - 2815.0D) > 0.1D) {
			// Clearing both keys makes the next cast start again from the pillar top.
			data.m_128473_("jacob_cut_y");
			data.m_128473_("jacob_cut_top");
			data.m_128473_("jacob_cut_ground");
			return;
		}

		// ── Target column from x_pos/y_pos/z_pos, or 8 blocks along the caster's look ──
		double tx = data.m_128441_("x_pos") ? data.m_128459_("x_pos")
				: entity.m_20185_() + entity.m_20154_().f_82479_ * 8.0D;
		double ty = data.m_128441_("y_pos") ? data.m_128459_("y_pos") : entity.m_20186_();
		double tz = data.m_128441_("z_pos") ? data.m_128459_("z_pos")
				: entity.m_20189_() + entity.m_20154_().f_82481_ * 8.0D;
		// floor rather than a cast, so negative coordinates pick the right block: -0.5 gives -1,
		// where a cast would give 0.
		int bx = (int) Math.floor(tx);
		int bz = (int) Math.floor(tz);

		// ── Column-aware ground detection ──
		// Find the surface of the target column; fall back to 6 below the target Y.
		int groundY;
		try {
			groundY = serverLevel.m_6924_(Heightmap.Types.MOTION_BLOCKING, bx, bz);
		} catch (Exception e) {
			groundY = (int) Math.floor(ty) - 6;
		}
		// While cuts on the same pillar go on, keep the surface recorded when the first began.
		if (data.m_128441_("jacob_cut_ground")
				&& !(Math.abs(data.m_128459_("jacob_cut_top") - (ty + 45.0D)) > 2.0D)) {
			groundY = data.m_128451_("jacob_cut_ground");
		}

		// ── The column of light over the target ──
		// Its top is 45 blocks above the target Y; it points straight down to 4 below the ground.
		double cutTarget = ty + 45.0D;    // top of the pillar
		// With ty 64 and groundY 70, the top is 109 and the length is 109 - 66 = 43.
		double colLen    = cutTarget - (groundY - 4.0D);   // pillar top -> column base
		BeamVisualEntity.refresh(serverLevel, entity, tx, cutTarget, tz,
				0.0D, -1.0D, 0.0D, colLen, 3.0F, 2);

		// ── Drop the cut down the target column ──
		// Progress persists in jacob_cut_y; it restarts when the top moves by more than 2 blocks.
		double storedTop = data.m_128441_("jacob_cut_top") ? data.m_128459_("jacob_cut_top") : Double.NaN;
		double cutY;
		// A missing jacob_cut_top gives NaN. The NaN comparison is false, so an existing
		// jacob_cut_y is kept rather than restarted.
		if (data.m_128441_("jacob_cut_y") && !(Math.abs(storedTop - cutTarget) > 2.0D)) {
			cutY = data.m_128459_("jacob_cut_y");
			if (!data.m_128441_("jacob_cut_ground")) data.m_128405_("jacob_cut_ground", groundY);
		} else {
			// Fresh cast (or aim moved) — start cutting at the top of the pillar.
			cutY = cutTarget;
			data.m_128347_("jacob_cut_top", cutTarget);
			data.m_128405_("jacob_cut_ground", groundY);
		}

		// Stop cutting once the cut is below 4 blocks under the ground.
		if (cutY >= groundY - 4) {
			BlockPos.MutableBlockPos mb = new BlockPos.MutableBlockPos();
			for (int dx = -1; dx <= 1; dx++) {
				for (int dz = -1; dz <= 1; dz++) {
					for (int dy = 0; dy <= 1; dy++) {
						// Clears the cut level and the block below it, matching the 2-block
						// descent so no layer is skipped.
						mb.m_122178_(bx + dx, (int) Math.floor(cutY) - dy, bz + dz);
						BlockState state = serverLevel.m_8055_(mb);
						// Skip bedrock and air.
						if (state.m_60734_() != Blocks.f_50752_ && !state.m_60795_()) {
							serverLevel.m_46961_(mb.m_7949_(), false);
						}
					}
				}
			}
			// Descend 2 blocks this tick.
			data.m_128347_("jacob_cut_y", cutY - 2.0D);
		} else {
			// Reached the bottom — the next cut starts again from the pillar top, over the same
			// surface.
			data.m_128473_("jacob_cut_y");
		}
	}
}
