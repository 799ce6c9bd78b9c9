package net.mcreator.jujutsufaith.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.jujutsucraft.procedures.CanSeeSukunaSlashProcedure;
import net.mcreator.jujutsufaith.client.ClientVisualToggles;
import net.mcreator.jujutsufaith.entity.EntityDismantleEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

// Faith Dismantle. If CanSeeSukunaSlashProcedure approves the viewer, draw the
// textured blade; otherwise only the base renderer runs.
public class EntityDismantleRenderer extends EntityRenderer<EntityDismantleEntity> {
	/**
	 * Only m_5478_ returns TEXTURE; the blade itself is drawn with BLADE_TEXTURE.
	 */
	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("jujutsufaith",
			"textures/entities/slash_white.png");

	private static final ResourceLocation BLADE_TEXTURE = ResourceLocation.fromNamespaceAndPath("jujutsufaith",
			"textures/entities/dismantle_blade.png");

	private static final int FULL_BRIGHT = 0xF000F0;

	public EntityDismantleRenderer(EntityRendererProvider.Context context) {
		super(context);
		this.f_114477_ = 0f;
	}

	// Culling gate: skip entirely when the new visuals are turned off.
	@Override
	public boolean m_5523_(EntityDismantleEntity entity, Frustum frustum, double camX, double camY, double camZ) {
		if (!ClientVisualToggles.newVisualsEnabled())
			return false;
		return super.m_5523_(entity, frustum, camX, camY, camZ);
	}

	// Draw the Dismantle as a long, thin textured blade whose long axis follows
	// the synced slash direction.
	@Override
	public void m_7392_(EntityDismantleEntity entity, float entityYaw, float partialTicks, PoseStack poseStack,
			MultiBufferSource bufferSource, int packedLight) {
		Player viewer = Minecraft.m_91087_().f_91074_;
		// With no viewer the check is skipped and the blade is still drawn. Only a viewer the
		// procedure rejects gets the base render alone.
		if (viewer != null && !CanSeeSukunaSlashProcedure.execute(entity.m_9236_(), entity, viewer)) {
			super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
			return;
		}
		poseStack.m_85836_();

		// DATA_size is in tenths. For example, 15 gives scale 1.5, so halfLen is 0.975 and
		// halfThick is 0.135.
		int sizeData = entity.m_20088_().m_135370_(EntityDismantleEntity.DATA_size);
		float scale = sizeData / 10f;

		Vec3 travel;
		try {
			travel = new Vec3(entity.m_20088_().m_135370_(EntityDismantleEntity.DATA_dirx),
					entity.m_20088_().m_135370_(EntityDismantleEntity.DATA_diry),
					entity.m_20088_().m_135370_(EntityDismantleEntity.DATA_dirz));
		} catch (Exception ignored) {
			// A failed read leaves a zero vector, which the length check below then replaces.
			travel = Vec3.f_82478_;
		}
		// A near-zero direction gives no usable frame, so this falls back to m_20154_ and finally
		// to +Z.
		if (travel.m_82556_() < 1.0e-6) {
			try {
				travel = entity.m_20154_();
			} catch (Exception ignored) {
				travel = new Vec3(0, 0, 1);
			}
			if (travel.m_82556_() < 1.0e-6)
				travel = new Vec3(0, 0, 1);
		}
		travel = travel.m_82541_();

		// Build an orthonormal frame around the travel direction. rotate=90 uses
		// the up axis, anything else the right axis.
		Vec3 worldUp = Math.abs(travel.f_82480_) > 0.99 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
		Vec3 right = travel.m_82537_(worldUp).m_82541_(); // perpendicular to travel and worldUp
		Vec3 up = right.m_82537_(travel).m_82541_(); // perpendicular to both travel and right
		boolean isVertical;
		try {
			// Only an exact 90 selects the vertical blade. Any other value, or a failed read,
			// gives the horizontal one.
			isVertical = entity.m_20088_().m_135370_(EntityDismantleEntity.DATA_rotate) == 90;
		} catch (Exception ignored) {
			isVertical = false;
		}
		Vec3 blade = isVertical ? up : right;

		// World-cut flag from the entity, with the persistent-data marker as a fallback.
		boolean worldCut = entity.isWorldCut();
		if (!worldCut) {
			try {
				if (entity.getPersistentData().m_128471_("jjf_world_cut"))
					worldCut = true;
			} catch (Exception ignored) {
			}
		}

		float beat = entity.f_19797_ + partialTicks;
		// Flicker stays within 0.90..1.00, so lineAlpha runs from 211 to 235.
		float flicker = 0.95f + 0.05f * (float) Math.sin(beat * 1.1f);
		float halfLen = 0.65f * scale; // half of the (rotated) wire length
		float halfThick = 0.09f * scale; // half of the blade's perpendicular extent
		int lineR = 255;
		// Red stays 255 either way; world cuts drop green and blue to 45.
		int lineG = worldCut ? 45 : 255;
		int lineB = worldCut ? 45 : 255;
		int lineAlpha = (int) (235 * flicker);
		// The fork depends only on the entity id, so it stays fixed across frames. Id 4 forks
		// because 124 % 100 = 24 is under 25; id 1 does not (31). Simple blades never fork.
		drawBlade(bufferSource, poseStack, this.f_114476_, entity.m_20182_(), blade, halfLen, halfThick,
				lineR, lineG, lineB, lineAlpha, !entity.isSimpleBlade() && (Math.abs(entity.m_19879_() * 31) % 100) < 25);

		// This pops before the base call, so super gets the stack as it came in.
		poseStack.m_85849_();
		super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
	}

	// Draw a camera-facing blade quad centred at entityPos, rolled so its long
	// edge follows the world blade direction on screen.
	static void drawBlade(MultiBufferSource buffer, PoseStack poseStack, EntityRenderDispatcher dispatcher, Vec3 entityPos, Vec3 blade,
			float halfLen, float halfThick, int r, int g, int b, int alpha, boolean forkedCross) {
		Vec3 camPos;
		// Without a camera position nothing is drawn.
		try { camPos = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_(); } catch (Exception e) { return; }

		// 2D roll angle so the flat blade quad's long edge spans screen axis ~ world blade.
		// Inverse of the camera rotation brings the world blade into the camera frame, then XY is screen-space.
		try {
			Quaternionf inv = new Quaternionf(dispatcher.m_253208_()).conjugate();
			Vec3 d0 = entityPos.m_82546_(blade.m_82490_(halfLen)).m_82546_(camPos);
			Vec3 d1 = entityPos.m_82549_(blade.m_82490_(halfLen)).m_82546_(camPos);
			Vector3f v0 = new Vector3f((float) d0.f_82479_, (float) d0.f_82480_, (float) d0.f_82481_);
			Vector3f v1 = new Vector3f((float) d1.f_82479_, (float) d1.f_82480_, (float) d1.f_82481_);
			inv.transform(v0); inv.transform(v1);
			float dx = v1.x - v0.x, dy = v1.y - v0.y;
			// When the blade points straight at the camera its projected length is near zero, and
			// the roll falls back to 0.
			float angDeg = dx * dx + dy * dy > 1.0e-10f ? (float) Math.toDegrees(Math.atan2(dy, dx)) : 0f;

			// Face the camera; drawRolled then rolls the vertices by angDeg.
			poseStack.m_85836_();
			// The roll is applied per vertex in drawRolled rather than on the stack, so the main
			// quad and the fork quads share one pose.
			poseStack.m_252781_(dispatcher.m_253208_());
			VertexConsumer vc = buffer.m_6299_(RenderType.m_234338_(BLADE_TEXTURE));
			Matrix4f pose = poseStack.m_85850_().m_252922_();

			// Main blade quad.
			drawRolled(vc, pose, halfLen, halfThick, angDeg, r, g, b, alpha);

			// Two smaller quads crossed at +/-55 degrees.
			if (forkedCross) {
				// With halfLen 0.975 and halfThick 0.135, the fork quads get half-sizes 0.702 and
				// 0.108 at 70% alpha.
				float hx = halfLen * 0.72f, hy = halfThick * 0.80f;
				int alphaInner = (int) (alpha * 0.70f);
				drawRolled(vc, pose, hx, hy, angDeg + 55f, r, g, b, alphaInner);
				drawRolled(vc, pose, hx, hy, angDeg - 55f, r, g, b, alphaInner);
			}
			poseStack.m_85849_();
		} catch (Exception ignored) { }
	}

	// Draw a flat quad rotated by `rollDeg` in the current 2D plane (around the Z camera-facing axis).
	private static void drawRolled(VertexConsumer vc, Matrix4f pose, float hx, float hy, float rollDeg, int r, int g, int b, int a) {
		double rl = Math.toRadians(rollDeg);
		float c = (float) Math.cos(rl), s = (float) Math.sin(rl);
		// Corners go in one winding order with UVs (0,0), (1,0), (1,1), (0,1), so the texture
		// spans the quad edge to edge before the roll.
		float[] xs = { -hx, hx, hx, -hx };
		float[] ys = { -hy, -hy, hy, hy };
		float[] us = { 0f, 1f, 1f, 0f };
		float[] vs = { 0f, 0f, 1f, 1f };
		for (int i = 0; i < 4; i++) {
			float rxL = xs[i] * c - ys[i] * s;
			float ryL = xs[i] * s + ys[i] * c;
			bladeTextured(vc, pose, rxL, ryL, us[i], vs[i], r, g, b, a);
		}
	}

	private static void bladeTextured(VertexConsumer vc, Matrix4f pose, float x, float y, float u, float v, int r, int g, int b, int a) {
		vc.m_252986_(pose, x, y, 0.0f)
				.m_6122_(r, g, b, a)
				.m_7421_(u, v)
				.m_86008_(OverlayTexture.f_118083_)
				.m_85969_(FULL_BRIGHT)
				.m_5601_(0, 1, 0)
				.m_5752_();
	}

	@Override
	public ResourceLocation m_5478_(EntityDismantleEntity entity) {
		return TEXTURE;
	}
}
