/*
 * Renders slash projectiles as a camera-facing textured blade whose long edge follows the slash's
 * direction of motion, reusing EntityDismantleRenderer.drawBlade for the geometry. Three maps
 * keyed by entity id keep the position seen on the last render call, the last nonzero travel
 * direction and the game time the slash was first drawn. The travel direction comes from the
 * movement between calls, then from the cached direction, then from m_20154_, and finally defaults
 * to +Z. Persistent NBT and the reflected DATA_mode decide whether a slash counts as a world cut,
 * which changes its size, colour and orientation. When SlashTextureConfig turns the custom
 * renderer off, a fixed white billboard is drawn instead.
 */
package net.mcreator.jujutsufaith.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import net.mcreator.jujutsucraft.entity.ProjectileSlashEntity;
import net.mcreator.jujutsucraft.procedures.SizeByNBTProcedure;
import net.mcreator.jujutsufaith.client.ClientVisualToggles;
import net.mcreator.jujutsufaith.client.SlashTextureConfig;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

// Procedural slash: a thin textured blade whose long axis follows the travel
// direction. Falls back to a plain billboard when the custom renderer is off.
public class ProceduralSlashRenderer extends EntityRenderer<ProjectileSlashEntity> {
	/**
	 * Per-entity position from the previous render call; subtracting it from the current position
	 * gives the direction of motion.
	 */
	private final Map<Integer, Vec3> lastPos = new HashMap<>();
	/**
	 * Kept so that frames where the position has not changed since the last call still have a
	 * direction to use.
	 */
	private final Map<Integer, Vec3> lastDir = new HashMap<>();
	/**
	 * Game time of the first render call for each id, used to grow the blade in over its first 8
	 * ticks.
	 */
	private final Map<Integer, Long> bornAt = new HashMap<>();

	public ProceduralSlashRenderer(EntityRendererProvider.Context ctx) {
		super(ctx);
		this.f_114477_ = 0f;
	}

	@Override
	public boolean m_5523_(ProjectileSlashEntity entity, Frustum frustum, double camX, double camY,
			double camZ) {
		// Returning false here culls the slash, so no render path runs at all while the new
		// visuals are disabled.
		if (!ClientVisualToggles.newVisualsEnabled())
			return false;
		return super.m_5523_(entity, frustum, camX, camY, camZ);
	}

	@Override
	public void m_7392_(ProjectileSlashEntity entity, float yaw, float partialTicks, PoseStack poseStack,
			MultiBufferSource buffer, int packedLight) {
		if (!SlashTextureConfig.isCustomRenderer()) {
			renderVanillaFallback(entity, yaw, partialTicks, poseStack, buffer, packedLight);
			return;
		}

		boolean worldCut = isWorldCut(entity);
		// The vertical check only matters for world cuts; ordinary slashes always use the right
		// axis.
		boolean vertical = worldCut && isShiftVertical(entity);

		Vec3 cur = entity.m_20182_();
		Vec3 travel = lastDir.get(entity.m_19879_());
		Vec3 prev = lastPos.get(entity.m_19879_());
		if (prev != null) {
			Vec3 delta = cur.m_82546_(prev);
			// A squared-length threshold of 1e-8 means movements under 0.0001 blocks keep the
			// cached direction.
			if (delta.m_82556_() > 1.0e-8) {
				travel = delta.m_82541_();
				lastDir.put(entity.m_19879_(), travel);
				// The whole map is cleared rather than trimmed; affected slashes fall back to
				// m_20154_ until they move again.
				if (lastDir.size() > 500)
					lastDir.clear();
			}
		}
		lastPos.put(entity.m_19879_(), cur);
		// Both maps are cleared together so that no cached direction remains for an id whose last
		// position was dropped.
		if (lastPos.size() > 500) {
			lastPos.clear();
			lastDir.clear();
		}
		if (travel == null || travel.m_82556_() < 1.0e-6) {
			try {
				travel = entity.m_20154_();
			} catch (Exception ignored) {
				travel = new Vec3(0, 0, 1);
			}
			if (travel.m_82556_() < 1.0e-6)
				travel = new Vec3(0, 0, 1);
			travel = travel.m_82541_();
		}
		// When travel is within about 45 degrees of straight up or down, the X axis is used as the
		// hint so the cross product stays well away from zero length.
		Vec3 upHint = Math.abs(travel.f_82480_) > 0.7 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
		Vec3 right = travel.m_82537_(upHint).m_82541_();
		Vec3 up = right.m_82537_(travel).m_82541_();
		// Vertical world cuts use the up axis, everything else the right axis.
		Vec3 blade = (worldCut && vertical) ? up : right;

		// Ordinary slashes get a per-entity roll of up to +/-30 degrees around the travel axis.
		if (!worldCut) {
			// Derived from the id, so each slash keeps a stable roll; for id 3, 159 % 61 = 37,
			// giving 7 degrees.
			float rollDeg = (Math.abs(entity.m_19879_() * 53) % 61) - 30f;
			if (Math.abs(rollDeg) > 0.5f) {
				double rl = Math.toRadians(rollDeg);
				float rc = (float) Math.cos(rl), rs = (float) Math.sin(rl);
				// Perpendicular to both travel and blade, so mixing blade with it turns the blade
				// around the travel axis while keeping it perpendicular to travel.
				Vec3 around = travel.m_82537_(blade).m_82541_();
				blade = new Vec3(blade.f_82479_ * rc + around.f_82479_ * rs, blade.f_82480_ * rc + around.f_82480_ * rs,
						blade.f_82481_ * rc + around.f_82481_ * rs).m_82541_();
			}
		}

		float charge = 0f;
		try {
			// Charge is clamped to 0..5, which limits its share of the scale to 10 for world cuts
			// and 9 for ordinary slashes.
			charge = (float) Math.max(0, Math.min(5.0, entity.getPersistentData().m_128459_("cnt6")));
		} catch (Exception ignored) {
		}
		// Persistent `Size`/`size` scales both length and thickness.
		float sizeMult = 1.0f;
		boolean sizeFromNbt = false;
		try {
			double sz = entity.getPersistentData().m_128459_("Size");
			if (sz <= 0)
				sz = entity.getPersistentData().m_128459_("size");
			sizeFromNbt = sz > 0;
			if (sz > 0)
				sizeMult = (float) Math.max(0.7, Math.min(2.5, Math.sqrt(sz / 15.0)));
		} catch (Exception ignored) {
		}
		// Otherwise fall back to the size reported by SizeByNBTProcedure.
		if (!sizeFromNbt) {
			try {
				double og = SizeByNBTProcedure.execute(entity);
				if (og > 0)
					sizeMult = (float) Math.max(1.0, Math.min(2.5, og));
			} catch (Exception ignored) {
			}
		}
		float scale;
		if (worldCut) {
			// With charge 5 and sizeMult 1, a world cut reaches scale 30 before the grow-in
			// factor.
			scale = (20.0f + charge * 2.0f) * sizeMult;
		} else {
			// The id-based term adds 0 to 0.99; for id 1, 7919 % 100 = 19 adds 0.19.
			scale = (4.5f + charge * 1.8f) * sizeMult
					+ (Math.abs(entity.m_19879_() * 7919) % 100) / 100f * 1.0f;
		}
		try {
			long now = entity.m_9236_().m_46467_();
			Long born = bornAt.get(entity.m_19879_());
			if (born == null) {
				bornAt.put(entity.m_19879_(), now);
				born = now;
				if (bornAt.size() > 500)
					bornAt.clear();
			}
			float age = Math.max(0, now - born);
			// Age 0 gives 35% of full size, age 4 about 67.5%, and from age 8 onward the full
			// size.
			scale *= 0.35f + 0.65f * Math.min(1.0f, age / 8.0f);
		} catch (Exception ignored) {
		}

		float beat = entity.f_19797_ + partialTicks;
		float flicker = 0.95f + 0.05f * (float) Math.sin(beat * 1.1f);
		// At scale 30 this gives a blade 39 blocks long and 5.4 blocks thick.
		float halfLen = 0.65f * scale;
		float halfThick = 0.09f * scale;
		int lineR = 255;
		// World cuts are tinted red; ordinary slashes stay white.
		int lineG = worldCut ? 45 : 255;
		int lineB = worldCut ? 45 : 255;
		int lineAlpha = (int) (235 * flicker);

		poseStack.m_85836_();
		EntityDismantleRenderer.drawBlade(buffer, poseStack, this.f_114476_,
				entity.m_20182_(), blade, halfLen, halfThick, lineR, lineG, lineB, lineAlpha,
				!worldCut && (Math.abs(entity.m_19879_() * 31) % 100) < 25);
		poseStack.m_85849_();
		super.m_7392_(entity, yaw, partialTicks, poseStack, buffer, packedLight);
	}

	// Vertical when the persistent marker is set or the reflected DATA_mode is 2.
	private static boolean isShiftVertical(ProjectileSlashEntity entity) {
		// Explicit persistent marker first.
		try {
			if (entity.getPersistentData().m_128471_("jjf_vertical"))
				return true;
		} catch (Exception ignored) {
		}
		try {
			// getDeclaredField searches only the runtime class itself, so if DATA_mode is declared
			// on a superclass this throws and the method returns false.
			Field f = entity.getClass().getDeclaredField("DATA_mode");
			f.setAccessible(true);
			Object acc = f.get(null);
			if (!(acc instanceof EntityDataAccessor<?>))
				return false;
			@SuppressWarnings("unchecked")
			EntityDataAccessor<Integer> modeAcc = (EntityDataAccessor<Integer>) acc;
			int mode = entity.m_20088_().m_135370_(modeAcc);
			// Only mode 2 counts as vertical; mode 1 is a horizontal world cut.
			return mode == 2;
		} catch (Exception ignored) {
			return false;
		}
	}

	// World cut when the persistent marker is set, cnt6 >= 5, size >= 9, or the
	// synced DATA_mode is 1 or 2.
	private static boolean isWorldCut(ProjectileSlashEntity entity) {
		// The checks run from cheapest to most expensive, and any single match returns true; the
		// reflective DATA_mode lookup comes last.
		try {
			if (entity.getPersistentData().m_128471_("jjf_world_cut"))
				return true;
		} catch (Exception ignored) {
		}
		try {
			if (entity.getPersistentData().m_128459_("cnt6") >= 5.0)
				return true;
		} catch (Exception ignored) {
		}
		try {
			// This reads lowercase "size" only, while the sizing code prefers "Size".
			double nbtSize = entity.getPersistentData().m_128459_("size");
			if (nbtSize >= 9.0)
				return true;
		} catch (Exception ignored) {
		}
		try {
			Field f = entity.getClass().getDeclaredField("DATA_mode");
			f.setAccessible(true);
			Object acc = f.get(null);
			if (!(acc instanceof EntityDataAccessor<?>))
				return false;
			@SuppressWarnings("unchecked")
			EntityDataAccessor<Integer> modeAcc = (EntityDataAccessor<Integer>) acc;
			int mode = entity.m_20088_().m_135370_(modeAcc);
			return mode == 1 || mode == 2;
		} catch (Exception ignored) {
			return false;
		}
	}

	@Override
	public ResourceLocation m_5478_(ProjectileSlashEntity entity) {
		return new ResourceLocation("jujutsufaith", "textures/entities/slash_white.png");
	}

	private void renderVanillaFallback(ProjectileSlashEntity entity, float yaw, float partialTicks,
			PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
		// Draws a camera-facing 2.4 by 2.4 square with fixed white colour and alpha, ignoring
		// travel direction, charge and size.
		poseStack.m_85836_();
		poseStack.m_252781_(this.f_114476_.m_253208_());
		VertexConsumer vc = buffer
				.m_6299_(RenderType.m_234338_(new ResourceLocation("jujutsufaith",
						"textures/entities/slash_white.png")));
		Matrix4f pose = poseStack.m_85850_().m_252922_();
		float half = 1.2f;
		vc.m_252986_(pose, -half, -half, 0.0f).m_6122_(255, 255, 255, 235).m_7421_(0, 0)
				.m_86008_(OverlayTexture.f_118083_).m_85969_(0xF000F0).m_5601_(0, 1, 0).m_5752_();
		vc.m_252986_(pose, half, -half, 0.0f).m_6122_(255, 255, 255, 235).m_7421_(1, 0)
				.m_86008_(OverlayTexture.f_118083_).m_85969_(0xF000F0).m_5601_(0, 1, 0).m_5752_();
		vc.m_252986_(pose, half, half, 0.0f).m_6122_(255, 255, 255, 235).m_7421_(1, 1)
				.m_86008_(OverlayTexture.f_118083_).m_85969_(0xF000F0).m_5601_(0, 1, 0).m_5752_();
		vc.m_252986_(pose, -half, half, 0.0f).m_6122_(255, 255, 255, 235).m_7421_(0, 1)
				.m_86008_(OverlayTexture.f_118083_).m_85969_(0xF000F0).m_5601_(0, 1, 0).m_5752_();
		poseStack.m_85849_();
		super.m_7392_(entity, yaw, partialTicks, poseStack, buffer, packedLight);
	}
}
