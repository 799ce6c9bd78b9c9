/*
 * Draws a short-lived Cleave slash as two crossed, full-bright textured quads whose alpha and size
 * follow the entity's age. The render method turns age into a lifetime fraction, maps that to an
 * alpha curve and a size factor, then builds a pose from the camera orientation, the entity's roll
 * and tilt, and a stretched scale. The private quad helper writes the four vertices for each pass.
 * The texture choice depends on the entity's colour mode and is repeated in the texture getter so
 * both paths agree.
 */
package net.mcreator.jujutsufaith.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.mcreator.jujutsucraft.procedures.CanSeeSukunaSlashProcedure;
import net.mcreator.jujutsufaith.client.ClientVisualToggles;
import net.mcreator.jujutsufaith.entity.CleaveSlashEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

import org.joml.Matrix4f;

/**
 * Renderer for the Cleave slash wave.
 * <p>
 * Visual pipeline:
 * <ul>
 *   <li>Short sharp emergence (first 8% of lifetime)</li>
 *   <li>Full-alpha hold until 55% of lifetime</li>
 *   <li>Long fade with exponent 1.4</li>
 *   <li>Emissive translucent quads rendered full-bright</li>
 * </ul>
 * Colour variant 0 = white slash, 1 = soul-dismantle slash.
 */
public class CleaveSlashRenderer extends EntityRenderer<CleaveSlashEntity> {

	/**
	 * The renderer uses this when the colour mode is anything other than COLOR_SOUL.
	 */
	private static final ResourceLocation TEXTURE_WHITE = ResourceLocation.fromNamespaceAndPath(
		"jujutsufaith", "textures/entities/cleave_blade.png");
	private static final ResourceLocation TEXTURE_SOUL = ResourceLocation.fromNamespaceAndPath(
		"jujutsufaith", "textures/entities/soul_dismantle.png");

	/**
	 * This packed light value replaces packedLight on every vertex, so world lighting never
	 * darkens the slash.
	 */
	private static final int FULL_BRIGHT = 0xF000F0;

	public CleaveSlashRenderer(EntityRendererProvider.Context ctx) {
		super(ctx);
		// No shadow.
		this.f_114477_ = 0f;
	}

	@Override
	public boolean m_5523_(CleaveSlashEntity entity, Frustum frustum,
	                       double camX, double camY, double camZ) {
		if (!ClientVisualToggles.newVisualsEnabled()) {
			return false;
		}
		try {
			// If the new-visuals toggle is on, the box from m_6921_ is tested against the frustum.
			// If that test throws, the inherited check decides instead.
			return frustum.m_113029_(entity.m_6921_());
		} catch (Exception e) {
			return super.m_5523_(entity, frustum, camX, camY, camZ);
		}
	}

	@Override
	public void m_7392_(CleaveSlashEntity entity, float entityYaw, float partialTick,
	                    PoseStack pose, MultiBufferSource bufferSource, int packedLight) {
		// When no local player exists, the visibility test is skipped and the slash is drawn.
		Player cameraPlayer = Minecraft.m_91087_().f_91074_;
		if (cameraPlayer != null
				&& !CanSeeSukunaSlashProcedure.execute(entity.m_9236_(), entity, cameraPlayer)) {
			// A player who fails the visibility procedure gets only the inherited render and none
			// of the slash quads.
			super.m_7392_(entity, entityYaw, partialTick, pose, bufferSource, packedLight);
			return;
		}

		// Clamping to at least 1 keeps the division below from running on a zero or negative
		// lifetime.
		int lifetime = Math.max(1, entity.getLifetime());
		float age = entity.f_19797_ + partialTick;
		float t = Math.min(1f, age / (float) lifetime);
		if (t >= 1f) return;

		// PHASE-BASED ALPHA: short ramp-up -> long clean fade
		float alpha;
		// Example with lifetime 40: age 2 gives t=0.05 and alpha 0.625. Age 30 gives t=0.75,
		// k≈0.444 and alpha≈0.556^1.4≈0.44.
		if (t < 0.08f) {
			alpha = t / 0.08f;                                // sharp emergence
		} else if (t < 0.55f) {
			alpha = 1f;                                       // full hold
		} else {
			float k = (t - 0.55f) / 0.45f;
			alpha = (float) Math.pow(1f - k, 1.4f);          // long clean fade
		}
		alpha = Math.max(0f, Math.min(1f, alpha));

		// Below this alpha the frame is skipped entirely.
		if (alpha <= 0.01f) return;

		// SIZE — slight growth over lifetime plus an initial pop
		float growth = 1f + t * 0.15f;
		// The pop factor rises linearly from 0.3 to 1 over the first 12% of life. At t=0.05 it is
		// about 0.59, and growth is about 1.0075.
		float pop = t < 0.12f ? (0.3f + 0.7f * (t / 0.12f)) : 1f;
		float size = entity.getSlashSize() * growth * pop;
		if (size < 0.1f) size = 0.1f;

		// texture selection by variant
		ResourceLocation tex = (entity.getColorMode() == CleaveSlashEntity.COLOR_SOUL) ? TEXTURE_SOUL : TEXTURE_WHITE;
		VertexConsumer vc = bufferSource.m_6299_(RenderType.m_234338_(tex));

		pose.m_85836_();
		// The dispatcher's camera orientation is applied first, so the later roll and tilt are
		// relative to a camera-facing quad.
		pose.m_252781_(this.f_114476_.m_253208_());
		pose.m_252781_(Axis.f_252436_.m_252977_(180f));
		pose.m_252781_(Axis.f_252403_.m_252977_(entity.getRoll()));
		pose.m_252781_(Axis.f_252529_.m_252977_(entity.getTilt() * 0.2f));
		// With h=0.5, the unit quad ends up size*0.45 wide and size*1.2 tall.
		pose.m_85841_(size * 0.45f, size * 1.2f, size * 0.45f);

		Matrix4f mat = pose.m_85850_().m_252922_();

		// PASS 1: full slash — sharp bright core
		float h = 0.5f;
		quad(vc, mat, h, alpha);

		// PASS 2: same quad rotated 90° around X at reduced alpha
		pose.m_252781_(Axis.f_252529_.m_252977_(90f));
		Matrix4f mat2 = pose.m_85850_().m_252922_();
		// The second pass reuses the same buffer and pose after the extra X rotation, so it forms
		// a cross with the first quad at 55% of its alpha.
		quad(vc, mat2, h, alpha * 0.55f);

		// This pop balances the push before the rotations, so the inherited render gets the
		// untouched pose.
		pose.m_85849_();
		super.m_7392_(entity, entityYaw, partialTick, pose, bufferSource, packedLight);
	}

	/**
	 * Each call writes one square of half-size h in the XY plane. The corners run
	 * counter-clockwise with matching UV corners, a pure white colour and an alpha byte of
	 * 255*alpha (alpha is already clamped to 0..1).
	 */
	private static void quad(VertexConsumer vc, Matrix4f mat, float h, float alpha) {
		vc.m_252986_(mat, -h, -h, 0f).m_6122_(255, 255, 255, (int) (255 * alpha))
			.m_7421_(0f, 0f).m_86008_(OverlayTexture.f_118083_)
			.m_85969_(FULL_BRIGHT).m_5601_(0f, 1f, 0f).m_5752_();
		vc.m_252986_(mat, h, -h, 0f).m_6122_(255, 255, 255, (int) (255 * alpha))
			.m_7421_(1f, 0f).m_86008_(OverlayTexture.f_118083_)
			.m_85969_(FULL_BRIGHT).m_5601_(0f, 1f, 0f).m_5752_();
		vc.m_252986_(mat, h, h, 0f).m_6122_(255, 255, 255, (int) (255 * alpha))
			.m_7421_(1f, 1f).m_86008_(OverlayTexture.f_118083_)
			.m_85969_(FULL_BRIGHT).m_5601_(0f, 1f, 0f).m_5752_();
		vc.m_252986_(mat, -h, h, 0f).m_6122_(255, 255, 255, (int) (255 * alpha))
			.m_7421_(0f, 1f).m_86008_(OverlayTexture.f_118083_)
			.m_85969_(FULL_BRIGHT).m_5601_(0f, 1f, 0f).m_5752_();
	}

	@Override
	public ResourceLocation m_5478_(CleaveSlashEntity entity) {
		// This must match the selection in the render method, or the getter and the drawn quads
		// would disagree.
		return entity.getColorMode() == CleaveSlashEntity.COLOR_SOUL ? TEXTURE_SOUL : TEXTURE_WHITE;
	}
}
