package net.mcreator.jujutsufaith.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.jujutsufaith.client.ClientVisualToggles;
import net.mcreator.jujutsufaith.entity.CleaveWebEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

/**
 * Renderer for the Cleave Web technique — white slash ribbons.
 *
 * Geometry (in entity-local XZ plane):
 *   - 16 radiating ribbon spokes from the center outward
 *   - 12 rings of inter-spoke ribbons at progressive radii, each slightly sagging
 *     for a cobweb look
 *   - Camera-facing glowing center hub
 *
 * Animation:
 *   - First ~30 ticks: spokes path outward, rings stagger in
 *   - Hold: full web visible
 *   - Last ~15 ticks: whole web fades
 */
public class CleaveWebRenderer extends EntityRenderer<CleaveWebEntity> {

	private static final RenderType WHITE = RenderType.m_234338_(
		ResourceLocation.fromNamespaceAndPath("jujutsufaith",
			"textures/common/white.png"));
	private static final RenderType GLOW = RenderType.m_234338_(
		ResourceLocation.fromNamespaceAndPath("jujutsufaith",
			"textures/common/glow.png"));

	private static final int FULL_BRIGHT = 0xF000F0;

	private static final int   SPOKES     = 16;
	private static final int   ROWS       = 12;
	private static final int   SAMPLES    = 6;
	private static final float SAG        = 0.06f; // sag depth relative to ring radius

	public CleaveWebRenderer(EntityRendererProvider.Context ctx) {
		super(ctx);
		this.f_114477_ = 0f;
	}

	/**
	 * With the toggle on this always returns true, so the web is never frustum-culled, even when
	 * the entity's box is off screen.
	 */
	@Override
	public boolean m_5523_(CleaveWebEntity entity, Frustum frustum,
	                       double camX, double camY, double camZ) {
		if (!ClientVisualToggles.newVisualsEnabled()) return false;
		return true;
	}

	@Override
	public void m_7392_(CleaveWebEntity entity, float entityYaw, float partialTick,
	                    PoseStack pose, MultiBufferSource bufferSource, int packedLight) {
		// A lifetime of 0 or less is treated as 1 to avoid dividing by zero.
		int lifetime = Math.max(1, entity.getLifetime());
		float age = entity.f_19797_ + partialTick;
		float t = Math.min(1f, age / (float) lifetime);
		if (t >= 1f) return;

		// Animated radius: ease out from 0 → maxRadius
		float animIn = Math.min(1f, age / 30f);
		float ease = 1f - (1f - animIn) * (1f - animIn);
		float radius = Math.max(0.5f, entity.getMaxRadius() * ease);

		// Alpha: ramp in/out
		float alpha;
		// The ramp-in branch wins over the fade. With a lifetime under 18 ticks the fade starts
		// below 1, e.g. lifetime 10 at age 5 gives 0.33.
		if (age < 3f) alpha = age / 3f;
		else if (age < lifetime - 15) alpha = 1f;
		else alpha = Math.max(0f, (lifetime - age) / 15f);
		alpha = Math.max(0f, Math.min(1f, alpha));

		if (alpha <= 0.01f || radius <= 0.5f) return;

		// Web plane is the entity's local XZ
		float yCenter = 0.15f;     // vertical offset of the web plane
		float hubR = 0.4f;

		// Color palette — single white, matches the slash rendering.
		float rC = 1.0f, gC = 1.0f, bC = 1.0f;

		VertexConsumer vc = bufferSource.m_6299_(WHITE);
		// No push or rotation comes before the spokes and rows, so they sit in the unrotated
		// entity-local frame.
		Matrix4f mat = pose.m_85850_().m_252922_();

		// === Spokes ===
		// Each spoke is also animated: builds out gradually
		float spokeFill = Math.min(1f, age / 30f);
		// spokeFill scales a radius that is already eased, so the tip lags behind. maxRadius 10 at
		// age 15 gives radius 7.5 and outerEnd 0.4 + 7.1 × 0.5 = 3.95.
		float outerEnd = hubR + (radius - hubR) * spokeFill;
		for (int i = 0; i < SPOKES; i++) {
			double startAngle = (Math.PI * 2 * i) / SPOKES;
			float cos = (float) Math.cos(startAngle);
			float sin = (float) Math.sin(startAngle);
			// This is passed as the full ribbon width; drawRibbon puts each edge half of it from
			// the centre line.
			float width = 0.14f;
			float x0 = cos * hubR, z0 = sin * hubR;
			float x1 = cos * outerEnd, z1 = sin * outerEnd;
			drawRibbon(vc, mat, x0, yCenter, z0, x1, yCenter, z1, width,
				alpha, rC, gC, bC);
		}

		// === Inter-spoke ribbons (sagging) ===
		// Stagger in: rows appear outward as the spokes extend
		for (int row = 0; row < ROWS; row++) {
			// Rows sit at 1/13 to 12/13 of the hub-to-rim span, so none lies on the hub or the
			// rim.
			float rowFrac = (row + 1f) / (float) (ROWS + 1);
			float rowR = hubR + (radius - hubR) * rowFrac;
			// Only show rows the spokes have already reached (with a small lead)
			float leadIn = hubR + (radius - hubR) * spokeFill;
			if (rowR > leadIn + 0.3f) continue;
			// Alpha fades in just behind the spoke depth
			float rowAlpha = Math.max(0f, Math.min(1f, (leadIn - rowR + 0.6f) / 0.6f));
			rowAlpha *= alpha * 0.85f;
			if (rowAlpha <= 0.02f) continue;

			// Sag is deepest mid-gap and zero at the spoke angles, so neighbouring arcs meet on
			// the spokes. A rowR of 5 dips to 4.7 between spokes.
			float sagBase = rowR * SAG;
			for (int i = 0; i < SPOKES; i++) {
				double a0 = (Math.PI * 2 * i) / SPOKES;
				double a1 = (Math.PI * 2 * (i + 1)) / SPOKES;
				// Sub-sampled sine-arc sag
				float prevX = 0, prevZ = 0;
				boolean first = true;
				// SAMPLES + 1 points give 6 segments per gap, and the first point only seeds prev.
				// Across 16 gaps and 12 rows that is up to 1152 two-sided ribbons. drawRibbon
				// skips segments shorter than 0.05, which means rows under a radius of about 0.76.
				for (int s = 0; s <= SAMPLES; s++) {
					float f = s / (float) SAMPLES;
					double ang = a0 + (a1 - a0) * f;
					float r = rowR - sagBase * (float) Math.sin(Math.PI * f);
					float sx = (float) Math.cos(ang) * r;
					float sz = (float) Math.sin(ang) * r;
					if (!first) {
						drawRibbon(vc, mat, prevX, yCenter, prevZ, sx, yCenter, sz,
							0.09f, rowAlpha, rC, gC, bC);
					}
					prevX = sx; prevZ = sz; first = false;
				}
			}
		}

		// === Center hub glow ===
		float hubAlpha = alpha * Math.min(1f, 1.3f - t); // hub starts fading earlier
		if (hubAlpha > 0.05f) {
			// Pushed so the hub's translate and rotation stay off the base render.
			pose.m_85836_();
			pose.m_252880_(0f, yCenter, 0f);
			pose.m_252781_(this.f_114476_.m_253208_());
			Matrix4f hubMat = pose.m_85850_().m_252922_();
			VertexConsumer gc = bufferSource.m_6299_(GLOW);
			// The hub quad spans 0.7 on each side.
			float hh = 0.35f;
			vQuadSimple(gc, hubMat,
				-hh, -hh, 0f, hubAlpha, rC, gC, bC, 0f, 0f,
				 hh, -hh, 0f, hubAlpha, rC, gC, bC, 1f, 0f,
				 hh,  hh, 0f, hubAlpha, rC, gC, bC, 1f, 1f,
				-hh,  hh, 0f, hubAlpha, rC, gC, bC, 0f, 1f);
			pose.m_85849_();
		}

		super.m_7392_(entity, entityYaw, partialTick, pose, bufferSource, packedLight);
	}

	/** Draws a horizontal ribbon (a thin quad) connecting (x0,y0,z0) → (x1,y1,z1),
	 *  with the given width perpendicular to its length. Two-sided so it's
	 *  visible from above/below in the entity-local XZ space. */
	private static void drawRibbon(VertexConsumer vc, Matrix4f mat,
	                               float x0, float y0, float z0,
	                               float x1, float y1, float z1,
	                               float w, float a,
	                               float r, float g, float b) {
		// Only the XZ direction sets the perpendicular, so the ribbon stays flat. w is the full
		// width: 0.14 puts each edge 0.07 from the centre line.
		float dx = x1 - x0, dz = z1 - z0;
		float len = (float) Math.sqrt(dx * dx + dz * dz);
		// Skips near-zero lengths, which would divide by zero below, and near-invisible alpha.
		if (len < 0.05f || a <= 0.01f) return;
		// perpendicular in XZ
		float px = -dz / len * w * 0.5f;
		float pz =  dx / len * w * 0.5f;

		// Quad 1
		vQuadSimple(vc, mat,
			x0 + px, y0, z0 + pz,        a, r, g, b, 0f, 0f,
			x1 + px, y1, z1 + pz,        a, r, g, b, 1f, 0f,
			x1 - px, y1, z1 - pz,        a, r, g, b, 1f, 1f,
			x0 - px, y0, z0 - pz,        a, r, g, b, 0f, 1f);
		// Quad 2 (reverse winding so back-side draws too)
		vQuadSimple(vc, mat,
			x1 - px, y1, z1 - pz,        a, r, g, b, 1f, 0f,
			x1 + px, y1, z1 + pz,        a, r, g, b, 1f, 1f,
			x0 + px, y0, z0 + pz,        a, r, g, b, 0f, 1f,
			x0 - px, y0, z0 - pz,        a, r, g, b, 0f, 0f);
	}

	/**
	 * Emits four vertices in the given order with per-vertex colour and UV. Light is always
	 * full-bright and the normal points up, whatever packedLight is.
	 */
	private static void vQuadSimple(VertexConsumer vc, Matrix4f mat,
	                                float x1, float y1, float z1,
	                                float a1, float r1, float g1, float b1, float u1, float v1,
	                                float x2, float y2, float z2,
	                                float a2, float r2, float g2, float b2, float u2, float v2,
	                                float x3, float y3, float z3,
	                                float a3, float r3, float g3, float b3, float u3, float v3,
	                                float x4, float y4, float z4,
	                                float a4, float r4, float g4, float b4, float u4, float v4) {
		vc.m_252986_(mat, x1, y1, z1).m_85950_(r1, g1, b1, a1)
			.m_7421_(u1, v1).m_86008_(OverlayTexture.f_118083_)
			.m_85969_(FULL_BRIGHT).m_5601_(0f, 1f, 0f).m_5752_();
		vc.m_252986_(mat, x2, y2, z2).m_85950_(r2, g2, b2, a2)
			.m_7421_(u2, v2).m_86008_(OverlayTexture.f_118083_)
			.m_85969_(FULL_BRIGHT).m_5601_(0f, 1f, 0f).m_5752_();
		vc.m_252986_(mat, x3, y3, z3).m_85950_(r3, g3, b3, a3)
			.m_7421_(u3, v3).m_86008_(OverlayTexture.f_118083_)
			.m_85969_(FULL_BRIGHT).m_5601_(0f, 1f, 0f).m_5752_();
		vc.m_252986_(mat, x4, y4, z4).m_85950_(r4, g4, b4, a4)
			.m_7421_(u4, v4).m_86008_(OverlayTexture.f_118083_)
			.m_85969_(FULL_BRIGHT).m_5601_(0f, 1f, 0f).m_5752_();
	}

	@Override
	public ResourceLocation m_5478_(CleaveWebEntity entity) {
		// Same path as the WHITE render type.
		return ResourceLocation.fromNamespaceAndPath("jujutsufaith",
			"textures/common/white.png");
	}
}
