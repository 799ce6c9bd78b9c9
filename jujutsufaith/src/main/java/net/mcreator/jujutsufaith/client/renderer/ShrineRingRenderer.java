package net.mcreator.jujutsufaith.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.jujutsufaith.client.ClientVisualToggles;
import net.mcreator.jujutsufaith.entity.ShrineRingEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

/**
 * Shrine ring drawn in code: by default a set of staggered expanding ring waves (floor band, inner band,
 * thin edge ring and a fading wall). Colour modes 2 and 3 instead draw a single eased expansion to the
 * max radius (mode 3 in plain white); colour mode 1 warms the edge ring and flashes it near the end of
 * each wave. Every vertex is fullbright.
 */
public class ShrineRingRenderer extends EntityRenderer<ShrineRingEntity> {
	private static final RenderType WHITE = RenderType
			.m_234338_(ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/common/white.png"));
	private static final int FULL_BRIGHT = 15728880;

	private static final float WAVE_SPEED = 0.35F; // expansion in blocks per tick
	private static final float MIN_PERIOD = 90.0F; // shortest wave period in ticks
	private static final float MAX_PERIOD = 340.0F; // longest wave period in ticks
	private static final int WAVES = 3;

	public ShrineRingRenderer(EntityRendererProvider.Context ctx) {
		super(ctx);
		// no shadow
		this.f_114477_ = 0.0F;
	}

	private static final Set<Integer> LOGGED_RENDER = Collections.synchronizedSet(new HashSet<>());
	private static final Set<Integer> LOGGED_SKIP = Collections.synchronizedSet(new HashSet<>());
	private static final Map<Integer, Integer> SKIP_COUNT = new ConcurrentHashMap<>();

	@Override
	public boolean m_5523_(ShrineRingEntity entity, Frustum frustum,
			double camX, double camY, double camZ) {
		// Hidden entirely while the new visuals are toggled off.
		if (!ClientVisualToggles.newVisualsEnabled())
			return false;
		// Otherwise always drawn: no frustum culling.
		return true;
	}

	@Override
	public void m_7392_(ShrineRingEntity entity, float yaw, float partialTicks, PoseStack poseStack,
			MultiBufferSource buffer, int packedLight) {
		// Lifetime is clamped to at least 1. At age 0 it still draws, and it stops once age
		// reaches lifetime.
		int lifetime = Math.max(1, entity.getLifetime());
		float age = entity.f_19797_ + partialTicks;
		if (age >= lifetime) {
			return;
		}
		// Rings never expand to less than 4 blocks.
		float maxR = Math.max(4.0F, entity.getMaxRadius());
		// Fade in over 6 ticks, fade out over the last 12.
		float alpha;
		// The window of the last 20 ticks only switches to the min() form. The fade itself starts
		// 12 ticks from the end, e.g. 6 ticks left gives alpha 0.5.
		float remaining = lifetime - age;
		if (remaining > 20.0F) {
			alpha = Math.max(0.0F, Math.min(1.0F, age / 6.0F));
		} else {
			alpha = Math.max(0.0F, Math.min(1.0F, Math.min(age / 6.0F, remaining / 12.0F)));
		}
		if (alpha <= 0.01F) {
			return;
		}
		// Only colour mode 1 gets the warmer edge and the flash.
		boolean open = entity.getColorMode() == ShrineRingEntity.OPEN;
		VertexConsumer c = buffer.m_6299_(WHITE);
		// All geometry is emitted in the entity's local space through this one matrix, with no
		// pose push or pop.
		Matrix4f m = poseStack.m_85850_().m_252922_();

		// Colour modes 2 and 3 draw a single telegraph expansion instead of the waves.
		if (entity.getColorMode() == ShrineRingEntity.TELEGRAPH) {
			renderTelegraph(c, m, age, lifetime, maxR, false);
			super.m_7392_(entity, yaw, partialTicks, poseStack, buffer, packedLight);
			return;
		}
		if (entity.getColorMode() == ShrineRingEntity.WHITE) {
			renderTelegraph(c, m, age, lifetime, maxR, true);
			super.m_7392_(entity, yaw, partialTicks, poseStack, buffer, packedLight);
			return;
		}

		// Waves: WAVES rings evenly staggered over one clamped period, driven by world time, each
		// expanding with an ease-out and fading quadratically as it reaches the max radius.
		float period = Math.max(MIN_PERIOD, Math.min(MAX_PERIOD, maxR / WAVE_SPEED));
		float stagger = period / WAVES;
		// Waves are driven by world time, not entity age, so rings with the same period pulse in
		// step.
		double worldT = entity.m_9236_().m_46467_() + partialTicks;
		for (int w = 0; w < WAVES; w++) {
			// Each wave is offset by a third of the period. With period 90, the waves are 30 ticks
			// apart.
			float phase = (float) ((worldT + w * stagger) % period / period); // 0 = at the centre, 1 = at max radius
			// Quadratic ease-out: phase 0.5 puts the wave at 75% of maxR.
			float ease = 1.0F - (1.0F - phase) * (1.0F - phase);
			float r = Math.max(0.6F, maxR * ease);
			// At phase 0.5 the wave keeps 75% of alpha. At 0.9 it keeps 19%.
			float waveA = alpha * (1.0F - phase * phase);
			// A wave just leaving the centre is clamped to 0.6 and skipped.
			if (waveA <= 0.02F || r <= 0.6F) {
				continue;
			}
			// Segment count is clamped to 48..160. Radius 40 gives 80 segments.
			int segs = (int) Math.min(160.0F, Math.max(48.0F, r * 2.0F));
			drawBand(c, m, 0.30F, r, r * 0.55F, segs, waveA * 0.85F, 0.45F, 0.02F, 0.03F); // dark floor band
			drawBand(c, m, 0.37F, r * 0.55F, r * 0.3F, segs, waveA * 0.9F, 0.90F, 0.10F, 0.06F); // brighter inner band
			// The rim is the last 14% of each wave's travel.
			boolean rim = phase > 0.86F;
			float er = 1.0F, eg = open ? 0.55F : 0.35F, eb = open ? 0.35F : 0.22F;
			if (rim && open) { // mode 1: the edge ring flashes bright near the end of each wave
				er = 1.00F;
				eg = 0.85F;
				eb = 0.55F;
			}
			drawThinRing(c, m, 0.45F, r, segs, waveA * (rim && open ? 1.0F : 0.9F), er, eg, eb);
			// faint wall rising at the expanding edge
			drawWall(c, m, 0.30F, 3.0F, r, Math.min(96, segs), waveA * 0.55F, 0.75F, 0.08F, 0.05F);
		}
		super.m_7392_(entity, yaw, partialTicks, poseStack, buffer, packedLight);
	}

	// Single expansion to maxR over the whole lifetime (cubic ease-out), fading out as it nears the end.
	// starkWhite draws everything in plain white with a taller wall; otherwise warm white/orange tones.
	private static void renderTelegraph(VertexConsumer c, Matrix4f m, float age, int lifetime, float maxR, boolean starkWhite) {
		// The float copy keeps age / life a float division.
		float life = Math.max(1, lifetime);
		float phase = Math.max(0.0F, Math.min(1.0F, age / life));
		if (phase >= 1.0F) {
			return;
		}
		// Cubic ease-out: halfway through the life the ring is at 87.5% of maxR.
		float ease = 1.0F - (1.0F - phase) * (1.0F - phase) * (1.0F - phase);
		float r = Math.max(0.6F, maxR * ease);
		float ramp = starkWhite ? age / 2.0F : age / 3.0F; // white variant ramps in faster
		// Alpha is the lower of a quick ramp-in and a fade-out. For the warm variant the fade term
		// drops below 1 after phase 0.6 and is 0.5 at phase 0.8.
		float alpha = Math.max(0.0F, Math.min(ramp, (1.0F - phase) * (starkWhite ? 3.0F : 2.5F)));
		if (alpha <= 0.02F) {
			return;
		}
		float bodyR, bodyG, bodyB, coreR, coreG, coreB, edgeR, edgeG, edgeB, wallR, wallG, wallB, wallH, wallA, yBase;
		if (starkWhite) {
			bodyR = 1.00F; bodyG = 1.00F; bodyB = 1.00F;
			coreR = 1.00F; coreG = 1.00F; coreB = 1.00F;
			edgeR = 1.00F; edgeG = 1.00F; edgeB = 1.00F;
			wallR = 1.00F; wallG = 1.00F; wallB = 1.00F;
			wallH = 5.0F; wallA = 0.80F; yBase = 0.35F;
		} else {
			bodyR = 1.00F; bodyG = 0.93F; bodyB = 0.80F;
			coreR = 1.00F; coreG = 0.72F; coreB = 0.30F;
			edgeR = 1.00F; edgeG = 0.97F; edgeB = 0.85F;
			wallR = 1.00F; wallG = 0.85F; wallB = 0.55F;
			wallH = 4.0F; wallA = 0.70F; yBase = 0.15F;
		}
		int segs = (int) Math.min(160.0F, Math.max(48.0F, r * 2.0F));
		drawBand(c, m, yBase, r, r * 0.55F, segs, alpha * 0.90F, bodyR, bodyG, bodyB); // body band
		drawBand(c, m, yBase + 0.07F, r * 0.55F, r * 0.3F, segs, alpha * 1.00F, coreR, coreG, coreB); // core band
		drawThinRing(c, m, yBase + 0.15F, r, segs, alpha, edgeR, edgeG, edgeB); // edge ring
		drawWall(c, m, yBase, wallH, r, Math.min(96, segs), alpha * wallA, wallR, wallG, wallB); // vertical wall
	}

	// Double-sided cylinder wall of the given height, fading to transparent at the top.
	private static void drawWall(VertexConsumer c, Matrix4f m, float yBase, float height, float radius, int segs,
			float alpha, float r, float g, float b) {
		if (alpha <= 0.01F || radius <= 0.3F) {
			return;
		}
		float yTop = yBase + height;
		for (int i = 0; i < segs; i++) {
			// The last segment ends at 2π, closing the ring.
			double a0 = 2.0D * Math.PI * i / segs;
			double a1 = 2.0D * Math.PI * (i + 1) / segs;
			float x0 = (float) Math.cos(a0) * radius, z0 = (float) Math.sin(a0) * radius;
			float x1 = (float) Math.cos(a1) * radius, z1 = (float) Math.sin(a1) * radius;
			// The texture U coordinate wraps 6 times around the wall.
			float u0 = (float) i / segs * 6.0F, u1 = (float) (i + 1) / segs * 6.0F;
			// The second quad repeats the first with the vertex order reversed, so one of the pair
			// faces each side. The top edge has alpha 0 to fade out.
			vQuad(c, m, x0, yBase, z0, alpha, r, g, b, u0, 0, x1, yBase, z1, alpha, r, g, b, u1, 0,
					x1, yTop, z1, 0.0F, r, g, b, u1, 1, x0, yTop, z0, 0.0F, r, g, b, u0, 1);
			vQuad(c, m, x0, yTop, z0, 0.0F, r, g, b, u0, 1, x1, yTop, z1, 0.0F, r, g, b, u1, 1,
					x1, yBase, z1, alpha, r, g, b, u1, 0, x0, yBase, z0, alpha, r, g, b, u0, 0);
		}
	}

	// Double-sided flat annulus between inner and outer radius, dimmer toward the inside.
	private static void drawBand(VertexConsumer c, Matrix4f m, float yOff, float outer, float inner, int segs,
			float alpha, float r, float g, float b) {
		// A band whose inner radius is 0.05 or less is not drawn.
		if (alpha <= 0.01F || outer <= 0.2F || inner <= 0.05F) {
			return;
		}
		for (int i = 0; i < segs; i++) {
			double a0 = 2.0D * Math.PI * i / segs;
			double a1 = 2.0D * Math.PI * (i + 1) / segs;
			float[] o0 = {(float) Math.cos(a0) * outer, yOff, (float) Math.sin(a0) * outer};
			float[] o1 = {(float) Math.cos(a1) * outer, yOff, (float) Math.sin(a1) * outer};
			float[] i0 = {(float) Math.cos(a0) * inner, yOff, (float) Math.sin(a0) * inner};
			float[] i1 = {(float) Math.cos(a1) * inner, yOff, (float) Math.sin(a1) * inner};
			float u0 = (float) i / segs * 4.0F, u1 = (float) (i + 1) / segs * 4.0F;
			vQuad(c, m, o0[0], o0[1], o0[2], alpha, r, g, b, u0, 0, o1[0], o1[1], o1[2], alpha, r, g, b, u1, 0,
					i1[0], i1[1], i1[2], alpha * 0.6F, r, g, b, u1, 1, i0[0], i0[1], i0[2], alpha * 0.6F, r, g, b, u0, 1);
			vQuad(c, m, i0[0], i0[1], i0[2], alpha * 0.6F, r, g, b, u0, 1, i1[0], i1[1], i1[2], alpha * 0.6F, r, g, b, u1, 1,
					o1[0], o1[1], o1[2], alpha, r, g, b, u1, 0, o0[0], o0[1], o0[2], alpha, r, g, b, u0, 0);
		}
	}

	// A thin ring straddling `radius`, slightly dimmer on its inner side.
	private static void drawThinRing(VertexConsumer c, Matrix4f m, float yOff, float radius, int segs, float alpha,
			float r, float g, float b) {
		if (alpha <= 0.01F || radius <= 0.2F) {
			return;
		}
		// Half-width is at least 0.12, or 2% of the radius past 6 blocks. Radius 20 gives a ring
		// 0.8 blocks wide.
		float half = Math.max(0.12F, radius * 0.02F);
		for (int i = 0; i < segs; i++) {
			double a0 = 2.0D * Math.PI * i / segs;
			double a1 = 2.0D * Math.PI * (i + 1) / segs;
			float[] o0 = {(float) Math.cos(a0) * (radius + half), yOff, (float) Math.sin(a0) * (radius + half)};
			float[] o1 = {(float) Math.cos(a1) * (radius + half), yOff, (float) Math.sin(a1) * (radius + half)};
			float[] i0 = {(float) Math.cos(a0) * (radius - half), yOff, (float) Math.sin(a0) * (radius - half)};
			float[] i1 = {(float) Math.cos(a1) * (radius - half), yOff, (float) Math.sin(a1) * (radius - half)};
			float u0 = (float) i / segs * 4.0F, u1 = (float) (i + 1) / segs * 4.0F;
			vQuad(c, m, o0[0], o0[1], o0[2], alpha, r, g, b, u0, 0, o1[0], o1[1], o1[2], alpha, r, g, b, u1, 0,
					i1[0], i1[1], i1[2], alpha * 0.7F, r, g, b, u1, 1, i0[0], i0[1], i0[2], alpha * 0.7F, r, g, b, u0, 1);
			vQuad(c, m, i0[0], i0[1], i0[2], alpha * 0.7F, r, g, b, u0, 1, i1[0], i1[1], i1[2], alpha * 0.7F, r, g, b, u1, 1,
					o1[0], o1[1], o1[2], alpha, r, g, b, u1, 0, o0[0], o0[1], o0[2], alpha, r, g, b, u0, 0);
		}
	}

	// Emits one fullbright quad with per-vertex position, colour, alpha and UV.
	private static void vQuad(VertexConsumer c, Matrix4f m, float x0, float y0, float z0, float a0, float r0, float g0, float b0, float u0, float v0,
			float x1, float y1, float z1, float a1, float r1, float g1, float b1, float u1, float v1,
			float x2, float y2, float z2, float a2, float r2, float g2, float b2, float u2, float v2,
			float x3, float y3, float z3, float a3, float r3, float g3, float b3, float u3, float v3) {
		// Callers must pass the corners in order around the quad's edge, not crosswise.
		c.m_252986_(m, x0, y0, z0).m_85950_(r0, g0, b0, a0).m_7421_(u0, v0).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_5601_(0, 1, 0).m_5752_();
		c.m_252986_(m, x1, y1, z1).m_85950_(r1, g1, b1, a1).m_7421_(u1, v1).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_5601_(0, 1, 0).m_5752_();
		c.m_252986_(m, x2, y2, z2).m_85950_(r2, g2, b2, a2).m_7421_(u2, v2).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_5601_(0, 1, 0).m_5752_();
		c.m_252986_(m, x3, y3, z3).m_85950_(r3, g3, b3, a3).m_7421_(u3, v3).m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_5601_(0, 1, 0).m_5752_();
	}

	@Override
	public ResourceLocation m_5478_(ShrineRingEntity entity) {
		return ResourceLocation.fromNamespaceAndPath("jujutsufaith", "textures/common/white.png");
	}
}
